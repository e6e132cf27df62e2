/*
 * Draws an X-axis scale: tick lines plus centred value labels, with the positions and texts coming
 * from a TickmarksModel. updateModel passes a new value range to the model and requests layout and
 * repaint. paintComponent then fetches the ticks, which the model rebuilds when needed, and draws
 * each tick only when its whole label fits inside the component width. getPreferredSize sizes the
 * strip from tick length, label gap and font ascent.
 */
package client.chart.decorator.tickmarks;

import client.chart.VerticalAlignment;
import client.chart.XDecorator;
import client.model.range.PlotRange;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.util.List;

/**
 * Tick marks für X Achse.
 */
public class TickmarksXDecorator extends XDecorator
{
    /** Serial Version UID. */
    private static final long serialVersionUID = 1L;

    // Felder
    /** Vertikale Ausrichtung. */
    protected VerticalAlignment verticalAlignment;

    /** Tickmarks Model. */
    protected TickmarksModel tickmarksModel;

    /**
     * Einfacher Konstruktor. Erzeugt ein Tickmarks Decorator mit dem gegebenen Vertical Alignment.
     *
     * @param verticalAlignment Vertical Tick Alignment (TOP or BOTTOM)
     */
    public TickmarksXDecorator(VerticalAlignment verticalAlignment)
    {
        // The model is created with a null component because Java forbids passing this into the
        // delegated constructor call; setComponent then attaches this decorator as both paint and
        // size component and marks the model dirty.
        this(verticalAlignment, new DefaultTickmarksModel(null));

        // The cast only holds because the line above created a DefaultTickmarksModel.
        DefaultTickmarksModel model = (DefaultTickmarksModel) tickmarksModel;
        model.setComponent(this);
    }


    /**
     * Konstruktor. Erzeugt ein Tickmarks Decorator für die angegebene Lage.
     *
     * @param verticalAlignment vertikale Lage (TOP=Oben BOTTOM=Unten)
     * @param tickmarksModel Tickmark model
     */
    public TickmarksXDecorator(VerticalAlignment verticalAlignment, TickmarksModel tickmarksModel)
    {
        this.verticalAlignment = verticalAlignment;
        this.tickmarksModel = tickmarksModel;
    }

    /** Liefert das Model der Tickmarks. */
    public TickmarksModel getModel()
    {
        return tickmarksModel;
    }

    /**
     * Aktualisiert das Model mit dem übergebenen Wertebereich.
     *
     * @param range Range
     */
    public void updateModel(PlotRange range)
    {
        // The model marks itself dirty only when the range differs; the ticks themselves are
        // rebuilt lazily on the next getTicks call.
        tickmarksModel.setRange(range);
        revalidate();
        repaint();
    }


    /** <code>{@inheritDoc}</code> */
    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;

        // Komponentengröße
        int width = getWidth();
        int height = getHeight();

        // Setze Schriftart und Farbe der Ticklabels
        Font font = tickmarksModel.getFont();
        g2.setFont(font);
        g2.setColor(Color.BLACK);

        // getTicks rebuilds the list when the component size changed or the model is dirty.
        List<Tick> ticks = tickmarksModel.getTicks();

        FontRenderContext frc = g2.getFontRenderContext();
        for (Tick tick : ticks)
        {
            String tickText = tick.getText();
            TextLayout tl = new TextLayout(tickText, font, frc);

            int xPos = tick.getPosition();
            if (0 <= xPos && xPos < width)
            {
                // Example: a tick at x=100 with a 20 px wide label spans 90 to 110; if that span
                // crosses either edge, both tick and label are skipped.
                int xTextStart = (int) (xPos - tl.getVisibleAdvance() / 2f);
                int xTextEnd = (int) (xPos + tl.getVisibleAdvance() / 2f);

                if (xTextStart >= 0 && xTextEnd < width)
                {
                    // TOP places the tick at the bottom edge with the label baseline above it, at
                    // height-2-11; BOTTOM places it at the top edge.
                    if (verticalAlignment == VerticalAlignment.TOP)
                    {
                        g.drawLine(xPos, height - TickmarksModel.TICK_LENGTH, xPos, height - 1);
                        int yText = height - TickmarksModel.TICK_LENGTH - TickmarksModel.TICK_LABEL_GAP;
                        g2.drawString(tickText, xTextStart, yText);
                    }
                    else
                    {
                        g.drawLine(xPos, 0, xPos, TickmarksModel.TICK_LENGTH);
                        // Adding the ascent makes the text hang below the gap, e.g. ascent 8 gives
                        // baseline 2+11+8=21.
                        int yText = (int) (TickmarksModel.TICK_LENGTH + TickmarksModel.TICK_LABEL_GAP + tl.getAscent());
                        g2.drawString(tickText, xTextStart, yText);
                    }
                }
            }
        }
    }

    /** <code>{@inheritDoc}</code> */
    @Override
    public Dimension getPreferredSize()
    {
        FontMetrics fontMetrics = getGraphics().getFontMetrics(tickmarksModel.getFont());
        int height = TickmarksModel.TICK_LENGTH + TickmarksModel.TICK_LABEL_GAP + fontMetrics.getAscent();
        // A preferredWidth of -1 means unset, so the superclass width is used instead.
        int width = preferredWidth != -1 ? preferredWidth : super.getPreferredSize().width;
        return new Dimension(width, height);
    }

}
