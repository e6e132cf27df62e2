/*
 * Renders a Boolean table cell as a centred checkbox on a striped background: even rows are white
 * and odd rows use the look-and-feel's alternate row colour.
 */
package client.chart.controller.category;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class ZebraLookCheckBoxCellRenderer extends JPanel implements TableCellRenderer {

    private static final long serialVersionUID = 1L;

    private Color alternateRowColor;

    private JCheckBox checkBox;

    public ZebraLookCheckBoxCellRenderer() {
        super(new FlowLayout(FlowLayout.CENTER, 0, 0));
        this.alternateRowColor = UIManager.getColor("Table.alternateRowColor");
        checkBox = new JCheckBox();
        checkBox.setHorizontalAlignment(SwingConstants.RIGHT);
        checkBox.setHorizontalTextPosition(SwingConstants.LEFT);
        add(checkBox);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (row % 2 == 0) {
            setBackground(Color.WHITE);
        } else {

            setBackground(alternateRowColor);
        }

        // A null value hides the checkbox and leaves only the stripe; any other value must be a
        // Boolean or the cast fails. The same panel is returned for every cell.
        checkBox.setVisible(value != null);
        if (value != null) {
            checkBox.setSelected((Boolean) value);
        }
        return this;
    }
}
