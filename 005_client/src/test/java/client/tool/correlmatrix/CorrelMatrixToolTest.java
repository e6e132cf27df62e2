/*
 * Runs the condition correlation matrix tool for thirteen array genes under the anatomy profile,
 * then uses the drop-down that creates a random gene selection. The correlation helper finds two
 * conditions by caption and orders the pair by their position in the profile elements, because the
 * accessor stores only one triangle of the symmetric matrix. The random selection is created
 * asynchronously. The test therefore keeps the old selection object and waits until the selection
 * manager holds a different one and has no pending operations before it checks size, measure items
 * and platform coverage.
 */
package client.tool.correlmatrix;

import static client.tool.SimilarityTestSupport.ARRAY;
import static client.tool.SimilarityTestSupport.click;
import static client.tool.SimilarityTestSupport.find;
import static client.tool.SimilarityTestSupport.profile;
import static client.tool.SimilarityTestSupport.select;
import static client.tool.SimilarityTestSupport.show;
import static client.tool.SimilarityTestSupport.start;
import static client.tool.SimilarityTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import client.base.Genevestigator;
import client.component.DropDownButton;
import client.data.accessor.CorrelationMatrixDataAccessor;
import client.model.selection.ChipSelection;
import client.model.selection.GenelSelection;

import domain.category.Profile;
import domain.factor.Factor;
import domain.organism.Platform;

import java.lang.reflect.Field;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class CorrelMatrixToolTest {

	@SuppressWarnings("unchecked")
	private static float correlation(CorrelMatrixToolImplementation<?, ?, ?> implementation, String a, String b) {
		List<Factor> conditions = (List<Factor>) implementation.getProfileElements();
		Factor x = conditions.stream().filter(f -> f.getCaption().equals(a)).findFirst().get();
		Factor y = conditions.stream().filter(f -> f.getCaption().equals(b)).findFirst().get();
		// the matrix holds the lower triangle: the column of the earlier condition
		boolean xFirst = conditions.indexOf(x) < conditions.indexOf(y);
		// The accessor is cast to the Factor type because under the anatomy profile the profile
		// elements are factors.
		return ((CorrelationMatrixDataAccessor<Factor>) implementation.getDistanceMatrixDataAccessor())
				.get(xFirst ? x : y, xFirst ? y : x);
	}

	@Test
	public void correlatesConditionsAndCreatesRandomGeneSelections() throws Exception {
		Genevestigator genevestigator = start("T_SS_CMAT");
		select(genevestigator, ARRAY, "ALB", "APOA1", "TTR", "INS", "GCG", "PRSS1", "MYH7", "GFAP", "SNAP25", "SFTPC",
				"HBB", "CD14", "VIM");
		CorrelMatrixTool tool = show(genevestigator, CorrelMatrixTool.class);
		profile(genevestigator, Profile.ANATOMY);
		CorrelMatrixToolImplementation<?, ?, ?> implementation = (CorrelMatrixToolImplementation<?, ?, ?>) tool
				.getImplementation();
		click(genevestigator, "Run", implementation::hasResults);

		// The anatomy profile gives thirteen conditions for this selection.
		assertEquals(13, implementation.getProfileElements().size());
		// A condition compared with itself must be exactly 1; the tolerance is zero.
		assertEquals(1f, correlation(implementation, "liver", "liver"), 0f);
		// The correlations are relative: liver must lie closer to its parent digestive system than
		// to brain.
		assertTrue(correlation(implementation, "liver", "digestive system") > correlation(implementation, "liver", "brain"));
		assertTrue(correlation(implementation, "brain", "cerebral cortex") > 0.9f);

		// a random selection of genes measured on the platform (getRandomGenels), chosen in the drop-down menu
		DropDownButton<?> button = find(genevestigator.getMainPanel(), DropDownButton.class,
				b -> "Create Random Gene Selection".equals(b.getText()));
		// The drop-down keeps its popup in a private field named menu, which is read by
		// reflection; its first entry is the 100-gene choice.
		Field menu = DropDownButton.class.getDeclaredField("menu");
		menu.setAccessible(true);
		JMenuItem hundred = (JMenuItem) ((JPopupMenu) menu.get(button)).getComponent(0);
		assertEquals("100", hundred.getText());
		// The old selection is kept only for an identity comparison, so the wait below ends once
		// the manager holds a new object.
		GenelSelection before = (GenelSelection) genevestigator.getGenelSelectionManager().getSelection();
		// The click runs on the event dispatch thread and returns once it has been dispatched; the
		// selection itself is made later, which is why the test waits.
		SwingUtilities.invokeAndWait(hundred::doClick);
		waitFor(() -> genevestigator.getGenelSelectionManager().getSelection() != before
				&& !genevestigator.getGenelSelectionManager().operationsPending());
		GenelSelection random = (GenelSelection) genevestigator.getGenelSelectionManager().getSelection();
		Platform platform = ((ChipSelection) genevestigator.getChipSelectionManager().getSelection()).getPlatform();
		// The new selection must hold at most the 100 genes asked for and more than the thirteen
		// that were selected before.
		assertTrue(random.getGenels().size() > 13 && random.getGenels().size() <= 100);
		// The tool follows the selection manager, so its measure items switch to the random genes.
		assertEquals(random.getGenels().size(), tool.getMeasureItems().size());
		// Every random gene must map to a measure on the selected platform, with no null entry.
		assertTrue(genevestigator.getDataService().getMeasureByGenels(platform, random.getGenels()).values().stream()
				.allMatch(m -> m != null));
	}
}
