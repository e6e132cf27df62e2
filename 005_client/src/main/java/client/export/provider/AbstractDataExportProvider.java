/*
 * Builds the export option model and the export matrix for one profile, leaving the type-specific
 * parts to subclasses through the abstract option arrays and the configureExport hook.
 * createDataExportOptions assembles the option groups the user chooses from. createExportMatrix
 * reads the selections back out of those same options, fills an ExportConfiguration with the
 * selections, the shared extractors and the data, and then lets the subclass add its own
 * extractors. The finished configuration is wrapped in a DataExportMatrix. Aggregates are loaded
 * from the data service only when at least one aggregates option was selected.
 */
package client.export.provider;

import client.data.accessor.MatrixDataAccessor;
import client.dsl.DataService;
import client.export.DataExportOptions;
import client.export.ExportMatrix;
import client.export.ExportOptionGroup;
import client.export.OptionGroupUtils;
import client.export.data.AggregatesOption;
import client.export.data.DataExportMatrix;
import client.export.data.DataFormatOption;
import client.export.data.DataScalingOption;
import client.export.data.ExportConfiguration;
import client.export.data.ExportOption;
import client.export.data.MeasureItemOption;
import client.export.data.extractor.AggregatesExtractor;
import client.export.data.extractor.MeasureItemExtractor;
import client.model.ChipCount;
import client.model.measureitem.MeasureItem;
import client.preferences.Preferences;

import constant.Technology;

import domain.category.Profile;
import domain.category.ProfileElement;
import domain.experiment.Aggregate;
import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.management.User;
import domain.mapping.NamingScheme;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.MapUtils;

/**
 * Y is the profile element type and YO its column options, T is the data value type and TO its
 * options, and C is the chip count type and CO its options; each option type is an ExportOption
 * over its value type.
 */
