/*
 * A dialog for entering a gene signature, meaning gene or probe IDs paired with float values,
 * typed or pasted into a SignatureTable, plus a value scale and type. initComponents builds the
 * table, capped by the data service's gene selection limit. layoutComponents places everything in
 * a grid. Every table model change and every scale or type change runs updateAliasCount. On the
 * event thread it refreshes the row counter and the validation message, and enables OK only when
 * all checks pass. Results are read back as a label-to-value map.
 */
package client.tool.signature.dialog;

import client.base.Genevestigator;
import client.component.dialog.AbstractGenelSearchDialog;
import client.component.searchtype.SearchTypes;
import client.dsl.DataService;
import client.model.selection.SelectionNameGenerator;
import client.model.selection.Signature;
import client.model.selection.rule.GenelSelectionNamingRule;
import client.tool.signature.visualization.ValueScaleAndTypePanel;

import constant.SearchType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import net.miginfocom.swing.MigLayout;

import util.StringUtils;

public class SignatureInputDialog extends AbstractGenelSearchDialog
{
	private static final long serialVersionUID = 1L;

	private static final String TITLE = "Enter Signature";

	private static final String SAMPLE_TEXT = 
			"Based on your Sample Selection, your signature will be searched against data from:";

	private static final String GENELIST_TEXT = 
			"<html>Enter Signature:<br/>(Or paste<br/>gene-value pairs<br/>from clipboard)</html>";

	private static final String VALIDATION_REQUIRED_SCALE_TEXT =
			"Please select: Scaling of data (log2 or linear)";

	private static final String VALIDATION_REQUIRED_TYPE_TEXT =
			"Please select: Type of data (absolute or relative)";

	/**
	 * The %s is filled with 8 in getValidationMessage.
	 */
	private static final String VALIDATION_REQUIRED_MINIMUM_TEXT =
			"Please enter: MINIMUM %s genes or probe IDs";

	private static final String VALIDATION_INVALID_VALUES_TEXT =
			"Please correct: Invalid values (see red cells)";

	private static final String VALIDATION_LIMIT_EXCEEDED =
			"Please correct: More genes are entered than allowed. Please enter at most %s genes.";
	
	private JLabel sampleLabel;
	private ValueScaleAndTypePanel valueScaleAndTypePanel;

	private SignatureTable signatureTable;

	public SignatureInputDialog(JComponent parent, Genevestigator eventSource)
	{
		super(parent, eventSource, TITLE);

		// Organism selection is turned off for this dialog.
		setSelectableOrganism(false);
	}


	protected void initComponents()
	{
		super.initComponents();

		// create components

		sampleLabel = new JLabel(SAMPLE_TEXT);

		valueScaleAndTypePanel = new ValueScaleAndTypePanel(8);

		geneListLabel.setText(GENELIST_TEXT);		

		DataService dataService = genevestigator.getDataService();

		// The data service's gene selection limit is passed to the table model as its maximum ID
		// count.
		int maxAliases = dataService.getLimitGeneSelection();
		
		signatureTable = new SignatureTable(maxAliases); 

		geneListScrollPane.setViewportView(signatureTable);
	}


	protected void layoutComponents()
	{
		setBounds(100, 100, 560, 570);

		contentPanel.setBorder(new EmptyBorder(10, 10, 5, 5));

		addContentPanel(contentPanel);

		GridBagLayout gbl_contentPanel = new GridBagLayout();
		// Column 0 is 135 pixels wide for labels, and column 1 takes all extra width (weight 1.0).
		gbl_contentPanel.columnWidths = new int[]{135, 0, 0, 0};
		gbl_contentPanel.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0};
		gbl_contentPanel.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		// Row 3, which holds the signature table, is the only row that takes extra height.
		gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
		
		contentPanel.setLayout(gbl_contentPanel);
		
		// sample description
		
		GridBagConstraints gbc_sampleLabel = new GridBagConstraints();
		gbc_sampleLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_sampleLabel.gridwidth = 2;
		gbc_sampleLabel.insets = new Insets(0, 0, 5, 0);
		gbc_sampleLabel.gridx = 0;
		gbc_sampleLabel.gridy = 0;
		contentPanel.add(sampleLabel, gbc_sampleLabel);
		
		// organism panel
		
		GridBagConstraints gbc_organismPanel = new GridBagConstraints();
		gbc_organismPanel.fill = GridBagConstraints.BOTH;
		gbc_organismPanel.gridwidth = 2;
		gbc_organismPanel.insets = new Insets(0, 0, 5, 0);
		gbc_organismPanel.gridx = 0;
		gbc_organismPanel.gridy = 1;

