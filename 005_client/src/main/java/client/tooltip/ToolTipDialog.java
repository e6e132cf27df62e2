/*
 * A window that shows a frozen copy of tooltip HTML on the frozen background color, titled from
 * the HTML's title element. F2 or Escape hides it, and the window close button disposes it. The
 * HTML panel takes focus when the dialog appears, so those keys reach the panel's listener.
 */
package client.tooltip;

import client.component.HtmlPanel;
import client.constant.ColorConstants;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JScrollPane;

public class ToolTipDialog extends JDialog {
  private static final long serialVersionUID = 1L;

  public ToolTipDialog(Window owner, String html) {
    super(owner);

    setTitle(findTitle(html));
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

    final HtmlPanel htmlPanel = new HtmlPanel();
    htmlPanel.addKeyListener(new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent e) {
        final int keyCode = e.getKeyCode();
        if ((keyCode == KeyEvent.VK_F2) || (keyCode == KeyEvent.VK_ESCAPE)) {
          e.consume();
          setVisible(false);
        }
      }
    });
    htmlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    htmlPanel.setText(html);
    htmlPanel.setCaretPosition(0);

    final JScrollPane scrollPanel = new JScrollPane(htmlPanel);
    scrollPanel.setBorder(null);
    getContentPane().add(scrollPanel, BorderLayout.CENTER);
    getContentPane().add(new FreezeLabel("Press 'F2' to close"), BorderLayout.SOUTH);
    getContentPane().setBackground(ColorConstants.COLOR_TOOLTIP_BACKGROUND_FROZEN);
    scrollPanel.getViewport().setBackground(ColorConstants.COLOR_TOOLTIP_BACKGROUND_FROZEN);

    addComponentListener(new ComponentAdapter() {
      @Override
      public void componentShown(ComponentEvent e) {
        htmlPanel.grabFocus();
      }
    });
  }

  private String findTitle(String html) {
    final Pattern p = Pattern.compile("<title>(.*?)</title>");
    final Matcher m = p.matcher(html);
    // Only the first title is used, and the match is lazy. For example, "<html><head><title>Gene
    // X</title>" yields "Gene X". Without a title element the dialog title is empty. The dot does
    // not match line breaks, so a title split across lines is not found.
    return m.find() ? m.group(1) : "";
  }
}
