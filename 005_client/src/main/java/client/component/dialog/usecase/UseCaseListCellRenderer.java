/*
 * Draws use case rows as wrapping text with an arrow icon on the right, and group rows as
 * larger-font gray headers with no icon and a white band above. The same panel is returned for
 * every row, so each call resets font, icon, border and background. It then sizes the text area so
 * the list reads the wrapped height.
 */
package client.component.dialog.usecase;

import client.base.GVResources;
import client.constant.ColorConstants;
import client.constant.FontConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

@SuppressWarnings("serial")
public class UseCaseListCellRenderer<E> extends JPanel implements ListCellRenderer<E> {
    private static final int CELL_WIDTH = 320;
    
    private JTextArea textArea;
    private JLabel iconLabel;
    private Icon icon;
    
    private Border useCaseBorder;
    private Border useCaseGroupBorder;
    
    public UseCaseListCellRenderer() {
        Border insetBorder = BorderFactory.createEmptyBorder(4, 10, 3, 10);
        Border matteBorder = BorderFactory.createMatteBorder(0, 0, 1, 0, ColorConstants.SELECTION_BACKGROUND);
        // Insets of this border: 4 top, 10 left, 4 bottom (3 empty plus the 1-pixel line), 10
        // right.
        useCaseBorder = BorderFactory.createCompoundBorder(matteBorder, insetBorder);
        
        Border groupInsetBorder = BorderFactory.createMatteBorder(10, 0, 0, 0, Color.WHITE);
        // Puts a 10-pixel white band above the item border, giving group rows insets of 14, 10, 4,
        // 10.
        useCaseGroupBorder = BorderFactory.createCompoundBorder(groupInsetBorder, useCaseBorder);
        
        icon = GVResources.getImageIcon("/client/resource/icon/small_arrow_right.png");
        
        textArea = new JTextArea();
        textArea.setBorder(null);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        
        iconLabel = new JLabel();
        Border iconBorder = BorderFactory.createEmptyBorder(0, 5, 0, 0);
        iconLabel.setBorder(iconBorder);
        iconLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        
        setLayout(new BorderLayout());
        add(textArea, BorderLayout.CENTER);
        add(iconLabel, BorderLayout.EAST);
    }

    @Override
    public Component getListCellRendererComponent(
            JList<? extends E> list,
            E value,
            int index,
            boolean isSelected,
            boolean cellHasFocus) {
        UseCase useCase = (UseCase)value;
        
        textArea.setText(useCase.getCaption());
        
        Color bg = Color.WHITE;
        
        if (useCase instanceof UseCaseGroup) {
            textArea.setFont(FontConstants.ARIAL16);
            // Cleared explicitly because the shared label may still hold the arrow from the
            // previous row.
            iconLabel.setIcon(null);
            
            setBorder(useCaseGroupBorder);
            
            bg = ColorConstants.COLOR_GRAY_LIGHT;
        } else {
            textArea.setFont(FontConstants.ARIAL14);
            iconLabel.setIcon(icon);
            
            setBorder(useCaseBorder);
            
            // Group rows ignore isSelected; only item rows show the selection color.
            bg = (isSelected) ? ColorConstants.SELECTION_BACKGROUND : Color.WHITE;
        }
        
        textArea.setBackground(bg);
        setBackground(bg);
        
        // Fix the text width so the wrapped text area computes its preferred height
        Insets insets = getInsets();
        // Reads the insets of the border just set, so it must follow setBorder; both borders have
        // 20 pixels of side insets, which leaves 300 minus the icon label's current width.
        int textWidth = CELL_WIDTH - insets.left - insets.right - iconLabel.getWidth();
        
        textArea.setSize(textWidth, Short.MAX_VALUE);
        
        return this;
    }
}
