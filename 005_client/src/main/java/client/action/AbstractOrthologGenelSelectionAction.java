/*
 * Base for menu actions whose sub-commands are the captions of organisms holding orthologs for the
 * current gene selection's organism. getSubCommands rebuilds the caption list and the enabled
 * state each time it is called. actionPerformed maps the chosen caption back to an Organism
 * through a map built once at construction, then runs the worker that the subclass supplies.
 */
package client.action;

import client.base.Genevestigator;
import client.model.selection.GenelSelection;
import client.orthologs.OrthologUtils;
import client.worker.MonitoredWorker;

import constant.GenelTypes;

import domain.organism.Organism;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import util.MapUtils;

/**
 * Abstract class for dynamic menu options representing other organisms for orthologs.
 */
public abstract class AbstractOrthologGenelSelectionAction extends BaseAction implements
		DynamicMenuAction {

	protected final Map<String, Organism> organismByCaption;
	
	public AbstractOrthologGenelSelectionAction(String name, Genevestigator genevestigator) {
		super(name, genevestigator);
		List<Organism> organisms = genevestigator.getDataService().getOrganisms();
		// Keyed by caption, so the action command of a chosen sub-command, which is that caption
		// string, finds its organism here.
		organismByCaption = MapUtils.createMap(organisms, o -> o.getCaption());
	}

	@Override
	public final List<String> getSubCommands() {
		List<String> commands = new ArrayList<>();

		GenelSelection genelSelection = getGenelSelection();

		// Only gene-type selections get sub-commands; any other genel type, or no selection at
		// all, yields an empty list.
		if (genelSelection != null && genelSelection.getGenelType().equals(GenelTypes.GENE)) {
			Organism organism = genelSelection.getOrganism();

			List<Organism> orthologousOrganisms = OrthologUtils
					.getAvailableOrthologOrganismsByOrganism(genevestigator.getDataService(), organism);
			for (Organism orthologousOrganism : orthologousOrganisms) {
				commands.add(orthologousOrganism.getCaption());
			}
		}

		// The size check comes first, so with no selection the list is empty and getGenelItems is
		// not reached on a null selection.
		setEnabled(commands.size() > 0 && !genelSelection.getGenelItems(true).isEmpty());

		return commands;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		GenelSelection selection = getGenelSelection();
		// Gives null if the caption was not among the organisms known when the action was
		// constructed.
		Organism organism = organismByCaption.get(e.getActionCommand());
		getWorker(selection, organism).execute();
	}

	protected abstract MonitoredWorker<?> getWorker(GenelSelection selection, Organism organism);
	
	protected void showNoOrthologsMessageDialog(Organism organism) {
		String noOrthologsMessage = String.format("No orthologs in organism '%s' were found for your selection.",
				organism.getCaption());
		JOptionPane.showMessageDialog(getGenevestigator().getMainPanel(),
				noOrthologsMessage, "Information", JOptionPane.INFORMATION_MESSAGE);
	}

}