public abstract class AbstractDataExportProvider<Y extends ProfileElement, YO extends ExportOption<Y>,
        T, TO extends ExportOption<T>, C extends ChipCount, CO extends ExportOption<C>>
        implements DataExportProvider<Y, T, C> {

    protected Profile profile;
    protected DataService dataService;
    protected Preferences preferences;

    public AbstractDataExportProvider(Profile profile, DataService dataService, Preferences preferences) {
        this.profile = profile;
        this.dataService = dataService;
        this.preferences = preferences;
    }

    @Override
    public DataExportOptions createDataExportOptions(List<MeasureItem> measureItems) {
        // The technology comes from the first measure item only, so an empty list passes a null
        // technology on to the option groups.
        return createDataExportOptions(OptionGroupUtils.createNamingSchemeOptions(dataService, preferences, measureItems), dataService.getUser(), getTechnology(measureItems));
    }

    /**
     * Groups are added in a fixed order: the given basic group, then measure item, profile
     * element, data and data format; subclasses such as SignalExportProvider call this and append
     * further groups afterwards.
     */
    public DataExportOptions createDataExportOptions(ExportOptionGroup basicOptionGroup, User user, Technology technology) {
        DataExportOptions options = new DataExportOptions(profile.getCaption());
        options.addOptionGroup(basicOptionGroup);
        options.addOptionGroup(OptionGroupUtils.createMeasureItemOptions());
        options.addOptionGroup(OptionGroupUtils.createProfileElementOptions(getProfileElementOptions(), user, technology));
        options.addOptionGroup(OptionGroupUtils.createDataOptions(getDataOptions()));
        options.addOptionGroup(OptionGroupUtils.createDataFormatOptions(true));
        return options;
    }

    @Override
    public ExportMatrix createExportMatrix(List<MeasureItem> measureItems, List<Y> profileElements, List<C> chipCounts,
                                                   MatrixDataAccessor<MeasureItem, Y, T> dataAccessor, DataExportOptions options,
                                                   boolean logScale) {

        List<NamingScheme> namingSchemes = OptionGroupUtils.getSelectedNamingSchemes(options);
        List<MeasureItemOption> measureItemOptions = OptionGroupUtils.getSelectedMeasureItemOptions(options);
        // Unlike the other lists, chip count options are not read from the user's selection; they
        // are derived from the subclass's full array together with the current user and
        // technology.
        List<CO> chipCountOptions = OptionGroupUtils.getChipCountOptions(getChipCountOptions(), dataService.getUser(), getTechnology(measureItems));
        List<YO> profileElementOptions = OptionGroupUtils.<YO>getSelectedProfileElementOptions(options);
        List<TO> dataOptions = OptionGroupUtils.getSelectedDataOptions(options);
        DataFormatOption dataFormatOption = OptionGroupUtils.getSelectedDataFormatOption(options);
        List<AggregatesOption> aggregatesOptions = OptionGroupUtils.getSelectedAggregatesOptions(options);

        ExportConfiguration<Y, YO, T, TO, C, CO> configuration = new ExportConfiguration<Y, YO, T, TO, C, CO>(
                namingSchemes, measureItemOptions, profileElementOptions, chipCountOptions, dataOptions, aggregatesOptions);

        // The shared extractors and inputs are set before configureExport runs, so the subclass
        // hook works on a configuration that already holds them.
        configuration.setMeasureItemExtractor(new MeasureItemExtractor(dataService, logScale, dataFormatOption));
        configuration.setAggregatesExtractor(new AggregatesExtractor(getAggregatesById(dataService, profileElements,
                aggregatesOptions)));

        configuration.setMeasureItems(measureItems);
        configuration.setProfileElements(profileElements);
        configuration.setChipCounts(chipCounts);
        configuration.setDataAccessor(dataAccessor);
        configuration.setLogScale(logScale);

        // The subclass adds its type-specific extractors here; SignalExportProvider sets the
        // profile element, chip count and data extractors and any extra annotation matrix.
        configureExport(configuration, options, logScale, dataFormatOption);

        return new DataExportMatrix<Y, YO, T, TO, C, CO>(configuration);
    }

    abstract public DataScalingOption[] getDataScalingOptions();

    public abstract YO[] getProfileElementOptions();

    public abstract CO[] getChipCountOptions();

    public abstract TO[] getDataOptions();

    protected abstract void configureExport(ExportConfiguration<Y, YO, T, TO, C, CO> configuration,
                                            DataExportOptions options, boolean logScale,
                                            DataFormatOption dataFormatOption);

    /**
     * Returns an empty map without calling the data service when aggregatesOptions is null or
     * empty. Only profile elements that are Chips contribute their replica's experiment, and the
     * set removes duplicates, so two chips from the same experiment cause that experiment to be
     * queried once. If the same aggregate id appears under more than one experiment, the last one
     * put wins.
     */
    private Map<Integer, Aggregate> getAggregatesById(DataService dataService, List<Y> profileElements,
                                                      List<AggregatesOption> aggregatesOptions) {
        Map<Integer, Aggregate> aggregatesById = new HashMap<Integer, Aggregate>();
        if (aggregatesOptions != null && !aggregatesOptions.isEmpty()) {
            Set<Experiment> experiments = new HashSet<Experiment>();
            for (Y y : profileElements) {
                if (y instanceof Chip) {
                    Chip chip = (Chip) y;
                    experiments.add(chip.getReplica().getExperiment());
                }
            }
            Map<Integer, List<Aggregate>> aggregatesByExperimentIds = dataService.getAggregatesForExperiments(
                    experiments);
            List<Aggregate> aggregates = MapUtils.getMultiMapValues(aggregatesByExperimentIds);

            for (Aggregate aggregate : aggregates) {
                aggregatesById.put(aggregate.getId(), aggregate);
            }
        }

        return aggregatesById;
    }

    private Technology getTechnology(List<MeasureItem> measureItems) {
        // Returns null for an empty list, so callers must accept a null technology.
        return measureItems.size() > 0 ? measureItems.get(0).getMeasure().getPlatform().getTechnology() : null;
    }

}
