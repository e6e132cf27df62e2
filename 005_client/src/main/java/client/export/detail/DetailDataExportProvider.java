/*
 * Builds the two halves of a detail export for a profile. First it builds the option groups a user
 * picks from. Then, from those picks, it fills a configuration with the selected options,
 * extractors, data lists and accessors, and wraps it in a DetailDataExportMatrix. Subclasses
 * supply the profile element options and their extractor through the constructor, and they may
 * adjust the finished configuration in configureExport. The data service provides the user,
 * baselinks and aggregates, and it feeds the naming-scheme and chip option builders.
 */
package client.export.detail;

import client.component.table.annotation.AnnotationTable;
import client.data.accessor.MatrixDataAccessor;
import client.dsl.DataService;
import client.export.DataExportOptions;
import client.export.ExportMatrix;
import client.export.OptionGroupUtils;
import client.export.data.AggregatesOption;
import client.export.data.DataFormatOption;
import client.export.data.ExportOption;
import client.export.data.MeasureItemOption;
import client.export.data.extractor.AggregatesExtractor;
import client.export.data.extractor.MeasureItemExtractor;
import client.export.data.extractor.ProfileElementExtractor;
import client.export.signal.ChipExtractor;
import client.export.signal.ChipOption;
import client.export.signal.SignalExtractor;
import client.export.signal.SignalOption;
import client.model.measureitem.MeasureItem;
import client.preferences.Preferences;
import client.tool.metaprofile.samples.detail.AnnotationExtractor;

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

public abstract class DetailDataExportProvider<Y extends ProfileElement, YO extends ExportOption<Y>> {
	private Profile profile;
	/**
	 * The full set of profile element options offered to the user, as opposed to the subset later
	 * read back as selected.
	 */
	private YO[] profileElementOptions;
	private ProfileElementExtractor<Y, YO> profileElementExtractor;
	
	private DataService dataService;
	private Preferences preferences;
	
	public DetailDataExportProvider(Profile profile, YO[] profileElementOptions, ProfileElementExtractor<Y, YO> profileElementExtractor, DataService dataService, Preferences preferences) {		
		this.profile = profile;
		this.profileElementOptions = profileElementOptions;
		this.profileElementExtractor = profileElementExtractor;
		this.dataService = dataService;
		this.preferences = preferences;
	}
	
	/**
	 * Which option groups appear depends on the current user and on the technology of the measure
	 * items, so one provider can offer different choices from call to call.
	 */
	public DataExportOptions createDataExportOptions(List<MeasureItem> measureItems) {
		// Get options
		DataExportOptions options = new DataExportOptions(profile.getCaption());
		
		options.addOptionGroup(OptionGroupUtils.createNamingSchemeOptions(dataService, preferences, measureItems));
		
		User user = dataService.getUser();
		// Null when the list of measure items is empty.
		Technology technology = getTechnology(measureItems);
		
		options.addOptionGroup(OptionGroupUtils.createProfileElementOptions(profileElementOptions, user, technology));
		
		options.addOptionGroup(OptionGroupUtils.createMeasureItemOptions());
		options.addOptionGroup(OptionGroupUtils.createChipOptions(user, technology));
		options.addOptionGroup(OptionGroupUtils.createDataOptions(SignalOption.values()));
		options.addOptionGroup(OptionGroupUtils.createDataFormatOptions(true));
		
		// The annotation and aggregate groups are added through helpers that receive the user and
		// technology, so those helpers decide whether the groups appear.
		OptionGroupUtils.addDetailAnnotationTableOption(options, user, technology);
		OptionGroupUtils.addAggregatesOptions(options, user, technology, true);
		
		return options;
	}
	
