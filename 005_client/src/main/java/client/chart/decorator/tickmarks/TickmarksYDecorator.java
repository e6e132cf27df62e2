package client.chart.decorator.tickmarks;

import client.chart.HorizontalAlignment;
import client.chart.YDecorator;
import client.model.range.FloatRange;
import client.model.range.PlotRange;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.util.List;

import javax.swing.JComponent;

/**
 * Tick marks für Y Achse.
 */
public class TickmarksYDecorator extends YDecorator
{
    /** Serial Version UID. */
    private static final long serialVersionUID = 1L;

    // Felder
    /** Horizontal Ausrichtung. */
    private HorizontalAlignment horizontalAlignment;

    /** Tickmarks Model. */
    private TickmarksModel tickmarksModel;

    /** Zeichenrichtung der Ticks. */
    private DrawDirection drawDirection;

    /**
     * Einfacher Konstruktor. Erzeugt ein Tickmarks Decorator mit der gegebenen horizontalen Ausrichtung.
     *
     * @param horizontalAlignment Horizontal Ausrichtung
     */
    public TickmarksYDecorator(HorizontalAlignment horizontalAlignment)
    {
        // Same deferred wiring as in the X decorator. Horizontal ticks make the model measure the
        // height and space labels by ascent.
        this(horizontalAlignment, new DefaultTickmarksModel(null));

        DefaultTickmarksModel model = (DefaultTickmarksModel) tickmarksModel;
        model.setComponent(this);
        model.setVerticalTicks(false);
    }


    /**
     * Konstruktor. Erzeugt einen Tickmarks Decorator für die angegebene Lage mit angegebenem Model.
     *
     * @param horizontalAlignment horizontale Lage (LEFT=Links RIGHT=Rechts)
     * @param tickmarksModel model der Tickmarks
     */
    public TickmarksYDecorator(HorizontalAlignment horizontalAlignment, TickmarksModel tickmarksModel)
    {
        this.horizontalAlignment = horizontalAlignment;
        this.tickmarksModel = tickmarksModel;
        // UP counts positions from the bottom edge upwards.
        drawDirection = DrawDirection.UP;
    }

    /**
     * Setzt die Zeichenrichtung der Ticks.
     *
     * @param drawDirection Richtung der Ticks
     */
    public void setDrawDirection(DrawDirection drawDirection)
    {
        this.drawDirection = drawDirection;
        revalidate();
        repaint();
    }

    /**
     * Aktualisiert das Model.
     *
     * @param range Range
     */
    public void updateModel(PlotRange range)
    {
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

        Insets insets = getInsets();

        List<Tick> ticks = tickmarksModel.getTicks();

        FontRenderContext frc = g2.getFontRenderContext();
        for (Tick tick : ticks)
        {
            TextLayout tl = new TextLayout(tick.getText(), font, frc);

            // Y Position des Ticks
            int yPos = tick.getPosition();
            if (drawDirection == DrawDirection.UP)
            {
                // Model positions grow upwards, but Swing y grows downwards. Example: height 200,
                // bottom inset 5, position 50 gives y 145.
                yPos = height - insets.bottom - yPos;
            }
            // Zeichne Tick und Tick Beschriftung nur, wenn der Tick in der Clipping Region liegt
            if (0 <= yPos && yPos <= height)
            {
                // The label is centred vertically on the tick using half its ascent, and drawn
                // only if it fits fully within the height.
                int yTextStart = (int) (yPos - tl.getAscent() / 2f);
                int yTextEnd = (int) (yPos + tl.getAscent() / 2f);
                if (yTextStart >= 0 && yTextEnd < height)
                {
                    if (horizontalAlignment == HorizontalAlignment.LEFT)
                    {
                        g.drawLine(0, yPos, TickmarksModel.TICK_LENGTH, yPos);
                        int xText = TickmarksModel.TICK_LENGTH + TickmarksModel.TICK_LABEL_GAP;
                        // The baseline sits half an ascent below the tick, which centres the text
                        // on it.
                        g2.drawString(tick.getText(), xText, yTextEnd);
                    }
                    else
                    {
                        // Weiche von Mitte nach rechts aus, rechts muss noch Platz für eine
                        // Ticklänge der vertikalen Ticks sein
                        g.drawLine(width - 1 - TickmarksModel.TICK_LENGTH, yPos, width - 1, yPos);
                        // Right-aligned text ends TICK_LABEL_GAP pixels left of the tick line.
                        int xText = (int) (width - 1 - TickmarksModel.TICK_LENGTH - TickmarksModel.TICK_LABEL_GAP
                                        - tl.getVisibleAdvance());
                        g2.drawString(tick.getText(), xText, yTextEnd);
                    }
                }
            }
        }
    }

    /** <code>{@inheritDoc}</code> */
    @Override
    public Dimension getPreferredSize()
    {
        int height = preferredHeight != -1 ? preferredHeight : super.getPreferredSize().height;
        // Example: a widest label of 40 px gives 2 + 11 + 40 = 53, plus 1 when aligned right.
        int width = TickmarksModel.TICK_LENGTH + TickmarksModel.TICK_LABEL_GAP
        + getMaxTickTextWidth(height);
        // Weiche von Mitte nach rechts aus, rechts muss noch Platz für eine
        // Ticklänge der vertikalen Ticks sein und 1 für den Strich 
        width += horizontalAlignment == HorizontalAlignment.LEFT ? 0 : 1;
        return new Dimension(width, height);
    }

    private int getMaxTickTextWidth(int preferredHeight)
    {
        Font font = tickmarksModel.getFont();
        FontMetrics fontMetrics = getGraphics().getFontMetrics(font);

        // Uses the height the component would get, not its current size. The base model ignores
        // this argument.
        List<Tick> ticks = tickmarksModel.getPreferredTicks(preferredHeight);
        FloatRange range = tickmarksModel.getRange();

        int maxTickTextWidth = 0;
        for (Tick tick : ticks)
        {
            // Filtered by value rather than pixel, since the list can hold ticks just outside the
            // range.
            if (range.getMin() <= tick.getValue() && tick.getValue() <= range.getMax())
            {
                int length = fontMetrics.stringWidth(tick.getText());
                maxTickTextWidth = Math.max(maxTickTextWidth, length);
            }
        }

        return maxTickTextWidth;
    }

    /** <code>{@inheritDoc}</code> */
    @Override
    public JComponent getHeaderComponent()
    {
        // No header or footer for this decorator.
        return null;
    }

    /** <code>{@inheritDoc}</code> */
    @Override
    public JComponent getFooterComponent()
    {
        return null;
    }
}
