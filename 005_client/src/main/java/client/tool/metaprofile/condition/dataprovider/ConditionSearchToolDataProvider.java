/*
 * Serves the condition search tool's category views, chip maps and statistics accessors from
 * providers that are computed lazily and cached. One category view provider exists for the list
 * layout and one for the tree layout. One data accessor provider exists for each pair of layout
 * and statistics type. Each getter picks the provider that matches the tool's selected view. It
 * recomputes that provider only when the provider is dirty and the tool has valid selections.
 * setDirtyData marks the cached views and accessors as stale. setTool must be called before any
 * getter, because every getter reads from the tool.
 */
package client.tool.metaprofile.condition.dataprovider;

import client.base.Genevestigator;
import client.component.table.annotation.AnnotationGroups;
import client.data.accessor.MatrixDataAccessor;
import client.data.provider.ToolDataProvider;
import client.model.AbsoluteChipCount;
import client.model.measureitem.MeasureItem;
import client.model.selection.ChipSelection;
import client.tool.metaprofile.condition.ConditionSearchTool;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNode;
import client.tool.metaprofile.condition.view.ConditionSearchMasterDetailView;

import domain.category.CategoryView;
import domain.experiment.Chip;
import domain.factor.Factor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.lang.Pair;
import util.math.statistics.AbsoluteStatistics;
import util.math.statistics.DistributionStatistics;

