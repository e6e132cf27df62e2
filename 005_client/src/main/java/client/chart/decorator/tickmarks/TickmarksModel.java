package client.chart.decorator.tickmarks;

import client.constant.FontConstants;
import client.formatter.FloatObjectFormatter;
import client.model.range.PlotRange;
import client.model.range.PlotRangeUtils;

import java.awt.Font;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Basis-Klasse fr Tickmarks Model.
 */
public abstract class TickmarksModel
{
    /** Lnge des Ticks in Pixel auf einer Achse. */
    public static final int TICK_LENGTH = 2;

    /** Abstand zwischen dem Ticks und dem Label. */
    public static final int TICK_LABEL_GAP = 11;

    /** Schriftart fr die Ticks. */
    protected Font font = FontConstants.DIALOG10;

    /** Formatierer fr die Ticks. */
    protected FloatObjectFormatter formatter;

    /** Bereich fr die Ticks. */
    protected PlotRange range;

    /** Liste mit den Ticks. */
    protected List<Tick> ticks;

    /** True-> Vertical ticks, false-> Horizontal ticks */
    protected boolean verticalTicks;

    /** Grlte. */
    protected int size = -1;

    /** Zur Gre passende Komponente. */
    private JComponent sizeComponent;

    /** Ob die ticks neu generiert werden sollen. */
    private boolean dirty = true;


    /**
     * Konstruktor. Erzeugt ein Tickmarks Model mit dem angegebenen Formatierer und der angegebenen Tickausrichtung.
     *
     * @param formatter Formatter fr Tickwerte
     * @param verticalTicks True-> Vertical ticks, false-> Horizontal ticks
     */
    public TickmarksModel(FloatObjectFormatter formatter, boolean verticalTicks)
    {
        // A default range is set so setRange can call equals on it before any range is supplied.
        this.formatter = formatter;
        range = PlotRangeUtils.DEFAULT_TICKMARKS_RANGE;
        ticks = new ArrayList<Tick>();
        this.verticalTicks = verticalTicks;
    }

    /**
     * Getter fr die Liste mit Ticks.
     *
     * @return Ticks
     */
    public List<Tick> getTicks()
    {
        // Recalculates lazily when the component size has changed or the model is dirty.
        refresh();
        return ticks;
    }


    /**
     * Liefert die Ticks die für die übergebene Größe sinnvoll sind.
     *
     * @param preferredSize Größe
     * @return Ticks
     */
    public List<Tick> getPreferredTicks(int preferredSize)
    {
        // The base version ignores preferredSize and returns the ticks for the current component
        // size.
        refresh();
        return ticks;
    }

    /**
     * Setzt eine Komponente, deren Dimension benutzt werden soll um die ticks zu positionieren.
     *
     * @param sizeComponent Komponente
     */
    public void setSizeComponent(JComponent sizeComponent)
    {
        if (this.sizeComponent != sizeComponent)
        {
            this.sizeComponent = sizeComponent;
            setDirty();
        }
    }

    /**
     * True = Tickmarks sind vertikal, False = horizontal.
     *
     * @param verticalTicks Verticale oder Horizontale Ticks
     */
    public void setVerticalTicks(boolean verticalTicks)
    {
        if (this.verticalTicks != verticalTicks)
        {
            this.verticalTicks = verticalTicks;
            setDirty();
        }
    }

    /**
     * Setzt den Formatter fr die Label.
     *
     * @param formatter Formatierer
     */
    public void setFormatter(FloatObjectFormatter formatter)
    {
        // Compared by identity, so an equal but different formatter still forces a recalculation.
        if (this.formatter != formatter)
        {
            this.formatter = formatter;
            setDirty();
        }
    }

    /**
     * Setzt den Wertebereich fr die Tickmarks.
     *
     * @param range Wertebereich
     */
    public void setRange(PlotRange range)
    {
        // range must not be null. equals(null) is false, so null would be stored and used on the
        // next recalculation.
        if (!this.range.equals(range))
        {
            this.range = range;
            setDirty();
        }
    }

    /**
     * Liefert den Wertebereich.
     *
     * @return Wertebereich
     */
    public PlotRange getRange()
    {
        return range;
    }

    /**
     * Liefert die Schrift fr die Beschriftungen.
     *
     * @return Schriftart
     */
    public Font getFont()
    {
        return font;
    }

    /**
     * Bereitet die Beschriftung auf und liefert den formatierten Text.
     *
     * @param tickValue Wert
     * @return Text
     */
    protected String getTickText(float tickValue)
    {
        return formatter.format(Float.valueOf(tickValue));
    }

    /** Erzeugt neue Ticks */
    protected abstract void updateTicks();

    /** Ticks neu erzeugen. */
    protected void setDirty()
    {
        // Only marks the ticks as stale; they are rebuilt on the next getTicks call.
        dirty = true;
    }

    /** Ticks neu berechnen. */
    private void refresh()
    {
        if (size != getComponentSize() || dirty)
        {
            size = getComponentSize();
            updateTicks();
            // Cleared only after updateTicks returns, so a failed update is retried on the next
            // call.
            dirty = false;
        }
    }

    /**
     * Liefert die Grlte der Komponente in tickorientierung.
     *
     * @return Grlte
     */
    private int getComponentSize()
    {
        // Without a component the size is 0, so every tick collapses to pixel 0.
        if (sizeComponent != null)
        {
            int componentSize = 0;
            Insets insets = sizeComponent.getInsets();
            // Vertical ticks lie along the X axis, so the inner width is used; otherwise the inner
            // height.
            if (verticalTicks)
            {
                componentSize = sizeComponent.getWidth() - insets.left - insets.right;
            }
            else
            {
                componentSize = sizeComponent.getHeight() - insets.top - insets.bottom;
            }
            return componentSize;
        }
        return 0;
    }
}
