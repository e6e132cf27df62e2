/*
 * Copies, for one chosen platform, the measure caption of each selected genel to the clipboard,
 * one per line. getSubCommands offers one command per platform of the selection's organism, named
 * by the platform's short caption, and recomputes the enabled state each time it is called.
 * actionPerformed maps the chosen caption back to a Platform through a lookup built in the
 * constructor and asks the data service for the measures.
 */
package client.action;

import client.base.Genevestigator;
import client.model.selection.GenelSelection;
import client.util.ClipboardUtils;

import domain.mapping.Genel;
import domain.mapping.Measure;
import domain.organism.Organism;
import domain.organism.Platform;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

import util.MapUtils;
import util.OrganismUtils;

@SuppressWarnings("serial")
public class CopyMeasureForGenelSelectionAction extends BaseAction implements DynamicMenuAction {

    /**
     * Built once in the constructor from the platforms of every organism the data service reports,
     * so it reflects only what was known at construction time.
     */
    private Map<String, Platform> platformByShortCaption;

    public CopyMeasureForGenelSelectionAction(Genevestigator genevestigator) {
        super("Copy Measured IDs", genevestigator);

        this.putValue(Action.ACTION_COMMAND_KEY, "CopyAliasesForGenelSelectionAction");

        List<Organism> organisms = genevestigator.getDataService().getOrganisms();
        List<Platform> platforms = OrganismUtils.getPlatforms(organisms);
        this.platformByShortCaption = MapUtils.createMap(platforms, p -> p.getShortCaption());
    }

    @Override
    public List<String> getSubCommands() {
        List<String> commands = new ArrayList<>();
        GenelSelection genelSelection = getGenelSelection();

        if (genelSelection != null) {
            Organism organism = genelSelection.getOrganism();

            for (Platform platform : organism.getPlatforms()) {
                commands.add(platform.getShortCaption());
            }
        }

        // Enabled only when at least one platform caption was produced and the selection has at
        // least one item.
        setEnabled((commands.size() > 0) && !genelSelection.getGenelItems(true).isEmpty());

        return commands;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        GenelSelection genelSelection = getGenelSelection();
        // The event's action command is one of the short captions from getSubCommands; a caption
        // missing from the map yields a null platform.
        Platform platform = platformByShortCaption.get(e.getActionCommand());

        List<Genel> genels = genelSelection.getGenels(true);
        Map<Genel, Measure> measureByGenel = getGenevestigator().getDataService().getMeasureByGenels(platform, genels);

        StringBuilder stringBuilder = new StringBuilder();
        // Iterates the genels rather than the map, so the output keeps the selection order and has
        // one line per genel. For example, genels g1, g2, g3 where only g2 has measure M2 give
        // "g1\nM2\ng3\n", including the trailing newline.
        for (Genel genel : genels) {
            Measure measure = measureByGenel.get(genel);
            if (measure != null) {
                stringBuilder.append(measure.getCaption());
            } else {
                stringBuilder.append(genel.getCaption()); // no measure on this platform: fall back to the genel caption
            }
            stringBuilder.append("\n");
        }

        ClipboardUtils.copyToClipboard(stringBuilder.toString());
    }
}
