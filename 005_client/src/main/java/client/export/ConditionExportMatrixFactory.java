/*
 * Builds the export matrix that tiles a profile's conditions against a list of measures. create
 * maps the measures to their genels, wraps them as measure items, loads aliases for each selected
 * naming scheme and reads the log2 scaling choice. It then branches on the profile. SAMPLE exports
 * chips through a signal accessor. PERTURBATION exports comparison nodes with treatment and
 * control chips. Every other profile exports profile elements with their selected chips. Each
 * branch takes its elements and chip counts from the absolute or relative profile data provider
 * and wraps the data in a tiled accessor. It then passes both to the export provider that
 * DataExportProviderFactory returns for the profile.
 */
package client.export;

import client.base.Genevestigator;
import client.data.accessor.TiledAbsoluteStatisticsAccessor;
import client.data.accessor.TiledComparisonStatisticsAccessor;
import client.data.accessor.TiledSignalDataAccessor;
import client.dsl.DataService;
import client.export.data.DataScalingOption;
import client.export.provider.AbstractDataExportProvider;
import client.export.provider.DataExportProviderFactory;
import client.model.AbsoluteChipCount;
import client.model.ComparisonChipCount;
import client.model.measureitem.MeasureItem;
import client.model.measureitem.MeasureItemFactory;
import client.model.profile.cache.AbsoluteProfileDataProvider;
import client.model.profile.cache.RelativeProfileDataProvider;
import client.model.selection.ChipSelection;

import domain.category.Profile;
import domain.category.ProfileElement;
import domain.category.list.ListView;
import domain.category.tree.ComparisonNode;
import domain.experiment.Chip;
import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.mapping.Measure;
import domain.mapping.NamingScheme;
import domain.organism.Organism;

import java.util.List;
import java.util.Map;
import java.util.Set;

import util.IdentifiableUtils;
import util.MapUtils;
import util.math.statistics.AbsoluteStatistics;
import util.math.statistics.ComparisonStatistics;

/**
 * Factory class for creating an export matrix for a profile (sample, perturbation or any other
 * profile) being tiled.
 * 
 * @see client.export.provider.AbstractDataExportProvider#createExportMatrix(List, List, List, IDataAccessor,
 *      DataExportOptions, boolean)
 * 
 */
public class ConditionExportMatrixFactory {

    private Genevestigator genevestigator;

    public ConditionExportMatrixFactory(Genevestigator genevestigator) {
        this.genevestigator = genevestigator;
    }

    /**
     * Creates a export matrix for a interaction template. The genel tiles (rows) and tiled items
     * (columns) can be configured further by passing some options.
     * 
     * @param profile The interaction template.
     * @param measures The measures for the exported tiles (columns).
     * @param genelType The genel type for the created export matrix.
     * @param chipSelection The chip selection to be used in the export matrix.
     * @param options The export options.
     * @return The export matrix.
     */
    public ExportMatrix create(Profile profile, List<Measure> measures, GenelType genelType,
                               ChipSelection chipSelection, DataExportOptions options) {
        DataService dataService = genevestigator.getDataService();

        // get all genels
        List<Integer> measureIds = IdentifiableUtils.extractIdList(measures);
        // One measure can map to several genels, so the result is a multimap keyed by measure.
        Map<Measure, List<Genel>> genelsByMeasure =
                dataService.getGenelsByMeasure(genelType, measureIds);

        MeasureItemFactory measureItemFactory = new MeasureItemFactory(genevestigator);
        // Measure items pair each measure with its genels; the same list is passed to every
        // accessor and provider below.
        List<MeasureItem> measureItems =
                measureItemFactory.createMeasureItemsForMeasures(measures, genelsByMeasure);

        // prefetch genel annotations
        List<Genel> allGenels = MapUtils.getMultiMapValues(genelsByMeasure);
        Organism organism = chipSelection.getPlatform().getOrganism();

        List<NamingScheme> namingSchemes =
                OptionGroupUtils.getSelectedNamingSchemes(options);
        // The alias results are not used here; the loop makes one call per selected naming scheme,
        // each over the full genel list.
        for (NamingScheme namingScheme : namingSchemes) {
            dataService.getAliasesByGenel(organism, namingScheme, allGenels);
        }

        DataScalingOption dataScalingOption =
                OptionGroupUtils.getSelectedDataScalingOption(options);
        // Only LOG2 turns on log scale; any other scaling option exports linear values.
        boolean logScale = dataScalingOption.equals(DataScalingOption.LOG2);

        ExportMatrix exportMatrix;
        // Profiles are compared by identity. SAMPLE and PERTURBATION have their own paths, and
        // every other profile takes the absolute statistics path.
        if (profile == Profile.SAMPLE) {
            exportMatrix =
                    createSignalExportMatrix(profile, measureItems, chipSelection, options,
                            logScale);
        } else if (profile == Profile.PERTURBATION) {
            exportMatrix =
                    createComparisonExportMatrix(profile, measureItems, chipSelection,
                            options, logScale);
        } else {
            exportMatrix =
                    createAbsoluteExportMatrix(profile, measureItems, chipSelection, options,
                            logScale);
        }
        return exportMatrix;
    }

