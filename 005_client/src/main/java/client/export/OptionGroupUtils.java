/*
 * Builds the option groups that an export dialog shows, then reads the user's choices back out of
 * a DataExportOptions container. Groups are stored and found by their title, so each create or add
 * method and its matching getter must use the same title constant, and the getters cast the found
 * group back to its concrete type. Option arrays pass through filterOptions, which keeps only the
 * options the user is permitted to see and that fit the technology. addOptions leaves a group out
 * entirely when no options remain after filtering. The gene and layout groups are built from plain
 * names and queried through isOptionSelected.
 */
package client.export;

import client.dsl.DataService;
import client.export.data.AdditionalDataOption;
import client.export.data.AggregatesOption;
import client.export.data.CellLevelOption;
import client.export.data.DataFormatOption;
import client.export.data.DataScalingOption;
import client.export.data.ExportOption;
import client.export.data.MeasureItemOption;
import client.export.data.MultiPairedTestResultOption;
import client.export.data.NonRequiredExportOptionGroup;
import client.export.data.OptionProperties;
import client.export.detail.DetailAnnotationTableOption;
import client.export.signal.ChipOption;
import client.model.ChipCount;
import client.model.measureitem.MeasureItem;
import client.preferences.Preferences;
import client.util.AliasGenelUtils;
import client.util.NamingSchemeUtils;

import constant.DataType;
import constant.Technology;

import domain.management.User;
import domain.mapping.Alias;
import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.mapping.NamingScheme;
import domain.organism.Organism;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import util.UserUtils;

public class OptionGroupUtils {
  /**
   * These titles double as lookup keys in the container, so renaming one changes which group the
   * getters find.
   */
  private static final String GROUP_TITLE_DATA_SCALING_OPTIONS = "Scaling of data:";
  private static final String GROUP_TITLE_DATA_FORMAT_OPTIONS = "Format of data:";
  private static final String GROUP_TITLE_MEASURE_OPTIONS = "Measure attributes:";
  private static final String GROUP_TITLE_PROFILE_ELEMENT = "Category attributes:";
  private static final String GROUP_TITLE_DATA_OPTIONS = "Data values:";
  private static final String GROUP_TITLE_CHIP_OPTIONS = "Sample attributes:";
  private static final String GROUP_TITLE_ANNOTATION_TABLE_OPTIONS = "Annotation:";
  private static final String GROUP_TITLE_AGGREGATES_OPTIONS = "Aggregate attributes:";
  private static final String GROUP_TITLE_GENELS = "Export signals for:";
  /**
   * These names fill the gene and layout groups, and isAllGenels and isTransposed query these
   * exact strings.
   */
  private static final String OPTION_SIGNAL_SELECTED_GENELS = "Gene Selection";
  private static final String OPTION_SIGNAL_ALL_GENELS = "All genes";
  private static final String GROUP_TITLE_LAYOUT_GENES = "Layout genes as:";
  private static final String OPTION_LAYOUT_GENES_AS_ROWS = "Rows";
  private static final String OPTION_LAYOUT_GENES_AS_COLUMNS = "Columns";
  private static final String GROUP_TITLE_ADDITIONAL_DATA = "Additional data:";
  private static final String GROUP_TITLE_FORMAT_OPTIONS = "Additional format:";
  private static final String GROUP_TITLE_DX_OPTIONS = "Additional data:";

  /**
   * Create a naming scheme option group with naming schemes that are associated with
   * the measure items
   * @param dataService the data service
   * @param preferences the preferences
   * @param measureItems the measure items
   * @return the naming scheme option group
   */
  public static NamingSchemeOptionGroup createNamingSchemeOptions(
          DataService dataService, Preferences preferences, List<MeasureItem> measureItems) {
    List<Genel> genels = MeasureItem.getGenels(measureItems);
    return createNamingSchemeOptionsForGenels(dataService, preferences, genels);
  }

