/*
 * Holds everything one export run needs: the row entities (measure items, profile elements, chip
 * counts), a data accessor, a log-scale flag, one extractor per kind of entity, and the option
 * lists chosen for each kind. The constructor fixes the option lists. The entity lists, accessor,
 * flag and extractors start null and are filled in through setters before the configuration is
 * read. Setters store the given references as they are, so later changes to a passed list show
 * through the getters.
 */
package client.export.data;

import client.data.accessor.MatrixDataAccessor;
import client.export.EmptyExportMatrix;
import client.export.ExportMatrix;
import client.export.data.extractor.AggregatesExtractor;
import client.export.data.extractor.ChipCountExtractor;
import client.export.data.extractor.DataExtractor;
import client.export.data.extractor.MeasureItemExtractor;
import client.export.data.extractor.ProfileElementExtractor;
import client.model.ChipCount;
import client.model.measureitem.MeasureItem;

import domain.category.ProfileElement;
import domain.mapping.NamingScheme;

import java.util.List;

/**
 * Y, T and C are the profile-element, data-value and chip-count types, and YO, TO and CO are the
 * option types for each. The bound ExportOption<Y> and its siblings keep each option list matched
 * to the extractor that reads it.
 */
public class ExportConfiguration<Y extends ProfileElement, YO extends ExportOption<Y>, T, TO extends ExportOption<T>,
		                         C extends ChipCount, CO extends ExportOption<C>> {

	/**
	 * Null until setMeasureItems is called; the constructor does not set it.
	 */
	private List<MeasureItem> measureItems;
	private List<Y> profileElements;
	private List<C> chipCounts;
	/**
	 * Its type arguments bind it to the same profile-element type Y and data type T used by the
	 * profile element list and the data extractor.
	 */
	private MatrixDataAccessor<MeasureItem, Y, T> dataAccessor;
	/**
	 * Boxed, so isLogScale returns null until setLogScale runs, and unboxing that null throws
	 * NullPointerException.
	 */
	private Boolean isLogScale;
	/**
	 * Starts as an EmptyExportMatrix, so getExtraExportMatrix is non-null unless a caller
	 * explicitly sets null.
	 */
	private ExportMatrix extraExportMatrix;
	private MeasureItemExtractor measureItemExtractor;
	private ProfileElementExtractor<Y, YO> profileElementExtractor;
	private ChipCountExtractor<C, CO> chipCountExtractor;
	private DataExtractor<T, TO> dataExtractor;
	private AggregatesExtractor aggregatesExtractor;

	/**
	 * The option lists below are stored as the same list objects the caller passes in, not copies.
	 */
	private List<NamingScheme> namingSchemes;
	private List<MeasureItemOption> measureItemOptions;
	private List<CO> chipCountOptions;
	private List<YO> profileElementOptions;
	private List<TO> dataOptions;
	/**
	 * Not set by the constructor, so it is null until setExtraExportOption is called.
	 */
	private List<? extends ExportOption<?>> extraExportOption;
	/**
	 * Set only by the constructor; it has a getter but no setter.
	 */
	private List<AggregatesOption> aggregatesOptions;

	/**
	 * Takes only the option lists. Every extractor, entity list, accessor and the log-scale flag
	 * stays null here.
	 */
	public ExportConfiguration(List<NamingScheme> namingSchemes, List<MeasureItemOption> measureItemOptions,
		                       List<YO> profileElementOptions, List<CO> chipCountOptions, 
		                       List<TO> dataOptions, List<AggregatesOption> aggregatesOptions) {
		this.namingSchemes = namingSchemes;
		this.measureItemOptions = measureItemOptions;
		this.profileElementOptions = profileElementOptions;
		this.chipCountOptions = chipCountOptions;
		this.dataOptions = dataOptions;
		this.aggregatesOptions = aggregatesOptions;
		
		// Gives callers an empty matrix to use when no extra matrix is configured, instead of a
		// null.
		extraExportMatrix = new EmptyExportMatrix();
	}
	
	public List<MeasureItem> getMeasureItems() {
		return measureItems;
	}

	public void setMeasureItems(List<MeasureItem> measureItems) {
		this.measureItems = measureItems;
	}

	public List<Y> getProfileElements() {
		return profileElements;
	}
	
	public void setProfileElements(List<Y> profileElements) {
		this.profileElements = profileElements;
	}

	public List<C> getChipCounts() {
		return chipCounts;
	}
	
	public void setChipCounts(List<C> chipCounts) {
		this.chipCounts = chipCounts;
	}
	
	public MatrixDataAccessor<MeasureItem, Y, T> getDataAccessor() {
		return dataAccessor;
	}
	
	public void setDataAccessor(MatrixDataAccessor<MeasureItem, Y, T> dataAccessor) {
		this.dataAccessor = dataAccessor;
	}
	
	/**
	 * Returns the boxed value, which may be null.
	 */
	public Boolean isLogScale() {
		return isLogScale;
	}
	
	public void setLogScale(Boolean isLogScale) {
		this.isLogScale = isLogScale;
	}
	
	public ExportMatrix getExtraExportMatrix() {
		return extraExportMatrix;
	}
	
	public void setExtraExportMatrix(ExportMatrix extraExportMatrix) {
		this.extraExportMatrix = extraExportMatrix;
	}
	
	public MeasureItemExtractor getMeasureItemExtractor() {
		return measureItemExtractor;
	}

	public void setMeasureItemExtractor(MeasureItemExtractor measureItemExtractor) {
		this.measureItemExtractor = measureItemExtractor;
	}

	public ProfileElementExtractor<Y, YO> getProfileElementExtractor() {
		return profileElementExtractor;
	}

	public void setProfileElementExtractor(ProfileElementExtractor<Y, YO> profileElementExtractor) {
		this.profileElementExtractor = profileElementExtractor;
	}

	public ChipCountExtractor<C, CO> getChipCountExtractor() {
		return chipCountExtractor;
	}

	public void setChipCountExtractor(ChipCountExtractor<C, CO> chipCountExtractor) {
		this.chipCountExtractor = chipCountExtractor;
	}

	public DataExtractor<T, TO> getDataExtractor() {
		return dataExtractor;
	}

	public void setDataExtractor(DataExtractor<T, TO> dataExtractor) {
		this.dataExtractor = dataExtractor;
	}

	public List<NamingScheme> getNamingSchemes() {
		return namingSchemes;
	}

	public void setNamingSchemes(List<NamingScheme> namingSchemes) {
		this.namingSchemes = namingSchemes;
	}

	public List<MeasureItemOption> getMeasureItemOptions() {
		return measureItemOptions;
	}

	public void setMeasureItemOptions(List<MeasureItemOption> measureItemOptions) {
		this.measureItemOptions = measureItemOptions;
	}

	public List<YO> getProfileElementOptions() {
		return profileElementOptions;
	}

	public void setProfileElementOptions(List<YO> profileElementOptions) {
		this.profileElementOptions = profileElementOptions;
	}
	
	public List<CO> getChipCountOptions() {
		return chipCountOptions;
	}
	
	public void setChipCountOptions(List<CO> chipCountOptions) {
		this.chipCountOptions = chipCountOptions;
	}

	public List<TO> getDataOptions() {
		return dataOptions;
	}

	public void setDataOptions(List<TO> dataOptions) {
		this.dataOptions = dataOptions;
	}

	public List<? extends ExportOption<?>> getExtraExportOption() {
		return extraExportOption;
	}

	public void setExtraExportOption(List<? extends ExportOption<?>> extraExportOption) {
		this.extraExportOption = extraExportOption;
	}

	public void setAggregatesExtractor(AggregatesExtractor aggregatesExtrator) {
		this.aggregatesExtractor = aggregatesExtrator;
	}

	public AggregatesExtractor getAggregatesExtractor() {
		return aggregatesExtractor;
	}

	/**
	 * The only accessor for aggregatesOptions, which keeps whatever list the constructor received.
	 */
	public List<AggregatesOption> getAggregatesOptions() {
		return aggregatesOptions;
	}
}
