/*
 * Shows a component's tooltip in a popup placed at the clicked screen point, 20 pixels lower, and
 * hides the popup on the next mouse move. A single GVToolTip is created lazily through the
 * component's createToolTip and then reused. Its listener hides the popup when the tip is frozen
 * into a dialog. Each click first hides any open popup and then asks the component for the text at
 * that point.
 */
package client.tooltip;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.Popup;
import javax.swing.PopupFactory;

/**
 * Similar to {@link javax.swing.ToolTipManager}, but tooltip will be displayed where the mouse is
 * clicked.
 */
public class OnClickToolTipManager {
  private final JComponent component;

  private GVToolTip tooltip = null;

  private Popup tooltipContainer;

  public OnClickToolTipManager(JComponent component) {
    this.component = component;

    final MouseAdapter mouseAdapter = new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) { // Show tooltip on demand.
        showToolTipAt(e);
      }

      @Override
      public void mouseMoved(MouseEvent e) { // Hide tooltip.
        hideToolTip();
      }
    };
    component.addMouseListener(mouseAdapter);
    component.addMouseMotionListener(mouseAdapter);
  }

  private void showToolTipAt(MouseEvent e) {
    hideToolTip();
    final String text = component.getToolTipText(e);
    // A null text leaves nothing on screen, because the previous popup was already hidden.
    if (text != null) {
      if (tooltip == null) {
        // The cast requires the component's createToolTip to return a GVToolTip; any other type
        // throws a ClassCastException.
        tooltip = (GVToolTip) component.createToolTip();
        tooltip.setToolTipListener(new ToolTipListener() {
          @Override
          public void shownAsDialog() {
            hideToolTip();
          }
        });
      }
      tooltip.setTipText(text);
      final Point point = e.getLocationOnScreen();
      final PopupFactory popupFactory = PopupFactory.getSharedInstance();
      tooltipContainer = popupFactory.getPopup(component, tooltip, point.x, point.y + 20);
      tooltipContainer.show();
    }
  }

  private void hideToolTip() {
    if (tooltipContainer != null) {
      tooltipContainer.hide();
      tooltipContainer = null;
    }
  }
}
