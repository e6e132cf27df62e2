package client.chart.decorator.tickmarks;

import client.formatter.FloatObjectFormatter;

import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Picks the tick count for the axis: it starts with MIN_TICKS and lowers the count until no two
 * visible labels are closer than MIN_GAP pixels. Positions use rounded steps of 1, 2, 2.5 or 5
 * times a power of ten.
 */
public class DefaultTickmarksModel extends TickmarksModel
{
    /** Anzahl der Ticks, mit der die Optimierung beginnt. */
    private static final int MIN_TICKS = 10;

    /** Minimaler Abstand zwischen den Ticks in Pixel. */
    private static final int MIN_GAP = 10;

    /** Komponente, die mit Zeichnen beauftragt ist. */
    private JComponent paintcomponent;

    /** Wenn dieses Flag gesetzt ist, wird keine Skalierungssgröße kleiner 1 verwendet. */
    private boolean integerOnly;

    /**
     * Konstruktor. Erzeugt ein Tickmarks Model mit vertikalen Ticks und dem Standard-Formatierer.
     *
     * @param component Komponente, die mit Zeichnen beauftragt ist
     */
    public DefaultTickmarksModel(JComponent component)
    {
        this(component, true, new FloatObjectFormatter("#0.##;-#0.##"));
    }

    /**
     * Konstruktor. Erzeugt ein Tickmarks Model mit der angegebenen Tickausrichtung und dem angegebenen Formatierer.
     *
     * @param component Komponente, die mit Zeichnen beauftragt ist
     * @param verticalTicks true=vertical ticks, false=horizontal ticks
     * @param formatter daten formatter
     */
    public DefaultTickmarksModel(JComponent component, boolean verticalTicks, FloatObjectFormatter formatter)
    {
        super(formatter, verticalTicks);
        this.paintcomponent = component;
        // The drawing component also supplies the size. While it is null the size stays 0, which
        // is why the decorators call setComponent afterwards.
        setSizeComponent(component);
    }

    /**
     * Setzt die Komponente, die mit Zeichnen beauftragt ist, und benutzt sie auch zur Größenbestimmung.
     *
     * @param component Komponente
     */
    public void setComponent(JComponent component)
    {
        if (this.paintcomponent != component)
        {
            this.paintcomponent = component;
            setSizeComponent(component);
            setDirty();
        }
    }

    /**
     * Setzt das Flag, ob die Schrittweite der Ticks mindestens 1 betragen soll.
     *
     * @param integerOnly <code>true</code>, wenn keine Schrittweite kleiner 1 benutzt werden soll
     */
    public void setIntegerOnly(boolean integerOnly)
    {
        // This does not call setDirty, so the flag only takes effect the next time the ticks are
        // recalculated for another reason.
        this.integerOnly = integerOnly;
    }

    /**
     * Liefert die Ticks die für die übergebene Größe sinnvoll sind.
     *
     * @param preferredSize Größe
     * @return Ticks
     */
    @Override
    public List<Tick> getPreferredTicks(int preferredSize)
    {
        // Calculated fresh for the given size. This does not change the cached ticks, size or
        // dirty flag.
        List<Float> tickPositions = getOptimalTickPositions(preferredSize);
        return createTicks(tickPositions, preferredSize);
    }

    /** <code>{@inheritDoc}</code> */
    @Override
    protected void updateTicks()
    {
        // refresh sets size to the current component size before calling this.
        List<Float> tickPositions = getOptimalTickPositions(size);

        /* Liste der Tickpositionen umwandeln in eine Liste von Ticks */
        ticks = createTicks(tickPositions, size);
    }

    /**
     * Converts each value to pixels from the range minimum. Assumes max > min; with equal bounds
     * the float division yields infinity or NaN. Example: size 200, range 0..50 gives 4 px per
     * unit, so the tick 12.5 lands at pixel 50.
     */
    private List<Tick> createTicks(List<Float> tickValues, int size)
    {
        List<Tick> ticks = new ArrayList<Tick>();

        /* Größe eines Wertes auf der Skala */
        float unit = size / (range.getMax() - range.getMin());

        for (Float tickPosition : tickValues)
        {
            int pos = Math.round((tickPosition - range.getMin()) * unit);
            ticks.add(new Tick(tickPosition, getTickText(tickPosition), pos));
        }
        return ticks;
    }

