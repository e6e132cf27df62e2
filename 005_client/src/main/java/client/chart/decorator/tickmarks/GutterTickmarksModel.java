package client.chart.decorator.tickmarks;

import client.formatter.FloatObjectFormatter;

import java.util.ArrayList;

/**
 * Places ticks at a fixed step starting at the range minimum, with gutterWidth pixels kept free at
 * both ends of the axis.
 */
public class GutterTickmarksModel extends TickmarksModel
{
    /** Abstnd zwischen zwei Ticks. */
    private Float step = 1f;

    /** Wie breit soll der Rand sein. */
    private int gutterWidth;

    /**
     * Konstruktor. Erzeugt ein Tickmarks Model mit vertikalen Ticks und einem Standard-Formatierer.
     */
    public GutterTickmarksModel()
    {
        super(new FloatObjectFormatter("#0.##"), true);
    }

    /**
     * Setzt die breite des Abstandes in Pixel.
     *
     * @param gutterWidth breite des Abstandes in Pixel
     */
    public void setGutterWidth(int gutterWidth)
    {
        if (this.gutterWidth != gutterWidth)
        {
            this.gutterWidth = gutterWidth;
            setDirty();
        }
    }


    /**
     * Setzt den Abstand zwischen den Werten.
     *
     * @param step Abstand zwischen den Ticks.
     */
    public void setStep(Float step)
    {
        // step must not be null, because it is dereferenced here on the next call and in
        // updateTicks. It must be positive, or the loop never ends.
        if (!this.step.equals(step))
        {
            this.step = step;
            setDirty();
        }
    }

    /** <code>{@inheritDoc}</code> */
    @Override
    protected void updateTicks()
    {
        /*
         * Liste der Tickpositionen umwandeln in eine Liste von Ticks
         */
        ticks = new ArrayList<Tick>();
        // Größe eines Wertes auf der Skala
        float unit = (size - 2 * gutterWidth) / (range.getMax() - range.getMin());

        // Example: size 220, gutter 10, range 0..10 gives 20 px per unit, so the value 3 lands at
        // 10 + 60 = 70. The Float sum can drift and miss the maximum.
        for (Float tickValue = range.getMin(); tickValue <= range.getMax(); tickValue += step)
        {
            // Position des Ticks in Pixel
            int pos = gutterWidth + Math.round((tickValue - range.getMin()) * unit);
            ticks.add(new Tick(tickValue, getTickText(tickValue), pos));
        }
    }
}