  /**
   * Create a naming scheme option group with naming schemes that are associated with the given
   * genels.
   * @param dataService the data service
   * @param preferences the preferences
   * @param genels the genels
   * @return the naming scheme option group
   */
  public static NamingSchemeOptionGroup createNamingSchemeOptionsForGenels(
      DataService dataService, Preferences preferences, List<Genel> genels) {
    // The list must not be empty. The first genel's organism is used both for the alias lookup and
    // for choosing the preferred scheme.
    Organism organism = genels.get(0).getOrganism();
    List<Alias> aliases = AliasGenelUtils.getAliases(dataService, organism, null, genels);
    List<NamingScheme> namingSchemes = NamingSchemeUtils.getNamingSchemes(aliases);
    // When this lookup yields null, no caption starts selected, because each scheme is compared to
    // it with equals.
    NamingScheme preferredNamingScheme = preferences.getNamingSchemeByOrganism().get(organism);
    return new NamingSchemeOptionGroup(namingSchemes, preferredNamingScheme);
  }

  /**
   * Create a naming scheme option group with naming schemes that are associated with the given
   * platform and genel type.
   * @param dataService the data service
   * @param preferences the preferences
   * @param platform the platform
   * @param genelType the genel type
   * @return the naming scheme option group
   */
  public static NamingSchemeOptionGroup createNamingSchemeOptions(
      DataService dataService, Preferences preferences, Platform platform, GenelType genelType) {
    List<NamingScheme> namingSchemes = dataService.getNamingSchemes(platform, genelType);
    // The preference is chosen by the platform's organism, not by the genel type.
    NamingScheme preferredNamingScheme =
        preferences.getNamingSchemeByOrganism().get(platform.getOrganism());
    return new NamingSchemeOptionGroup(namingSchemes, preferredNamingScheme);
  }

  public static <T, TO extends ExportOption<T>>
      NonRequiredExportOptionGroup<TO> createDataScalingOptions(TO[] dataOptions) {
    // This is a single-selection list, and getSelectedDataScalingOption reads only the first
    // selected entry.
    return new NonRequiredExportOptionGroup<TO>(
        GROUP_TITLE_DATA_SCALING_OPTIONS, true, SelectionMode.SINGLE_SELECTION_LIST, dataOptions);
  }

  public static NonRequiredExportOptionGroup<DataFormatOption> createDataFormatOptions(
      boolean advanced) {
    // getSelectedDataFormatOption returns the first of the selected entries, or null when there
    // are none.
    return new NonRequiredExportOptionGroup<DataFormatOption> (
        GROUP_TITLE_DATA_FORMAT_OPTIONS, advanced,
            SelectionMode.MULTI_SELECTION_LIST, DataFormatOption.values());
  }

  public static NonRequiredExportOptionGroup<MeasureItemOption> createMeasureItemOptions() {
    return new NonRequiredExportOptionGroup<MeasureItemOption>(
        GROUP_TITLE_MEASURE_OPTIONS, true,
            SelectionMode.MULTI_SELECTION_LIST, MeasureItemOption.values());
  }

  /**
   * Create options for profile elements considering privileges of the given user and the
   * given technology.
   * @param profileElementOptions the possible options
   * @param user the user
   * @param technology the technology
   * @return the option group with the filtered options
   */
  public static <Y, YO extends ExportOption<Y>> NonRequiredExportOptionGroup<YO>
      createProfileElementOptions(YO[] profileElementOptions, User user, Technology technology) {
    // The group is built even when filtering leaves no options; only addOptions skips empty
    // groups.
    List<YO> filteredOptions = filterOptions(profileElementOptions, user, technology);
    return new NonRequiredExportOptionGroup<YO>(GROUP_TITLE_PROFILE_ELEMENT, true,
        SelectionMode.MULTI_SELECTION_LIST, filteredOptions);
  }

  public static <T, TO extends ExportOption<T>>
      NonRequiredExportOptionGroup<TO> createDataOptions(TO[] dataOptions) {
    return new NonRequiredExportOptionGroup<TO>(
        GROUP_TITLE_DATA_OPTIONS, true,
        SelectionMode.MULTI_SELECTION_LIST, dataOptions);
  }

  public static NonRequiredExportOptionGroup<ChipOption> createChipOptions(
      User user, Technology technology) {
    List<ChipOption> filteredOptions = filterOptions(ChipOption.values(), user, technology);
    return new NonRequiredExportOptionGroup<ChipOption>(
        GROUP_TITLE_CHIP_OPTIONS, true,
            SelectionMode.MULTI_SELECTION_LIST, filteredOptions);
  }

  public static void addDetailAnnotationTableOption(
      DataExportOptions options, User user, Technology technology) {
    addOptions(options, GROUP_TITLE_ANNOTATION_TABLE_OPTIONS,
        DetailAnnotationTableOption.values(), true, user, technology);
  }

