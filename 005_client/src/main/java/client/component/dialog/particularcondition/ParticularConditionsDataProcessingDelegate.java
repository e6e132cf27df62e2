package client.component.dialog.particularcondition;

import client.base.Genevestigator;
import client.component.dialog.particularcondition.dataprovider.ParticularAbsoluteDataProvider;
import client.dsl.DataService;
import client.formatter.FactorFormatter;
import client.formatter.Formatter;
import client.model.profile.cache.CellCountUtils;
import client.model.profile.cache.RelativeProfileDataProvider;
import client.model.selection.rule.FilteringChipSelectionRule;
import client.preferences.Preferences;
import client.worker.MonitoredWorker;
import client.worker.WorkerType;
import client.worker.delegate.WorkerDelegate;

import domain.category.Profile;
import domain.category.tree.ComparisonNode;
import domain.category.tree.PropertyNode;
import domain.category.tree.TreeView;
import domain.experiment.Chip;
import domain.factor.Factor;
import domain.organism.Platform;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.ListUtils;
import util.lang.Pair;

/**
 *
 * A worker delegate building the {@link ParticularConditionsView}s by {@link Profile}.
 *
 */
public class ParticularConditionsDataProcessingDelegate extends WorkerDelegate<Map<Profile,ParticularConditionsView<?>>>{

	/**
	 * This list only decides which profiles are built. The order of the views comes from the
	 * sequence of create calls in doInBackground, so PROPERTY_NODE ends up last.
	 */
	private static final List<Profile> DEFAULT_PROFILES =
			Arrays.asList(Profile.ANATOMY, Profile.CELL_TYPE, Profile.MUTATION,
					Profile.PERTURBATION, Profile.PROPERTY_NODE, Profile.CELL_LINE,
					Profile.NEOPLASM, Profile.ANATOMY_NEOPLASM_CELL_LINE);

	private Genevestigator genevestigator;
	private FilteringChipSelectionRule rule;
	private Map<Profile,ParticularConditionsView<?>> viewByProfile;

	/**
	 * Construct a {@link ParticularConditionsDataProcessingDelegate}.
	 *
	 * @param owner the {@link MonitoredWorker} creating the delegate.
	 * @param genevestigator a {@link Genevestigator}.
	 * @param rule a {@link FilteringChipSelectionRule}.
	 */
	public ParticularConditionsDataProcessingDelegate(MonitoredWorker<?> owner,
													  Genevestigator genevestigator,
													  FilteringChipSelectionRule rule){
		super(owner, WorkerType.LOCAL_COMPUTATION);

		this.genevestigator = genevestigator;
		this.rule = rule;
		// A LinkedHashMap keeps the insertion order, so the dialog sees the views in the order
		// they were created.
		viewByProfile = new LinkedHashMap<Profile,ParticularConditionsView<?>>();
	}

