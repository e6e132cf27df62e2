package client.tool;

import static org.junit.Assert.assertTrue;

import client.GenevestigatorTestSupport;
import client.base.Genevestigator;
import client.base.ToolSet;
import client.base.ToolSetManager;
import client.model.measureitem.MeasureItem;
import client.model.selection.ChipSelection;
import client.model.selection.rule.GenelSelectionNamingRule;
import client.worker.PlatformDataLoadingWorker;

import domain.category.Profile;
import domain.mapping.Genel;
import domain.organism.Platform;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import util.OrganismUtils;

/**
 * The similarity search tools on the in-process replacement server: the guest with the tool permissions, its main
 * panel in a frame, selections made as the selection dialogs make them, the tools shown as the tool tree shows them.
 */
public final class SimilarityTestSupport {

	/**
	 * Platform ids, compared with Platform.getId().
	 */
	public static final int ARRAY = 10;
	public static final int RNASEQ = 11;

	private SimilarityTestSupport() {
	}

	/** The frame is not shown: it draws into an image (the charts measure their texts with its graphics). */
	public static Genevestigator start(String... permissions) throws Exception {
		Genevestigator genevestigator = GenevestigatorTestSupport.start(0, permissions);
		BufferedImage image = new BufferedImage(1600, 1000, BufferedImage.TYPE_INT_RGB);
		// Charts that measure their texts get the image's graphics here. 1600 x 1000 is only the
		// size of that drawing area.
		JInternalFrame frame = new JInternalFrame() {
			private static final long serialVersionUID = 1L;

			@Override
			public Graphics getGraphics() {
				return image.createGraphics();
			}
		};
		frame.getContentPane().add(genevestigator.getMainPanel());
		// addNotify makes the frame and the main panel displayable without showing them. It runs
		// on the event thread like all Swing work.
		SwingUtilities.invokeAndWait(frame::addNotify);
		return genevestigator;
	}

	public static void waitFor(BooleanSupplier condition) throws Exception {
		// Up to 400 polls of 50 ms each, about 20 seconds.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		// An empty task lets queued events run before the final check. That check fails the test
		// if the condition never held.
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(condition.getAsBoolean());
	}

	/** Selects all samples of the platform and the genes by their symbols, as the selection dialogs do. */
	public static void select(Genevestigator genevestigator, int platformId, String... symbols) throws Exception {
		// get() throws when no platform has the id, which fails the test.
		Platform platform = OrganismUtils.getPlatforms(genevestigator.getDataService().getOrganisms()).stream()
				.filter(p -> p.getId() == platformId).findFirst().get();
		SwingUtilities.invokeAndWait(() -> new PlatformDataLoadingWorker(genevestigator, null, platform, null).execute());
		// The platform is compared by identity. The wait lasts until no operations of the sample
		// selection are pending.
		waitFor(() -> genevestigator.getChipSelectionManager().getSelection() instanceof ChipSelection selection
				&& selection.getPlatform() == platform && !genevestigator.getChipSelectionManager().operationsPending());
		List<Genel> genels = genels(genevestigator, platform, symbols);
		SwingUtilities.invokeAndWait(() -> genevestigator.getGenelSelectionManager().create(genels,
				new GenelSelectionNamingRule(platform.getOrganism()), true));
		// Both managers are awaited, since the test goes on only when the sample selection is
		// settled too.
		waitFor(() -> genevestigator.getGenelSelectionManager().getSelection() != null
				&& !genevestigator.getGenelSelectionManager().operationsPending()
				&& !genevestigator.getChipSelectionManager().operationsPending());
	}

	/** The genes of the platform's organism with the symbols, in their order. */
	public static List<Genel> genels(Genevestigator genevestigator, Platform platform, String... symbols) {
		List<Genel> all = genevestigator.getDataService().getGenels(platform.getOrganism(),
				genevestigator.getDataService().getGenelTypes().get(1));
		List<Genel> genels = new ArrayList<>();
		for (String symbol : symbols) {
			// Captions must match exactly. The first genel with the symbol is taken, and a missing
			// symbol throws.
			genels.add(all.stream().filter(g -> g.getCaption().equals(symbol)).findFirst().get());
		}
		return genels;
	}

	@SuppressWarnings("unchecked")
	public static <T extends Tool> T show(Genevestigator genevestigator, Class<T> toolClass) throws Exception {
		ToolSetManager toolSetManager = genevestigator.getToolSetManager();
		ToolSet toolSet = toolSetManager.getToolSet("Similarity");
		// The first tool of the set that is an instance of the class. get() throws if the set has
		// none.
		Tool tool = toolSet.getTools().stream().filter(toolClass::isInstance).findFirst().get();
		SwingUtilities.invokeAndWait(() -> toolSetManager.setSelectedToolSetAndTool(toolSet, tool));
		return (T) tool;
	}

	/** Chooses the profile in the tool bar's profile box. */
	public static void profile(Genevestigator genevestigator, Profile profile) throws Exception {
		// The profile box is recognised as the combo box whose first item is a Profile.
		SwingUtilities.invokeAndWait(() -> find(genevestigator.getMainPanel(), JComboBox.class,
				c -> c.getItemAt(0) instanceof Profile).setSelectedItem(profile));
	}

	/** The first shown component of the type that passes the predicate. */
	public static <T> T find(Component component, Class<T> type, Predicate<T> predicate) {
		// The component itself is tested before its visibility is checked, so a hidden match is
		// found at the top level.
		if (type.isInstance(component) && predicate.test(type.cast(component))) {
			return type.cast(component);
		}
		// The children of hidden containers are not searched.
		if (component instanceof Container container && component.isVisible()) {
			for (Component child : container.getComponents()) {
				T found = find(child, type, predicate);
				if (found != null) {
					return found;
				}
			}
		}
		// Returns null when nothing in the tree matches.
		return null;
	}

	/** Clicks the shown, enabled button with the text and waits until the condition holds. */
	public static void click(Genevestigator genevestigator, String text, BooleanSupplier until) throws Exception {
		AbstractButton button = find(genevestigator.getMainPanel(), AbstractButton.class, b -> text.equals(b.getText()));
		assertTrue(text + " enabled", button.isEnabled());
		// The click runs on the event thread, and the wait starts after it returns.
		SwingUtilities.invokeAndWait(button::doClick);
		waitFor(until);
	}

	/** The symbols of the measure items' genes. */
	public static List<String> symbols(List<MeasureItem> measureItems) {
		// The list from toList() is unmodifiable.
		return MeasureItem.getGenels(measureItems).stream().map(Genel::getCaption).toList();
	}
}
