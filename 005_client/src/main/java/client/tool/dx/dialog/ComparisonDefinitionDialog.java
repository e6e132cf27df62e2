/*
 * Runs a modal dialog in which the user picks one experiment from a chip selection, optionally
 * starts from one of its predefined comparisons, and assigns that experiment's chips to group A or
 * group B with a label for each. Choosing an experiment loads its aggregates and biosample mapping
 * and fills the comparison combo box. It then rebuilds both tables through updateComparison. The
 * chip table and the annotation table share one selection model, one vertical scroll model and one
 * row order, so a row index means the same chip in both. Every change to the chip table model or
 * to a group label re-runs validateComparisonType, which refreshes the count labels, stores the
 * comparison type and enables or disables the OK button.
 */
package client.tool.dx.dialog;

import client.base.GVResources;
import client.base.Genevestigator;
import client.chart.controller.ControllerEvent;
import client.chart.controller.ControllerListener;
import client.component.ActiveStateSets;
import client.component.TextFieldHideDefaultOnFocus;
import client.component.WidePopupComboBox;
import client.component.dialog.ModalDialog;
import client.component.dialog.particularcondition.filter.ComparisonNodeHavingMinBiosamplesPredicate;
import client.component.dialog.particularcondition.filter.ComparisonNodeHavingMinChipsPredicate;
import client.component.table.RowSorterWrapper;
import client.component.table.annotation.AnnotationTable;
import client.component.table.annotation.AnnotationTableOptionPanel;
import client.component.table.annotation.OptionalAnnotationColumn;
import client.dsl.DataService;
import client.formatter.ChipFormatter;
import client.model.profile.cache.CellCountUtils;
import client.model.selection.ChipSelection;
import client.model.selection.ExperimentItem;
import client.renderer.formatter.DefaultFormatterTableCellRenderer;
import client.tool.dx.DifferentialExpressionTool;
import client.tool.dx.UserDefinedComparison;
import client.util.AggregateTransferUtils;
import client.util.dx.ComparisonType;
import client.util.dx.DXUtils;

import constant.Technology;

import domain.Trait;
import domain.category.Profile;
import domain.category.comparator.ComparisonNodeComparator;
import domain.category.list.ListView;
import domain.category.tree.ComparisonNode;
import domain.experiment.AggregateTO;
import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.factor.Comparison;
import domain.organism.Platform;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

import util.AggregateUtils;
import util.NameUtils;
import util.StringUtils;
import util.lang.Pair;
import util.lang.Triplet;

/**
 * The okButton inherited from ModalDialog is switched on and off here as validation passes or
 * fails. The state fields below are filled by the experiment and comparison updates, not directly
 * by the constructor.
 */
public class ComparisonDefinitionDialog extends ModalDialog implements ControllerListener {

	private static final long serialVersionUID = 1L;
	
	private static final String TITLE = "Define comparison";
	
	/**
	 * Shown above the tables; the minimum of 2 matches the threshold that filterComparisons passes
	 * to its predicates.
	 */
	private static final String GROUP_DEFINITION = "Define groups: (minimum 2 samples per group)";
	
	private static final boolean DEFAULT_SHOW_ALL_COLUMNS = true;
	
	private static final String TEXT_HELP =
			"<html><p>"
			+ "After choosing the Experiment and Comparison of interest, samples can be added to <em>group A</em> or to <em>group B</em> (or removed from the comparison) in the following ways:"
			+ "<ul>"
			+ "<li>Tick or untick a checkbox in the left table to add or remove samples one by one.</li>"
			+ "<li>Select multiple samples by holding the SHIFT or CTRL keys and clicking on the <em>sample "
			+ "titles</em>, then add to the desired group (or remove) using the buttons below the table or the popup menu (right mouse click)</li>"
			+ "<li>Click on a category in the annotation table on the right: all samples annotated with that category are automatically "
			+ "selected and may be added to a group or removed by using the buttons or the popup menu. </li>" 
			+ "</ul>"
			+ "Beware: Changing the Experiment or the Comparison will <em>reset</em> the A and B group definitions!";
	
	/**
	 * Shows each experiment as its number and caption separated by a vertical bar, with the
	 * caption alone as tooltip; the cast assumes the combo box holds only ExperimentItem values.
	 */
	private static final class ExperimentListCellRenderer extends DefaultListCellRenderer {
		
		private static final long serialVersionUID = 1L;

		public ExperimentListCellRenderer() {
			super();
		}
		
		@Override
		public Component getListCellRendererComponent(JList<?> list,
				Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			
			Component component = super.getListCellRendererComponent(
					list, value, index, isSelected,
					cellHasFocus);
			
			ExperimentItem experimentItem = (ExperimentItem) value;
			Experiment experiment = experimentItem.getExperiment();
			
			setText(experiment.getNbr() + " | " + experiment.getCaption());
			setToolTipText(experiment.getCaption());
	
			return component;
		}
	}
	
