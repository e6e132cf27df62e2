/*
 * Exports the sample conditions for the current chip and genel selections to a delimited file.
 * createDataExportOptions supplies the naming-scheme, genel and transpose option groups, and
 * customize adds a profile panel to the options dialog. export merges the profile panel's options
 * with those groups and hands everything to a ConditionSavingWorker together with the selected
 * profile, both selections, the target file and the format. export reads the panel that customize
 * stores, so customize must have run before export is called.
 */
package client.action;

import client.base.Genevestigator;
import client.dsl.DataService;
import client.export.ConditionSavingWorker;
import client.export.DataExportOptions;
import client.export.DataExportOptionsPanel;
import client.export.OptionGroupUtils;
import client.export.ProfileOptionGroupPanel;
import client.export.file.format.DelimitedExportFormat;
import client.preferences.Preferences;
import client.tool.multiprofile.Profiles;
import client.usage.UsageCounterTracker;
import client.worker.MonitoredWorker;

import constant.Technology;
import constant.UsageCounterKeys;

import domain.category.Profile;
import domain.mapping.GenelType;
import domain.organism.Platform;

import java.io.File;

public class ConditionExportAction extends ChipGenelSelectionExportAction {
    private static final long serialVersionUID = 1L;

    /**
     * Assigned in customize and read in export; it stays null until customize runs, so that order
     * is a precondition of export.
     */
    private ProfileOptionGroupPanel profileOptionGroupPanel;

    public ConditionExportAction(Genevestigator genevestigator) {
        super("Current Selection - Condition...", "ConditionExportAction", "Export conditions of selected samples and selected genes",
              genevestigator, "Export Condition");
    }

    @Override
    protected DataExportOptions createDataExportOptions(Platform platform, GenelType genelType, boolean hasCompatibleMeasures) {
        DataExportOptions options = new DataExportOptions("Condition");

        DataService dataService = getGenevestigator().getDataService();
        Preferences preferences = getGenevestigator().getPreferencesManager().getPreferences();

        // Naming-scheme options depend on both the platform and the genel type, while the genel
        // and transpose groups need only the compatibility flag or nothing.
        options.addOptionGroup(OptionGroupUtils.createNamingSchemeOptions(dataService, preferences, platform, genelType));
        options.addOptionGroup(OptionGroupUtils.createGenelOptions(hasCompatibleMeasures));
        options.addOptionGroup(OptionGroupUtils.createTransposeOptions());

        return options;
    }

    @Override
    protected void customize(DataExportOptionsPanel dataExportOptionsPanel, Technology technology) {
        profileOptionGroupPanel = createProfileOptionGroupPanel(technology);
        dataExportOptionsPanel.addPanel(profileOptionGroupPanel);
    }

    @Override
    protected void export() {
        GenelType genelType = getGenelType();
        DataExportOptions options = getOptions();

        File exportFile = getSelectedFile();
        // The cast requires the chosen format to be a DelimitedExportFormat; any other format
        // makes it throw ClassCastException.
        DelimitedExportFormat exportFormat = (DelimitedExportFormat) getSelectedExportFormat();

        Profile profile = profileOptionGroupPanel.getSelectedProfile();
        // The profile panel's option set is the base, and the dialog's groups are added into it,
        // so the worker receives a single combined DataExportOptions.
        DataExportOptions exportOptions = profileOptionGroupPanel.getProfileDataExportOptions();
        exportOptions.addOptions(options);

        MonitoredWorker<Void> worker = new ConditionSavingWorker(getGenevestigator(), profile, getChipSelection(), getGenelSelection(),
                                                                 genelType, exportOptions, exportFormat, exportFile);
        worker.execute();
        // The usage counter is bumped here, right after execute is called, so it counts exports as
        // they are started.
        UsageCounterTracker.update(UsageCounterKeys.FEATURE_DATASETS_CONDITION);
    }

    /**
     * Builds the panel from the default profile set, passing Profile.SAMPLE and the given
     * technology along with the data service and preferences.
     */
    private ProfileOptionGroupPanel createProfileOptionGroupPanel(Technology technology) {
        DataService dataService = genevestigator.getDataService();
        Preferences preferences = genevestigator.getPreferencesManager().getPreferences();

        return new ProfileOptionGroupPanel(dataService, preferences, Profiles.DEFAULT_PROFILES, Profile.SAMPLE, technology);
    }
}
