/*
 * Reads signal values from a preloaded array indexed by measure item and chip. The row and column
 * indexes come from the index maps of the superclass. Values are returned as stored when logScale
 * is set and otherwise passed through exp2fm1.
 */
package client.data.accessor;

import client.model.measureitem.MeasureItem;

import domain.experiment.Chip;

import java.util.List;

import util.math.MathUtils;

public final class SignalMatrixDataAccessor extends AbstractMatrixDataAccessor<MeasureItem, Chip, Float> {
	private final float[][] signalData;

	private final boolean logScale;

	public SignalMatrixDataAccessor(List<MeasureItem> measureItems, List<Chip> chips, float[][] signalData, boolean logScale) {
		super(measureItems, chips);
		
		this.signalData = signalData;
		this.logScale = logScale;
	}

	@Override
	protected Float get(Integer row, Integer column) {
		// The array is indexed [column][row], meaning measure item first and chip second.
		float signal = signalData[column][row];
		signal = logScale ? signal : MathUtils.exp2fm1(signal);

		return signal;
	}

	public float getLinearValue(MeasureItem measureItem, Chip chip) {
		Integer column = columnByX.get(measureItem);
		Integer row = rowByY.get(chip);
		// Applies exp2fm1 whatever the logScale setting is.
		return  MathUtils.exp2fm1(signalData[column][row]);
	}
}