	/**
	 * Shows the sentinel node as the custom-comparison entry and any other node as its number in
	 * parentheses followed by its comparison name, using that same text as tooltip.
	 */
	private static final class ComparisonListCellRenderer extends DefaultListCellRenderer {
		
		private static final long serialVersionUID = 1L;

		public ComparisonListCellRenderer() {
			super();
		}
		
		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			
			Component component = super.getListCellRendererComponent(
					list, value, index, isSelected, cellHasFocus);
			
				ComparisonNode comparisonNode = (ComparisonNode) value;
				if (comparisonNode == ALL_SAMPLES_COMPARISON) {
					setText("Define custom comparison");
					setToolTipText(null);
				} 
				else {
					Comparison comparison = comparisonNode.getComparison();
					String name = "(" + comparisonNode.getComparisonNbr() + ") " + NameUtils.getComparisonName(comparison, true);
					setText(name);
					setToolTipText(name);
				}
			
			
				
			return component;
		}
	}
	
	/**
	 * Sentinel placed first in the comparison list and recognised by identity (==), never by
	 * equals. It stands for a comparison the user builds from all chips of the experiment, with no
	 * group preassigned.
	 */
	private static final ComparisonNode ALL_SAMPLES_COMPARISON = new ComparisonNode();
	
	private static final int COMBOBOX_MAX_ROW_COUNT = 16;
	
	private static final int COMBOBOX_MAX_POPUP_WIDTH = 1200;
    
    /**
     * Prefix of both count labels; for NGS_AGGR platforms the biosample count follows it,
     * otherwise validateComparisonType replaces the whole text with the sample count and the
     * prefix is dropped.
     */
    private static final String BIOSAMPLES_LABEL = "Biosamples: ";

	protected Genevestigator genevestigator;
		
	private final ChipSelection chipSelection;
	
	private WidePopupComboBox<ExperimentItem> experimentComboBox;
	
	private JLabel experimentCaptionLabel;
	
	private WidePopupComboBox<ComparisonNode> comparisonComboBox;
	
	private ChipSelectionTable chipSelectionTable;
	
	private ChipSelectionTableModel chipSelectionTableModel;
	
	private TextFieldHideDefaultOnFocus treatmentLabelTextField;
	
	private TextFieldHideDefaultOnFocus controlLabelTextField;
	
	private AnnotationTableOptionPanel annotationTableOptionPanel;
    
	private AnnotationTable annotationTable;
	
	private JLabel infoLabel;
	
	private JLabel errorLabel;
    
    private JLabel treatmentBiosamplesLabel;
    
    private JLabel controlBiosamplesLabel;
	
	/**
	 * True once the chip table model has changed since the last programmatic load.
	 * updateComparison and setUserDefinedComparison reset it after their own edits, so only later
	 * edits count; getUserDefinedComparison uses it to report a custom comparison.
	 */
	private boolean isChipSelectionModified;
    
    /**
     * Aggregates of the current experiment, loaded without cell data; may be null, in which case
     * biosampleIdByChipId is null too. Both are replaced on every experiment change.
     */
    private List<AggregateTO> aggregates;
    
    private Map<Integer, Integer> biosampleIdByChipId;
	
	/**
	 * Comparison type from the latest validateComparisonType run, handed on unchanged by
	 * getUserDefinedComparison.
	 */
	private ComparisonType savedComparisonType;
	
	/**
	 * The chip selection must contain at least one experiment item, because createContentPanel
	 * reads the caption of the combo box's default first item.
	 */
	public ComparisonDefinitionDialog(Genevestigator genevestigator, final ChipSelection chipSelection, ExperimentItem experimentItem) {
		super(genevestigator.getMainPanel(), TITLE);
		this.genevestigator = genevestigator;
		this.chipSelection = chipSelection;
        
		setHelpText(TEXT_HELP);
        
		JPanel contentPanel = createContentPanel();
		addContentPanel(contentPanel);
		
		setMinimumSize(new Dimension(1055, 600));
        
        // Runs only after the content panel exists. JComboBox.setSelectedItem notifies action
        // listeners even when the item is already selected, so this fires updateExperiment, which
        // fills the comparison list and both tables.
        experimentComboBox.setSelectedItem(experimentItem);
	}
    
    /**
     * Builds all components and wires their listeners. Order matters: the chip table must exist
     * before the annotation table shares its vertical scroll model and before it takes over the
     * annotation table's selection model.
     */
    private JPanel createContentPanel() {
    	
		JLabel chipSelectionTitleLabel = new JLabel("Sample selection:");
		JLabel chipSelectionLabel = new JLabel(StringUtils.getHTML("<b>"+chipSelection.getName()+"</b>"));
		
		JLabel experimentTitleLabel = new JLabel("Experiment:");
		
		// Only experiment items in the active states are offered; a combo box built from an array
		// selects its first element, which getExperimentItem returns just below.
		List<ExperimentItem> experimentItems = chipSelection.getExperimentItems(ActiveStateSets.EXPERIMENT_STATES);
		experimentComboBox = new WidePopupComboBox<>(experimentItems.toArray(new ExperimentItem[0]));
		experimentComboBox.setMaxPopupWidth(COMBOBOX_MAX_POPUP_WIDTH);
		experimentComboBox.setMaximumRowCount(COMBOBOX_MAX_ROW_COUNT);
		experimentComboBox.setRenderer(new ExperimentListCellRenderer());
		
		experimentComboBox.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
            	
        		updateExperiment();
            }
		});
		experimentCaptionLabel = new JLabel(StringUtils.getHTML(getExperimentItem().getExperiment().getCaption()));
		
		JLabel comparisonTitleLabel = new JLabel("Comparison:");
		
		comparisonComboBox = new WidePopupComboBox<>();
		comparisonComboBox.setMaxPopupWidth(COMBOBOX_MAX_POPUP_WIDTH);
		comparisonComboBox.setMaximumRowCount(COMBOBOX_MAX_ROW_COUNT);
		comparisonComboBox.setRenderer(new ComparisonListCellRenderer());
		// Every comparison choice rebuilds both tables and resets the group assignment, as the
		// help text warns.
		comparisonComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
            	
            	updateComparison();
            }
		});
		
		JLabel groupDefinitionNoteLabel = new JLabel(StringUtils.getFixedWidthLineWrappingHTML(GROUP_DEFINITION, 100));
		
		annotationTableOptionPanel = new AnnotationTableOptionPanel(true);
        annotationTableOptionPanel.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				// Switching the column option re-packs the annotation table to its new column set
				// and repaints the chip table beside it.
				boolean showAllColumns = annotationTableOptionPanel.getShowAllColumns();
				annotationTable.setShowAllColumns(showAllColumns);
				
				annotationTable.pack(true, true);
				
				chipSelectionTable.repaint();
			}
		});		
		
		createChipSelectionTable();
		
		JScrollPane chipSelectionScrollPane = new JScrollPane(chipSelectionTable);
		chipSelectionScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		chipSelectionScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		chipSelectionScrollPane.getViewport().setBackground(Color.WHITE);
		
		final CopyComparisonAction copyComparisonAction = new CopyComparisonAction(this, genevestigator.getDataService());
        
        // Ctrl+C is bound under the key copy, which shadows the copy action JTable installs by
        // default, so copying runs CopyComparisonAction; the same action also appears in the popup
        // menu.
        KeyStroke keyStroke = KeyStroke.getKeyStroke("ctrl C");
        chipSelectionTable.getInputMap().put(keyStroke, "copy");
        chipSelectionTable.getActionMap().put("copy", copyComparisonAction);
		
        // Buttons and popup entries share these action instances, so each pair acts on the same
        // table selection; A is the treatment group and B the control group, as
        // getUserDefinedComparison reads them.
        AddToGroupAction addToTreatmentGroup = new AddToGroupAction(chipSelectionTable, "A");
        AddToGroupAction addToControlGroup = new AddToGroupAction(chipSelectionTable, "B");
        RemoveFromGroupAction removeFromGroup = new RemoveFromGroupAction(chipSelectionTable);
        
        final JPopupMenu popupMenu = new JPopupMenu();
		popupMenu.add(new JMenuItem(addToTreatmentGroup));
		popupMenu.add(new JMenuItem(addToControlGroup));
		popupMenu.add(new JMenuItem(removeFromGroup));
        
        popupMenu.addSeparator();
        
        popupMenu.add(new JMenuItem(copyComparisonAction));
        
        chipSelectionTable.setComponentPopupMenu(popupMenu);
        
        // Hides the popup as soon as the pointer leaves either scroll pane.
        MouseListener mouseListener = new MouseAdapter() {
			
			@Override
			public void mouseExited(MouseEvent e) {
                
				popupMenu.setVisible(false);
			}
		};
        chipSelectionScrollPane.addMouseListener(mouseListener);
        
		JButton addToTreatmentGroupButton = new JButton(addToTreatmentGroup);
		JButton addToControlGroupButton = new JButton(addToControlGroup);
		JButton removeFromGroupButton = new JButton(removeFromGroup);
		
		annotationTable = new AnnotationTable(genevestigator.getDataService());
		annotationTable.setShowAllColumns(annotationTableOptionPanel.getShowAllColumns());
	    annotationTable.setGridColor(Color.LIGHT_GRAY);
		annotationTable.setShowVerticalLines(true);
		JScrollPane annotationScrollPane = new JScrollPane(annotationTable);
		annotationScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		annotationScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		annotationScrollPane.getViewport().setBackground(Color.WHITE);
		
		chipSelectionScrollPane.setMinimumSize(new Dimension(400, 100));
	    annotationScrollPane.setMinimumSize(new Dimension(200, 100));
	    
	    JSplitPane tableSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, chipSelectionScrollPane, annotationScrollPane);
	    tableSplitPane.setDividerLocation(400);
	    
		// both tables scroll vertically together
		BoundedRangeModel model = chipSelectionScrollPane.getVerticalScrollBar().getModel();
		// Rows only line up because both tables get the same chip list in the same order from
		// updateComparison and share one sorter.
		annotationScrollPane.getVerticalScrollBar().setModel(model);
		
		annotationScrollPane.addMouseListener(mouseListener);
		
		annotationTable.setRowSelectionAllowed(true);
		annotationTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		annotationTable.setComponentPopupMenu(popupMenu);
		
		annotationTable.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseClicked(MouseEvent e) {

				// select all chips for selected annotation
				int irow = annotationTable.rowAtPoint(e.getPoint());
				int icol = annotationTable.columnAtPoint(e.getPoint());
				
				// Clicks that miss every row or column are ignored.
				if (irow == -1 || icol == -1) {
					return;
				}
				
				// Collects the chips carrying the clicked cell's annotation in that column.
				List<Chip> chips = annotationTable.getChipsForAnnotationInColumn(annotationTable.getValueAt(irow, icol), icol);
				
				// With Ctrl held the current selection is kept and extended; without it the
				// clicked annotation's chips replace it.
				if ((e.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) == MouseEvent.CTRL_DOWN_MASK) {
					chips.addAll(annotationTable.getSelected());
				}
				annotationTable.setSelected(chips, false);
			}
		});
		
		// The chip table adopts the annotation table's selection model, so selecting rows in
		// either table selects the same rows in the other and the group actions see one selection.
		chipSelectionTable.setSelectionModel(annotationTable.getSelectionModel());
		
		// The shared selection is cleared when the dialog is hidden, so a reopened dialog starts
		// with no rows selected.
		addComponentListener(new ComponentAdapter() {
			
			@Override
			public void componentHidden(ComponentEvent e) {
				
				annotationTable.clearSelection();
			}
		});

        infoLabel = new JLabel("", GVResources.getImageIcon("/client/resource/icon/infoIcon12x12.png"), JLabel.LEFT);
		
        errorLabel = new JLabel("", GVResources.getImageIcon("/client/resource/icon/errorIcon12x12.png"), JLabel.LEFT);
        
        treatmentBiosamplesLabel = new JLabel(BIOSAMPLES_LABEL);
        controlBiosamplesLabel = new JLabel(BIOSAMPLES_LABEL);
        
		JLabel groupLabelTitleLabel = new JLabel("Group labels:");
		
		treatmentLabelTextField = new TextFieldHideDefaultOnFocus("... name of group A");
		controlLabelTextField = new TextFieldHideDefaultOnFocus("... name of group B");
		// Any caret move, which includes typing, re-validates, so the OK button follows the labels
		// being filled or emptied.
		treatmentLabelTextField.addCaretListener(e -> validateComparisonType());
		controlLabelTextField.addCaretListener(e -> validateComparisonType());

		JPanel contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

		// hidemode 3 gives hidden components no space, so the info and error rows collapse while
		// their labels are invisible; columns are 120 px and 400 px fixed, then at least 500 px
		// and growing.
		MigLayout layout = new MigLayout("hidemode 3", "[l,120!][l,400!][l,500:500:,grow]", "[c][c][c][c][t,grow][c][c][c]");
		contentPanel.setLayout(layout);

		contentPanel.add(chipSelectionTitleLabel);
		contentPanel.add(chipSelectionLabel, "wrap");

		contentPanel.add(experimentTitleLabel);
		contentPanel.add(experimentComboBox, "width 500!, wrap");
		contentPanel.add(experimentCaptionLabel, "skip 1, width 500!, wrap");
		
		contentPanel.add(comparisonTitleLabel);
		contentPanel.add(comparisonComboBox, "width 500!");
		contentPanel.add(annotationTableOptionPanel, "align right, gap right 5, wrap");
				
		contentPanel.add(groupDefinitionNoteLabel, "gap top 4");
		contentPanel.add(tableSplitPane, "span 2, grow, wrap");
		
		contentPanel.add(addToTreatmentGroupButton, "skip 1, split 3, center, width 100!");
		contentPanel.add(addToControlGroupButton, "width 100!");
		contentPanel.add(removeFromGroupButton, "width 100!, wrap");
		
		contentPanel.add(groupLabelTitleLabel);
		contentPanel.add(new JLabel("A:"), "split 2");
		contentPanel.add(treatmentLabelTextField, "width 400");
		contentPanel.add(treatmentBiosamplesLabel, "width 400!,wrap");
		contentPanel.add(new JLabel("B:"), "split 2, skip 1");
		contentPanel.add(controlLabelTextField, "width 400");
		contentPanel.add(controlBiosamplesLabel, "width 400!,wrap");
		
		contentPanel.add(infoLabel, "skip 1, wrap");
		contentPanel.add(errorLabel, "skip 1, wrap");
		
		return contentPanel;
    }
	
	/**
	 * Builds the chip table on its own model; columns 0 and 1 hold the group A and B marks, column
	 * 2 the chip and column 3 its biosample, indices the listeners below depend on.
	 */
	private void createChipSelectionTable() {
		
		chipSelectionTableModel = new ChipSelectionTableModel();
		chipSelectionTable = new ChipSelectionTable(chipSelectionTableModel);
		
		// Auto-resize is off so columns keep their set widths and the always-shown horizontal
		// scroll bar takes any overflow.
		chipSelectionTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		// Columns cannot be reordered, which keeps the fixed indices valid; a header click on
		// column 2 clears the selection.
		chipSelectionTable.getTableHeader().setReorderingAllowed(false);
		chipSelectionTable.getTableHeader().setEnabled(false);
		
		chipSelectionTable.getTableHeader().addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseClicked(MouseEvent e) {
				
				int icol = chipSelectionTable.columnAtPoint(e.getPoint());
				
				if (icol == 2) { 
					chipSelectionTable.clearSelection();
				}
			}
		});
		
		chipSelectionTable.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseClicked(MouseEvent e) {

				// select all chips of the clicked biosample
				int icol = chipSelectionTable.columnAtPoint(e.getPoint());
				
				// Only column 3 reacts: the cell text is used as the biosample key, and with Ctrl
				// held that biosample's chips are added to the current selection instead of
				// replacing it.
				if (icol != 3) { 
					return;
				}
				
				int irow = chipSelectionTable.rowAtPoint(e.getPoint());
				
				if (irow == -1) { 
					return;
				}
				
				List<Chip> chips = chipSelectionTableModel.getChipsForBiosample((String) chipSelectionTable.getValueAt(irow, icol));
				
				if ((e.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) == MouseEvent.CTRL_DOWN_MASK) {
					chips.addAll(chipSelectionTable.getSelected());
				}
				chipSelectionTable.setSelected(chips, false);
			}
		});

		customizeChipSelectionColumns();
		
        // Any model change, including those made by updateComparison and setUserDefinedComparison,
        // marks the selection modified and re-validates; those methods therefore reset the flag
        // after their edits.
        chipSelectionTableModel.addTableModelListener(new TableModelListener() {
            
            @Override
            public void tableChanged(TableModelEvent e) {
                
                isChipSelectionModified = true;
                validateComparisonType();
            }
        });
        
        chipSelectionTable.addPostTableModelListener(new TableModelListener() {
			
			@Override
			public void tableChanged(TableModelEvent e) {
				
				// A HEADER_ROW event means the model's columns changed and the table rebuilt its
				// column model, dropping the fixed widths and chip renderer, so they are applied
				// again.
				if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
					customizeChipSelectionColumns();
				}
			}
		});
	}
	
	/**
	 * Pins columns 0 and 1 to 20 px and makes them non-resizable; column 2 is at least 100 px and
	 * renders chips through ChipFormatter.
	 */
	private void customizeChipSelectionColumns() {
        
		TableColumnModel columnModel = chipSelectionTable.getColumnModel();
        
        columnModel.getColumn(0).setMinWidth(20);
		columnModel.getColumn(0).setPreferredWidth(20);
        columnModel.getColumn(0).setMaxWidth(20);
        columnModel.getColumn(0).setResizable(false);
        
        columnModel.getColumn(1).setMinWidth(20);
		columnModel.getColumn(1).setPreferredWidth(20);
        columnModel.getColumn(1).setMaxWidth(20);
        columnModel.getColumn(1).setResizable(false);
        
        columnModel.getColumn(2).setMinWidth(100);
    	columnModel.getColumn(2).setCellRenderer(new DefaultFormatterTableCellRenderer<>(new ChipFormatter(genevestigator.getDataService())));
	}
    
	/**
	 * Reloads everything tied to the experiment. Aggregates and the biosample map come first
	 * because filterComparisons and later validation read biosampleIdByChipId. Next come the
	 * filtered, sorted comparison list with the sentinel in front and the caption, then the tables
	 * via updateComparison.
	 */
	private void updateExperiment() {
		
		Experiment experiment = getExperimentItem().getExperiment();
        
		aggregates = AggregateTransferUtils.getAggregatesWithoutCellsForExperiment(genevestigator.getDataService(), experiment);
        biosampleIdByChipId = aggregates != null ? AggregateUtils.getBiosampleIdByChipId(aggregates) : null;
        
		Set<Chip> chips = new HashSet<>(getExperimentItem().getChips(true));
		// The list view gives the experiment's perturbation comparisons on its platform for the
		// given chip set.
		ListView<ComparisonNode> listView = genevestigator.getRelativeProfileDataProvider().getListView(Profile.PERTURBATION, experiment.getPlatform(), chips);
		List<ComparisonNode> allComparisonNodesForExperiment = listView.getElements();
		List<ComparisonNode> comparisonNodesForExperiment = filterComparisons(experiment.getPlatform(), chips, biosampleIdByChipId, allComparisonNodesForExperiment);
        comparisonNodesForExperiment.sort(new ComparisonNodeComparator());
		
		List<ComparisonNode> comparisons = new ArrayList<>();
        
		// The sentinel goes first unconditionally, so the custom comparison is offered even when
		// no predefined comparison passes the filter.
		comparisons.add(ALL_SAMPLES_COMPARISON);
		comparisons.addAll(comparisonNodesForExperiment);
		
		// A model built from an array selects its first element, so the sentinel is the selection
		// when updateComparison runs next.
		comparisonComboBox.setModel(new DefaultComboBoxModel<>(comparisons.toArray(new ComparisonNode[0])));
		
		experimentCaptionLabel.setText(StringUtils.getHTML(experiment.getCaption()));
		
		updateComparison();
	}
	
	/**
	 * Keeps only comparisons with enough material: on NGS_AGGR platforms the predicate counts
	 * biosamples through biosampleIdByChipId, elsewhere it counts chips, both with the threshold
	 * 2. Stream order is kept; the caller sorts.
	 */
	private List<ComparisonNode> filterComparisons(Platform platform, Set<Chip> chips, Map<Integer, Integer> biosampleIdByChipId, List<ComparisonNode> comparisonNodes) {
		
        Pair<Map<ComparisonNode, Set<Chip>>, Map<ComparisonNode, Set<Chip>>> chipsByComparisonNode = genevestigator.getRelativeProfileDataProvider().getChipsByElement(
        		Profile.PERTURBATION,
                platform,
                chips);
        
        Predicate<ComparisonNode> filterPredicate = null;
        
        if (Technology.NGS_AGGR.equals(platform.getTechnology())) {
        	
    		filterPredicate = new ComparisonNodeHavingMinBiosamplesPredicate(chipsByComparisonNode, biosampleIdByChipId, 2);
        }
        else {
        	
    		filterPredicate = new ComparisonNodeHavingMinChipsPredicate(chipsByComparisonNode, 2);	
        }
        
        List<ComparisonNode> filteredComparisonNodes = comparisonNodes.stream().filter(filterPredicate).collect(Collectors.toList());
		
		return filteredComparisonNodes;
	}
	
	/**
	 * Reloads both tables for the selected comparison. The sentinel loads every chip of the
	 * experiment with no group set and resets both labels to their defaults. A real comparison
	 * loads its treatment chips followed by its control chips, marks them, and fills the labels
	 * from the comparison's names.
	 */
	private void updateComparison() {
		
		// Cancels a pending cell edit so it cannot write into the rows that are about to be
		// replaced.
		if (chipSelectionTable.isEditing()) {
			chipSelectionTable.getCellEditor().cancelCellEditing();
		}
		
		// Removes the old sorter before the model changes; a new one is built at the end once both
		// tables hold the new rows.
		chipSelectionTable.setRowSorter(null);
        
		ExperimentItem experimentItem = getExperimentItem();
		ComparisonNode comparisonNode = (ComparisonNode) comparisonComboBox.getSelectedItem();
		List<Chip> chips = null;
		
		if (comparisonNode == ALL_SAMPLES_COMPARISON) {
            
		    chips = experimentItem.getChips(true);
            chipSelectionTableModel.update(chips, aggregates);
            
            treatmentLabelTextField.setTextToDefault();
			controlLabelTextField.setTextToDefault();
		}
		else {
			
			Experiment experiment = experimentItem.getExperiment();
            Set<Chip> experimentChips = new HashSet<>(experimentItem.getChips(true));
	        
            Pair<Map<ComparisonNode, Set<Chip>>, Map<ComparisonNode, Set<Chip>>> chipsByComparisonNode = genevestigator.getRelativeProfileDataProvider().getChipsByElement(
            		Profile.PERTURBATION,
            		experiment.getPlatform(),
                    experimentChips);
			
            chips = new ArrayList<>();
			// Relies on both maps holding the selected node; the first map's chips form group A,
			// the second's group B, and treatmentCount marks the boundary.
			chips.addAll(chipsByComparisonNode.getFirst().get(comparisonNode));
			
			int treatmentCount = chips.size();
			
			chips.addAll(chipsByComparisonNode.getSecond().get(comparisonNode));
			
            chipSelectionTableModel.update(chips, aggregates);
            
            // Rows follow the chip list order, so rows below treatmentCount get column 0 and the
            // rest column 1: with 3 treatment and 4 control chips, rows 0 to 2 go to group A and
            // rows 3 to 6 to group B.
            for (int i = 0; i < chips.size(); i++) {
            	
    			chipSelectionTableModel.setValueAt(null, i, i < treatmentCount ? 0 : 1);
			}
			
			treatmentLabelTextField.setText(NameUtils.getTreatmentName(comparisonNode.getComparison(), true));
			// Caret at 0 so a long name shows its beginning.
			treatmentLabelTextField.setCaretPosition(0);
			controlLabelTextField.setText(NameUtils.getControlName(comparisonNode.getComparison(), true));
			controlLabelTextField.setCaretPosition(0);
		}
		
		// Cleared only after all loading edits, because those fired model events that set it.
		isChipSelectionModified = false;
		
		chipSelectionTable.pack(true, true);
		
		// Copying the preference set means removing EXPERIMENT_ID leaves the stored preferences
		// untouched; the column is dropped as every row comes from the one selected experiment.
		EnumSet<OptionalAnnotationColumn> optionalColumns = EnumSet.copyOf(genevestigator.getPreferencesManager().getPreferences().getOptionalAnnotationColumns());
		optionalColumns.remove(OptionalAnnotationColumn.EXPERIMENT_ID);
		
		// Gets the same chip list, in the same order, as the chip table, which the shared
		// selection and scroll models depend on.
		annotationTable.update(getExperimentItem().getExperiment().getPlatform(), chips, optionalColumns, true);
		annotationTable.pack(true, true);
		
		// Wraps the annotation table's sorter for the chip table so the chip rows are ordered
		// along with the annotation rows.
		RowSorterWrapper<? extends TableModel> rowSorterWrapper = new RowSorterWrapper<>(annotationTable.getRowSorter(), chipSelectionTable);
		chipSelectionTable.setRowSorter(rowSorterWrapper);
	}
	
	public ExperimentItem getExperimentItem() {
        
		return (ExperimentItem) experimentComboBox.getSelectedItem();
	}
	
	/**
	 * Snapshots the dialog. When the chips or either label were changed, the result names the
	 * sentinel instead of the chosen comparison, since the groups no longer match it; the
	 * comparison type is the one stored by the last validation.
	 */
	public UserDefinedComparison getUserDefinedComparison() {
		
		boolean isComparisonModified = isChipSelectionModified || treatmentLabelTextField.isModified() || controlLabelTextField.isModified();
		ComparisonNode comparisonNode = isComparisonModified ? ALL_SAMPLES_COMPARISON : (ComparisonNode) comparisonComboBox.getSelectedItem();
		
		List<Chip> treatmentChips = chipSelectionTableModel.getSelectedTreatmentChips();
		List<Chip> controlChips = chipSelectionTableModel.getSelectedControlChips();
		
		return new UserDefinedComparison(
				getExperimentItem(), 
				comparisonNode,
				treatmentLabelTextField.getText(),
				controlLabelTextField.getText(),
				treatmentChips,
				controlChips,
				savedComparisonType);
	}
	
	/**
	 * Restores a saved comparison in order: selecting the experiment and comparison fires their
	 * listeners and rebuilds the tables with default groups, then the saved chips and labels
	 * overwrite them. The flag is cleared last because those writes fire model events.
	 */
	public void setUserDefinedComparison(UserDefinedComparison userDefinedComparison) {
		
		experimentComboBox.setSelectedItem(userDefinedComparison.getExperimentItem());
		comparisonComboBox.setSelectedItem(userDefinedComparison.getComparisonNode());
		chipSelectionTableModel.setSelectedTreatmentChips(userDefinedComparison.getTreatmentChips());
		chipSelectionTableModel.setSelectedControlChips(userDefinedComparison.getControlChips());
		treatmentLabelTextField.setText(userDefinedComparison.getTreatmentLabel());
		controlLabelTextField.setText(userDefinedComparison.getControlLabel());
		
		isChipSelectionModified = false;
	}

	@Override
	public void controllerChanged(ControllerEvent event) {
            
	    chipSelectionTable.getSelectedRows();
	}
	
	/**
	 * Derives the comparison type and per-group biosample counts from the current group marks and
	 * writes the count labels. It then enables OK only when DXUtils accepts the groups and both
	 * labels are non-blank.
	 */
	private void validateComparisonType() {
        
	    DataService dataService = genevestigator.getDataService();
	    
		List<Chip> treatmentChips = chipSelectionTableModel.getSelectedTreatmentChips();
		List<Chip> controlChips = chipSelectionTableModel.getSelectedControlChips();
		Platform platform = getExperimentItem().getExperiment().getPlatform();
		
		Map<Chip, List<Trait>> traitsByChip = dataService.getTraitsByChip(platform);
        
        Triplet<ComparisonType, Integer, Integer> comparisonInfo = DXUtils.getComparisonInfo(platform.getTechnology(), 
                treatmentChips, 
                controlChips, 
                traitsByChip, 
                biosampleIdByChipId);
		
		// Stored for getUserDefinedComparison, which passes it on without recomputing.
		savedComparisonType = comparisonInfo.getFirst();
        int numTreatmentBioSamples = comparisonInfo.getSecond();

        int numControlBioSamples = comparisonInfo.getThird();
        
        setInfoLabel(savedComparisonType);
        
        //cell counts

        Map<Integer, Integer> cellCountByChipId = CellCountUtils.getCellCountByChipId(dataService, chipSelection);
        String treatmentCount = null;
        String controlCount = null;
        
		// NGS_AGGR groups report aggregates and cells after the biosample count, e.g. Biosamples:
		// 3, aggregates: 5, cells: 1200; other platforms report only the chip count, e.g. samples:
		// 4, with no biosample prefix.
		if (Technology.NGS_AGGR.equals(platform.getTechnology())) {

			Pair<Integer, Integer> treatmentCounts = CellCountUtils.getCount(treatmentChips, cellCountByChipId);
			Pair<Integer, Integer> controlCounts = CellCountUtils.getCount(controlChips, cellCountByChipId);
			
			treatmentCount = String.format(", %s: %d, %s: %d", "Aggregates".toLowerCase(), treatmentCounts.getFirst(), "Cells".toLowerCase(), treatmentCounts.getSecond());
			controlCount = String.format(", %s: %d, %s: %d",   "Aggregates".toLowerCase(), controlCounts.getFirst(), "Cells".toLowerCase(), controlCounts.getSecond());
		}
		else {
			
		    treatmentCount = String.format("%s: %d", "Samples".toLowerCase(), treatmentChips.size());
			controlCount = String.format("%s: %d",   "Samples".toLowerCase(), controlChips.size());
		}
        
        boolean isNgsAggr = platform.getTechnology().equals(Technology.NGS_AGGR);
        
        if (isNgsAggr) {
        	
            treatmentBiosamplesLabel.setText(BIOSAMPLES_LABEL + numTreatmentBioSamples + treatmentCount);
            controlBiosamplesLabel.setText(BIOSAMPLES_LABEL + numControlBioSamples + controlCount);
        }
        else {

            treatmentBiosamplesLabel.setText(treatmentCount);
            controlBiosamplesLabel.setText(controlCount);
        }
		
		DXUtils.Result result = DXUtils.validateComparison(platform, comparisonInfo, treatmentChips, controlChips);
		
        // Label checks apply only once the groups pass; a failing group check shows its own
        // message instead. Labels are trimmed, so a label of spaces counts as empty.
        if(result == DXUtils.Result.OK) {
			
			String treatmentLabel = treatmentLabelTextField.getText().trim();
			String controlLabel = controlLabelTextField.getText().trim();
			
			if (treatmentLabel.isEmpty() || controlLabel.isEmpty()) {
				
				setErrorLabel("Please enter a label for each group.");
			}
			else {
			    
				clearErrorLabel();
			}
		}
		else {
			setErrorLabel(result.getMessage());
		}
	}

	/**
	 * The hint text is always set but only shown for paired designs.
	 */
	private void setInfoLabel(ComparisonType comparisonType) {
		
	    infoLabel.setText(DifferentialExpressionTool.getPairedDesignHint(comparisonType));
		infoLabel.setVisible(comparisonType.isPairedDesign());
	}

	/**
	 * OK is disabled even when message is null; a null message only hides the label.
	 */
	private void setErrorLabel(String message) {
		
		errorLabel.setText(message);
		errorLabel.setVisible(message != null);
		okButton.setEnabled(false);
	}
	
	/**
	 * Hides and empties the error label and re-enables OK; this is the only call in this class
	 * that enables the OK button.
	 */
	private void clearErrorLabel() {
		
		errorLabel.setVisible(false);
		errorLabel.setText(null);
		okButton.setEnabled(true);
	}
}
