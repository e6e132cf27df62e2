/*
 * Builds display names and detailed tooltips for chips. The text is the name from `NameFactory`,
 * optionally followed by the chip's caption. The tooltip is assembled by `append` in a fixed
 * order: name and sample details, the experiment (delegated to `ExperimentFormatter`), duplicates,
 * factors per ontology class, then traits. The section methods are public so other formatters can
 * compose partial tooltips. Aggregate data is loaded per experiment and cached by chip id, and the
 * curator permission is evaluated once at construction.
 */
package client.formatter;

import client.dsl.DataService;
import client.tooltip.ToolTipTextBuilder;
import client.util.NameFactory;
import client.util.TextUtils;

import constant.OntologyClass;
import constant.Technology;

import domain.Trait;
import domain.experiment.AggregateTO;
import domain.experiment.Chip;
import domain.experiment.Duplicate;
import domain.experiment.DuplicateSet;
import domain.experiment.Experiment;
import domain.experiment.Replica;
import domain.factor.Factor;
import domain.organism.Platform;
import domain.property.Property;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.DataUtils;
import util.UserUtils;
import util.traits.TraitUtils;

public class ChipFormatter implements FormatterAppender<Chip>
{
	private final DataService dataService;
	private final Map<String, String> baselinks;
	private final ToolTipTextBuilder toolTipTextBuilder;
	private final ExperimentFormatter experimentFormatter;
	private final NameFactory chipNameFactory;
	private final boolean hasCuratorPermission;

	/**
	 * Filled lazily by `getAggregateForChip` and never cleared.
	 */
	private Map<Integer, AggregateTO> aggregateByChipId = new HashMap<>();

	private boolean showOriginalSampleID;


	public ChipFormatter(DataService dataService)
	{
		this.dataService = dataService;
		baselinks = dataService.getBaselinkByName();
		toolTipTextBuilder = new ToolTipTextBuilder();
		experimentFormatter = new ExperimentFormatter(dataService, false, true);

		chipNameFactory = NameFactory.getInstance(dataService);

		// Evaluated once, so it only reflects the user's permissions at the time this formatter
		// was created.
		hasCuratorPermission = UserUtils.hasPermission(dataService.getUser(), "D_CURATION");
	}

	public void setShowOriginalSampleID(boolean showOriginalSampleID)
	{
		this.showOriginalSampleID = showOriginalSampleID;
	}

	public void format(TextComponent textComponent, Chip chip, boolean isSelected)
	{
		textComponent.setText(getText(chip));
	}

	public String getText(Chip chip)
	{
		if (chip != null) {
			String text = chipNameFactory.getChipName(chip);

			if (showOriginalSampleID) {
				text += " " + chip.getCaption();
			}

			return text;
		}
		else {
			// A null chip gives a single space rather than null.
			return " ";
		}
	}

	public String getToolTipText(Chip chip)
	{
		if (chip != null) {
			// The builder is reused across calls, so it must be cleared or rows from the previous
			// chip would accumulate.
			toolTipTextBuilder.clear();
			append(toolTipTextBuilder, chip);
			return toolTipTextBuilder.toString();
		}

		return null;
	}

	/**
	 * Requires a non-null chip with a replica and experiment. The builder passed in is filled but
	 * not cleared here.
	 */
	public void append(ToolTipTextBuilder toolTipTextBuilder, Chip chip)
	{
		String chipName = chipNameFactory.getChipName(chip);

		toolTipTextBuilder.setTitle(chipName);

		appendChipName(toolTipTextBuilder, chip);
		experimentFormatter.append(toolTipTextBuilder, chip.getReplica().getExperiment());
		appendDuplicateSet(toolTipTextBuilder, chip);
		appendFactors(toolTipTextBuilder, chip.getReplica());
		appendTraits(toolTipTextBuilder, chip);
	}

