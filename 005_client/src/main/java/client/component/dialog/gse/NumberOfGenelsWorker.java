/*
 * Counts in the background how many genels a list of gene sets covers for one organism and genel
 * type, as a remote computation. User-defined sets already carry their genels, so those genels are
 * gathered into one list; every other set is passed on as predefined. One data service call takes
 * both lists and returns the number, which goes to the post processor.
 */
package client.component.dialog.gse;

import client.base.Genevestigator;
import client.tool.gse.UserDefinedGenelSetTO;
import client.worker.MonitoredWorker;
import client.worker.PostProcessor;
import client.worker.WorkerType;

import domain.genelset.GenelSetTO;
import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.organism.Organism;

import java.util.ArrayList;
import java.util.List;

public class NumberOfGenelsWorker extends MonitoredWorker<Integer> {

  private Genevestigator genevestigator;

  private Organism organism;

  private GenelType genelType;

  private List<GenelSetTO> genelSetTOs;

  public NumberOfGenelsWorker(Genevestigator genevestigator, PostProcessor<Integer> postProcessor, Organism organism,
      GenelType genelType, List<GenelSetTO> genelSetTOs) {
    super(genevestigator.getMainPanel(), true, WorkerType.REMOTE_COMPUTATION, postProcessor);
    this.genevestigator = genevestigator;
    this.organism = organism;
    this.genelType = genelType;
    this.genelSetTOs = genelSetTOs;
  }

  @Override
  protected Integer doInBackground() throws Exception {
    List<Genel> genels = new ArrayList<Genel>();
    List<GenelSetTO> predefinedGenelSets = new ArrayList<GenelSetTO>();
    // The genelSetTOs list is fixed when the worker is built, so later changes to the marked sets
    // require a new worker.
    for (GenelSetTO genelSetTO : genelSetTOs) {
      // Every custom or user defined genelset is a gene selection
      // Those genels are already known on client side
      if (genelSetTO instanceof UserDefinedGenelSetTO) {
        UserDefinedGenelSetTO userdefinedGenelSet = (UserDefinedGenelSetTO) genelSetTO;
        genels.addAll(userdefinedGenelSet.getGenels());
      }
      else {
        predefinedGenelSets.add(genelSetTO);
      }
    }

    // Both lists can be empty, and the returned count is whatever the data service reports for
    // that case.
    return genevestigator.getDataService().getNumberOfGenels(organism, genelType, genels, predefinedGenelSets);
  }

}