	/**
	 * Generates the {@link ParticularConditionsView}s
	 * matching the default {@link Profile}s.
	 */
	@Override
	public Map<Profile, ParticularConditionsView<?>> doInBackground() throws Exception {

		// The same map instance is cleared and returned on every run, so a map returned earlier is
		// emptied and refilled by the next run.
		viewByProfile.clear();

		// With no rule or no platform, the result is an empty map.
		if(rule == null || rule.getPlatform() == null){
			return viewByProfile;
		}

		Platform platform = rule.getPlatform();
		List<Chip> selectedChips = rule.getSelected(genevestigator.getDataService());
		// Duplicate chips are dropped while the selection order is kept.
		Set<Chip> chips = new LinkedHashSet<Chip>(selectedChips);
		// Cell counts are keyed by chip id, not by Chip.
		Map<Integer,Integer> cellCountsByChipId = CellCountUtils.getCellCountByChipId(genevestigator.getDataService(), chips);

		ParticularAbsoluteDataProvider absoluteDataProvider = new ParticularAbsoluteDataProvider(genevestigator.getAbsoluteProfileDataProvider(),
				genevestigator.getDataService());
		RelativeProfileDataProvider relativeProfileDataProvider =
				genevestigator.getRelativeProfileDataProvider();

		// All factor formatters below share these base links.
		Map<String, String> baseLinks = genevestigator.getDataService().getBaselinkByName();

		// the default profiles
		List<Profile> profiles = DEFAULT_PROFILES;

		if(profiles.contains(Profile.ANATOMY)){

			createFactorConditionsView(platform, chips, cellCountsByChipId,
					absoluteDataProvider,
					Profile.ANATOMY, new FactorFormatter(false, baseLinks));
		}
		if(profiles.contains(Profile.CELL_TYPE)){

			createFactorConditionsView(platform, chips, cellCountsByChipId,
					absoluteDataProvider,
					Profile.CELL_TYPE, new FactorFormatter(false, baseLinks));
		}
		if(profiles.contains(Profile.MUTATION)){

			createFactorConditionsView(platform, chips, cellCountsByChipId,
					absoluteDataProvider,
					Profile.MUTATION, new FactorFormatter(false, baseLinks));
		}
		if(profiles.contains(Profile.PERTURBATION)){

			createPerturbationsConditionsView(platform, chips, cellCountsByChipId,
					relativeProfileDataProvider, genevestigator.getDataService(),
					genevestigator.getPreferencesManager().getPreferences());
		}
		if(profiles.contains(Profile.CELL_LINE)){

			createFactorConditionsView(platform, chips, cellCountsByChipId,
					absoluteDataProvider,
					Profile.CELL_LINE, new FactorFormatter(false, baseLinks));
		}
		if(profiles.contains(Profile.NEOPLASM)){

			createFactorConditionsView(platform, chips, cellCountsByChipId,
					absoluteDataProvider,
					Profile.NEOPLASM, new FactorFormatter(false, baseLinks));
		}
		// The combined profile is built only if a neoplasm or cell line view was created, so this
		// check must stay after those two calls.
		if((viewByProfile.get(Profile.NEOPLASM) != null || viewByProfile.get(Profile.CELL_LINE) != null)
				&& profiles.contains(Profile.ANATOMY_NEOPLASM_CELL_LINE)){

			createFactorConditionsView(platform, chips, cellCountsByChipId,
					absoluteDataProvider,
					Profile.ANATOMY_NEOPLASM_CELL_LINE, new FactorFormatter(false, baseLinks));
		}
		// Property nodes run last and do not depend on the other views.
		if(profiles.contains(Profile.PROPERTY_NODE)){

			createPropertyNodesConditionsView(platform, chips, cellCountsByChipId,
					absoluteDataProvider);
		}

		return viewByProfile;
	}

	/**
	 * Creates a {@link ParticularConditionsView} corresponding to an absolute profile
	 * and adds it to this view.
	 *
	 * @param selectedPlatform a {@link Platform}.
	 * @param chips a {@link Set} of {@link Chip}s.
	 * @param cellCountsByChipId a {@link Map} associating cell counts to chip ids.
	 * @param absoluteDataProvider an {@link ParticularAbsoluteDataProvider}.
	 * @param profile a {@link Profile}.
	 * @param formatter a custom {@link Formatter} to render the nodes in the tree.
	 */
	private void createFactorConditionsView(Platform selectedPlatform, Set<Chip> chips,
			Map<Integer,Integer> cellCountsByChipId,
			ParticularAbsoluteDataProvider absoluteDataProvider,
			Profile profile, Formatter<Factor> formatter) {

		// get the factors of the given chips
		Map<Factor, Set<Chip>> chipsByElement =
				absoluteDataProvider.getChipsByElement(profile, selectedPlatform, chips);

		TreeView<Factor> treeView = absoluteDataProvider.getTreeView(
				profile, selectedPlatform, chipsByElement);
		// A profile with no tree root gets no entry, so callers must handle a profile missing from
		// the map.
		if(treeView.getRoot() == null){
			return;
		}
		viewByProfile.put(profile,
				new FactorConditionsView(treeView, chipsByElement, cellCountsByChipId, formatter));
	}