  public static void addAnnotationTableOptions(
      DataExportOptions options, User user, Technology technology) {
    addOptions(options, GROUP_TITLE_ANNOTATION_TABLE_OPTIONS,
        AnnotationTableOption.values(), true, user, technology);
  }

  /**
   * Add options for additional data export.
   * @param options the options
   * @param userHasCurationPermission whether the current user has curation permission
   */
  public static void addAdditionalDataOptions(DataExportOptions options,
      boolean userHasCurationPermission) {
    // The options are copied into an ArrayList because the list from Arrays.asList cannot shrink,
    // and an element is removed below.
    List<AdditionalDataOption> availableOptions
        = new ArrayList<AdditionalDataOption>(Arrays.asList(AdditionalDataOption.values()));
    if (!userHasCurationPermission) {
      // Without curation permission, INTERNAL_FORMAT is dropped, so it is never offered.
      availableOptions.remove(AdditionalDataOption.INTERNAL_FORMAT);
    }
    // Unlike addOptions, this method adds the group without checking how many options remain.
    options.addOptionGroup(new NonRequiredExportOptionGroup<AdditionalDataOption>(
        GROUP_TITLE_ADDITIONAL_DATA, false,
        SelectionMode.MULTI_SELECTION_LIST, availableOptions));
  }

  public static void addCategoryIdOption(DataExportOptions options) {
    // It uses the same title as addAdditionalDataOptions, so getSelectedAdditionalDataOptions
    // reads this group back. CATEGORY_ID is the group's only option.
    options.addOptionGroup(new NonRequiredExportOptionGroup<AdditionalDataOption>(
        GROUP_TITLE_ADDITIONAL_DATA, false,
        SelectionMode.MULTI_SELECTION_LIST, Arrays.asList(AdditionalDataOption.CATEGORY_ID)));
  }

  public static void addAggregatesOptions(
      DataExportOptions options, User user, Technology technology, boolean advanced) {
    addOptions(options, GROUP_TITLE_AGGREGATES_OPTIONS,
        AggregatesOption.values(), advanced, user, technology);
  }

  public static void addCellNameFormatOptions(
      DataExportOptions options, Technology technology, User user) {
    addOptions(options, GROUP_TITLE_FORMAT_OPTIONS,
        CellLevelOption.values(), false, user, technology);
  }

  public static void addDXOptions(DataExportOptions options, User user) {
    // A null technology is passed, so filterOptions keeps only options whose technology set is
    // null or contains null.
    addOptions(options, GROUP_TITLE_DX_OPTIONS, MultiPairedTestResultOption.values(),
        true, user, null);
  }

  /**
   * Create an option group for the exported data type.
   * @return a data type option group for the technology of the given platform
   */
  public static DataTypeOptionGroup createDataTypeOptionGroup(Platform platform) {
    return new DataTypeOptionGroup(platform.getTechnology());
  }

  public static ExportOptionGroup createGenelOptions(boolean hasCompatibleMeasures) {
    // Example with true: "Gene Selection" is put as true, then "All genes" is put as false, giving
    // two options. With false: the first step is skipped, and "All genes" is added as the only
    // option, already selected.
    ExportOptionGroup optionGroup =
        new ExportOptionGroup(GROUP_TITLE_GENELS, false,
            SelectionMode.SINGLE_SELECTION_LIST);
    if (hasCompatibleMeasures) {
      optionGroup.setSelected(OPTION_SIGNAL_SELECTED_GENELS, true);
    }
    optionGroup.setSelected(OPTION_SIGNAL_ALL_GENELS, !hasCompatibleMeasures);
    return optionGroup;
  }

  public static ExportOptionGroup createTransposeOptions() {
    ExportOptionGroup optionGroup =
            new ExportOptionGroup(GROUP_TITLE_LAYOUT_GENES, false,
                SelectionMode.SINGLE_SELECTION_LIST);
    // The first call marks Rows, and the second adds Columns as false, so Rows is the default and
    // isTransposed starts false.
    optionGroup.setSelected(OPTION_LAYOUT_GENES_AS_ROWS, true);
    optionGroup.setSelected(OPTION_LAYOUT_GENES_AS_COLUMNS, false);
    return optionGroup;
  }

