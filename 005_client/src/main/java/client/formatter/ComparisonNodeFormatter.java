/*
 * Renders nodes of a comparison tree as text, an info icon and HTML tooltips. A node holding a
 * comparison shows its experiment number, comparison number and caption. A node holding only a
 * factor is handed to a FactorFormatter, and any other node shows the root caption. The tooltip of
 * a comparison node combines experiment details from a helper with a factor table per ontology
 * class for both replica sides. Once setChipsByComparisonNodes has supplied both maps, it also
 * adds sample counts, which for the NGS_AGGR technology include summed cell counts.
 */
package client.formatter;

import client.base.GVResources;
import client.chart.plot.twocategory.tooltip.ComparisonNodeToolTipRendererHelper;
import client.dsl.DataService;
import client.model.profile.cache.CellCountUtils;
import client.preferences.Preferences;
import client.tooltip.ToolTipTextBuilder;

import constant.OntologyClass;
import constant.Technology;

import domain.category.tree.ComparisonNode;
import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.experiment.Replica;
import domain.factor.Comparison;
import domain.factor.Factor;
import domain.organism.Platform;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

/**
 * Formatter for comparison nodes.
 */
public class ComparisonNodeFormatter implements FormatterAppender<ComparisonNode> {
	/**
	 * Fixed row order of the comparison table; ontology classes not listed here never appear in
	 * it.
	 */
	private static final OntologyClass[] ONTOLOGY_ORDER = new OntologyClass[]{
		OntologyClass.STIMULUS, OntologyClass.MUTATION, OntologyClass.ANATOMY, OntologyClass.CELL_TYPE,
		OntologyClass.CELL_LINE, OntologyClass.NEOPLASM
	};

	private final DataService dataService;
	private final String rootCaption;
	private final Icon infoIcon;
	private final FactorFormatter factorFormatter;
	private final ComparisonNodeToolTipRendererHelper toolTipRendererHelper;
	/**
	 * Both maps stay null until setChipsByComparisonNodes is called, and while either is null the
	 * sample-count row is left out of the tooltip.
	 */
	private Map<ComparisonNode, Set<Chip>> controlChipsByComparisonNode;
	private Map<ComparisonNode, Set<Chip>> treatmentChipsByComparisonNode;

	public ComparisonNodeFormatter(DataService dataService, Preferences prefs) {
		// Without a root caption, nodes that carry neither a comparison nor a factor get null
		// text.
		this(dataService, prefs, null);
	}

	public ComparisonNodeFormatter(DataService dataService, Preferences prefs, String rootCaption) {
		this.dataService = dataService;
		this.rootCaption = rootCaption;
		this.infoIcon = GVResources.getImageIcon("/client/resource/icon/infoIcon12x12.png");
		this.factorFormatter = new FactorFormatter(false, dataService.getBaselinkByName());
		this.toolTipRendererHelper = new ComparisonNodeToolTipRendererHelper(dataService, prefs, true);
	}

	/**
	 * Sets the chips used to show sample counts in the tooltip.
	 */
	public void setChipsByComparisonNodes(Map<ComparisonNode, Set<Chip>> controlChipsByComparisonNode, Map<ComparisonNode, Set<Chip>> treatmentChipsByComparisonNode) {
		this.controlChipsByComparisonNode = controlChipsByComparisonNode;
		this.treatmentChipsByComparisonNode = treatmentChipsByComparisonNode;
	}

	@Override
	public void format(TextComponent textComponent, ComparisonNode comparisonNode, boolean isSelected) {
		// Icon and icon tooltip are cleared first because the component may be reused for another
		// node; only group-member comparison nodes set them again below.
		textComponent.setIcon(null);
		textComponent.setIconToolTipText(null);
		textComponent.setText(getText(comparisonNode));

		if (comparisonNode != null) {
			Comparison comparison = comparisonNode.getComparison();
			if (comparison != null) {
				if (comparisonNode.isGroupMember()) {
					textComponent.setIcon(infoIcon);
					textComponent.setIconToolTipText("Other comparisons with same treatment and control on the platform exist.<br>Point the mouse to the title to see details.");
				}
			} else if (comparisonNode.getFactor() != null) {
				// For factor-only nodes the factor formatter overwrites the text and applies its
				// own duplicate icon.
				factorFormatter.format(textComponent, comparisonNode.getFactor(), false);
			}
		}
	}

	@Override
	public String getText(ComparisonNode comparisonNode) {
		if (comparisonNode != null) {
			String text = null;
			Comparison comparison = comparisonNode.getComparison();
			if (comparison != null) {
				// The experiment is taken from the first rs1 replica, so a comparison needs at
				// least one replica on that side. Example: experiment number E7, comparison number
				// 2 and caption 'heat vs. control' give 'E7 (2) heat vs. control'.
				Experiment experiment = comparison.getRs1Replicas().get(0).getExperiment();
				text = experiment.getNbr() + " (" + comparisonNode.getComparisonNbr() + ") " + comparisonNode.getCaption();
			} else if (comparisonNode.getFactor() != null)
				text = factorFormatter.getText(comparisonNode.getFactor());
			else
				text = rootCaption;
			return text;
		}
		return null;
	}

