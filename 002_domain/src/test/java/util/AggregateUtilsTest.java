/*
 * Checks that AggregateUtils maps chips to biosample IDs and pools per-chip linear counts by
 * biosample into counts per million, one column per biosample in ascending ID order.
 */
package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import domain.experiment.AggregateTO;
import domain.experiment.Biosample;
import domain.experiment.Chip;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import transfer.ChipStatistics;

public class AggregateUtilsTest {

	/**
	 * The aggregate's ID stands for the chip ID, and its biosample carries the given biosample ID.
	 */
	private static AggregateTO aggregate(int chipId, int biosampleId) {
		Biosample biosample = new Biosample();
		biosample.setId(biosampleId);
		AggregateTO aggregate = new AggregateTO();
		aggregate.setId(chipId);
		aggregate.setBiosample(biosample);
		return aggregate;
	}

	@Test
	public void poolsCountsByBiosampleIntoCountsPerMillion() {
		List<Chip> chips = Arrays.asList(new Chip(), new Chip(), new Chip());
		List<Integer> biosampleIds = AggregateUtils.getBiosampleIds(
				Map.of(1, Arrays.asList(aggregate(10, 7), aggregate(11, 5), aggregate(12, 7))), Arrays.asList(10, 11, 12));
		// Rows are features and columns are chips 10, 11 and 12; each ChipStatistics float is the
		// chip total that the counts are scaled by.
		float[][] expectedCounts = { { 10f, 20f, 30f }, { 1f, 0f, 3f } };
		List<ChipStatistics> statistics = Arrays.asList(new ChipStatistics(10, 1e5f), new ChipStatistics(11, 4e5f),
				new ChipStatistics(12, 3e5f));

		float[][] data = AggregateUtils.aggregateLinearSignalData(chips, statistics, expectedCounts, biosampleIds);

		assertEquals(Arrays.asList(7, 5, 7), biosampleIds);
		// columns by ascending biosample ID: 5, then 7
		assertArrayEquals(new float[] { 50f, 100f }, data[0], 1e-3f);
		assertArrayEquals(new float[] { 0f, 10f }, data[1], 1e-3f);
	}
}
