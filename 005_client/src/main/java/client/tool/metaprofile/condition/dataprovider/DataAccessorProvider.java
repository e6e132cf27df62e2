/*
 * Abstract base for cached providers of a matrix accessor. The accessor maps measure items and
 * annotation group nodes to statistics of type T. Callers pass in the measure items, category
 * view, chip map and log scale flag. The final update method runs the subclass's compute step,
 * stores the result and clears the dirty flag.
 */
package client.tool.metaprofile.condition.dataprovider;

import client.base.Genevestigator;
import client.data.accessor.MatrixDataAccessor;
import client.model.measureitem.MeasureItem;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNode;

import domain.category.CategoryView;
import domain.experiment.Chip;

import java.util.List;
import java.util.Map;
import java.util.Set;

import util.math.statistics.AbsoluteStatistics;

public abstract class DataAccessorProvider<T extends AbsoluteStatistics>
    extends Provider<MatrixDataAccessor<MeasureItem, AnnotationGroupNode, T>> {
    public DataAccessorProvider(Genevestigator genevestigator) {
        super(genevestigator);
    }

    public final void update(
        List<MeasureItem> measureItems,
        CategoryView<AnnotationGroupNode> categoryView,
        Map<AnnotationGroupNode, Set<Chip>> chipsByAnnotationGroupNode,
        boolean logScale
    ) {
        // The result is stored before the dirty flag is cleared. If compute throws, the provider
        // stays dirty and the next access retries.
        result = compute(measureItems, categoryView, chipsByAnnotationGroupNode, logScale);
        setDirty(false);
    }

    /**
     * Subclasses build a new accessor from the given inputs. They may cast the category view to
     * the layout they expect.
     */
    protected abstract MatrixDataAccessor<MeasureItem, AnnotationGroupNode, T> compute(
        List<MeasureItem> measureItems,
        CategoryView<AnnotationGroupNode> categoryView,
        Map<AnnotationGroupNode, Set<Chip>> chipsByAnnotationGroupNode,
        boolean logScale
    );
}
