/*
 * A bold, right-aligned, opaque label with a light shadow background, shown at the bottom of the
 * tooltip and of its frozen dialog as a key hint.
 */
package client.tooltip;

import client.constant.ColorConstants;
import client.constant.FontConstants;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class FreezeLabel extends JLabel {
  private static final long serialVersionUID = 1L;

  public FreezeLabel(String text) {
    super(text);
    setHorizontalAlignment(SwingConstants.RIGHT);
    setBackground(ColorConstants.COLOR_SHADOWLIGHT);
    setOpaque(true);
    setFont(FontConstants.DIALOG11_BOLD);
    // The white strip is three pixels tall, on the top edge only, and it wraps the label's
    // existing border rather than replacing it.
    final Border topBorder = BorderFactory.createMatteBorder(3, 0, 0, 0, Color.WHITE);
    this.setBorder(BorderFactory.createCompoundBorder(topBorder, this.getBorder()));
  }
}
