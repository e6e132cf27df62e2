/*
 * Offers per-organism signature data, made of genes with float values, to a transfer panel that
 * can copy it to the clipboard, create new signatures from it, or add it to an existing signature.
 * The base panel gets a supplier of the data by organism, and the overrides here supply the
 * signature-specific steps: element counts, selection creation, compatibility checks and merging.
 * When adding, the target signature's values and the incoming values are merged per gene. If a
 * gene ends up with differing values, a dialog lets the user choose one per gene or cancel the
 * whole add.
 */
package client.transfer;

import client.base.Genevestigator;
import client.dsl.DataService;
import client.formatter.GenelFormatter;
import client.model.selection.GenelSelection;
import client.model.selection.Selection;
import client.model.selection.Signature;
import client.model.selection.SignatureData;
import client.model.selection.manager.GenelSelectionManager;
import client.model.selection.manager.SelectionManager;
import client.model.selection.rule.GenelSelectionNamingRule;
import client.model.selection.rule.NamingRule;
import client.preferences.Preferences;
import client.signature.SignatureUtils;
import client.signature.dialog.resolving.ConflictResolvingDialog;
import client.util.AliasGenelUtils;

import constant.UsageCounterKeys;

import domain.mapping.Genel;
import domain.organism.Organism;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.MapUtils;
import util.SetUtils;

public class SignatureTransferPanel extends AbstractGenelTransferPanel<Organism, SignatureData>
{
	/**
	 * The gene type caption fills all three placeholders, so a caption "gene" gives "...has genes
	 * in common with your additional genes...".
	 */
	private static final String TEXT_CONFLICTING_VALUES = "The selection has %ss in common with your additional %ss but with different values. " +
			"Please choose a single value for each of following %ss:";
	
	public SignatureTransferPanel(
			Genevestigator genevestigator,
			SignatureTransferable signatureTransferable,
			boolean showAddButton,
			boolean isNewSelectionLimited)
			
	{
		// The method reference is not invoked here, so the signature data is read only when the
		// base panel asks for it.
		super(genevestigator, "Signature:", signatureTransferable::getSignatureDataByOrganism, 
				showAddButton, isNewSelectionLimited, 
				UsageCounterKeys.FEATURE_SIGNATURETRANSFER_EXPORT, UsageCounterKeys.FEATURE_SIGNATURETRANSFER_NEW, UsageCounterKeys.FEATURE_SIGNATURETRANSFER_ADD);
		
		setCopyButtonToolTipText("copy gene captions and values to clipboard");
		setNewButtonToolTipText("create new signature from genes and values");
		setAddButtonToolTipText("add genes and values to existing signature");
	}

	
	@Override
	protected void appendToClipboard(StringBuilder stringBuilder, Organism organism, SignatureData signatureData,
			DataService dataService, Preferences preferences)
	{
		Map<Genel, Float> valueByGenel = signatureData.getValueByGenel();
		// Genes are copied to the clipboard in the map's key iteration order.
		List<Genel> genels = new ArrayList<>(valueByGenel.keySet());
		AliasGenelUtils.appendAliasesGenelsAndValues(stringBuilder, genels, valueByGenel, dataService, preferences);
	}
	
	@Override
	protected int getNumElements(SignatureData signatureData)
	{
		return signatureData.getValueByGenel().size();
	}

	@Override
	protected void createSelection(SelectionManager<Genel> selectionManager, Organism organism, SignatureData signatureData, boolean selected)
	{
		NamingRule<Genel> namingRule = new GenelSelectionNamingRule(organism);
		// The cast assumes this panel is always given a GenelSelectionManager; any other manager
		// throws ClassCastException.
		GenelSelectionManager genelSelectionManager = (GenelSelectionManager) selectionManager;
		genelSelectionManager.create(signatureData, namingRule, selected);
	}
	
