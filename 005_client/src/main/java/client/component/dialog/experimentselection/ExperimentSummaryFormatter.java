package client.component.dialog.experimentselection;

import client.formatter.Formatter;
import client.formatter.TextComponent;
import client.tooltip.ToolTipTextBuilder;

import constant.LinkType;

import domain.knowledge.RepositoryLink;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.List;

import transfer.ExperimentSummary;

import util.RepositoryLinkUtils;

/**
 * Classes implementing this formatter provide tooltip and text generation for
 * experiments in a {@link SelectedElementTable}.
 *
 * @param <T> the class of the table model
 */
public class ExperimentSummaryFormatter<T extends ExperimentSummaryTableModel> implements Formatter<ExperimentSummary> {

    /**
     * Brings tooltip texts into the correct shape.
     */
    protected ToolTipTextBuilder toolTipBuilder;

    /**
     * The model containing all experiments.
     */
    protected T tableModel;

    /**
     * Sets the table model (which has to be set before a text can be
     * formatted), and initializes the tooltip text builder.
     *
     * @param tableModel the table model
     */
    public ExperimentSummaryFormatter(T tableModel) {
        // The model is required for the platform lookup in addSummary, so it must be non-null
        // before any tooltip is built.
        this.tableModel = tableModel;
        toolTipBuilder = new ToolTipTextBuilder();
    }

    @Override
    public void format(TextComponent textComponent, ExperimentSummary experimentSummary, boolean isSelected) {
        textComponent.setText(getText(experimentSummary));
    }

    @Override
    public String getText(ExperimentSummary experimentSummary) {
        // The cell text is the experiment number, which is also used as the tooltip title.
        return experimentSummary.getNbr();
    }

    @Override
    public String getToolTipText(ExperimentSummary experimentSummary) {
        // One builder is reused for every tooltip, so it is cleared first; otherwise the previous
        // experiment's rows would remain.
        toolTipBuilder.clear();
        addSummary(toolTipBuilder, experimentSummary);
        return toolTipBuilder.toString();
    }

    /**
     * Adds content of the given experiment summary to the tooltip builder.
     *
     * @param toolTipBuilder    the tooltip text builder
     * @param experimentSummary the experiment summary
     */
    protected void addSummary(ToolTipTextBuilder toolTipBuilder, ExperimentSummary experimentSummary) {
        toolTipBuilder.setTitle(experimentSummary.getNbr());
        toolTipBuilder.add("Experiment ID", experimentSummary.getNbr());
        toolTipBuilder.add("Title", experimentSummary.getCaption());
        toolTipBuilder.add("Submitter", experimentSummary.getExperimenter());

        // extract all repository links by type
        List<RepositoryLink> primaryLinks = new ArrayList<>(experimentSummary.getRepositoryLinks());
        // Copies are filtered so the summary's own link list is left untouched; links of any other
        // type appear in neither section.
        primaryLinks.removeIf(l -> !l.getLinkType().equals(LinkType.REPOSITORY_PRIMARY));
        List<RepositoryLink> secondaryLinks = new ArrayList<>(experimentSummary.getRepositoryLinks());
        secondaryLinks.removeIf(l -> !l.getLinkType().equals(LinkType.REPOSITORY_SECONDARY));

        // A section is added only when at least one link of that type exists, so no empty ID rows
        // are shown.
        if (!primaryLinks.isEmpty()) {
            String primaryIds = RepositoryLinkUtils.getHtmlFormattedLinks(primaryLinks);
            toolTipBuilder.add("Primary ID(s)", primaryIds, true, ": ");
        }
        if (!secondaryLinks.isEmpty()) {
            String secondaryIds = RepositoryLinkUtils.getHtmlFormattedLinks(secondaryLinks);
            toolTipBuilder.add("Secondary ID(s)", secondaryIds, true, ": ");
        }

        // The table model's platform index must contain this experiment's platform ID; a missing
        // entry yields null and the next line throws.
        Platform platform = tableModel.getPlatform(experimentSummary);
        // add platform information
        toolTipBuilder.add("Organism", platform.getOrganism().getCaption());
        toolTipBuilder.add("Platform", platform.getShortCaption() + ": " + platform.getCaption());
    }
}
