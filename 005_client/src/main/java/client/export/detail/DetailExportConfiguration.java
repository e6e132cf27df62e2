/*
 * Holds everything one detail export needs, in three groups: option lists offered to the user, the
 * data to export, and the extractors that turn single parts of that data into output. Only the
 * option lists and the annotation flag are set by the constructor. The data fields, the log-scale
 * flag and all extractors stay null until their setters are called, so callers must fill them
 * before reading them. The class adds no logic of its own and keeps whatever list and object
 * references it is given.
 */
package client.export.detail;

import client.component.table.annotation.AnnotationTable;
import client.data.accessor.MatrixDataAccessor;
import client.export.data.AggregatesOption;
import client.export.data.ExportOption;
import client.export.data.MeasureItemOption;
import client.export.data.extractor.AggregatesExtractor;
import client.export.data.extractor.DataExtractor;
import client.export.data.extractor.MeasureItemExtractor;
import client.export.data.extractor.ProfileElementExtractor;
import client.export.signal.ChipOption;
import client.export.signal.SignalOption;
import client.model.measureitem.MeasureItem;
import client.tool.metaprofile.samples.detail.AnnotationExtractor;

import domain.category.ProfileElement;
import domain.experiment.Chip;
import domain.mapping.NamingScheme;

import java.util.List;

/**
 * Store options, data and extractors for data export.
 */
public class DetailExportConfiguration<Y extends ProfileElement, YO extends ExportOption<Y>> {

    // Ordered options for user selection
    private List<NamingScheme> namingSchemes;
    /**
     * Options for the profile elements are typed by YO, so they always match the element type Y of
     * this configuration.
     */
    private List<YO> profileElementOptions;
    private List<MeasureItemOption> measureItemOptions;
    private List<ChipOption> chipOptions;
    private List<SignalOption> dataOptions;
    /**
     * Whether annotation can be offered; it comes from the constructor but can be replaced later
     * through setAnnotation.
     */
    private boolean hasAnnotation;
    private List<AggregatesOption> aggregatesOptions;

    // Exported data.
    private List<Y> profileElements;
    private List<MeasureItem> measureItems;
    private List<Chip> chips;
    /**
     * Signal values addressed by a measure item and a chip, matching the measureItems and chips
     * lists.
     */
    private MatrixDataAccessor<MeasureItem, Chip, Float> dataAccessor;
    /**
     * Boxed, so it stays null until setLogScale is called; unboxing it before then throws a
     * NullPointerException.
     */
    private Boolean isLogScale;
    private AnnotationTable annotationTable;

    // Extractors to export single parts of the listed data.
    private ProfileElementExtractor<Y, YO> profileElementExtractor;
    private MeasureItemExtractor measureItemExtractor;
    /**
     * Chips reuse the generic profile-element extractor, with ChipOption selecting the field to
     * output.
     */
    private ProfileElementExtractor<Chip, ChipOption> chipExtractor;
    /**
     * Turns one Float signal into output, with the content chosen by a SignalOption.
     */
    private DataExtractor<Float, SignalOption> dataExtractor;
    private AnnotationExtractor annotationExtractor;
    private AggregatesExtractor aggregatesExtractor;

    /**
     * Create report options on available data and reports.
     *
     * @param namingSchemes
     *            possible naming schemes and organism for gene references
     * @param profileElementOptions
     *            available methods for reference of elements from the
     *            highlighted profiles
     * @param measureItemOptions
     *            available methods for reference of measure items
     * @param chipOptions
     *            available methods for reference of chips
     * @param dataOptions
     *            available export reports
     * @param hasAnnotation
     *            whether annotation is available
     * @param aggregatesOptions
     *            available aggregate reports
     */
    public DetailExportConfiguration(List<NamingScheme> namingSchemes, List<YO> profileElementOptions,
            List<MeasureItemOption> measureItemOptions, List<ChipOption> chipOptions, List<SignalOption> dataOptions,
            boolean hasAnnotation, List<AggregatesOption> aggregatesOptions) {
        // The lists are stored as given, not copied, so later changes by the caller show up here.
        this.namingSchemes = namingSchemes;
        this.profileElementOptions = profileElementOptions;
        this.measureItemOptions = measureItemOptions;
        this.chipOptions = chipOptions;
        this.dataOptions = dataOptions;
        this.hasAnnotation = hasAnnotation;
        this.aggregatesOptions = aggregatesOptions;
    }