		// The organism panel is wrapped in a zero-inset MigLayout panel so it grows across the two
		// grid columns.
		JPanel organismNamingSchemePanel = new JPanel(new MigLayout("insets 0 0 0 0, wrap 1, gap 0 0 5 0, fill", "[l]", "[c]"));		
		organismNamingSchemePanel.add(organismPanel, "growx");
		
		contentPanel.add(organismNamingSchemePanel, gbc_organismPanel);
		
		// value scale buttons
		
		GridBagConstraints gbc_expressionValuePanel = new GridBagConstraints();
		gbc_expressionValuePanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_expressionValuePanel.gridwidth = 2;
		gbc_expressionValuePanel.insets = new Insets(5, 0, 5, 0);
		gbc_expressionValuePanel.gridx = 0;
		gbc_expressionValuePanel.gridy = 2;
		contentPanel.add(valueScaleAndTypePanel, gbc_expressionValuePanel);

		// Enter Signature
		
		GridBagConstraints gbc_geneListLabel = new GridBagConstraints();
		gbc_geneListLabel.fill = GridBagConstraints.BOTH;
		gbc_geneListLabel.anchor = GridBagConstraints.NORTHEAST;
		gbc_geneListLabel.insets = new Insets(0, 0, 0, 5);
		gbc_geneListLabel.gridx = 0;
		gbc_geneListLabel.gridy = 3;
		contentPanel.add(geneListLabel, gbc_geneListLabel);

		// geneListScrollPane
		
		GridBagConstraints gbc_geneListScrollPane = new GridBagConstraints();
		gbc_geneListScrollPane.fill = GridBagConstraints.BOTH;
		gbc_geneListScrollPane.insets = new Insets(0, 0, 5, 0);
		// The scroll pane sits in column 1, row 3, the one cell weighted in both directions, so it
		// absorbs every resize.
		gbc_geneListScrollPane.gridx = 1;
		gbc_geneListScrollPane.gridy = 3;
		contentPanel.add(geneListScrollPane, gbc_geneListScrollPane);		
		
		// separator
		
		GridBagConstraints gbc_separator3 = new GridBagConstraints();
		gbc_separator3.fill = GridBagConstraints.HORIZONTAL;
		gbc_separator3.insets = new Insets(0, 0, 5, 0);
		// The separator spans only column 1, under the table.
		gbc_separator3.gridx = 1;
		gbc_separator3.gridy = 4;
		contentPanel.add(separator, gbc_separator3);
		
		// selection name panel
		
		GridBagConstraints gbc_selectionNamePanel = new GridBagConstraints();
		gbc_selectionNamePanel.fill = GridBagConstraints.BOTH;
		gbc_selectionNamePanel.gridwidth = 2;
		gbc_selectionNamePanel.gridx = 0;
		gbc_selectionNamePanel.gridy = 5;
		contentPanel.add(selectionNamePanel, gbc_selectionNamePanel);
		
		// validationMessageLabel
		
