/*
 * Shows an HTML page or HTML text in one dialog per action instance. The first call creates the
 * HtmlDialog, and later calls reload its content. Every call resizes, centres and shows the
 * dialog. Subclasses supply their content through the protected showDialog overloads.
 */
package client.action;

import client.base.Genevestigator;
import client.component.dialog.DialogUtils;
import client.component.dialog.HtmlDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class ShowDialogAction extends BaseAction
{
	private static final long serialVersionUID = 1L;

	private final URL url;
	/**
	 * Created on first use and then reused; on close it is hidden, not disposed, so later calls
	 * can show it again.
	 */
	private HtmlDialog helpDialog;

	public ShowDialogAction(String name, Genevestigator genevestigator, String actionCommandKey,
			String shortDescription, URL url)
	{
		super(name, genevestigator);
		putValue(Action.ACTION_COMMAND_KEY, actionCommandKey);
		putValue(Action.SHORT_DESCRIPTION, shortDescription);
		this.url = url;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		showDialog(url);
	}

	protected void showDialog(URL url)
	{
		showDialog(url, null, Dialog.ModalExclusionType.TOOLKIT_EXCLUDE);
	}

	protected void showDialog(String html)
	{
		showDialog(null, html, Dialog.ModalExclusionType.TOOLKIT_EXCLUDE);
	}

	/**
	 * Note: for opening page, url is used. For opening HTML text, html is used
	 * 
	 * 
	 * @param url
	 * @param html
	 * @param modalExclusionType
	 */
	private void showDialog(URL url, String html, Dialog.ModalExclusionType modalExclusionType)
	{
		// Only a newly created dialog receives both url and html. An existing dialog gets the url
		// if it is non-null, otherwise the html, and keeps its old content if both are null.
		if (helpDialog == null)
		{
			helpDialog = new HtmlDialog(
					SwingUtilities.getWindowAncestor(getGenevestigator().getMainPanel()), url, html);
			helpDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		}
		else
		{
			if (url != null)
				helpDialog.setPage(url);
			else if (html != null)
				helpDialog.setText(html);
		}
		helpDialog.setSize(new Dimension(595, 700));
		helpDialog.setLocation(DialogUtils.getCenteredLocationRelativeTo(
				getGenevestigator().getMainPanel(), helpDialog));
		helpDialog.setModalExclusionType(modalExclusionType);
		helpDialog.setVisible(true);
	}
}