    /**
     * Each option getter returns the stored list itself, not a copy.
     */
    public List<NamingScheme> getNamingSchemes() {
        return namingSchemes;
    }

    public List<YO> getProfileElementOptions() {
        return profileElementOptions;
    }

    public List<MeasureItemOption> getMeasureItemOptions() {
        return measureItemOptions;
    }

    public List<ChipOption> getChipOptions() {
        return chipOptions;
    }

    public List<SignalOption> getDataOptions() {
        return dataOptions;
    }

    /**
     * Null until setProfileElements has been called.
     */
    public List<Y> getProfileElements() {
        return profileElements;
    }

    public boolean hasAnnotation() {
        return hasAnnotation;
    }

    public void setProfileElements(List<Y> profileElements) {
        this.profileElements = profileElements;
    }

    public List<MeasureItem> getMeasureItems() {
        return measureItems;
    }

    public void setMeasureItems(List<MeasureItem> measureItems) {
        this.measureItems = measureItems;
    }

    public List<Chip> getChips() {
        return chips;
    }

    public void setChips(List<Chip> chips) {
        this.chips = chips;
    }

    public MatrixDataAccessor<MeasureItem, Chip, Float> getDataAccessor() {
        return dataAccessor;
    }

    public AnnotationTable getAnnotationTable() {
        return annotationTable;
    }

    public void setDataAccessor(MatrixDataAccessor<MeasureItem, Chip, Float> dataAccessor) {
        this.dataAccessor = dataAccessor;
    }

    public void setAnnotationTable(AnnotationTable annotationTable) {
        this.annotationTable = annotationTable;
    }

    /**
     * May return null; see the field.
     */
    public Boolean isLogScale() {
        return isLogScale;
    }

    public void setLogScale(final Boolean isLogScale) {
        this.isLogScale = isLogScale;
    }

    public ProfileElementExtractor<Y, YO> getProfileElementExtractor() {
        return profileElementExtractor;
    }

    public void setProfileElementExtractor(ProfileElementExtractor<Y, YO> profileElementExtractor) {
        this.profileElementExtractor = profileElementExtractor;
    }

    public MeasureItemExtractor getMeasureItemExtractor() {
        return measureItemExtractor;
    }

    public void setMeasureItemExtractor(MeasureItemExtractor measureItemExtractor) {
        this.measureItemExtractor = measureItemExtractor;
    }

    public ProfileElementExtractor<Chip, ChipOption> getChipExtractor() {
        return chipExtractor;
    }

    public void setChipExtractor(ProfileElementExtractor<Chip, ChipOption> chipExtractor) {
        this.chipExtractor = chipExtractor;
    }

    public DataExtractor<Float, SignalOption> getDataExtractor() {
        return dataExtractor;
    }

    /**
     * Overrides the flag passed to the constructor.
     */
    public void setAnnotation(boolean hasAnnotation) {
        this.hasAnnotation = hasAnnotation;
    }

    public void setDataExtractor(DataExtractor<Float, SignalOption> dataExtractor) {
        this.dataExtractor = dataExtractor;
    }

    public void setAnnotationExtractor(AnnotationExtractor annotationExtractor) {
        this.annotationExtractor = annotationExtractor;
    }

    public AnnotationExtractor getAnnotationExtractor() {
        return annotationExtractor;
    }

    /**
     * Replaces any earlier aggregates extractor; null until this is called.
     */
    public void setAggregatesExtractor(AggregatesExtractor aggregatesExtrator) {
        this.aggregatesExtractor = aggregatesExtrator;
    }

    public AggregatesExtractor getAggregatesExtractor() {
        return aggregatesExtractor;
    }

    public List<AggregatesOption> getAggregatesOptions() {
        return aggregatesOptions;
    }

}
