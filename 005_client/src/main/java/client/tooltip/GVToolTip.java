/*
 * A Swing tooltip that shows HTML text in a scrollable panel no larger than 680 by 300 pixels, and
 * lets F2 freeze HTML text into a separate dialog. setTipText loads the text, shows or hides the
 * tooltip and the hint label, and attaches the key listener to the HTML panel. The resize listener
 * makes the tip's own window focusable and moves focus into that panel, so key presses reach the
 * listener. On F2 the listener calls showToolTipDialog, which notifies the registered
 * ToolTipListener, turns the shared ToolTipManager off while it builds and shows a ToolTipDialog,
 * and copies the panel's current text into it.
 */
package client.tooltip;

import client.component.HtmlPanel;
import client.component.VerticalScrollablePanel;
import client.constant.ColorConstants;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.plaf.ToolTipUI;

public class GVToolTip extends JToolTip {
  private static final long serialVersionUID = 1L;
  private static final int MAX_WIDTH = 680;
  private static final int MAX_HEIGHT = 300;

  /**
   * An empty UI delegate replaces the look-and-feel tooltip painting, so only the border, the
   * background and the child components are drawn.
   */
  private static class EmptyToolTipUI extends ToolTipUI {};

  private HtmlPanel htmlPanel;

  private FreezeLabel freezeLabel;

  private KeyAdapter keyListener;

  private ToolTipListener toolTipListener;

  public GVToolTip() {
    setUI(new EmptyToolTipUI());
    setLayout(new BorderLayout());
    setMaximumSize(new Dimension(MAX_WIDTH, MAX_HEIGHT));
    setOpaque(true);

    setBorder(BorderFactory.createLineBorder(ColorConstants.COLOR_TOOLTIP_BORDER));
    setBackground(ColorConstants.COLOR_TOOLTIP_BACKGROUND_NORMAL);

    keyListener = new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent e) {
        final int keyCode = e.getKeyCode();
        // Keys are ignored while the tooltip is hidden, for example after setTipText received
        // empty text.
        if (!isVisible()) {
          return;
        }
        if (keyCode == KeyEvent.VK_F2) {
          e.consume();
          // The dialog opens at the top-left corner of the hovered component's window, or at
          // screen origin (0, 0) when there is no component or no window.
          Point location = new Point(0, 0);
          final JComponent component = getComponent();
          if (component != null) {
            final Window componentWindow = SwingUtilities.windowForComponent(component);
            if (componentWindow != null) {
              location = componentWindow.getLocation();
            }
          }
          showToolTipDialog(location);
        }
      }
    };

    htmlPanel = new HtmlPanel();
    htmlPanel.setSize(MAX_WIDTH, Integer.MAX_VALUE);
    htmlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    final VerticalScrollablePanel verticalScrollabePanel = new VerticalScrollablePanel();
    verticalScrollabePanel.setBackground(ColorConstants.COLOR_TOOLTIP_BACKGROUND_NORMAL);
    verticalScrollabePanel.add(htmlPanel);

    final JScrollPane scrollPanel = new JScrollPane(verticalScrollabePanel);
    scrollPanel.setBorder(null);
    add(scrollPanel, BorderLayout.CENTER);

    freezeLabel = new FreezeLabel("Press 'F2' to freeze");
    add(freezeLabel, BorderLayout.SOUTH);

    scrollPanel.getViewport().setBackground(ColorConstants.COLOR_TOOLTIP_BACKGROUND_NORMAL);

    addComponentListener(new ComponentAdapter() {
      @Override
      public void componentResized(ComponentEvent e) {
        // When the tooltip sits in a window of its own rather than the component's window, that
        // window is made focusable so grabFocus can give the HTML panel keyboard focus and F2
        // arrives at the key listener.
        final Window componentWindow = SwingUtilities.windowForComponent(getComponent());
        final Window tipWindow = SwingUtilities.windowForComponent(GVToolTip.this);
        if (tipWindow != null && tipWindow != componentWindow) {
          tipWindow.setFocusableWindowState(true);
        }
        htmlPanel.grabFocus();
      }
    });
  }

  private void showToolTipDialog(Point location) {
    if (toolTipListener != null) {
      toolTipListener.shownAsDialog();
    }

    // Tooltips are switched off while the dialog is created and shown, and are switched back on
    // once setVisible returns.
    ToolTipManager.sharedInstance().setEnabled(false);

    final ToolTipDialog toolTipDialog = new ToolTipDialog(
        SwingUtilities.getWindowAncestor(getComponent()), htmlPanel.getText());

    toolTipDialog.setLocation(location);
    // The dialog content takes the tooltip's clamped preferred size, so the frozen copy opens with
    // the same size as the tooltip.
    toolTipDialog.getContentPane().setPreferredSize(getPreferredSize());
    toolTipDialog.pack();
    toolTipDialog.setVisible(true);

    ToolTipManager.sharedInstance().setEnabled(true);
  }

  @Override
  public void setTipText(String tipText) {
    // Null or empty text hides the whole tooltip, but the text is still passed to the panel.
    setVisible(tipText != null && !"".equals(tipText));

    htmlPanel.setText(tipText);

    // Each new text starts scrolled to the top.
    htmlPanel.setCaretPosition(0);
    if (tipText != null && tipText.startsWith("<html>")) {
      // Removing the listener before adding it keeps exactly one copy attached when the same
      // tooltip receives HTML text again and again.
      htmlPanel.removeKeyListener(keyListener);
      htmlPanel.addKeyListener(keyListener);
      freezeLabel.setVisible(true);
    } else {
      freezeLabel.setVisible(false);
    }
  }

  @Override
  public Dimension getPreferredSize() {
    final Dimension preferredSize = super.getPreferredSize();
    // Each dimension is clamped on its own. For example, a content size of 900 by 120 yields 680
    // by 120.
    preferredSize.width = Math.min(preferredSize.width, MAX_WIDTH);
    preferredSize.height = Math.min(preferredSize.height, MAX_HEIGHT);
    return preferredSize;
  }

  /**
   * Only one listener is kept, and a new call replaces the previous one. Null is accepted because
   * showToolTipDialog checks for it.
   */
  public void setToolTipListener(ToolTipListener l) {
    this.toolTipListener = l;
  }
}