		GridBagConstraints gbc_validationMessageLabel = new GridBagConstraints();
		gbc_validationMessageLabel.fill = GridBagConstraints.BOTH;
		gbc_validationMessageLabel.insets = new Insets(5, 0, 5, 0);
		gbc_validationMessageLabel.anchor = GridBagConstraints.NORTHWEST;
		gbc_validationMessageLabel.gridwidth = 2;
		gbc_validationMessageLabel.gridx = 0;
		gbc_validationMessageLabel.gridy = 6;
		contentPanel.add(validationMessageLabel, gbc_validationMessageLabel);
	}

	/**
	 * Method for adding listeners
	 */
	protected void initListeners()
	{
		super.initListeners();

		// handle signature table model updates to get geneIDs count
		signatureTable.addTableModelListener
		(new TableModelListener()
		{
			@Override
			public void tableChanged(TableModelEvent e) 
			{
				updateAliasCount();
			}
		});

		valueScaleAndTypePanel.addChangeListener
		(new ChangeListener() 
		{
			public void stateChanged(ChangeEvent e) 
			{
				// Scale and type are pushed into the table first, so the recount that follows sees
				// the new settings.
				signatureTable.setValueScaleAndType(
						valueScaleAndTypePanel.getValueScale(), 
						valueScaleAndTypePanel.getValueType());

				updateAliasCount();
			}
		});		
	}

	protected void updateAliasCount()
	{
		// Deferred onto the event dispatch thread queue, so it runs after the current event,
		// including the model update that fired it, has finished.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// update count

				int numberOfSignatureRows = signatureTable.getNumberOfSignatureRows();

				selectionNamePanel.setCounterLabel(StringUtils.getHTML("<b>" 
						+ Integer.toString(numberOfSignatureRows) + "</b>"));

				// update validation

				boolean hasRequiredMinimumValues = numberOfSignatureRows >= 8;				

				// The limit comes from the inherited genelSelectionLimit; with a limit of 500,
				// entering 501 rows fails.
				boolean isLimitSatisfied = numberOfSignatureRows <= genelSelectionLimit;

				boolean isValidSignature = signatureTable.isValidSignature();
				
				boolean isValidScale = valueScaleAndTypePanel.isValidScale();
				
				boolean isValidType = valueScaleAndTypePanel.isValidType();
				
				validationMessageLabel.setText(
						getValidationMessage(
								hasRequiredMinimumValues, 
								isLimitSatisfied, 
								genelSelectionLimit, 
								isValidSignature,
								isValidScale,
								isValidType));

				// The same five checks decide the messages, so an empty message label always
				// coincides with an enabled OK button.
				boolean enabled = 
						hasRequiredMinimumValues && 
						isLimitSatisfied && 
						isValidSignature &&
						isValidScale &&
						isValidType;
				
				okButton.setEnabled(enabled);
			}
		});
	}

	private String getValidationMessage(boolean hasRequiredMinimumValues, boolean isLimitSatisfied, int limit, boolean isValidSignature, boolean isValidScale, boolean isValidType)
	{
		// Messages are collected in a fixed order: scale, type, minimum, limit, invalid values.
		// For example, a missing scale with 5 rows gives two lines joined by <br>.
		List<String> messages = new ArrayList<String>();

		if (!isValidScale)
		{
			messages.add(VALIDATION_REQUIRED_SCALE_TEXT);
		}
		
		if (!isValidType)
		{
			messages.add(VALIDATION_REQUIRED_TYPE_TEXT);
		}
		
		if (!hasRequiredMinimumValues)
		{
			messages.add(String.format(VALIDATION_REQUIRED_MINIMUM_TEXT, 8));
		}		
		
		if (!isLimitSatisfied)
		{
			messages.add(String.format(VALIDATION_LIMIT_EXCEEDED, limit));
		}

		if (!isValidSignature)
		{
			messages.add(VALIDATION_INVALID_VALUES_TEXT);
		}

		String message = String.join("<br>", messages);
		
		// With no messages the label is cleared with "" instead of getting an empty HTML body.
		return message.isEmpty() ? "" : StringUtils.getHTML(message);
	}
	
	@Override
	protected void updateDefaultSelectionName()
	{
		// The name is replaced only while the user hasn't edited it. The dirty flag is reset
		// afterwards so later organism changes can still replace the generated name.
		if (!selectionNamePanel.isDirty())
		{
			String selectionName = SelectionNameGenerator.peek(
					new GenelSelectionNamingRule(getOrganism()));

			selectionNamePanel.setSelectionName(selectionName);
			selectionNamePanel.setDirty(false);
		}
	}	

	@Override
	public void setSearchTerms(List<String> genels) 
	{
		// not applicable
	}

	@Override
	public void clearGenels()
	{
		valueScaleAndTypePanel.clear();
		signatureTable.clear();

		// After clearing, the view scrolls back to the top-left cell.
		signatureTable.ensureCellIsVisible(0, 0);
	}

	@Override
	public List<String> getSearchTerms()
	{
		// The terms are the map's keys, in whatever order that map iterates.
		Map<String, Float> valueByLabel = getValueBySearchTerm();
		
		return new ArrayList<String>(valueByLabel.keySet());
	}

	@Override
	public SearchType getSearchType() 
	{
		return SearchTypes.CAPTION_EXACT;
	}

	@Override
	public void setSearchType(SearchType searchType)
	{
		// not applicable
	}

	@Override
	public int getMinGenels() 
	{
		// This matches the 8-row minimum enforced in updateAliasCount.
		return 8;
	}

	public Signature.ValueScale getValueScale()
	{
		return valueScaleAndTypePanel.getValueScale();
	}

	public Signature.ValueType getValueType()
	{
		return valueScaleAndTypePanel.getValueType();
	}

	public void setValueByLabel(Map<String, Float> valueByLabel)
	{
		signatureTable.setValueByLabel(valueByLabel);
	}
	
	public Map<String, Float> getValueBySearchTerm()
	{
		return signatureTable.getValueByLabel();
	}	
}