	@Override
	protected boolean isCompatibleSelection(Selection<Genel> selection, Organism organism, SignatureData signatureData)
	{
		GenelSelection genelSelection = (GenelSelection) selection;
		// Organisms are compared by reference, so only a Signature holding the same Organism
		// instance qualifies, and then only if its value scale and value type match; plain gene
		// selections are rejected.
		if (genelSelection instanceof Signature && organism == genelSelection.getOrganism()) {
			Signature signature = (Signature) genelSelection;
			return signature.getValueScale() == signatureData.getValueScale()
					&& signature.getValueType() == signatureData.getValueType();
		}
		
		return false;
	}
	
	@Override
	protected int getNumElementsInUnion(Selection<Genel> targetSelection, SignatureData signatureData)
	{
		GenelSelection genelSelection = (GenelSelection) targetSelection;
		// Counts distinct genes after a merge. For example, target genes {A,B} and data genes
		// {B,C} give 3.
		return SetUtils.union(genelSelection.getGenels(), signatureData.getValueByGenel().keySet()).size();
	}

	@Override
	protected void addToSelection(SelectionManager<Genel> selectionManager, Selection<Genel> targetSelection, SignatureData signatureData)
	{
		Signature signature = (Signature) targetSelection;
		// Defaults to the incoming values unchanged, and is replaced only when the dialog resolves
		// conflicts.
		Map<Genel, Float> valueByGenel = signatureData.getValueByGenel();
		
		Map<Genel, Set<Float>> valuesByGenel = getMergedValuesByGenel(signature.getValueByGenel(), signatureData.getValueByGenel());
		// Each gene's values are kept in a set, so a gene present in both maps with the same value
		// has one entry and raises no conflict.
		if (SignatureUtils.hasElementWithMultipleValues(valuesByGenel)) {
			Genevestigator genevestigator = getGenevestigator();
			DataService dataService = genevestigator.getDataService();
			Preferences preferences = genevestigator.getPreferencesManager().getPreferences();
			
			String selectionName = signature.getName();
			String genelTypeCaption = signature.getGenelType().getCaption();
			String informationText = String.format(TEXT_CONFLICTING_VALUES, genelTypeCaption, genelTypeCaption, genelTypeCaption);
			
			ConflictResolvingDialog<Genel> conflictResolvingDialog = new ConflictResolvingDialog<>(
					genevestigator, selectionName, "Value selection", informationText, genelTypeCaption, Genel.class,
					new GenelFormatter(dataService, preferences), signature.getValueScale(), signature.getValueType(), valuesByGenel);
			conflictResolvingDialog.setVisible(true);
			
			// The action command is read after the dialog has been shown; "Cancel" returns without
			// touching the signature.
			if ("Cancel".equals(conflictResolvingDialog.getActionCommand())) {
				return;
			}
			
			valueByGenel = conflictResolvingDialog.getValueByElement();
		}
		
		GenelSelectionManager genelSelectionManager = (GenelSelectionManager) selectionManager;
		genelSelectionManager.addSignatureValues(signature, valueByGenel);
	}
	
	private Map<Genel, Set<Float>> getMergedValuesByGenel(Map<Genel, Float> valueByGenel1, Map<Genel, Float> valueByGenel2)
	{
		// LinkedHashMap keeps first-seen order, with target signature genes first and then new
		// genes from the data. For example, target {A:1} and data {A:2, B:3} give A→{1,2} and
		// B→{3}.
		Map<Genel, Set<Float>> valuesByGenel = new LinkedHashMap<>();
		
		for (Genel genel : valueByGenel1.keySet()) {
			Float value = valueByGenel1.get(genel);
			MapUtils.addMapOfSetValue(valuesByGenel, genel, value);
		}
		
		for (Genel genel : valueByGenel2.keySet()) {
			Float value = valueByGenel2.get(genel);
			MapUtils.addMapOfSetValue(valuesByGenel, genel, value);
		}
		
		return valuesByGenel;
	}
}
