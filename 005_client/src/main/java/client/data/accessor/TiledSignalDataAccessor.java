package client.data.accessor;

import client.dsl.DataService;
import client.model.measureitem.MeasureItem;

import constant.DataType;

import domain.experiment.Chip;
import domain.mapping.Measure;
import domain.organism.Platform;

import java.util.List;

import util.math.MathUtils;

/**
 * Fetches signal tiles for chips by measure from the data service. Tiles are turned to linear
 * values unless logScale is set. A tile is indexed [measure][chip].
 */
public class TiledSignalDataAccessor extends TiledMatrixDataAccessor<Chip, Float, float[][]> {
	private boolean logScale;

	private Platform platform;

	private DataType dataType;

	public TiledSignalDataAccessor(DataService dataService, List<MeasureItem> measureItems, List<Chip> profileElements, boolean logScale) {
		super(dataService, measureItems, profileElements);
		
		this.logScale = logScale;
	}

	public TiledSignalDataAccessor(DataService dataService, Platform platform, DataType dataType,
	                               List<MeasureItem> measureItems, List<Chip> profileElements, boolean logScale) {
		this(dataService, measureItems, profileElements, logScale);
		this.dataType = dataType;
		this.platform = platform;
	}

	@Override
	protected float[][] computeTile(DataService dataService, List<Measure> measures, List<Chip> chips) {
		float[][] signal = null;
		// The platform and data type fetch runs only when both are set, which only the second
		// constructor does.
		if (platform != null && dataType != null)
			signal = dataService.getSignalData(platform, dataType, measures, chips);
		else
			signal = dataService.getSignalData(measures,chips);

		if (!logScale) {
			float[][] linearSignal = new float[signal.length][signal[0].length];

			for (int row = 0; row < signal.length; row++) {
				// Each row slot is overwritten with the array that exp2fm1 returns.
				linearSignal[row] = MathUtils.exp2fm1(signal[row]);
			}

			return linearSignal;
		} else {
			return signal;
		}
	}

	@Override
	protected Float getElement(float[][] tile, int tileRow, int tileColumn) {
		return tile[tileColumn][tileRow];
	}
}
