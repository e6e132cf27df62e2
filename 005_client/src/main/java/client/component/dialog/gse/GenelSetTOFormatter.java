/*
 * Formats gene sets for display: the label is the name followed by the genel count in parentheses,
 * and the tooltip shows the name, the gene count and a description.
 */
package client.component.dialog.gse;

import client.dsl.DataService;
import client.formatter.DefaultFormatter;
import client.tooltip.ToolTipTextBuilder;

import domain.genelset.GenelSetTO;

public class GenelSetTOFormatter extends DefaultFormatter<GenelSetTO> {

  private DataService dataService;

  public GenelSetTOFormatter(DataService dataService) {
    this.dataService = dataService;
  }

  @Override
  public String getText(GenelSetTO genelSet) {
    return genelSet.getName() + " (" + genelSet.getNumGenels() + ")";
  }

  @Override
  public String getToolTipText(GenelSetTO genelSet) {
    ToolTipTextBuilder builder = new ToolTipTextBuilder();

    builder.setTitle(genelSet.getName());
    builder.add("Name", genelSet.getName());
    builder.add("# Genes", "" + genelSet.getNumGenels());
    // The description is requested from the data service each time a tooltip is built.
    builder.add("Description", dataService.getGenelSetDescription(genelSet), true, ": ");

    return builder.toString();
  }
}
