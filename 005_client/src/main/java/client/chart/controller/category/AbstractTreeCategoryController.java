/*
 * Places a JTable of Boolean check box columns beside the tree rows, sharing the tree's row height
 * so each table row lines up with a node. A subclass supplies the table model and header through
 * two factory methods called from this constructor, before the subclass's own field initializers
 * run. Tree changes push the displayed nodes into the model. Model changes re-run updateHeader and
 * notify every registered CategorySelectionListener. The base column, taken as the last column, is
 * shown or hidden by detaching its TableColumn from the table.
 */
package client.chart.controller.category;

import client.chart.controller.ControllerEvent;
import client.chart.controller.ControllerListener;
import client.chart.controller.TreeController;
import client.chart.controller.TreeControllerModel;
import client.constant.FontConstants;

import domain.category.tree.Node;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This controller displays the tree together with a table of category check boxes
 * for each of its rows.
 */
public abstract class AbstractTreeCategoryController<T extends Node<T>> extends TreeController<T> {

	private static final long serialVersionUID = 1L;
	
	/*
	 * Note that the default width for JTable column without being specified is 75 
	 * pixels
	 */
	protected final static int COLUMN_WIDTH = 20;
	
	private AbstractBaseHeader baseHeader;
	protected AbstractBaseTableModel<T> model;
	protected JTable table;
	private TableColumn baseColumn;
	private boolean baseColumnVisible = true;
	private List<CategorySelectionListener> listeners;
	
	public AbstractTreeCategoryController () {
		this(null);
	}
	
	public AbstractTreeCategoryController (String headerCaption) {
		
		super(headerCaption);
		
		// Created first because the JTable below builds its columns from it. The model must be
		// complete when returned, since subclass fields are not yet initialized at this point.
		model = createBaseTableModel();
		listeners = new ArrayList<>();
		table = new JTable(model);
		
		table.setRowHeight(super.getRowHeight());
		table.setFont(FontConstants.DIALOG10);
		table.setBorder(BorderFactory.createEmptyBorder());
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		ZebraLookCheckBoxCellRenderer renderer = new ZebraLookCheckBoxCellRenderer();
		
		TableColumnModel columnModel = table.getColumnModel();
		for (int i = 0; i < columnModel.getColumnCount(); i++) {
			TableColumn column = columnModel.getColumn(i);
			column.setCellRenderer(renderer);
			column.setPreferredWidth(COLUMN_WIDTH);
		}
		// the last column is the column for bases.
		baseColumn = columnModel.getColumn(columnModel.getColumnCount() - 1);
		
		JTableHeader tableHeader = table.getTableHeader();
		tableHeader.setReorderingAllowed(false);
		tableHeader.setResizingAllowed(false);
		
		// A subclass may keep the returned header in a field. It must exist before setBaseVisible
		// below calls into it.
		baseHeader = createBaseHeader();
		
		model.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				updateHeader();
				fireCategorySelectionChangeEvent();
			}
		});
		
		addControllerListener(new ControllerListener() {
			@Override
			public void controllerChanged(ControllerEvent e) {
				// Keeps the model's rows equal to the nodes the tree currently shows, so row
				// indexes match.
				model.setDisplayedElements(getDisplayedElements());
			}
		});
		
		add(table, BorderLayout.EAST);
		
		// Starts with the base column hidden. Because setBaseVisible can be overridden, a subclass
		// override runs here, before that subclass's own constructor body.
		setBaseVisible(false);
	}
	
	protected abstract AbstractBaseTableModel<T> createBaseTableModel();
	
	protected abstract AbstractBaseHeader createBaseHeader();
	
	@Override
	public JComponent getHeaderComponent() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setOpaque(false); // we don't want to paint the background
		JComponent headerComponent = super.getHeaderComponent();
		panel.add(headerComponent, BorderLayout.WEST);
		panel.add(baseHeader, BorderLayout.EAST);
		return panel;
	}
	
	@Override
	public void setRowHeight(int rowHeight) {
		super.setRowHeight(rowHeight);
		table.setRowHeight(rowHeight);
	}
	
	@Override
	public void updateModel(TreeControllerModel<T> model) {
		super.updateModel(model);
		// The subclass refills its elements first. Setting the displayed nodes afterwards fires
		// the change event that refreshes the header.
		updateBaseTableModel(model);
		this.model.setDisplayedElements(getDisplayedElements());
	}
	
	protected abstract void updateHeader();
	
	protected abstract void updateBaseTableModel(TreeControllerModel<T> treeModel);
	
	public void reset() {
		model.reset();
	}
	
	public void setBaseVisible(boolean visible){
		if(visible){
			// The flag guards against adding the column twice or removing one that is not in the
			// table.
			if(!baseColumnVisible){
				table.addColumn(baseColumn);
				baseColumnVisible = true;
			}
		} else {
			if(baseColumnVisible){
				table.removeColumn(baseColumn);
				baseColumnVisible = false;
			}
		}
		baseHeader.setBaseCheckBoxVisible(visible);
	}
	
	public abstract List<T> getSelectedBases();
	
	public abstract void setSelectedBases(List<T> selectedBases);
	
	public void addCategorySelectionListener(CategorySelectionListener listener) {
		listeners.add(listener);
	}
	
	public void removeCategorySelectionListener(CategorySelectionListener listener) {
		listeners.remove(listener);
	}
	
	protected void fireCategorySelectionChangeEvent() {
		CategorySelectionEvent event = new CategorySelectionEvent(this);
		for ( CategorySelectionListener listener : listeners )
			listener.categorySelectionChanged(event);
	}
}