  public static List<NamingScheme> getSelectedNamingSchemes(DataExportOptions options) {
    NamingSchemeOptionGroup group =
        (NamingSchemeOptionGroup) options.getOptionGroup(NamingSchemeOptionGroup.TITLE);
    return group.getSelected();
  }

  /**
   * Get the selected data scaling option. The empty list result by the unspecified
   * option (empty group) is mapped into {@link DataScalingOption#LINEAR}.
   * @param options the options container
   * @return the selected data scaling option, or {@link DataScalingOption#LINEAR} in case
   * of no specified option
   */
  public static DataScalingOption getSelectedDataScalingOption(DataExportOptions options) {
    @SuppressWarnings("unchecked")
    NonRequiredExportOptionGroup<DataScalingOption> optionGroup =
        ((NonRequiredExportOptionGroup<DataScalingOption>)
            options.getOptionGroup(GROUP_TITLE_DATA_SCALING_OPTIONS));
    // Falls back to LINEAR both when no group exists under the title and when its selection is
    // empty.
    return optionGroup != null && !optionGroup.getSelected().isEmpty()
        ? optionGroup.getSelected().get(0) : DataScalingOption.LINEAR;
  }

  public static DataFormatOption getSelectedDataFormatOption(DataExportOptions options) {
    @SuppressWarnings("unchecked")
    NonRequiredExportOptionGroup<DataFormatOption> optionGroup =
         ((NonRequiredExportOptionGroup<DataFormatOption>)
             options.getOptionGroup(GROUP_TITLE_DATA_FORMAT_OPTIONS));
    return optionGroup != null && !optionGroup.getSelected().isEmpty()
        ? optionGroup.getSelected().get(0) : null;
  }

  public static List<MeasureItemOption> getSelectedMeasureItemOptions(DataExportOptions options) {
    @SuppressWarnings("unchecked")
    NonRequiredExportOptionGroup<MeasureItemOption> optionGroup =
        (NonRequiredExportOptionGroup<MeasureItemOption>) options.getOptionGroup(
            GROUP_TITLE_MEASURE_OPTIONS);
    // There is no null check here, so the measure item group must have been added before this is
    // called.
    return optionGroup.getSelected();
  }

  public static <YO extends ExportOption<?>>
  List<YO> getSelectedProfileElementOptions(DataExportOptions options) {
    @SuppressWarnings("unchecked")
    NonRequiredExportOptionGroup<YO> optionGroup =
        (NonRequiredExportOptionGroup<YO>) options.getOptionGroup(GROUP_TITLE_PROFILE_ELEMENT);
    // As with the measure items, the profile element group must be present in the container.
    return optionGroup.getSelected();
  }

  public static <TO extends ExportOption<?>> List<TO> getSelectedDataOptions(
      DataExportOptions options) {
    @SuppressWarnings("unchecked")
    NonRequiredExportOptionGroup<TO> optionGroup =
        (NonRequiredExportOptionGroup<TO>) options.getOptionGroup(GROUP_TITLE_DATA_OPTIONS);
    // The data options group must be present, because a missing one is not handled here.
    return optionGroup.getSelected();
  }

  public static List<ChipOption> getSelectedChipOptions(DataExportOptions options) {
    @SuppressWarnings("unchecked")
    NonRequiredExportOptionGroup<ChipOption> optionGroup =
        (NonRequiredExportOptionGroup<ChipOption>) options.getOptionGroup(GROUP_TITLE_CHIP_OPTIONS);
    // The chip options group must be present, because it is read without a null check.
    return optionGroup.getSelected();
  }

  public static <C extends ChipCount, CO extends ExportOption<C>>
      List<CO> getChipCountOptions(CO[] chipCounts, User user, Technology technology) {
    // Applies the same permission and technology filter as the group builders, but returns a plain
    // list instead of a group.
    return filterOptions(chipCounts, user, technology);
  }

  public static boolean hasDetailAnnotationTableOption(DataExportOptions options) {
    // Only emptiness is checked, so this is true when anything is selected in the group under the
    // annotation title, the title that both annotation add methods use.
    List<DetailAnnotationTableOption> selectedOptions =
        getSelectedOptions(options, GROUP_TITLE_ANNOTATION_TABLE_OPTIONS);
    return !selectedOptions.isEmpty();
  }

  public static List<AnnotationTableOption> getSelectedAnnotationTableOptions(
      DataExportOptions options) {
    return getSelectedOptions(options, GROUP_TITLE_ANNOTATION_TABLE_OPTIONS);
  }

