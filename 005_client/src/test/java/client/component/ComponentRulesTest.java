/*
 * Exercises rules of several Swing components directly, without showing a window. RangeEntryPanel
 * must keep an edited range within its maximum and in order, and report it to listeners.
 * AllowedNodeCollapsingListener must veto collapsing paths shorter than its limit. GVTree
 * selection by position must track nodes inserted into its current model, also after a model swap.
 * TextFieldHideDefaultOnFocus and LabelUtils are checked for modification tracking and for
 * hit-testing and clipping of label parts.
 */
package client.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import client.event.RangeChangeEvent;
import client.model.range.FloatRange;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

import org.junit.Test;

public class ComponentRulesTest {

	@Test
	public void rangeEntryKeepsTheRangeInsideTheMaximumAndInOrder() {
		RangeEntryPanel panel = new RangeEntryPanel(new FloatRange(0, 24));
		panel.setRange(new FloatRange(8, 12));
		List<RangeChangeEvent<Float>> events = new ArrayList<>();
		panel.addRangeListener(events::add);
		// Child 0 is taken to be the entry for the lower end of the range.
		FloatEntryPanel fromPanel = (FloatEntryPanel) panel.getComponent(0);
		// 30 exceeds both the maximum 24 and the upper end 12; the expected (12, 24) matches
		// clamping to 24 and then putting the two ends back in order.
		fromPanel.setFloat(30);
		assertEquals(new FloatRange(12, 24), panel.getRange());
		// The last event fired must carry the final corrected range, not the raw value typed.
		assertEquals(new FloatRange(12, 24), events.get(events.size() - 1).getRange());
	}

	@Test(expected = ExpandVetoException.class)
	public void topLevelNodesCannotBeCollapsed() throws ExpandVetoException {
		// With limit 3, the three-element path may collapse; only the two-element path is expected
		// to be vetoed.
		AllowedNodeCollapsingListener listener = new AllowedNodeCollapsingListener(3);
		listener.treeWillCollapse(new TreeExpansionEvent(this, new TreePath(new Object[] { "root", "selection", "organism" })));
		listener.treeWillCollapse(new TreeExpansionEvent(this, new TreePath(new Object[] { "root", "selection" })));
	}

	@Test
	public void treeSearchSelectsNodesInsertedIntoItsModelAndIntoANewModel() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
		DefaultTreeModel model = new DefaultTreeModel(root);
		GVTree<String> tree = new GVTree<>(model);
		DefaultMutableTreeNode leaf = new DefaultMutableTreeNode("leaf");
		model.insertNodeInto(leaf, root, 0);
		// Position 1 is the row right after the root at position 0, which is the inserted leaf.
		tree.setSelectedPosition(1);
		assertEquals(leaf, tree.getSelectedValue());

		DefaultMutableTreeNode newRoot = new DefaultMutableTreeNode("new root");
		DefaultTreeModel newModel = new DefaultTreeModel(newRoot);
		// After swapping models, inserts into the new model must still be reachable by position.
		tree.setModel(newModel);
		DefaultMutableTreeNode newLeaf = new DefaultMutableTreeNode("new leaf");
		newModel.insertNodeInto(newLeaf, newRoot, 0);
		tree.setSelectedPosition(1);
		assertEquals(newLeaf, tree.getSelectedValue());
	}

	@Test
	public void defaultTextIsNoTextAndOnlyUserEditsModify() throws BadLocationException {
		TextFieldHideDefaultOnFocus field = new TextFieldHideDefaultOnFocus("... name of group A");
		// Text set by code does not count as a modification.
		field.setText("treated");
		assertFalse(field.isModified());
		// Offset 7 is the end of "treated"; inserting through the document stands for a user edit
		// and does mark the field modified.
		field.getDocument().insertString(7, " leaves", null);
		assertTrue(field.isModified());
		// Resetting to default must read back as empty text and clear the modified flag.
		field.setTextToDefault();
		assertEquals("", field.getText());
		assertFalse(field.isModified());
	}

	@Test
	public void labelPartsAreFoundUnderThePoint() {
		// The 10-pixel icon sits at the leading edge, and the 50 extra pixels of width are left
		// empty at the far end.
		JLabel label = new JLabel("some text", new EmptyIcon(10, 10), JLabel.LEADING);
		label.setSize(label.getPreferredSize().width + 50, label.getPreferredSize().height);
		int middle = label.getHeight() / 2;
		assertEquals(LabelUtils.Part.ICON, LabelUtils.getPartAt(label, new Point(5, middle), false));
		// x = 20 lies past the 10-pixel icon plus the icon-text gap, inside the text.
		assertEquals(LabelUtils.Part.TEXT, LabelUtils.getPartAt(label, new Point(20, middle), false));
		assertEquals(LabelUtils.Part.VOID, LabelUtils.getPartAt(label, new Point(label.getWidth() - 5, middle), false));
		// Only 30 pixels remain for the text after the icon and gap, so the text comes back cut
		// short.
		String clippedText = LabelUtils.getClippedText(label, 10 + label.getIconTextGap() + 30, label.getHeight());
		// The clipped text must be a prefix of the original followed by "...".
		assertTrue(clippedText.endsWith("...") && "some text".startsWith(clippedText.substring(0, clippedText.length() - 3)));
	}
}
