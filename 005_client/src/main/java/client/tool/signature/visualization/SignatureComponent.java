/*
 * Lays out a single-column signature view for the tripartite decorator. A measure-item selector
 * sits in grid row 0, a heat map plot in row 1, and a right-aligned bold label serves as the lead
 * component. updateModel gives both the same item list, and the plot reads its one Signature
 * column through a SignatureDataAccessor over the value map. The Selector and Searchable methods
 * forward to the selector, while row height, column width and the tooltip and value renderers go
 * to the plot.
 */
package client.tool.signature.visualization;

import client.chart.TripartiteXDecorator;
import client.chart.plot.twocategory.DataToolTipRenderer;
import client.chart.plot.twocategory.DataValueRenderer;
import client.chart.plot.twocategory.HeatMapPlot;
import client.chart.selector.MeasureItemXSelector;
import client.chart.selector.SearchableXDecoratorSelectorLayout;
import client.chart.selector.Selector;
import client.chart.selector.SelectorListener;
import client.component.GVLabel;
import client.component.search.Searchable;
import client.component.search.index.Index;
import client.constant.FontConstants;
import client.dsl.DataService;
import client.model.measureitem.MeasureItem;
import client.preferences.Preferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

public class SignatureComponent extends TripartiteXDecorator implements Selector<List<MeasureItem>>, Searchable {

	private static final long serialVersionUID = 1L;

	/**
	 * There is only one category, so each measure item gets exactly one cell. The string is passed
	 * on as the title, which SignatureDataAccessor and both tooltip renderers ignore.
	 */
	private static final List<String> SIGNATURE_CATEGORIES = Arrays.asList("Signature");
	
	private final GVLabel leadingLabel;
	private final MeasureItemXSelector measureItemSelector;
	private final HeatMapPlot<MeasureItem, String, Float> plot;

	public SignatureComponent(DataService dataService, Preferences preferences) {
		setLayout(new GridBagLayout());
		leadingLabel = new GVLabel("Your Signature");
		leadingLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		leadingLabel.setVerticalAlignment(SwingConstants.BOTTOM);
		leadingLabel.setFont(FontConstants.DIALOG12_BOLD);
		// The selector fills grid cell (0,0), directly above the plot in the same column, so its
		// items line up with the plot's rows.
		measureItemSelector = new MeasureItemXSelector(dataService, preferences, true, false, SearchableXDecoratorSelectorLayout.HORIZONTAL_ONE_ROW_ROTATED);
		GridBagConstraints gbc_measureItemSelector = new GridBagConstraints();
		gbc_measureItemSelector.anchor = GridBagConstraints.SOUTHWEST;
		gbc_measureItemSelector.fill = GridBagConstraints.BOTH;
		gbc_measureItemSelector.gridx = 0;
		gbc_measureItemSelector.gridy = 0;
		add(measureItemSelector, gbc_measureItemSelector);
		plot = new HeatMapPlot<>();
		// columnWidth is not declared in this class, so the plot starts with the width the
		// superclass holds at construction time.
		plot.setColumnWidth(columnWidth);
		GridBagConstraints gbc_plot = new GridBagConstraints();
		gbc_plot.anchor = GridBagConstraints.SOUTHWEST;
		gbc_plot.fill = GridBagConstraints.BOTH;
		gbc_plot.gridx = 0;
		gbc_plot.gridy = 1;
		add(plot, gbc_plot);
	}

	@Override
	public JComponent getLeadComponent() {
		return leadingLabel;
	}
	
	@Override
	public JComponent getTailComponent() {
		// Returning null means the decorator has no trailing component.
		return null;
	}
	
	@Override
	public int getBaseline(int width, int height) {
		return 0;
	}

	public int getRowHeight() {
		return plot.getRowHeight();
	}
	
	public void setRowHeight(int rowHeight) {
		plot.setRowHeight(rowHeight);
	}
	
	@Override
	public void setColumnWidth(int columnWidth) {
		super.setColumnWidth(columnWidth);
		plot.setColumnWidth(columnWidth);
	}
	
	public void setDataToolTipRenderer(DataToolTipRenderer<MeasureItem, String, Float> renderer) {
		plot.setDataToolTipRenderer(renderer);
	}
	
	public void setDataValueRenderer(DataValueRenderer<MeasureItem, String, Float> renderer) {
		plot.setDataValueRenderer(renderer);
	}
	
	/**
	 * The same list goes to the selector and the plot, so labels and heat map rows stay in step;
	 * items missing from the map are read as null values.
	 */
	public void updateModel(List<MeasureItem> measureItems, Map<MeasureItem, Float> valueByMeasureItem) {
		measureItemSelector.updateModel(measureItems);
		// The map is wrapped without copying, so later changes to it are seen on the next read.
		plot.updateModel(measureItems, SIGNATURE_CATEGORIES, new SignatureDataAccessor(valueByMeasureItem));
	}
	
	/**
	 * Selection state lives only in the selector; this and the following Selector methods pass
	 * calls straight through, including the listener registration and the event-firing switch.
	 */
	@Override
	public List<MeasureItem> getSelected() {
		return measureItemSelector.getSelected();
	}

	@Override
	public void setSelected(List<MeasureItem> selected) {
		measureItemSelector.setSelected(selected);
	}

	@Override
	public boolean setSelected(List<MeasureItem> element, boolean shouldScroll) {
		return measureItemSelector.setSelected(element, shouldScroll);
	}

	@Override
	public void clearSelection() {
		measureItemSelector.clearSelection();
	}

	@Override
	public void addSelectorListener(SelectorListener<List<MeasureItem>> listener) {
		measureItemSelector.addSelectorListener(listener);
	}

	@Override
	public boolean isEventFiringEnabled() {
		return measureItemSelector.isEventFiringEnabled();
	}

	@Override
	public void setEventFiringEnabled(boolean enabled) {
		measureItemSelector.setEventFiringEnabled(enabled);
	}

	/**
	 * Search support (index, highlighting, positions and texts) also comes entirely from the
	 * selector, so searching covers the item labels, not the plot values.
	 */
	@Override
	public Index getIndex() {
		return measureItemSelector.getIndex();
	}

	@Override
	public void setHighlightPattern(Pattern pattern) {
		measureItemSelector.setHighlightPattern(pattern);
	}

	@Override
	public int getSelectedPosition() {
		return measureItemSelector.getSelectedPosition();
	}

	@Override
	public void setSelectedPosition(int selectedPosition) {
		measureItemSelector.setSelectedPosition(selectedPosition);
	}

	@Override
	public int getTextCount() {
		return measureItemSelector.getTextCount();
	}

	@Override
	public String getText(int index) {
		return measureItemSelector.getText(index);
	}

	@Override
	public void setPrintable(boolean printable) {
		// The label is not managed by the superclass here, so its printable flag is set explicitly
		// before the superclass handles the rest.
		leadingLabel.setPrintable(printable);
		super.setPrintable(printable);
	}
	
}
