/*
 * Menu toggle for one optional annotation column, copying the check box item's selected state into
 * the preferences manager as that column's visibility.
 */
package client.action;

import client.base.Genevestigator;
import client.component.table.annotation.OptionalAnnotationColumn;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBoxMenuItem;

public class ShowAnnotationColumnAction extends BaseAction
{
	private OptionalAnnotationColumn column;

	public ShowAnnotationColumnAction(Genevestigator genevestigator,
			OptionalAnnotationColumn column)
	{
		super("Show " + column.getColumnName(), genevestigator);
		this.column = column;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Only a JCheckBoxMenuItem may fire this action; any other source fails this cast.
		JCheckBoxMenuItem checkBoxMenuItem = (JCheckBoxMenuItem) e.getSource();
		getGenevestigator().getPreferencesManager()
				.setVisibleAnnotationColumn(column, checkBoxMenuItem.isSelected());
	}
}
