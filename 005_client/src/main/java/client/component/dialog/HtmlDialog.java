/*
 * Shows a URL or an HTML string in a WebViewPanel inside a modeless dialog whose title follows the
 * page title. F2 or Escape only hide the dialog, while the window close button disposes it.
 * setText and setPage pass new content straight to the panel.
 */
package client.component.dialog;

import client.component.WebViewPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.URL;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.swing.JDialog;

public class HtmlDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	protected WebViewPanel htmlPanel;

	public HtmlDialog(Window owner, URL url, String html) {
		super(owner, "");
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		htmlPanel = new WebViewPanel(url, html);
		// Hiding rather than disposing lets the same dialog be shown again with new content. The
		// key listener fires only while htmlPanel has keyboard focus.
		htmlPanel.addKeyListener(
				new KeyAdapter() {
					@Override
					public void keyPressed(KeyEvent e) {
						int keyCode = e.getKeyCode();
						if (keyCode == KeyEvent.VK_F2 ||
								keyCode == KeyEvent.VK_ESCAPE) {
							// Consumed so no other listener acts on the same key press.
							e.consume();
							setVisible(false);
						}
					}
				});

		// Keep the dialog title in sync with the page title
		htmlPanel.addTitleChangeListener(
				new ChangeListener<String>() {
					@Override
					public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
						setTitle(newValue);
					}
				});

		getContentPane().setBackground(Color.WHITE);
		getContentPane().add(htmlPanel, BorderLayout.CENTER);
	}

	public void setText(String html) {
		htmlPanel.setText(html);
	}

	public void setPage(URL url) {
		htmlPanel.setPage(url);
	}

}
