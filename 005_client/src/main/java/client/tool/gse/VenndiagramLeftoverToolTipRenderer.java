package client.tool.gse;

import client.component.venn.LeftoverToolTipRenderer;
import client.tooltip.ToolTipTextBuilder;

import domain.NamedSet;
import domain.mapping.Genel;
import domain.organism.Organism;

import java.util.List;

/**
 * Tool tip of the area outside the sets of the gene set Venn diagram: the genes of the organism in none of the sets.
 */
public class VenndiagramLeftoverToolTipRenderer implements LeftoverToolTipRenderer<Genel> {

	private Organism organism;

	public void setOrganism(Organism organism) {
		this.organism = organism;
	}

	@Override
	public String getToolTipText(List<NamedSet<Genel>> sets, int unionSize, int totalNbElements) {
		ToolTipTextBuilder builder = new ToolTipTextBuilder();
		builder.setTitle("Genes in none of the sets");
		if (organism != null) {
			builder.add("Organism", organism.getCaption());
		}
		builder.add("# Genes", Integer.toString(totalNbElements - unionSize));
		builder.add("# Genes in total", Integer.toString(totalNbElements));
		return builder.toString();
	}
}
