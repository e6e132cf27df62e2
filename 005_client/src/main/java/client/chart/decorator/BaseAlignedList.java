/*
 * Shows items as a single horizontal row of equally wide cells, each drawn by a formatter-based
 * renderer in the given font, so that labels can sit under fixed-width data columns. Every
 * constructor ends in configureList; the defaults are the FontConstants dialog font and 35-pixel
 * cells.
 */
package client.chart.decorator;

import client.component.GVList;
import client.constant.FontConstants;
import client.formatter.Formatter;
import client.renderer.formatter.PlainFormatterListCellRenderer;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.ListModel;

/** base aligned list for displaying labels which display data area columns */
public class BaseAlignedList<T> extends GVList<T> {

    private static final long serialVersionUID = 1L;

    private static final Font DEFAULT_FONT = FontConstants.DIALOG10;
    private static final int DEFAULT_COLUMN_WIDTH = 35;
    
    public BaseAlignedList(Formatter<T> formatter) {
        this(formatter, DEFAULT_FONT, DEFAULT_COLUMN_WIDTH);
    }
    
    public BaseAlignedList(Formatter<T> formatter, Font font, int columnWidth) {
        configureList(formatter, font, columnWidth);
    }
    
    public BaseAlignedList(ListModel<T> listModel, Formatter<T> formatter) {
        this(listModel, formatter, DEFAULT_FONT, DEFAULT_COLUMN_WIDTH);
    }
    
    public BaseAlignedList(ListModel<T> listModel, Formatter<T> formatter, Font font, int columnWidth) {
        super(listModel);
        configureList(formatter, font, columnWidth);
    }
    
    private void configureList(Formatter<T> formatter, Font font, int columnWidth) {
        PlainFormatterListCellRenderer<T> cellRenderer = new PlainFormatterListCellRenderer<T>(formatter);
        cellRenderer.setFont(font);
        setCellRenderer(cellRenderer);
       
        // Horizontal wrap with one visible row lays items out left to right; with a fixed cell
        // width of 35, the fourth item starts 105 pixels in.
        setLayoutOrientation(JList.HORIZONTAL_WRAP);
        setVisibleRowCount(1);
        setFixedCellWidth(columnWidth);
        // Adds 5 pixels above and below but none at the sides, so horizontal positions stay
        // aligned with the columns.
        setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
    }
}