public class ConditionSearchToolDataProvider
    extends ToolDataProvider<AnnotationGroupNode, AbsoluteStatistics, AbsoluteChipCount> {
    /**
     * The key is the view's tree flag: false selects ListViewProvider and true selects
     * TreeViewProvider.
     */
    private final Map<Boolean, CategoryViewProvider<?>> categoryViewProviderByTreeFlag = new HashMap<>();
    /**
     * The key pairs the tree flag with the view's statistics class. Each of the four layout and
     * statistics combinations gets its own cached accessor.
     */
    private final Map<Pair<Boolean, Class<? extends AbsoluteStatistics>>, DataAccessorProvider<? extends AbsoluteStatistics>>
        dataAccessorProviderByTreeFlagStatistic = new HashMap<>();
    private ConditionSearchTool tool;
    /**
     * Shared by both category view providers, and also queried directly for annotation groups,
     * all-chip maps and primary cell mixture.
     */
    private AnnotationGroupNodeProvider annotationGroupNodeProvider;

    public ConditionSearchToolDataProvider(Genevestigator genevestigator) {
        // A null second argument is passed to the superclass. Data is supplied through the
        // provider maps built below.
        super(genevestigator, null);

        annotationGroupNodeProvider = new AnnotationGroupNodeProvider(genevestigator);

        categoryViewProviderByTreeFlag.put(false, new ListViewProvider(genevestigator, annotationGroupNodeProvider));
        categoryViewProviderByTreeFlag.put(true, new TreeViewProvider(genevestigator, annotationGroupNodeProvider));

        // For example, a list view showing DistributionStatistics resolves to
        // ListViewDistributionStatisticsProvider.
        dataAccessorProviderByTreeFlagStatistic.put(
            new Pair<>(false, DistributionStatistics.class),
            new ListViewDistributionStatisticsProvider(genevestigator)
        );
        dataAccessorProviderByTreeFlagStatistic.put(
            new Pair<>(false, AbsoluteStatistics.class),
            new ListViewAbsoluteStatisticsProvider(genevestigator)
        );
        dataAccessorProviderByTreeFlagStatistic.put(
            new Pair<>(true, DistributionStatistics.class),
            new TreeViewDistributionStatisticsProvider(genevestigator)
        );
        dataAccessorProviderByTreeFlagStatistic.put(
            new Pair<>(true, AbsoluteStatistics.class),
            new TreeViewAbsoluteStatisticsProvider(genevestigator)
        );
    }

    public void setTool(ConditionSearchTool tool) {
        this.tool = tool;
    }

    public void setDirtyData() {
        // Marks both category view providers and all four accessor providers for recomputation on
        // next access. The annotation group node provider's own dirty flag is not touched here.
        for (Provider<?> provider: categoryViewProviderByTreeFlag.values()) {
            provider.setDirty(true);
        }
        for (Provider<?> provider: dataAccessorProviderByTreeFlagStatistic.values()) {
            provider.setDirty(true);
        }
    }

    @SuppressWarnings("unchecked")
    private CategoryViewProvider<?> getCategoryViewProvider() {
        ConditionSearchMasterDetailView<?> view = (ConditionSearchMasterDetailView<?>)tool.getSelectedView();

        CategoryViewProvider<?> provider = categoryViewProviderByTreeFlag.get(view.isTreeController());
        if (provider.isDirty() && tool.hasValidSelections()) {
            provider.update(
                tool.getChipSelection(),
                tool.getBaseCondition(),
                tool.getSelectedOptionalConditions()
            );
        }

        return provider;
    }

    @SuppressWarnings("unchecked")
    private <T extends AbsoluteStatistics> DataAccessorProvider<T> getDataAccessorProvider() {
        ConditionSearchMasterDetailView<?> view = (ConditionSearchMasterDetailView<?>)tool.getSelectedView();

        Pair<Boolean, Class<? extends AbsoluteStatistics>> key =
            new Pair<>(view.isTreeController(), view.getStatisticsClass());
        DataAccessorProvider<T> provider = (DataAccessorProvider<T>)dataAccessorProviderByTreeFlagStatistic.get(key);
        if (provider.isDirty() && tool.hasValidSelections()) {
            List<MeasureItem> measureItems = tool.getMeasureItems();
            boolean logScale = tool.isLogScale();
            CategoryViewProvider<?> categoryViewProvider = getCategoryViewProvider();
            CategoryView<AnnotationGroupNode> categoryView =
                (CategoryView<AnnotationGroupNode>)categoryViewProvider.get();
            Map<AnnotationGroupNode, Set<Chip>> chipsByAnnotationGroupNode =
                categoryViewProvider.getChipsByProfileElement();

            provider.update(measureItems, categoryView, chipsByAnnotationGroupNode, logScale);
        }

        return provider;
    }

    @Override
    public void updateData(List<MeasureItem> measureItems, ChipSelection chipSelection, boolean logScale) {
        // Updates implemented in the data providers.
        getCategoryViewProvider();
    }

    @Override
    public CategoryView<AnnotationGroupNode> getCategoryView(ChipSelection chipSelection) {
        return (CategoryView<AnnotationGroupNode>)getCategoryViewProvider().get();
    }

    @Override
    public Map<AnnotationGroupNode, AbsoluteChipCount> getChipCountsByProfileElement(ChipSelection chipSelection) {
        // Counts come from whichever category view provider matches the selected view's layout.
        return getCategoryViewProvider().getChipCountsByProfileElement();
    }

    @Override
    public Map<AnnotationGroupNode, Set<Chip>> getChipsByProfileElement(ChipSelection chipSelection) {
        // Returns the chip map of the selected layout's provider, as set by its last computation.
        return getCategoryViewProvider().getChipsByProfileElement();
    }

    @Override
    public MatrixDataAccessor<MeasureItem, AnnotationGroupNode, AbsoluteStatistics> getDataAccessor() {
        return getDataAccessorProvider().get();
    }

    /**
     * Refreshes the shared annotation group node provider when it is dirty and the selections are
     * valid, then returns its groups.
     */
    public AnnotationGroups getAnnotationGroups() {
        if (annotationGroupNodeProvider.isDirty() && tool.hasValidSelections()) {
            annotationGroupNodeProvider.update(
                tool.getChipSelection(),
                tool.getBaseCondition(),
                tool.getSelectedOptionalConditions()
            );
        }

        return annotationGroupNodeProvider.getAnnotationGroups();
    }

    /**
     * Uses the same refresh rule as getAnnotationGroups. This map covers all chips from the
     * annotation group node provider, not the map of the selected layout.
     */
    public Map<AnnotationGroupNode, Set<Chip>> getAllChipsByProfileElement() {
        if (annotationGroupNodeProvider.isDirty() && tool.hasValidSelections()) {
            annotationGroupNodeProvider.update(
                tool.getChipSelection(),
                tool.getBaseCondition(),
                tool.getSelectedOptionalConditions()
            );
        }

        return annotationGroupNodeProvider.getAllChipsByProfileElement();
    }

    /**
     * Uses the same refresh rule before asking the annotation group node provider.
     */
    public boolean hasPrimaryCellMixture() {
        if (annotationGroupNodeProvider.isDirty() && tool.hasValidSelections()) {
            annotationGroupNodeProvider.update(
                tool.getChipSelection(),
                tool.getBaseCondition(),
                tool.getSelectedOptionalConditions()
            );
        }

        return annotationGroupNodeProvider.hasPrimaryCellMixture();
    }

    public Set<Factor> getFactorDuplicates() {
        // Read from the selected layout's category view provider, which may be refreshed first.
        return getCategoryViewProvider().getFactorDuplicates();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Class<AbsoluteStatistics> getStatisticsClass() {
        ConditionSearchMasterDetailView<AbsoluteStatistics> view =
            (ConditionSearchMasterDetailView<AbsoluteStatistics>)tool.getSelectedView();
        return view.getStatisticsClass();
    }
}