	public void appendChipName(ToolTipTextBuilder toolTipTextBuilder, Chip chip)
	{
		Experiment experiment = chip.getReplica().getExperiment();
		Technology technology = experiment.getPlatform().getTechnology();

		// `NGS_AGGR` chips are aggregates. They are labelled with the aggregate sample unit and
		// show biosample, cluster and cell count instead of the original sample ID.
		boolean isAggregate = Technology.NGS_AGGR.equals(technology);

		String sampleUnit = TextUtils.getSampleUnit(isAggregate, false);
		toolTipTextBuilder.add(sampleUnit + " name", chipNameFactory.getChipName(chip));

		if (isAggregate) {

			// If no aggregate is found for the chip, only the name row is added.
			AggregateTO aggregate = getAggregateForChip(chip);

			if (aggregate != null) {
				toolTipTextBuilder.add("Biosample name", aggregate.getBiosample().getCaption());

				// cluster name only visible for curators
				if (hasCuratorPermission) {
					toolTipTextBuilder.add("Cluster name", aggregate.getCluster().getCaption());
				}

				toolTipTextBuilder.add("Number of cells", aggregate.getSize().toString());
			}
		}
		else {
			toolTipTextBuilder.add("Original sample ID", chip.getCaption());
		}
	}

	public void appendFactors(ToolTipTextBuilder toolTipTextBuilder, Replica replica)
	{
		Platform platform = replica.getExperiment().getPlatform();

		// Adds one row per ontology class with the captions of the replica's factors in that
		// class, followed by the notes of each of those factors.
		for (OntologyClass ontologyClass : OntologyClass.values()) {

			List<Factor> factors = FormatterUtils.getFactors(dataService, platform, Arrays.asList(replica), ontologyClass);

			List<String> captions = DataUtils.extractField(factors, factor -> factor.getCaption());

			toolTipTextBuilder.add(ontologyClass.getCaption(), captions, true);

			for (Factor factor: factors) {
				FormatterUtils.addNotes(toolTipTextBuilder, factor.getNotes(), baselinks, false);
			}
		}
	}

	public void appendTraits(ToolTipTextBuilder toolTipTextBuilder, Chip chip)
	{
		List<Trait> traits = FormatterUtils.getTraits(dataService, chip.getReplica().getExperiment().getPlatform(), chip);

		for (Trait trait: traits) {

			Property property = trait.getProperty();

			String caption = TraitUtils.getToolTipCaption(property);
			String text = TraitUtils.format(trait, TraitUtils.StringFormat.LONG_FORM, baselinks, true);
			toolTipTextBuilder.add(caption, text, true);

			FormatterUtils.addNotes(toolTipTextBuilder, property.getNotes(), baselinks, false);
		}
	}

	public void appendDuplicateSet(ToolTipTextBuilder toolTipTextBuilder, Chip chip)
	{
		DuplicateSet duplicateSet = FormatterUtils.getDuplicateSet(dataService, chip.getReplica().getExperiment().getPlatform(), chip);

		if (duplicateSet != null) {
			StringBuilder sb = new StringBuilder();

			String caption = "Duplicate of";
			boolean firstDuplicate = true;

			for (Duplicate duplicate: duplicateSet.getDuplicates()) {
				// The chip itself is skipped. For a set of chips A, B and C, the tooltip of B
				// reads "Duplicate of A, C".
				if (duplicate.getChipId().equals(chip.getId()) == false) {
					if (firstDuplicate == false) {sb.append(", ");}
					sb.append(duplicate.getChipName());
					firstDuplicate = false;
				}
			}

			String text = sb.toString();
			toolTipTextBuilder.add(caption, text, true);
		}
	}

	private AggregateTO getAggregateForChip(Chip chip)
	{
		// On a miss, it loads every aggregate of the chip's experiment and caches them all, so
		// other chips of that experiment then hit the cache. A chip with no aggregate stays
		// uncached and triggers the load on every call.
		AggregateTO aggregate = aggregateByChipId.get(chip.getId());

		// aggregates are cached and assumed not to change during one session
		if (aggregate == null) {

			Map<Integer, List<AggregateTO>> aggregatesByExperimentId =
				dataService.getAggregatesWithoutCellsForExperiments(Arrays.asList(chip.getReplica().getExperiment()));

			for (List<AggregateTO> aggregatesForExperiment : aggregatesByExperimentId.values()) {
				for (AggregateTO a : aggregatesForExperiment) {
					aggregateByChipId.put(a.getChipId(), a);
				}
			}

			aggregate = aggregateByChipId.get(chip.getId());
		}

		return aggregate;
	}
}
