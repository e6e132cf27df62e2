/*
 * Lets the user enter a gene signature: a dialog collects search terms with numeric values. Once
 * the terms are resolved to genels, each genel gathers the values of the terms that reached it
 * through its aliases. When any genel ends up with several values, a conflict dialog asks the user
 * to choose, and cancelling it abandons the whole entry. The chosen values, with the dialog's
 * value type and scale, become a new genel selection.
 */
package client.tool.signature;

import client.action.NewGenelSelectionAction;
import client.base.Genevestigator;
import client.component.dialog.AbstractGenelSearchDialog;
import client.dsl.DataService;
import client.formatter.GenelFormatter;
import client.model.selection.Signature;
import client.model.selection.SignatureData;
import client.model.selection.manager.GenelSelectionManager;
import client.model.selection.rule.GenelSelectionNamingRule;
import client.model.selection.rule.NamingRule;
import client.preferences.Preferences;
import client.signature.SignatureUtils;
import client.signature.dialog.resolving.ConflictResolvingDialog;
import client.tool.signature.dialog.SignatureInputDialog;
import client.transfer.SearchResult;

import domain.mapping.Alias;
import domain.mapping.Genel;
import domain.organism.Organism;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.MapUtils;

public class EnterSignatureAction extends NewGenelSelectionAction {

	private static final long serialVersionUID = 1L;
	private static Logger logger = LoggerFactory.getLogger(EnterSignatureAction.class);
	/**
	 * Both %s placeholders are filled with the same genel type caption.
	 */
	private static final String TEXT_CONFLICTING_VALUES = "Some entered IDs refer to the same %s but different values are defined. Please choose a single value for each of following %ss:";
	/**
	 * Same object as the inherited genelSearchDialog, kept with its concrete type so the result
	 * handler can read the entered values and the value type and scale. It is assigned only by
	 * getGenelSearchDialog.
	 */
	private SignatureInputDialog signatureInputDialog;

	public EnterSignatureAction(Genevestigator parent) {
		super(parent);

		this.putValue(Action.NAME, "Enter Signature"); //$NON-NLS-1$
		this.putValue(Action.ACTION_COMMAND_KEY, "SignatureInputAction");
		this.putValue(Action.SHORT_DESCRIPTION, "Enter the signature for genes"); //$NON-NLS-1$
	}

	@Override
	protected AbstractGenelSearchDialog getGenelSearchDialog() {
		// Created on first request and reused afterwards.
		if (genelSearchDialog == null) {
			signatureInputDialog = new SignatureInputDialog(getGenevestigator().getMainPanel(), getGenevestigator());
			genelSearchDialog = signatureInputDialog;
		}
		return genelSearchDialog;
	}

	@Override
	protected void processGenelSelectionDialogResult(Organism organism, List<Genel> genels, String selectionName,
			SearchResult searchResult) {


		Signature.ValueScale valueScale = signatureInputDialog.getValueScale();
		Signature.ValueType valueType = signatureInputDialog.getValueType();
		Map<String, Float> valueBySearchTerm = signatureInputDialog.getValueBySearchTerm();
		Map<Genel, List<Alias>> aliasesByGenel = searchResult.getAliasesByGenel();
		// Inverting term-to-aliases into alias-to-terms lets each genel be traced back to the
		// terms the user typed. Example: if terms X and Y both match alias a of genel g, g
		// collects the values of both X and Y.
		Map<Alias, List<String>> searchTermsByAlias = MapUtils.getInverseMultiMap(searchResult.getAliasesBySearchTerm());

		Map<Genel, Float> valueByGenel = new LinkedHashMap<>();
		Map<Genel, Set<Float>> valuesByGenel = getValuesByGenels(genels, aliasesByGenel, searchTermsByAlias, valueBySearchTerm);

		if (SignatureUtils.hasElementWithMultipleValues(valuesByGenel)) {

			logger.trace("multiple searchTerms for genel found, showing user-dialog to resove conflictig values");

			Genevestigator genevestigator = getGenevestigator();
			DataService dataService = genevestigator.getDataService();
			Preferences preferences = genevestigator.getPreferencesManager().getPreferences();
			
			// Reads the first element, so genels must be non-empty here; that genel's type caption
			// names all of them in the message.
			String genelTypeCaption = genels.get(0).getGenelType().getCaption();
			String informationText = String.format(TEXT_CONFLICTING_VALUES, genelTypeCaption, genelTypeCaption);
			GenelFormatter genelFormatter = new GenelFormatter(dataService, preferences, false, true);
			ConflictResolvingDialog<Genel> conflictResolvingDialog = new ConflictResolvingDialog<Genel>(genevestigator, selectionName,
					"Value selection", informationText, genelTypeCaption, Genel.class, genelFormatter, valueScale, valueType,
					valuesByGenel);
			conflictResolvingDialog.setVisible(true);

			// On Cancel the method returns before any selection is created.
			if ("Cancel".equals(conflictResolvingDialog.getActionCommand())) {
				return;
			}

			valueByGenel = conflictResolvingDialog.getValueByElement();

		} else
			valueByGenel = SignatureUtils.getFirstValueByElement(valuesByGenel);

		GenelSelectionManager genelSelectionManager = getGenevestigator().getGenelSelectionManager();
		NamingRule<Genel> namingRule = new GenelSelectionNamingRule(organism);
		genelSelectionManager.create(new SignatureData(valueType, valueScale, valueByGenel), selectionName, namingRule, true);

	}

	/**
	 * For each genel, gathers the values of every search term reachable through any of its
	 * aliases. Terms reached through several aliases are visited once thanks to the LinkedHashSet.
	 * A term with no entry in valueBySearchTerm yields null from get, and that null is passed on
	 * to addMapOfSetValue.
	 */
	private Map<Genel, Set<Float>> getValuesByGenels(List<Genel> genels, Map<Genel, List<Alias>> aliasesByGenel,
			Map<Alias, List<String>> searchTermsByAlias, Map<String, Float> valueBySearchTerm) {
		
		Map<Genel, Set<Float>> valuesByGenel = new LinkedHashMap<>();
		
		for (Genel genel : genels) {
			List<Alias> aliases = aliasesByGenel.get(genel);
			Set<String> searchTerms = new LinkedHashSet<>();
			for (Alias alias : aliases) {
				searchTerms.addAll(searchTermsByAlias.get(alias));
			}
			for (String searchTerm : searchTerms) {
				Float value = valueBySearchTerm.get(searchTerm);
				MapUtils.addMapOfSetValue(valuesByGenel, genel, value);
			}
		}
		
		return valuesByGenel;
	}
	
}