    /**
     * Requires a displayable paint component, because its Graphics supplies the FontRenderContext
     * used to measure labels. If even 2 ticks still overlap, the last attempt is returned anyway.
     */
    private List<Float> getOptimalTickPositions(int size)
    {

        List<Float> tickPositions = new ArrayList<Float>();

        /* Start mit der maximalen Anzahl an Ticks */
        int numTicks = MIN_TICKS;

        /* Größe eines Wertes auf der Skala */
        float unit = size / (range.getMax() - range.getMin());

        boolean hasNarrowTicks = false;

        /*
         * Graphics Objekt benutzen um Fontrendercontext für Texte zu erzeugen um die tatsächlichen
         * Größen der Tickmarkbeschriftung zu ermitteln (ggf abhängig vom Zoom Level)
         */
        FontRenderContext frc = ((Graphics2D) paintcomponent.getGraphics()).getFontRenderContext();

        /* Solange die Anzahl der Ticks optimiert, bis keine Überlappungen auftreten */
        do
        {
            /* Positionen für die Ticks berechnen.
             * Je nach Anzahl können durch die spezielle Rundung Ticks
             * außerhalb des Bereichs liegen bzw. eher seltsame Positionen besitzen */
            tickPositions = calculateTickPositions(numTicks);
            hasNarrowTicks = false;

            // Starts far left so the first visible label always fits. The gap is computed in
            // float, so subtracting MIN_VALUE does not overflow.
            int lastPos = Integer.MIN_VALUE;
            for (int i = 0, s = tickPositions.size(); i < s; i++)
            {
                float tickPosition = tickPositions.get(i);
                String tickText = getTickText(tickPosition);
                TextLayout tl = new TextLayout(tickText, font, frc);

                /* Position des Ticks in Pixel */
                int pos = Math.round((tickPosition - range.getMin()) * unit);

                /*
                 * Ticks die außerhalb des sichtbaren Bereichs liegen, nicht berücksichtigen
                 */
                if (0 <= pos && pos < size)
                {
                    // Vertical ticks sit side by side along the X axis, so label width counts.
                    // Otherwise labels are stacked and their ascent counts.
                    if (verticalTicks)
                    {
                        /* Text wird in der Mitte angezeigt -> "pos - visibleAdvance / 2" */
                        if (pos - tl.getVisibleAdvance() / 2f - lastPos < MIN_GAP)
                        {
                            /*
                             * Wenn der Abstand in Pixel zum letzten Tick kleiner als der festgelegte
                             * Mindestabstand ist, die Anzahl der Ticks reduzieren.
                             */
                            hasNarrowTicks = true;
                            // One overlap is enough to reject this count, so the remaining ticks
                            // are not checked.
                            break;
                        }
                        else
                        {
                            // Remember the right edge of this label. Example: a tick at 50 with a
                            // 20 px label ends at 60, so the next label must start at 70 or later.
                            lastPos = (int) (pos + tl.getVisibleAdvance() / 2f);
                        }
                    }
                    else
                    {
                        /* Text wird in der Mitte angezeigt -> "pos - ascent / 2" */
                        if (pos - tl.getAscent() / 2f - lastPos < MIN_GAP)
                        {
                            /*
                             * Wenn der Abstand in Pixel zum letzten Tick kleiner als der festgelegte
                             * Mindestabstand ist, die Anzahl der Ticks reduzieren.
                             */
                            hasNarrowTicks = true;
                            break;
                        }
                        else
                        {
                            // Remember the lower edge of this label, measured by half its ascent
                            // around the tick.
                            lastPos = (int) (pos + tl.getAscent() / 2f);
                        }
                    }
                }
            }


            // The count is lowered after each attempt, so the last attempt uses k = 2, which keeps
            // the assertion k > 1 true.
            numTicks--;
        }
        while (numTicks >= 2 && hasNarrowTicks);

        // The list may start below the range minimum and end at or above the maximum. Callers
        // filter these by pixel or by value.
        return tickPositions;
    }

