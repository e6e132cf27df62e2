/*
 * Shows an experiment by its number and builds an HTML tooltip with ID, title, submitter,
 * repository IDs, publications and the experiment's factors per ontology class. Repository links
 * are split by link type into primary, secondary and publication lists. Secondary IDs appear only
 * when enabled in the constructor, and publication summaries only when showPublicationSummary is
 * set. Factors are fetched from the data service once for each class in EXPERIMENT_ONTOLOGIES.
 * getToolTipText fills a builder kept in a field, while append writes into whatever builder the
 * caller passes.
 */
package client.formatter;

import client.dsl.DataService;
import client.tooltip.ToolTipTextBuilder;

import constant.LinkType;
import constant.OntologyClass;
import constant.OntologyClassSets;

import domain.experiment.Experiment;
import domain.factor.Factor;
import domain.knowledge.RepositoryLink;

import java.util.ArrayList;
import java.util.List;

import util.RepositoryLinkUtils;

/**
 * Formatter for experiment representation.
 */
public class ExperimentFormatter implements FormatterAppender<Experiment> {

    /**
     * Reused across getToolTipText calls and cleared at the start of each, so every call starts
     * from an empty tooltip.
     */
    private ToolTipTextBuilder toolTipBuilder;
    private boolean showPublicationSummary;
    private boolean showSecondaryLinks;
    private DataService dataService;
    
    public ExperimentFormatter(DataService dataService) {
    	this(dataService, false, false);
    }
    
    public ExperimentFormatter(DataService dataService, boolean showPublicationSummary, boolean showSecondaryLinks) {
    	this.dataService = dataService;
        this.showPublicationSummary = showPublicationSummary;
        this.showSecondaryLinks = showSecondaryLinks;
        toolTipBuilder = new ToolTipTextBuilder();
    }

    @Override
    public void format(TextComponent textComponent, Experiment experiment, boolean isSelected) {
        textComponent.setText(getText(experiment));
    }

    @Override
	public String getText(Experiment experiment) {
		if (experiment != null) {
			return experiment.getNbr();
		}
		return null;
	}

    @Override
    public String getToolTipText(Experiment experiment) {
        if (experiment != null) {
            toolTipBuilder.clear();
            toolTipBuilder.setTitle(experiment.getNbr());
            append(toolTipBuilder, experiment);
            return toolTipBuilder.toString();
        }
        return null;
    }

    @Override
    public void append(ToolTipTextBuilder toolTipBuilder, Experiment experiment) {
	        toolTipBuilder.add("Experiment ID", experiment.getNbr());
	        toolTipBuilder.add("Title", experiment.getCaption());
	        toolTipBuilder.add("Submitter", experiment.getExperimenter());
	        
	        // add primary IDs
	        List<RepositoryLink> primaryLinks = new ArrayList<RepositoryLink>(experiment.getRepositoryLinks());
	        primaryLinks.removeIf(l -> !l.getLinkType().equals(LinkType.REPOSITORY_PRIMARY));
	        
	        List<RepositoryLink> secondaryLinks = new ArrayList<RepositoryLink>(experiment.getRepositoryLinks());
	        secondaryLinks.removeIf(l -> !l.getLinkType().equals(LinkType.REPOSITORY_SECONDARY));
	        
	        if (!primaryLinks.isEmpty()) {
				String primaryIds = RepositoryLinkUtils.getHtmlFormattedLinks(primaryLinks);
	        	toolTipBuilder.add("Primary ID(s)", primaryIds, true, ": ");
	        }
	        
			if (showSecondaryLinks && !secondaryLinks.isEmpty()) {
				String secondaryIds = RepositoryLinkUtils.getHtmlFormattedLinks(secondaryLinks);
				toolTipBuilder.add("Secondary ID(s)", secondaryIds, true, ": ");
			}

	        // add publication links
			List<RepositoryLink> publicationLinks = new ArrayList<RepositoryLink>(experiment.getRepositoryLinks());
	        publicationLinks.removeIf(l -> !l.getLinkType().equals(LinkType.PUBLICATION));
	        if (!publicationLinks.isEmpty()) {
		        // Only the first publication row carries the 'Publication(s)' caption; the later
		        // rows are added with a null caption.
		        RepositoryLink publicationLink = publicationLinks.get(0);
		        addPublicationLink(toolTipBuilder, "Publication(s)", publicationLink);

		        for (int i = 1; i < publicationLinks.size(); i++) {
		        	publicationLink = publicationLinks.get(i);
		        	addPublicationLink(toolTipBuilder, null, publicationLink);
		        }
	        } else {
	        	// A placeholder row keeps the publication field visible when the experiment has no
	        	// publication links.
	        	toolTipBuilder.add("Publication(s)", "---");
	        }
	        
	        addExperimentFactors(toolTipBuilder, experiment);
    }
    
    private void addExperimentFactors(ToolTipTextBuilder toolTipBuilder, Experiment experiment) {
    	// Each ontology class is queried separately, and its factors are added in the order of the
    	// set.
    	for (OntologyClass ontologyClass : OntologyClassSets.EXPERIMENT_ONTOLOGIES) {
    		List<Factor> factors = dataService.getFactorsForExperiment(ontologyClass, experiment);
    		FormatterUtils.addExperimentFactors(toolTipBuilder, factors, ontologyClass);
    	}
    }
    
    private void addPublicationLink(ToolTipTextBuilder toolTipBuilder, String caption, RepositoryLink publicationLink) {
    	// The summary is the link's notes and is used only when summaries are enabled; the
    	// ':&nbsp;' separator is added only when a summary exists.
    	String summary = showPublicationSummary ? publicationLink.getNotes() : null;
    	String trailingText = summary != null ? ":&nbsp;" : null;
    	
    	// A non-empty link becomes a hyperlink labelled with the repository caption. Without a
    	// link, the caption is shown as text, followed by ':&nbsp;' and the summary when one
    	// exists.
    	if (publicationLink.getLink() != null && publicationLink.getLink().length() > 0) {
    		toolTipBuilder.add(caption, null, publicationLink.getLink(),
    				publicationLink.getRepository().getCaption(), true, trailingText, summary);
    	} else if (summary != null) {
    		toolTipBuilder.add(caption, publicationLink.getRepository().getCaption() + ":&nbsp;" + summary, false);
    	} else {
    		toolTipBuilder.add(caption, publicationLink.getRepository().getCaption(), true);
    	}
    }
}
