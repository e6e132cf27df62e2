/*
 * Shows a selection counter row above a name-entry row, with an optional minimum cell count filter
 * beside the counter. The panel tracks whether the user has edited the name away from the last
 * value set by code. setSelectionName records that value as the baseline, and the text field's
 * document listener recomputes the dirty flag on every edit by comparing the current text with it.
 * Callers can read the flag with isDirty or reset it with setDirty.
 */
package client.component.dialog;

import client.component.GVTextField;
import client.constant.FontConstants;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

/**
 * Panel that shows a selection counter and lets the user enter a selection name.
 */
@SuppressWarnings("serial")
public class SelectionNamePanel extends JPanel
{

	/**
	 * The value -1 leaves the label column to size itself; any other value becomes a fixed width
	 * in pixels.
	 */
	public static final int LABEL_COLUMN_PREFERRED_WIDTH = -1;	// if -1 is used, auto-size width
	private static final String TEXT_SAMPLES = "Samples selected:";
	private static final String TEXT_AGGREGATES = "Aggregates:";
	
	private static final String TEXT_NAME_PLURAL = "Name of selections:";
	private static final String TEXT_NAME_SINGULAR = "Name of selection:";
	
	private JLabel counterDescriptionLabel = new JLabel(TEXT_SAMPLES);
	private JLabel counterLabel = new JLabel();
	
	private JLabel selectionNameLabel = new JLabel(TEXT_NAME_SINGULAR);
	private GVTextField selectionNameTextField = new GVTextField();
	private CellCountFilterPanel minCellCountFilterPanel;

	/**
	 * True only while a baseline name exists and the field text differs from it; recomputed on
	 * every document event and also settable by callers.
	 */
	private boolean dirty;
	private boolean isNamePrefix;
	/**
	 * Baseline from the last setSelectionName call; while it is null, edits never mark the panel
	 * dirty.
	 */
	private String previousselectionNameText;
	
	public SelectionNamePanel()
	{
		this(135);
	}
	
	public SelectionNamePanel(int labelColumnWidth)
	{
		selectionNameTextField.setDisabledTextColor(Color.BLACK);
		minCellCountFilterPanel = new CellCountFilterPanel();
		
		// The default width of 135 gives "[r,135!]", a right-aligned column fixed at 135 pixels;
		// -1 gives plain "[r]", which sizes to its content.
		String labelColumnConstraint = "[r" + ((labelColumnWidth != -1) ? "," + labelColumnWidth + "!" : "") + "]";
		
		// hidemode 3 makes hidden components take no space, so hiding the counter labels or the
		// filter panel collapses their cells.
		setLayout(new MigLayout("insets 0, gap 0, fillx, hidemode 3", labelColumnConstraint + "[l][r]", "[c][c]"));
				
		add(counterDescriptionLabel, "gap 0 5 5 5");
		add(counterLabel, "gaptop 5, gapbottom 5, wrap");
		
		add(selectionNameLabel, "gapright 5");
		// Spans the second and third columns so the name field lines up under the counter and the
		// optional filter panel.
		add(selectionNameTextField, "span 2, width 300:300, growx");

		selectionNameTextField.getDocument().addDocumentListener(new DocumentListener()
		{
			
			@Override
			public void insertUpdate(DocumentEvent e)
			{
				// A null baseline keeps dirty false. Otherwise, typing "A" after a baseline of ""
				// makes it true, and deleting the "A" again makes it false.
				dirty = previousselectionNameText != null && !previousselectionNameText.equals(getSelectionName());
			}
			
			@Override
			public void removeUpdate(DocumentEvent e)
			{
				dirty = previousselectionNameText != null && !previousselectionNameText.equals(getSelectionName());
			}
			
			@Override
			public void changedUpdate(DocumentEvent e)
			{
				dirty = previousselectionNameText != null && !previousselectionNameText.equals(getSelectionName());
			}
		});
		
	}
	
	public void setCounterLabelsVisible(boolean isVisible)
	{
		counterDescriptionLabel.setVisible(isVisible);
		counterLabel.setVisible(isVisible);
	}
	
	public void setCounterDescriptionLabel(String text)
	{
		counterDescriptionLabel.setText(text);
	}
	
	public void setCounterLabel(String text)
	{
		counterLabel.setText(text);
	}
		
	public void setSelectionLabel(String text)
	{
		selectionNameLabel.setText(text);
	}
	
	public void setIsNamePrefix(boolean isPrefix)
	{
		isNamePrefix = isPrefix;
		
		selectionNameLabel.setText(isPrefix ? TEXT_NAME_PLURAL : TEXT_NAME_SINGULAR);
	}
	
	public boolean isNamePrefix()
	{
		return isNamePrefix;
	}
	
	public String getSelectionName()
	{
		return selectionNameTextField.getText();
	}
	
	public void setSelectionName(String selectionName)
	{
		// The baseline is stored before setText so the document events fired by setText compare
		// the text against the new value, not the old one.
		previousselectionNameText = selectionName;
		
		selectionNameTextField.setText(selectionName);
	}
	
	public void setMinCellCountEnabled(boolean enabled)
	{
		setAggregateTechnology(enabled);
		
		if (enabled)
		{
			minCellCountFilterPanel.setVisible(true);
			
			// "cell 2 0" puts the filter in the third column of the first row, next to the counter
			// value.
			add(minCellCountFilterPanel, "cell 2 0");
		}
		else
		{
			minCellCountFilterPanel.setVisible(false);

			remove(minCellCountFilterPanel);
		}
	}
	
	public void setAggregateTechnology(boolean isAggregateTechnology)
	{
		// Overwrites any text set earlier through setCounterDescriptionLabel.
		counterDescriptionLabel.setText(isAggregateTechnology ? TEXT_AGGREGATES : TEXT_SAMPLES);
	}
	
	@Override
	public void setEnabled(boolean enabled)
	{
		// Does not call super.setEnabled, so only the name field changes state and the panel's own
		// enabled flag stays as it was.
		selectionNameTextField.setEnabled(enabled);
		
		// A disabled field shows bold text, and the constructor keeps its disabled text black, so
		// a fixed name still reads clearly.
		selectionNameTextField.setFont(enabled ? FontConstants.DIALOG12 : FontConstants.DIALOG12_BOLD);
	}
	
	public boolean isDirty()
	{
		return dirty;
	}
	
	public void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}
	
	public int getMinCellCount()
	{
		// Delegates even when the filter panel has been removed, returning whatever value that
		// panel holds.
		return minCellCountFilterPanel.getMinCellCount();
	}
	
}
