/*
 * Checks that clicking a platform's checkbox in PlatformSelectionPanel selects that platform and
 * fires exactly one change event. The tree is reached through the panel's first child, a scroll
 * pane. The click goes through the component the tree's cell editor returns for the platform node.
 */
package client.component.platformselection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import client.component.selection.SelectionTreeItemPanel;
import client.component.selectiontree.SelectionTree;

import constant.Technology;

import domain.organism.Organism;
import domain.organism.Platform;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

public class PlatformSelectionPanelTest {

	/**
	 * Organisms and platforms are built by hand; the test gives each organism its platform list
	 * before the panel is made.
	 */
	private final Organism human = new Organism(1, "HS", "Homo sapiens", "Human");
	private final Organism mouse = new Organism(2, "MM", "Mus musculus", "Mouse");
	/**
	 * Technology.values()[0] is the first declared technology; nothing below depends on which one
	 * it is.
	 */
	private final Platform humanArray = new Platform(1, "HS_AFFY", "Human array", "HS-0", Technology.values()[0], null, human);
	private final Platform mouseArray = new Platform(2, "MM_AFFY", "Mouse array", "MM-0", Technology.values()[0], null, mouse);

	@Test
	public void clickingThePlatformCheckBoxSelectsThePlatform() {
		human.setPlatforms(Collections.singletonList(humanArray));
		mouse.setPlatforms(Collections.singletonList(mouseArray));
		PlatformSelectionPanel panel = new PlatformSelectionPanel(Arrays.asList(humanArray, mouseArray));
		// A one-element array so the listener lambda can count the events; a local int could not
		// be changed from inside it.
		int[] changes = new int[1];
		panel.addSelectionChangeListener(e -> changes[0]++);
		assertEquals(Collections.emptyList(), panel.getSelectedPlatforms());

		SelectionTree<?> tree = (SelectionTree<?>) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
		// root (hidden) -> selection -> organisms -> platforms; the selection node is expanded
		assertEquals(3, tree.getRowCount());
		DefaultMutableTreeNode selectionNode = (DefaultMutableTreeNode) tree.getPathForRow(0).getLastPathComponent();
		// Child 1 of the selection node must be the mouse; its node wraps an OrganismItem.
		DefaultMutableTreeNode mouseNode = (DefaultMutableTreeNode) selectionNode.getChildAt(1);
		assertEquals(mouse, ((OrganismItem) mouseNode.getUserObject()).getOrganism());
		tree.expandPath(new TreePath(mouseNode.getPath()));
		DefaultMutableTreeNode platformNode = (DefaultMutableTreeNode) mouseNode.getFirstChild();

		// Asks the editor for the platform node's component as expanded and as a leaf, at row 3.
		// After the expansion above, rows 0 to 3 are the selection, human, mouse and the mouse
		// array.
		SelectionTreeItemPanel<?> editor = (SelectionTreeItemPanel<?>) tree.getCellEditor()
				.getTreeCellEditorComponent(tree, platformNode, false, false, true, 3);
		assertTrue(editor.getText().startsWith("Mouse array"));
		// The checkbox click must reach the panel's selection and notify the listener exactly
		// once.
		editor.getCheckBox().doClick();

		List<Platform> selected = panel.getSelectedPlatforms();
		assertEquals(Collections.singletonList(mouseArray), selected);
		assertEquals(1, changes[0]);
	}
}
