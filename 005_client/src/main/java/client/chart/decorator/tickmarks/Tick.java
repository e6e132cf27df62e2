package client.chart.decorator.tickmarks;

/**
 * Class for Tick.
 */
public class Tick
{
    /** Value of Tick. */
    private final float value;
    /** Text of Tick. */
    private final String text;

    /** Position of Tick in pixel. */
    private final int position;

    /**
     * Konstruktor. Erzeugt einen Tick mit dem angegebenen Wert, dem Text am Tick und der Position in Pixel.
     *
     * @param value Wert vom Tick.
     * @param text Text am Tick.
     * @param position Position des Ticks in Pixel.
     */
    public Tick(float value, String text, int position)
    {
        // Immutable tick. The position is in pixels from the start of the axis, as calculated by
        // the model.
        this.value = value;
        this.text = text;
        this.position = position;
    }

    /**
     * Getter fr den Wert des Ticks.
     *
     * @return Wert des Ticks
     */
    public float getValue()
    {
        return value;
    }

    /**
     * Getter fr Text des Ticks.
     *
     * @return Text des Ticks.
     */
    public String getText()
    {
        return text;
    }

    /**
     * Getter fr Position des Ticks.
     *
     * @return Position des Ticks in Pixel
     */
    public int getPosition()
    {
        return position;
    }
}
