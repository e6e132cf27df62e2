/*
 * Builds MeasureItems and fetches each measure's statistics from the Genevestigator data service.
 * createMeasureItems groups the selected genel items by the measure each one maps to. It then
 * makes one item per measure, colored like the first genel item in that group. The other two
 * methods build items without a color from given measures and genel lists.
 */
package client.model.measureitem;

import client.base.Genevestigator;
import client.model.selection.GenelItem;
import client.model.selection.SelectionItem;

import domain.mapping.Genel;
import domain.mapping.Measure;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import transfer.MeasureStatistics;

import util.ListUtils;
import util.MapUtils;

public class MeasureItemFactory {

	private final Genevestigator genevestigator;

	public MeasureItemFactory(Genevestigator genevestigator) {
		this.genevestigator = genevestigator;
	}

	public List<MeasureItem> createMeasureItems(List<GenelItem> genelItems, Map<Genel, Measure> measureByGenel) {

		// The LinkedHashMap keeps measures in the order their first genel item appears, so the
		// output follows the selection order.
		Map<Measure, List<GenelItem>> genelItemsByMeasure = new LinkedHashMap<>();
		for (GenelItem genelItem : genelItems) {
			Genel genel = genelItem.getElement();
			Measure measure = measureByGenel.get(genel);
			// Genel items whose genel has no measure are left out of the result.
			if (measure != null) {
				MapUtils.addMultiMapValue(genelItemsByMeasure, measure, genelItem);
			}
		}

		List<MeasureItem> measureItems = new ArrayList<>();
		for (Measure measure : genelItemsByMeasure.keySet()) {
			List<GenelItem> items = genelItemsByMeasure.get(measure);
			// The color comes from the first genel item in selection order; the colors of other
			// genel items mapped to the same measure are not used.
			GenelItem firstItem = ListUtils.first(items);
			List<Genel> genels = SelectionItem.getElements(items);
			// Statistics are requested once for each distinct measure, not once for each genel
			// item.
			MeasureStatistics measureStatistics = genevestigator.getDataService().getMeasureStatistics(measure);
			MeasureItem measureItem = new MeasureItem(genels, measure, measureStatistics, firstItem.getColor());
			measureItems.add(measureItem);
		}

		return measureItems;
	}

	public List<MeasureItem> createMeasureItemsForMeasures(List<Measure> measures, Map<Measure, List<Genel>> genelsByMeasure) {

		List<MeasureItem> measureItems = new ArrayList<>();
		for (Measure measure : measures) {
			// A measure with no entry gets a null genel list, which is passed on as is.
			List<Genel> genels = genelsByMeasure.get(measure);
			MeasureItem measureItem = createMeasureItemForMeasure(measure, genels);
			measureItems.add(measureItem);
		}
		return measureItems;
	}


	public MeasureItem createMeasureItemForMeasure(Measure measure, List<Genel> genels) {
		MeasureStatistics measureStatistics = genevestigator.getDataService().getMeasureStatistics(measure);
		// Items built this way carry a null color.
		MeasureItem measureItem = new MeasureItem(genels, measure, measureStatistics, null);
		return measureItem;
	}
}
