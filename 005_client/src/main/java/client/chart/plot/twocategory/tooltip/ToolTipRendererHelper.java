package client.chart.plot.twocategory.tooltip;

import client.dsl.DataService;
import client.formatter.MeasureItemFormatter;
import client.model.measureitem.MeasureItem;
import client.preferences.Preferences;
import client.tooltip.ToolTipTextBuilder;

import domain.category.ProfileElement;
import domain.experiment.Experiment;
import domain.knowledge.RepositoryLink;

import java.util.ArrayList;
import java.util.List;

public class ToolTipRendererHelper<Y extends ProfileElement, T> {	
	private static final String EXPERIMENT_CAPTION = "Experiment ID / Link to repository";
	private MeasureItemFormatter measureItemFormatter;

	public ToolTipRendererHelper(final DataService dataService, final Preferences preferences) {
		measureItemFormatter = new MeasureItemFormatter(dataService, preferences);
	}
	
	public String getText(final MeasureItem measureItem) {
		return measureItemFormatter.getText(measureItem);
	}
	
	public void addMeasureInformation(final ToolTipTextBuilder builder, final MeasureItem measureItem) {
		builder.setTitle(getText(measureItem));
		measureItemFormatter.addGenels(builder, measureItem);
		measureItemFormatter.addPreferredAliases(builder, measureItem);
	}
	
	/**
	 * Hook for adding the caption of the profile element. Does nothing by default.
	 * 
	 * @param toolTipTextBuilder
	 * @param profileElement
	 */
	protected void addProfileElementCaption(final ToolTipTextBuilder toolTipTextBuilder, final Y profileElement) {
		
	}
	
	
	protected void addStatisticsInformation(final ToolTipTextBuilder toolTipTextBuilder, final MeasureItem measureItem, final Y profileElement, final T statistics) {
		
	}	
	
	/**
	 * Hook for adding information about the experiment of the profile element.
	 * Does nothing by default.
	 * 
	 * @param toolTipTextBuilder
	 * @param profileElement
	 */
	protected void addExperimentInformation(final ToolTipTextBuilder toolTipTextBuilder, final Y profileElement) {
		
	}
	
	
	/**
	 * Adds given information about experiment to tool tip builder.
	 * 
	 * @param toolTipTextBuilder tool tip builder
	 * @param experiment
	 * @param oneLine
	 */
	protected void addExperimentInformation(final ToolTipTextBuilder toolTipTextBuilder, final Experiment experiment, final boolean oneLine) {
		String caption = null;
		if (oneLine) {
			caption = EXPERIMENT_CAPTION;
		} else {
			toolTipTextBuilder.add(EXPERIMENT_CAPTION);
		}
		addExperimentLink(toolTipTextBuilder, caption, experiment);
	}
	
	/**
	 * Adds a row for information and the repositoryLink if available.
	 * 
	 * @param toolTipTextBuilder
	 * @param caption Title for the row (can be <code>null</code>).
	 * @param experiment Experiment.
	 */
	protected void addExperimentLink(final ToolTipTextBuilder toolTipTextBuilder, final String caption, final Experiment experiment) {
		final List<RepositoryLink> repositoryLinks = new ArrayList<RepositoryLink>(experiment.getRepositoryLinks());
		repositoryLinks.removeIf(l -> !l.getLinkType().isRepository());
		if (!repositoryLinks.isEmpty()) {
			final RepositoryLink repositoryLink = repositoryLinks.get(0);
			if (repositoryLink.getLink() != null && repositoryLink.getLink().length() > 0) {
				toolTipTextBuilder.add(caption, experiment.getNbr() + " /&nbsp;", repositoryLink.getLink(), repositoryLink.getRepository().getCaption(), true);
			} else {
				toolTipTextBuilder.add(caption, experiment.getNbr() + " / " + repositoryLink.getRepository().getCaption());
			}
		} else {
			toolTipTextBuilder.add(caption, experiment.getNbr());
		}
	}
	
}
