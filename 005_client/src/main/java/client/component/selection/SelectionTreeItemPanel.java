package client.component.selection;

import client.component.ActiveState;
import client.component.GVActiveStateCheckBox;
import client.component.GVLabel;
import client.formatter.TextComponent;
import client.model.selection.Activatable;
import client.model.selection.Selection;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import net.miginfocom.swing.MigLayout;

/**
 * Cell of a selection tree: a check box for the active state of the node, the text of the node (or a text field
 * while the selection is renamed) and a small type label. Subclasses fill it in from a tree node.
 */
public abstract class SelectionTreeItemPanel<T> extends JPanel implements TextComponent {

	private static final long serialVersionUID = 1L;

	private final GVActiveStateCheckBox checkBox;
	private final GVLabel textLabel;
	private final JTextField textField;
	private final GVLabel typeLabel;

	private Selection<T> selection;

	public SelectionTreeItemPanel() {
		super(new MigLayout("insets 0, gap 2, hidemode 3", "[][][]", "[c]"));
		setOpaque(false);
		checkBox = new GVActiveStateCheckBox();
		checkBox.setOpaque(false);
		textLabel = new GVLabel();
		textField = new JTextField(12);
		typeLabel = new GVLabel();
		add(checkBox);
		add(textLabel);
		add(textField, "growx");
		add(typeLabel);
		setEditable(false);
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	/** Fills the panel in for the node: its selection and element. */
	public abstract void setTreeNode(DefaultMutableTreeNode node);

	/** Returns what the check box activates: the selection or one of its items. */
	public abstract Activatable getActivatable();

	/** Shows the state and text of the current node. */
	public abstract void update();

	protected abstract String getTextFieldToolTipText();

	protected String getTypeLabelToolTipText() {
		return null;
	}

	public Selection<T> getSelection() {
		return selection;
	}

	public void setSelection(Selection<T> selection) {
		this.selection = selection;
	}

	protected Object extractUserObject(TreeNode node) {
		return ((DefaultMutableTreeNode) node).getUserObject();
	}

	/** Shows a text field holding the selection name instead of the text, for renaming. */
	public void setEditable(boolean editable) {
		textField.setVisible(editable);
		textLabel.setVisible(!editable);
		if (editable && selection != null) {
			textField.setText(selection.getName());
			textField.selectAll();
		}
	}

	public boolean isEditable() {
		return textField.isVisible();
	}

	public JTextField getTextField() {
		return textField;
	}

	public GVActiveStateCheckBox getCheckBox() {
		return checkBox;
	}

	public void setCheckBoxBackground(Color color) {
		checkBox.setOpaque(color != null);
		checkBox.setBackground(color);
	}

	public void setActiveState(ActiveState activeState) {
		checkBox.setActiveState(activeState);
	}

	public void setActiveEnabled(boolean enabled) {
		checkBox.setEnabled(enabled);
	}

	protected TextComponent getTypeLabelComponent() {
		return typeLabel;
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		// the renderer is not laid out for the row under the mouse
		setSize(getPreferredSize());
		doLayout();
		Component component = getComponentAt(event.getPoint());
		if (component == checkBox) {
			return null;
		}
		return component == typeLabel ? getTypeLabelToolTipText() : getTextFieldToolTipText();
	}

	@Override
	public void setText(String text) {
		textLabel.setText(text);
	}

	@Override
	public String getText() {
		return textLabel.getText();
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		if (textLabel != null) {
			textLabel.setFont(font);
		}
	}

	@Override
	public void setForeground(Color color) {
		super.setForeground(color);
		if (textLabel != null) {
			textLabel.setForeground(color);
		}
	}

	@Override
	public void setHorizontalAlignment(int alignment) {
		textLabel.setHorizontalAlignment(alignment);
	}

	@Override
	public void setIcon(Icon icon) {
		textLabel.setIcon(icon);
	}

	@Override
	public void setIconToolTipText(String iconToolTipText) {
		textLabel.setIconToolTipText(iconToolTipText);
	}
}