	/**
	 * Each selection is read back from the option groups in the given options; the chips list and
	 * the annotation table rows are later read with the same row index as the profile elements.
	 */
	public ExportMatrix createExportMatrix(
			List<MeasureItem> measureItems, List<Y> profileElements, List<Chip> chips,
			MatrixDataAccessor<MeasureItem, Chip, Float> dataAccessor, 
			AnnotationTable annotationTable, DataExportOptions options, boolean isLogScale) {
		// Read selected options
		List<NamingScheme> namingSchemes = OptionGroupUtils.getSelectedNamingSchemes(options);
		List<YO> profileElementOptions = OptionGroupUtils.getSelectedProfileElementOptions(options);
		List<MeasureItemOption> measureItemOptions = OptionGroupUtils.getSelectedMeasureItemOptions(options);
		List<ChipOption> chipOptions = OptionGroupUtils.getSelectedChipOptions(options);
		List<SignalOption> dataOptions = OptionGroupUtils.getSelectedDataOptions(options);
		DataFormatOption dataFormatOption = OptionGroupUtils.getSelectedDataFormatOption(options);
		boolean hasAnnotation = OptionGroupUtils.hasDetailAnnotationTableOption(options);
		List<AggregatesOption> aggregatesOptions = OptionGroupUtils.getSelectedAggregatesOptions(options);
		
		// The constructor takes only the selections; the extractors, data lists and accessors are
		// attached by the setters that follow.
		DetailExportConfiguration<Y, YO> configuration = new DetailExportConfiguration<>(
				namingSchemes, profileElementOptions, measureItemOptions, chipOptions, dataOptions, hasAnnotation, aggregatesOptions);
		
		configuration.setProfileElementExtractor(profileElementExtractor);
		// The measure item and signal extractors both receive the scale flag and the chosen data
		// format, so headers and values are formatted consistently.
		configuration.setMeasureItemExtractor(new MeasureItemExtractor(dataService, isLogScale, dataFormatOption));
		configuration.setChipExtractor(new ChipExtractor(dataService));
		configuration.setDataExtractor(new SignalExtractor(isLogScale, dataFormatOption));
		configuration.setAnnotationExtractor(new AnnotationExtractor(dataService.getBaselinkByName()));
		// Aggregates are loaded up front for all chips, so the extractor can look them up by id
		// while cells are generated.
		configuration.setAggregatesExtractor(new AggregatesExtractor(getAggregatesById(dataService, chips, aggregatesOptions)));
		
		configuration.setProfileElements(profileElements);
		configuration.setMeasureItems(measureItems);
		configuration.setChips(chips);
		
		configuration.setDataAccessor(dataAccessor);
		configuration.setLogScale(isLogScale);
		configuration.setAnnotationTable(annotationTable);
		
		// Runs after every setter, so a subclass sees the complete configuration and may change
		// any part before the matrix is created.
		configureExport(configuration, options, isLogScale, dataFormatOption);
		
		return new DetailDataExportMatrix<>(configuration);
	}
	
	protected void configureExport(DetailExportConfiguration<Y, YO> configuration, DataExportOptions options, boolean isLogScale, DataFormatOption dataFormatOption) {
		// Default do nothing
	}
	
	/**
	 * Example: three chips from two experiments lead to one service call for those two
	 * experiments; the returned lists are flattened into one map keyed by aggregate id, and a
	 * later duplicate id replaces an earlier one.
	 */
	private Map<Integer, Aggregate> getAggregatesById(DataService dataService, List<Chip> chips, List<AggregatesOption> aggregatesOptions) {				
		Map<Integer, Aggregate> aggregatesById = new HashMap<>();
		
		// With no aggregate options selected, the service is not called and an empty map is
		// returned.
		if (aggregatesOptions != null && !aggregatesOptions.isEmpty()) {
			// A set, so chips that share an experiment request it only once.
			Set<Experiment> experiments = new HashSet<>();
			
			for (Chip chip : chips) {
				experiments.add(chip.getReplica().getExperiment());
			}
			
			Map<Integer, List<Aggregate>> aggregatesByExperimentIds = dataService.getAggregatesForExperiments(experiments);
			
			List<Aggregate> aggregates = MapUtils.getMultiMapValues(aggregatesByExperimentIds);
			
			for (Aggregate aggregate : aggregates) {
				aggregatesById.put(aggregate.getId(), aggregate);
			}
		}
		
		return aggregatesById;
	}
	
	private Technology getTechnology(List<MeasureItem> measureItems) {
		// The technology is taken from the first measure item's platform alone.
		return measureItems.size() > 0 ? measureItems.get(0).getMeasure().getPlatform().getTechnology() : null;
	}
}
