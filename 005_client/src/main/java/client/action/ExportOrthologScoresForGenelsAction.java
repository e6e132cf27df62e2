/*
 * Exports ortholog scores for the genels of a selection into a chosen target organism. getWorker
 * builds an OrthologScoreByGenelsWorker over the selection's genels. When that worker finishes,
 * its post-processor first warns about genels that got no ortholog, then asks for a CSV file and
 * hands the result triplets to an OrthologScoreSavingWorker. The first element of each triplet is
 * treated as the source genel, and only that element is used to decide which genels stayed
 * unmapped.
 */
package client.action;

import client.base.Genevestigator;
import client.file.GVFileChooser;
import client.model.selection.GenelSelection;
import client.orthologs.OrthologScoreByGenelsWorker;
import client.orthologs.OrthologScoreSavingWorker;
import client.orthologs.OrthologUtils;
import client.worker.MonitoredWorker;
import client.worker.PostProcessor;

import domain.mapping.Genel;
import domain.organism.Organism;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import util.StringUtils;
import util.lang.Triplet;

@SuppressWarnings("serial")
public class ExportOrthologScoresForGenelsAction extends AbstractOrthologGenelSelectionAction {

	public ExportOrthologScoresForGenelsAction(Genevestigator genevestigator) {
		super("Ortholog Scores", genevestigator);
		putValue(ACTION_COMMAND_KEY, "CreateOrthologousGenelSelectionAction");
		putValue(SHORT_DESCRIPTION, "Export ortholog scores from current selection");
	}

	@Override
	protected MonitoredWorker<?> getWorker(GenelSelection genelSelection, Organism targetOrganism) {
		Organism sourceOrganism = genelSelection.getOrganism();
		// Runs with the worker's results. showMessageDialog blocks until it is dismissed, so the
		// unmapped warning is closed before the save dialog opens.
		PostProcessor<List<Triplet<Genel, Genel, Float>>> postProcessor = new PostProcessor<List<Triplet<Genel,Genel,Float>>>() {
			@Override
			public void run(List<Triplet<Genel, Genel, Float>> results) {
				showUnmappedWarningIfNeeded(genelSelection.getGenels(true), sourceOrganism, results);
				exportOrthologGenelScores(genelSelection.getName(), sourceOrganism, results, targetOrganism);
			}
		};
		return new OrthologScoreByGenelsWorker(genevestigator, sourceOrganism,
				genelSelection.getGenels(true), targetOrganism, postProcessor);
	}

	private void exportOrthologGenelScores(String selectionName, Organism sourceOrganism, 
			List<Triplet<Genel, Genel, Float>> results, Organism targetOrganism) {
		// An empty result skips the file chooser entirely, so the user only sees the no-orthologs
		// message and nothing is written.
		if (results.isEmpty()) {
			showNoOrthologsMessageDialog(targetOrganism);
		} else {
			GVFileChooser fileChooser = new GVFileChooser();
			fileChooser.setDialogTitle("Export orthologs with score");
			// For example, selection "Sel-3" and target short caption "At" give
			// orthologs_Sel-3-to-At.csv, placed in the chooser's current directory.
			String defaultFilename = "orthologs_" + selectionName + "-to-" 
					+ targetOrganism.getShortCaption() + ".csv";
			fileChooser.setSelectedFile(new File(fileChooser.getCurrentDirectory(), defaultFilename));
			int returnCode = fileChooser.chooseFileForSave(getGenevestigator().getMainPanel());
			// Only an explicit cancel stops the export; every other return code goes on to save
			// the selected file.
			if (returnCode != JFileChooser.CANCEL_OPTION) {
				File exportFile = fileChooser.getSelectedFile();
				OrthologScoreSavingWorker worker = new OrthologScoreSavingWorker(genevestigator, sourceOrganism, targetOrganism, results, exportFile);
				worker.execute();
			}
		}
	}
	
	private void showUnmappedWarningIfNeeded(List<Genel> genels, Organism organism, List<Triplet<Genel,Genel,Float>> results) {
        // Starts from all selected genels and removes every genel that appears as the first
        // element of some triplet. A genel with several orthologs is removed once, and duplicate
        // input genels collapse in the set; for example, genels {a,b,c} with results
        // (a,x),(a,y),(c,z) leave {b}.
        Set<Genel> unmappedGenels = new HashSet<>(genels);
        unmappedGenels.removeAll(results.stream().map(t -> t.getFirst()).collect(Collectors.toSet()));
        if (!unmappedGenels.isEmpty()) {
            // The 300px paragraph width makes the dialog wrap long text instead of growing wide.
            String noOrthologsMessage = StringUtils.getHTML("<p style='width: 300px;'>" + 
                    OrthologUtils.getTextForGenelsWithoutOrthologs(genevestigator, organism, 
                            new ArrayList<>(unmappedGenels)) + "</p>");
            JOptionPane.showMessageDialog(getGenevestigator().getMainPanel(),
                    noOrthologsMessage, "Selected genes without orthologs",
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }

}
