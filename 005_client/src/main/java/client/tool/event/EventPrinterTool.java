/*
 * Debug pseudo-tool that turns each chip selection, genel selection or preferences change into one
 * line of text kept in the event field. Its single view, created in createViews, appends that line
 * whenever the view updates. The toolbar's Clear button empties the view. The tool offers nothing
 * to export.
 */
package client.tool.event;

import client.base.Genevestigator;
import client.event.PreferencesChangeEvent;
import client.event.SelectionEvent;
import client.event.filter.BooleanEventFilter;
import client.event.filter.EventFilter;
import client.export.DataExportOptions;
import client.export.ExportMatrix;
import client.tool.Tool;
import client.tool.ToolPermission;
import client.tool.ToolProperties;
import client.tool.View;
import client.tool.overview.PseudoTool;
import client.toolbar.GVToolBar;

import domain.experiment.Chip;
import domain.mapping.Genel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;

@ToolPermission("T_EVERYONE")
public class EventPrinterTool extends PseudoTool {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds only the latest line, because each handler overwrites it. It is null until the first
	 * event arrives.
	 */
	private String event;

	private JButton clearButton;

	private EventPrinterView plot;

	public EventPrinterTool(Genevestigator genevestigator) {
		// The properties carry only the tool name "EventPrinter".
		super(null, new ToolProperties("EventPrinter", null, null, null, null, null, null), genevestigator);
	}

	@Override
	protected GVToolBar createToolBar() {
		GVToolBar toolBar = new GVToolBar(this, getHelpAction());

		clearButton = new JButton("Clear");
		clearButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// plot is read when the button is clicked, not when the toolbar is built, so
				// createViews only has to run before the first click.
				EventPrinterTool.this.plot.clear();
			}
		});
		toolBar.addLeft(clearButton);

		return toolBar;
	}

	@Override
	protected void createViews(List<View<? extends Tool>> views) {
		plot = new EventPrinterView(this);
		views.add(plot);
	}

	public String getEvent() {
		return event;
	}

	@Override
	protected EventFilter<SelectionEvent<Chip>> getChipSelectionChangeEventFilter() {
		// Both selection filters are BooleanEventFilter instances built with true, and the
		// filtered handlers below record the events.
		return new BooleanEventFilter<>(true);
	}

	@Override
	protected EventFilter<SelectionEvent<Genel>> getGenelSelectionChangeEventFilter() {
		return new BooleanEventFilter<>(true);
	}

	@Override
	protected void chipSelectionChangedFiltered(SelectionEvent<Chip> e) {
		// A null selection is shown as "---". The trailing newline keeps successive appends on
		// separate lines in the view.
		event = "ChipSelectionEvent: " + (e.getSelection() == null ? "---" : e.getSelection().getName()) + " "
				+ e.getType() + "\n";
	}

	@Override
	protected void genelSelectionChangedFiltered(SelectionEvent<Genel> e) {
		event = "GeneleSelectionEvent: " + (e.getSelection() == null ? "---" : e.getSelection().getName()) + " "
				+ e.getType() + "\n";
	}

	@Override
	public void preferencesChanged(PreferencesChangeEvent e) {
		event = "PreferencesChangeEvent: " + e.getSource() + "\n";
	}

	@Override
	public ExportMatrix getExportMatrix(DataExportOptions options) {
		// The tool exposes no export matrix.
		return null;
	}

}