	@Override
	public String getToolTipText(ComparisonNode comparisonNode) {
		if (comparisonNode != null) {
			String toolTipText = null;
			Comparison comparison = comparisonNode.getComparison();
			if (comparison != null) {
				// A new builder per call keeps tooltips of different nodes apart; a node with
				// neither comparison nor factor gets a null tooltip.
				ToolTipTextBuilder toolTipTextBuilder = new ToolTipTextBuilder();
				append(toolTipTextBuilder, comparisonNode);
				toolTipText = toolTipTextBuilder.toString();
			} else if (comparisonNode.getFactor() != null)
				toolTipText = factorFormatter.getToolTipText(comparisonNode.getFactor());
			return toolTipText;
		}
		return null;
	}

	@Override
	public void append(ToolTipTextBuilder toolTipTextBuilder, ComparisonNode comparisonNode) {
		// Expects a node with a comparison, since the table reads its replicas; the separator
		// splits the experiment details from the table.
		toolTipTextBuilder.setTitle(comparisonNode.getCaption());
		toolTipRendererHelper.addExperimentInformation(toolTipTextBuilder, comparisonNode);

		toolTipTextBuilder.addSeparator();
		addComparisonTable(toolTipTextBuilder, comparisonNode);
	}

	private void addComparisonTable(ToolTipTextBuilder toolTipTextBuilder, ComparisonNode comparisonNode) {
		toolTipTextBuilder.beginComparisonTable("Experimental", "Control");
		Comparison comparison = comparisonNode.getComparison();
		List<Replica> rs1Replicas = comparison.getRs1Replicas();
		List<Replica> rs2Replicas = comparison.getRs2Replicas();
		// Factors and the technology are looked up on the platform of the first rs1 replica's
		// experiment, which is used for both sides.
		Platform platform = rs1Replicas.get(0).getExperiment().getPlatform();

		for (OntologyClass ontologyClass : ONTOLOGY_ORDER) {
			List<Factor> rs1factors = FormatterUtils.getFactors(dataService, platform, rs1Replicas, ontologyClass);
			List<Factor> rs2factors = FormatterUtils.getFactors(dataService, platform, rs2Replicas, ontologyClass);

			// omit ontologies that have no factors for either replicate side
			if (rs1factors.size() > 0 || rs2factors.size() > 0) {
				// Notes columns are shown for a class when a factor on either side has non-empty
				// notes; the rs2 list is passed before the rs1 list.
				boolean showNotes = hasNotes(rs1factors) || hasNotes(rs2factors);
				toolTipTextBuilder.addComparisonTableFactors(ontologyClass.getCaption(), rs2factors, rs1factors, true,
								showNotes, dataService.getBaselinkByName());
			}
		}

		if ((controlChipsByComparisonNode != null) && (treatmentChipsByComparisonNode != null)) {
			int treatmentSamples = 0;
			int treatmentCells = 0;
			int controlSamples = 0;
			int controlCells = 0;

			// For NGS_AGGR the counts come from the chip sets stored for this node plus cell
			// counts per chip ID; otherwise the chips of each replica are counted and cell counts
			// stay zero.
			boolean isNgsAggr = Technology.NGS_AGGR.equals(platform.getTechnology());
			if (isNgsAggr) {
				// fetch cell counts only for the chips of this comparison
				Set<Chip> chipCollection = getChipCollection(comparison);
				// Cell counts are fetched for the union of rs1 and rs2 chips only, with duplicates
				// removed by the set.
				Map<Integer, Integer> cellCountByChipId = CellCountUtils.getCellCountByChipId(dataService, chipCollection);
				Set<Chip> controlChipSet = null;
				Set<Chip> treatmentChipSet = null;
				
				controlChipSet = controlChipsByComparisonNode.get(comparisonNode);
				treatmentChipSet = treatmentChipsByComparisonNode.get(comparisonNode);



				// Each chip adds one sample and its cell count; for example, control chips with
				// 120 and 80 cells give 2 samples and 200 cells.
				for (Chip chip : controlChipSet) {
					controlSamples++;
					controlCells += cellCountByChipId.get(chip.getId());
				}

				for (Chip chip : treatmentChipSet) {
					treatmentSamples++;
					treatmentCells += cellCountByChipId.get(chip.getId());
				}
			} else {
				// Here rs1 replicas count as control and rs2 as treatment; two rs1 replicas with 3
				// and 4 chips give 7 control samples.
				for (Replica replica : rs1Replicas)
					controlSamples += replica.getChips().size();
				for (Replica replica : rs2Replicas)
					treatmentSamples += replica.getChips().size();
			}

			toolTipTextBuilder.addComparisonSampleCounts(isNgsAggr, treatmentSamples, treatmentCells,
							controlSamples, controlCells);
		}

		toolTipTextBuilder.endComparisonTable();
	}

	/**
	 * A chip present on both sides appears only once in the returned set.
	 */
	private Set<Chip> getChipCollection(Comparison comparison) {
		Set<Chip> chipSet = new HashSet<Chip>();
		chipSet.addAll(getChipCollection(comparison.getRs1Replicas()));
		chipSet.addAll(getChipCollection(comparison.getRs2Replicas()));
		return chipSet;
	}

	private Set<Chip> getChipCollection(List<Replica> replicas) {
		Set<Chip> chipSet = new HashSet<Chip>();
		for (Replica replica : replicas)
			chipSet.addAll(replica.getChips());
		return chipSet;
	}

	/**
	 * True as soon as one factor has non-null, non-empty notes; an empty list yields false.
	 */
	private boolean hasNotes(List<Factor> factors) {
		for (Factor factor : factors)
			if (factor.getNotes() != null && !factor.getNotes().isEmpty())
				return true;
		return false;
	}
}