  public static List<AggregatesOption> getSelectedAggregatesOptions(DataExportOptions options) {
    return getSelectedOptions(options, GROUP_TITLE_AGGREGATES_OPTIONS);
  }

  /**
   * Get all options for additional data export.
   * @param options the options
   * @return additional data related options
   */
  public static List<AdditionalDataOption> getSelectedAdditionalDataOptions(
      DataExportOptions options) {
    return getSelectedOptions(options, GROUP_TITLE_ADDITIONAL_DATA);
  }

  public static List<CellLevelOption> getSelectedCellLevelOptions(DataExportOptions options) {
    return getSelectedOptions(options, GROUP_TITLE_FORMAT_OPTIONS);
  }

  /**
   * Get currently selected data type from the configured options.
   * @return the selected data type
   */
  public static DataType getSelectedDataType(DataExportOptions options) {
    DataTypeOptionGroup optionGroup =
        (DataTypeOptionGroup) options.getOptionGroup("Exported data type:");
    return optionGroup.getSelected();
  }

  public static List<MultiPairedTestResultOption> getSelectedDXOptions(DataExportOptions options) {
    return getSelectedOptions(options, GROUP_TITLE_DX_OPTIONS);
  }

  public static boolean isAllGenels(DataExportOptions options) {
    // The genel group must be in the container, because isOptionSelected does not handle a missing
    // group.
    return isOptionSelected(options, GROUP_TITLE_GENELS, OPTION_SIGNAL_ALL_GENELS);
  }

  public static boolean isTransposed(DataExportOptions options) {
    // Columns selected means genes are laid out as columns, so the matrix is transposed.
    return isOptionSelected(options, GROUP_TITLE_LAYOUT_GENES, OPTION_LAYOUT_GENES_AS_COLUMNS);
  }

  private static <T, TO extends ExportOption<T>> void addOptions(
      DataExportOptions options, String groupTitle, TO[] values,
      boolean advanced, User user, Technology technology) {
    // The permission and technology filter runs first, and the group is added only if at least one
    // option passes.
    List<TO> filteredOptions = filterOptions(values, user, technology);
    // add if the final number of values is not zero
    if (filteredOptions.size() > 0) {
      options.addOptionGroup(new NonRequiredExportOptionGroup<TO>(
          groupTitle, advanced, SelectionMode.MULTI_SELECTION_LIST, filteredOptions));
    }
  }

  @SuppressWarnings("unchecked")
  private static <T, TO extends ExportOption<T>> List<TO> getSelectedOptions(
      DataExportOptions options, String groupTitle) {
    NonRequiredExportOptionGroup<TO> optionGroup =
        (NonRequiredExportOptionGroup<TO>) options.getOptionGroup(groupTitle);
    // A missing group yields an immutable empty list rather than null, so callers can iterate
    // without checking.
    return optionGroup != null ? optionGroup.getSelected() : Collections.<TO> emptyList();
  }

  private static boolean isOptionSelected(
      DataExportOptions options, String groupTitle, String name) {
    // The group is read by title and option name; an unknown name in an existing group reads as
    // false.
    return options.getOptionGroup(groupTitle).isSelected(name);
  }

  /**
   * Get those options that are available for the given user (according to
   * their privileges) and matching the given technology.
   * @param values all possible values
   * @param user the user
   * @param <T> the object type
   * @param <TO> the export option type
   * @return the filtered options
   */
  private static <T, TO extends ExportOption<T>> List<TO> filterOptions(
      TO[] values, User user, Technology technology) {
    // The result keeps the input order and is presized to the full array length.
    List<TO> filtered = new ArrayList<TO>(values.length);
    for (TO to : values) {
      OptionProperties properties = to.getProperties();
      String requiredPermission = properties.getPermission();
      // A null permission means the option is open to all users; otherwise UserUtils decides for
      // this user.
      if (requiredPermission == null || UserUtils.hasPermission(user, requiredPermission)) {
        Set<Technology> technologies = properties.getTechnologies();
        // A null technology set fits every technology. Example: an option with no permission and
        // technologies {X} is kept for X and dropped for any other technology.
        if (technologies == null || technologies.contains(technology)) {
          filtered.add(to);
        }
      }
    }
    return filtered;
  }
}
