/*
 * Export provider for the SAMPLE profile, where chips are the profile elements, Float signals are
 * the data and absolute chip counts supply a single cells column. On top of the base option groups
 * it always offers aggregates options, and it offers annotation table options only when it was
 * given an annotation table. Its configureExport installs the chip, chip count and signal
 * extractors and, when annotation columns are selected, an extra annotation matrix.
 */
package client.export.signal;

import client.component.table.annotation.AnnotationTable;
import client.dsl.DataService;
import client.export.AnnotationTableExportMatrix;
import client.export.AnnotationTableOption;
import client.export.DataExportOptions;
import client.export.ExportOptionGroup;
import client.export.OptionGroupUtils;
import client.export.absolutestatistics.AbsoluteChipCountExtractor;
import client.export.absolutestatistics.AbsoluteChipCountOption;
import client.export.data.DataFormatOption;
import client.export.data.DataScalingOption;
import client.export.data.ExportConfiguration;
import client.export.provider.AbstractDataExportProvider;
import client.model.AbsoluteChipCount;
import client.preferences.Preferences;

import constant.Technology;

import domain.category.Profile;
import domain.experiment.Chip;
import domain.management.User;

import java.util.List;

public class SignalExportProvider extends AbstractDataExportProvider<Chip, ChipOption, Float, SignalOption, AbsoluteChipCount, AbsoluteChipCountOption> {

    /**
     * Stays null when the two-argument constructor is used, as the factory does.
     */
    private AnnotationTable annotationTable;

    public SignalExportProvider(DataService dataService, Preferences preferences) {
        super(Profile.SAMPLE, dataService, preferences);
    }

    public SignalExportProvider(DataService dataService, Preferences preferences, AnnotationTable annotationTable) {
        this(dataService, preferences);
        this.annotationTable = annotationTable;
    }

    @Override
    public DataScalingOption[] getDataScalingOptions() {
        return DataScalingOption.values();
    }

    @Override
    public DataExportOptions createDataExportOptions(ExportOptionGroup basicOptionGroup, User user, Technology technology) {
        DataExportOptions options = super.createDataExportOptions(basicOptionGroup, user, technology);
        // Annotation columns are offered only when a table is present, which keeps them out of the
        // options for providers built without one.
        if (annotationTable != null) {
            OptionGroupUtils.addAnnotationTableOptions(options, user, technology);
        }
        // Aggregates options are added for every signal export, whatever the constructor used.
        OptionGroupUtils.addAggregatesOptions(options, user, technology, true);
        return options;
    }

    @Override
    public ChipOption[] getProfileElementOptions() {
        return ChipOption.values();
    }

    @Override
    public AbsoluteChipCountOption[] getChipCountOptions() {
        // Only the CELLS chip count column is exported for samples.
        return new AbsoluteChipCountOption[] {AbsoluteChipCountOption.CELLS};
    }

    @Override
    public SignalOption[] getDataOptions() {
        return SignalOption.values();
    }

    @Override
    protected void configureExport(ExportConfiguration<Chip, ChipOption, Float, SignalOption, AbsoluteChipCount,
            AbsoluteChipCountOption> configuration, DataExportOptions options, boolean isLogScale,
                                   DataFormatOption dataFormatOption) {

        configuration.setProfileElementExtractor(new ChipExtractor(dataService));
        configuration.setChipCountExtractor(new AbsoluteChipCountExtractor());
        configuration.setDataExtractor(new SignalExtractor(isLogScale, dataFormatOption));
        List<AnnotationTableOption> selectedAnnotationTableOptions = OptionGroupUtils.getSelectedAnnotationTableOptions(options);
        // The selected list is stored even when it is empty.
        configuration.setExtraExportOption(selectedAnnotationTableOptions);
        // An extra matrix is built only when at least one annotation column is selected; with none
        // selected the export has no annotation part.
        if (selectedAnnotationTableOptions.size() > 0) {
            configuration.setExtraExportMatrix(new AnnotationTableExportMatrix(annotationTable,
                    selectedAnnotationTableOptions, dataService.getBaselinkByName()));
        }
    }
}
