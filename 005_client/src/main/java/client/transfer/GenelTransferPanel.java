/*
 * Binds the abstract transfer panel to genes grouped by organism: each organism gets its own named
 * selection, clipboard text lists aliases with genes, and only gene selections of the same
 * organism that are not a Signature can receive added genes.
 */
package client.transfer;

import client.base.Genevestigator;
import client.dsl.DataService;
import client.model.selection.GenelSelection;
import client.model.selection.Selection;
import client.model.selection.Signature;
import client.model.selection.manager.SelectionManager;
import client.model.selection.rule.GenelSelectionNamingRule;
import client.model.selection.rule.NamingRule;
import client.preferences.Preferences;
import client.util.AliasGenelUtils;

import constant.UsageCounterKeys;

import domain.mapping.Genel;
import domain.organism.Organism;

import java.util.List;

import util.SetUtils;

public class GenelTransferPanel extends AbstractGenelTransferPanel<Organism, List<Genel>> {

	private static final long serialVersionUID = 1L;

	public GenelTransferPanel(Genevestigator genevestigator, GenelTransferable genelTransferable, boolean showAddButton, boolean isNewSelectionLimited) {
		// The method reference becomes the Transferable, so the map is fetched from
		// genelTransferable on every action; the Add tooltip call does nothing when showAddButton
		// is false.
		super(genevestigator, "Genes:", genelTransferable::getGenelsByOrganism, showAddButton, isNewSelectionLimited, UsageCounterKeys.FEATURE_GENELTRANSFER_EXPORT, UsageCounterKeys.FEATURE_GENELTRANSFER_NEW, UsageCounterKeys.FEATURE_GENELTRANSFER_ADD);
		setCopyButtonToolTipText("copy gene captions to clipboard");
		setNewButtonToolTipText("create new gene selection from genes");
		setAddButtonToolTipText("add genes to selection of genes");
	}

	@Override
	protected void appendToClipboard(StringBuilder stringBuilder, Organism organism, List<Genel> genels, DataService dataService, Preferences preferences) {
		AliasGenelUtils.appendAliasesAndGenels(stringBuilder, genels, dataService, preferences);
	}

	@Override
	protected int getNumElements(List<Genel> genels) {
		return genels.size();
	}

	@Override
	protected void createSelection(SelectionManager<Genel> selectionManager, Organism organism, List<Genel> genels, boolean selected) {
		final NamingRule<Genel> namingRule = new GenelSelectionNamingRule(organism);
		// The organism affects only the naming rule; the gene list is passed on as given.
		selectionManager.create(genels, namingRule, selected);
		
	}

	@Override
	protected boolean isCompatibleSelection(Selection<Genel> selection, Organism organism, List<Genel> genels) {
		final GenelSelection genelSelection = (GenelSelection) selection;
		// Organisms are compared by reference, and a Signature of the matching organism is still
		// excluded from the Add list.
		return (organism == genelSelection.getOrganism() && !(genelSelection instanceof Signature));
	}

	@Override
	protected int getNumElementsInUnion(Selection<Genel> targetSelection, List<Genel> genels) {
		final GenelSelection genelSelection = (GenelSelection) targetSelection;
		// Size of the merged collection from SetUtils.union, which the base class compares against
		// the licensed limit.
		return SetUtils.union(genelSelection.getGenels(), genels).size();
	}

	@Override
	protected void addToSelection(SelectionManager<Genel> selectionManager, Selection<Genel> targetSelection, List<Genel> genels) {
		selectionManager.addElements(targetSelection, genels);
	}

}
