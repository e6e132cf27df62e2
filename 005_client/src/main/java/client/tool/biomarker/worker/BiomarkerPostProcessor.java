/*
 * Marks a post-processor for the triplet that every biomarker worker produces: items, scores and
 * statistics.
 */
package client.tool.biomarker.worker;

import client.model.measureitem.MeasureItem;
import client.worker.PostProcessor;

import java.util.List;
import java.util.Map;

import util.lang.Triplet;

public interface BiomarkerPostProcessor<T> extends PostProcessor<Triplet<List<MeasureItem>, Map<MeasureItem, Float>, T>> {
}