	/**
	 * Creates a {@link ParticularConditionsView} corresponding to a Property Ontology
	 * and adds it to this view. If the property nodes are reduced to a single root node,
	 * discards the associated {@link ParticularConditionsView}.
	 *
	 * @param selectedPlatform a {@link Platform}.
	 * @param chips a {@link Set} of {@link Chip}s.
	 * @param cellCountsByChip a {@link Map} associating cell counts to chip ids.
	 * @param absoluteDataProvider an {@link ParticularAbsoluteDataProvider}.
	 */
	private void createPropertyNodesConditionsView(Platform selectedPlatform, Set<Chip> chips,
			Map<Integer,Integer> cellCountsByChip,
			ParticularAbsoluteDataProvider absoluteDataProvider) {

		// get the property nodes of the given chips
		Map<PropertyNode, Set<Chip>> propertyNodeChips =
				absoluteDataProvider.getChipsByElement(Profile.PROPERTY_NODE, selectedPlatform, chips);

		// get the view
		TreeView<PropertyNode> treeView = absoluteDataProvider.getTreeView(
				Profile.PROPERTY_NODE,
				selectedPlatform, propertyNodeChips);

		// If the property nodes can be reduced to a single root, hide the category
		if(treeView.getRoot() == null || treeView.size() <= 1){
			return;
		}

		// The base links are fetched again here because they are not passed in.
		Map<String, String> baseLinks = genevestigator.getDataService().getBaselinkByName();
		viewByProfile.put(Profile.PROPERTY_NODE,
				new PropertyNodeConditionsView(treeView, propertyNodeChips, cellCountsByChip, baseLinks));
	}

	/**
	 * Creates a {@link ParticularConditionsView} corresponding to a relative profile
	 * and adds it to this view.
	 *
	 * @param selectedPlatform a {@link Platform}.
	 * @param chips a {@link Set} of {@link Chip}s.
	 * @param cellCountsByChip a {@link Map} associating cell counts to chip ids.
	 * @param relativeProfileDataProvider a {@link RelativeProfileDataProvider}.
	 * @param dataService a {@link DataService}.
	 * @param preferences a {@link Preferences}.
	 */
	private void createPerturbationsConditionsView(Platform selectedPlatform, Set<Chip> chips,
			Map<Integer,Integer> cellCountsByChip,
			RelativeProfileDataProvider relativeProfileDataProvider,
			DataService dataService, Preferences preferences) {

		// get the treatment and control chips of each comparison node
		Pair<Map<ComparisonNode, Set<Chip>>,Map<ComparisonNode, Set<Chip>>> perturbationChipsByElement =
				relativeProfileDataProvider.getChipsByElement(Profile.PERTURBATION, selectedPlatform);

		// This provider call is not given the selected chips, so both the treatment map and the
		// control map are narrowed with them here.
		Map<ComparisonNode,Set<Chip>> treatmentChipsByComparisonNode =
				ListUtils.retainAll(perturbationChipsByElement.getFirst(), chips);

		Map<ComparisonNode,Set<Chip>> controlChipsByComparisonNode =
				ListUtils.retainAll(perturbationChipsByElement.getSecond(), chips);

		// Only the treatment chips shape the tree. Control chips travel with the view but add no
		// nodes.
		TreeView<ComparisonNode> perturbationTreeView =
				relativeProfileDataProvider.getTreeView(
					Profile.PERTURBATION,
					ComparisonNode.class,
					treatmentChipsByComparisonNode,
					relativeProfileDataProvider.getRootElements(
							Profile.PERTURBATION, selectedPlatform));

		// With no root, no perturbation view is created.
		if(perturbationTreeView.getRoot() == null){
			return;
		}

		viewByProfile.put(Profile.PERTURBATION,
				new PerturbationsConditionsView(
						dataService, preferences,
						perturbationTreeView, new Pair<>(
								treatmentChipsByComparisonNode,
								controlChipsByComparisonNode), cellCountsByChip));
	}
}