    /**
     * Algorithmus nach Paul Heckbert aus Graphics Gems Seite 61
     *
     * @param k Anzahl an Strichen
     * @return berechnete Positionen für die Ticks
     */
    private List<Float> calculateTickPositions(int k)
    {
        // Both assertions are checked only when assertions are enabled.
        assert range.getMin() < range.getMax();
        assert k > 1;

        List<Float> ticks = new ArrayList<Float>();

        /* Idealer Skalenschritt */
        double step = (range.getMax() - range.getMin()) / (k - 1);

        /* Runder Skalenschritt */
        double tickstep = DefaultTickmarksModel.chooseStep(DefaultTickmarksModel.mantissa(step))
        * Math.pow(10, DefaultTickmarksModel.exponent(step));
        // With integerOnly, steps such as 0.5 or 0.25 become 1, which can give fewer ticks than k.
        if (integerOnly && tickstep < 1f)
        {
            tickstep = 1f;
        }
        /* Abrunden liefert 'sinnvolle' Tickwerte, daher kann der kleinste Wert kleiner als das Bereichsminimum sein. */
        double lastElement = Math.floor(range.getMin() / tickstep) * tickstep;
        // The first tick is the largest multiple of the step that is at or below the minimum.
        // Example: min 7, step 5 gives 5.
        ticks.add((float) lastElement);

        /* Alle Striche bestimmen */
        while (lastElement < range.getMax())
        {
            // Values are added up until the first one reaches or exceeds the maximum. Example:
            // range 0..47, k = 10 gives an ideal step of 5.22 and a rounded step of 5, so the
            // ticks are 0, 5, …, 50.
            lastElement += tickstep;
            ticks.add((float) lastElement);
        }
        return ticks;
    }

    /**
     * Funktion 1 aus dem Paper Eines der Arrays [1,2,2.5,5] oder etwa [1,2,5] kann benutzt werden um gleichmäßigere
     * Ticks zu bekommen. Etwa [1,2,5] um 1, 2, 5, 10, 20, 50, 100 um eine Skala in Metern 1m, 2m, 5m, 10m, 20m, 50m, 100m
     * zu erhalten.
     *
     * @param step Skala
     * @return gewählter runder Schrittwert
     */
    private static double chooseStep(double step)
    {
        // Returns the largest nice number that does not exceed the mantissa, so the step never
        // grows. Example: 9.9 gives 5, 2.4 gives 2. A mantissa below 1 falls back to 1.
        final double[] niceNumbers = {1, 2, 2.5, 5};

        /* Suche den besten Index in niceNumbers */
        int i = niceNumbers.length - 1;
        while (i >= 0 && step < niceNumbers[i])
        {
            i--;
        }

        i = i >= 0 ? i : 0;

        return niceNumbers[i];
    }

    /**
     * Funktion 2 aus dem Paper Berechnet die Mantisse eines Wertes so das gilt f = x*10e
     *
     * @param number Zahl die in x und e größen beschrieben werden soll
     * @return double Mantisse
     */
    private static double mantissa(double number)
    {
        /* Hole Exponent e=f.ex */
        int exponent = DefaultTickmarksModel.exponent(number);

        // Example: 5220 has exponent 3, so the mantissa is 5.22.
        double mantissa = number * Math.pow(10, -exponent);

        return mantissa;
    }

    /**
     * Funktion 3 aus dem Paper Berechnet den Exponent e einer Zahl so das gilt: f = x*10^e
     *
     * @param number Zahl die in x und e größen beschrieben werden soll
     * @return Exponent
     */
    private static int exponent(double number)
    {
        // The number must be positive. log10 of 0 is negative infinity and of a negative number is
        // NaN.
        double logar = Math.log10(number);
        int exponent = (int) Math.floor(logar);
        return exponent;
    }
}
