package client.tool.gse;

import client.component.venn.ZoneToolTipRenderer;
import client.tooltip.ToolTipTextBuilder;

import domain.NamedSet;
import domain.mapping.Genel;

import java.util.List;
import java.util.Set;

/**
 * Tool tip of a zone of the gene set Venn diagram: the gene sets the zone belongs to and its number of genes.
 */
public class VennDiagramZoneToolTipRenderer implements ZoneToolTipRenderer<Genel> {

	@Override
	public String getToolTipText(List<NamedSet<Genel>> combination, Set<Genel> zone) {
		ToolTipTextBuilder builder = new ToolTipTextBuilder();
		builder.setTitle(combination.size() == 1 ? "Genes only in" : "Genes common to");
		for (NamedSet<Genel> set : combination) {
			builder.add(set.getName());
		}
		builder.add("# Genes", Integer.toString(zone.size()));
		return builder.toString();
	}
}
