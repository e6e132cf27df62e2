/*
 * Ranks profile elements by how closely their values across the chosen measure items match a
 * target signature. The projector builds a matrix with one row per profile element. Each row is
 * rearranged into measureItems order and compared with the target values by the distance measure,
 * and the results are sorted and given relative similarity scores. The pair returned holds the
 * first limit entries after sorting and the last limit entries in reverse order.
 */
package client.tool.signature;

import algo.hc.distance.DistanceMeasure;

import client.data.accessor.MatrixDataAccessor;
import client.data.projector.FloatMatrixProjector;
import client.model.measureitem.MeasureItem;

import domain.category.ProfileElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import util.MapUtils;
import util.lang.Pair;
import util.lang.matrix.FloatMatrix;

public class SignatureSearchUtils {

    public static <Y extends ProfileElement, T> Pair<List<ProfileElementDistance<Y>>, List<ProfileElementDistance<Y>>> correlate(
            DistanceMeasure distanceMeasure,
            List<MeasureItem> measureItems,
            Map<MeasureItem, Float> valueByMeasureItem,
            List<Y> profileElements, MatrixDataAccessor<MeasureItem,
                    Y, T> dataAccessor,
            FloatMatrixProjector<MeasureItem, Y, T> projector,
            int limit) {

        FloatMatrix floatMatrix = projector.project(measureItems, profileElements, dataAccessor);

        float[] targetValues = new float[measureItems.size()];
        int i = 0;
        for (MeasureItem measureItem : measureItems) {
            // Unboxing means a measure item with no value in the map throws NullPointerException.
            targetValues[i++] = valueByMeasureItem.get(measureItem);
        }

        Map<MeasureItem, Integer> indexByMeasureItem = MapUtils.createIndexMap(measureItems);

        List<ProfileElementDistance<Y>> distances = new ArrayList<>();
        for (int iRow = 0; iRow < floatMatrix.getNumRows(); iRow++) {
            float[] row = floatMatrix.getRow(iRow);

            float[] values = new float[measureItems.size()];
            i = 0;
            for (MeasureItem measureItem : measureItems) {
                // Each row value is looked up by its item's index so values has the same order as
                // targetValues and the distance compares matching positions.
                values[i++] = row[indexByMeasureItem.get(measureItem)];
            }

            float distance = distanceMeasure.getDistance(targetValues, values);
            // Row iRow is taken to belong to profileElements.get(iRow); the similarity 1.0 is a
            // placeholder that computeRelativeSimilarity overwrites.
            distances.add(new ProfileElementDistance<>(profileElements.get(iRow), distance, 1.0f));
        }

        // Sorts by ProfileElementDistance's natural ordering, which decides what counts as top and
        // bottom.
        distances.sort(null);

        computeRelativeSimilarity(distances);

        // Example: 10 distances and limit 3 give topN = entries 0 to 2, and bottomN = entries 7 to
        // 9 reversed to 9, 8, 7. If limit is at least the size, both lists hold every entry.
        int topMaxIndex = Math.min(limit, distances.size());
        List<ProfileElementDistance<Y>> topN = distances.subList(0, topMaxIndex);

        int bottomMinIndex = Math.max(0, distances.size() - limit);
        List<ProfileElementDistance<Y>> bottomN = new ArrayList<>(distances.subList(bottomMinIndex, distances.size()));
        Collections.reverse(bottomN);

        return new Pair<>(topN, bottomN);
    }

    private static <Y extends ProfileElement> void computeRelativeSimilarity(List<ProfileElementDistance<Y>> distances) {

        // Similarity is 1/distance, so a distance of zero gives infinity, counted as a perfect
        // match and kept out of the sum.
        double[] similarities = new double[distances.size()];
        int i = 0;
        for (ProfileElementDistance<Y> distance : distances) {
            similarities[i] = 1.0 / distance.getDistance();
            i++;
        }

        double sum = 0;
        int numPerfectMatches = 0;
        for (i = 0;i < similarities.length;i++) {
            if (Double.isInfinite(similarities[i])) {
                numPerfectMatches++;
            } else {
                sum += similarities[i];
            }
        }

        i = 0;
        int numDistances = distances.size() - numPerfectMatches;
        for (ProfileElementDistance<Y> distance : distances) {
            // Scaling by count/sum makes the finite similarities average 1. Example: distances 1,
            // 2, 4 give 1, 0.5, 0.25 with sum 1.75, so scores of about 1.71, 0.86 and 0.43.
            // Perfect matches stay infinite.
            distance.setSimilarity((float) (numDistances*(similarities[i] / sum)));
            i++;
        }

    }

}