    /**
     * Columns are the chips of the sample list view, and values are per-chip signals from
     * TiledSignalDataAccessor.
     */
    private ExportMatrix createSignalExportMatrix(Profile profile,
                                                  List<MeasureItem> measureItems, ChipSelection chipSelection,
                                                  DataExportOptions options,
                                                  boolean logScale) {
        AbsoluteProfileDataProvider absoluteProfileDataProvider =
                genevestigator.getAbsoluteProfileDataProvider();
        DataService dataService = genevestigator.getDataService();

        ListView<Chip> listView = absoluteProfileDataProvider.getListView(profile, chipSelection);
        List<Chip> profileElements = listView.getElements();
        Map<Chip, AbsoluteChipCount> chipCountsByProfileElement =
                absoluteProfileDataProvider.getChipCountsByListElement(profile, chipSelection);
        // Chip counts are collected through the list view's elements, the same list the accessor
        // and provider receive.
        List<AbsoluteChipCount> chipCounts =
                MapUtils.getMapValues(chipCountsByProfileElement, profileElements);

        TiledSignalDataAccessor dataAccessor =
                new TiledSignalDataAccessor(dataService, measureItems, profileElements, logScale);

        DataExportProviderFactory dataExportFactoryProvider =
                new DataExportProviderFactory(dataService, genevestigator.getPreferencesManager()
                        .getPreferences());
        // The provider's type parameters tie it to Chip elements, Float values and
        // AbsoluteChipCount counts, which matches the accessor and counts built above.
        AbstractDataExportProvider<Chip, ?, Float, ?, AbsoluteChipCount, ?> dataExportProvider =
                dataExportFactoryProvider.getDataExportProvider(profile);
        return dataExportProvider.createExportMatrix(measureItems, profileElements, chipCounts,
                dataAccessor, options, logScale);
    }

    /**
     * Columns are comparison nodes of the relative list view. Each node has its own treatment and
     * control chip sets.
     */
    private ExportMatrix createComparisonExportMatrix(Profile profile,
                                                      List<MeasureItem> measureItems, ChipSelection chipSelection,
                                                      DataExportOptions options,
                                                      boolean logScale) {
        RelativeProfileDataProvider relativeProfileDataProvider =
                genevestigator.getRelativeProfileDataProvider();
        DataService dataService = genevestigator.getDataService();

        ListView<ComparisonNode> listView =
                relativeProfileDataProvider.getListView(profile, chipSelection);
        List<ComparisonNode> profileElements = listView.getElements();

        // Treatment and control chips are fetched as separate maps per node, and both maps go to
        // the accessor.
        Map<ComparisonNode, Set<Chip>> treatmentChipsByElement =
                relativeProfileDataProvider.getSelectedTreatmentChipsByElement(profile,
                        chipSelection);
        Map<ComparisonNode, Set<Chip>> controlChipsByElement =
                relativeProfileDataProvider.getSelectedControlChipsByElement(profile, chipSelection);
        Map<ComparisonNode, ComparisonChipCount> chipCountsByProfileElement =
                relativeProfileDataProvider.getChipCountsByListElement(profile, chipSelection);
        List<ComparisonChipCount> chipCounts =
                MapUtils.getMapValues(chipCountsByProfileElement, profileElements);

        TiledComparisonStatisticsAccessor dataAccessor =
                new TiledComparisonStatisticsAccessor(dataService, measureItems, profileElements,
                        treatmentChipsByElement, controlChipsByElement);

        DataExportProviderFactory dataExportFactoryProvider =
                new DataExportProviderFactory(dataService, genevestigator.getPreferencesManager()
                        .getPreferences());
        // The provider is typed for ComparisonNode elements and ComparisonStatistics values, which
        // matches the comparison accessor.
        AbstractDataExportProvider<ComparisonNode, ?, ComparisonStatistics, ?, ComparisonChipCount, ?> dataExportProvider =
                dataExportFactoryProvider.getDataExportProvider(profile);
        return dataExportProvider.createExportMatrix(measureItems, profileElements, chipCounts,
                dataAccessor, options, logScale);
    }

    /**
     * Used for every profile other than SAMPLE and PERTURBATION. Columns are generic profile
     * elements, and each element has a set of selected chips.
     */
    private ExportMatrix createAbsoluteExportMatrix(Profile profile,
                                                    List<MeasureItem> measureItems, ChipSelection chipSelection,
                                                    DataExportOptions options,
                                                    boolean logScale) {
        AbsoluteProfileDataProvider absoluteProfileDataProvider =
                genevestigator.getAbsoluteProfileDataProvider();
        DataService dataService = genevestigator.getDataService();

        ListView<ProfileElement> listView =
                absoluteProfileDataProvider.getListView(profile, chipSelection);
        List<ProfileElement> profileElements = listView.getElements();
        Map<ProfileElement, Set<Chip>> selectedChipsByElement =
                absoluteProfileDataProvider.getSelectedChipsByElement(profile, chipSelection);
        Map<ProfileElement, AbsoluteChipCount> chipCountsByProfileElement = absoluteProfileDataProvider.getChipCountsByListElement(profile, chipSelection);
        List<AbsoluteChipCount> chipCounts = MapUtils.getMapValues(chipCountsByProfileElement, profileElements);

        TiledAbsoluteStatisticsAccessor<ProfileElement> dataAccessor =
                new TiledAbsoluteStatisticsAccessor<ProfileElement>(dataService, measureItems, listView,
                        selectedChipsByElement, logScale);

        DataExportProviderFactory dataExportFactoryProvider =
                new DataExportProviderFactory(dataService, genevestigator.getPreferencesManager()
                        .getPreferences());
        // The provider is typed for ProfileElement elements with AbsoluteStatistics values.
        AbstractDataExportProvider<ProfileElement, ?, AbsoluteStatistics, ?, AbsoluteChipCount, ?> dataExportProvider = dataExportFactoryProvider.getDataExportProvider(profile);
        return dataExportProvider.createExportMatrix(measureItems, profileElements, chipCounts, dataAccessor, options, logScale);
    }
}
