package client.worker;

import client.base.Genevestigator;
import client.worker.delegate.SignalDataLoadingDelegate;

import domain.experiment.Chip;
import domain.mapping.Measure;

import java.util.List;
import java.util.Set;

/**
 * A monitored worker for loading the signal data for a list of measures and a set of chips.
 * The loaded data is put into the genevestigator object.
 */
public class SignalDataLoadingWorker extends MonitoredWorker<Void> {

	private final SignalDataLoadingDelegate delegate;

	public SignalDataLoadingWorker(
	       Genevestigator genevestigator, PostProcessor<Void> postProcessor, List<Measure> measures, Set<Chip> chips) {
		// The main panel hosts the progress monitor, and the worker is cancellable.
		super(genevestigator.getMainPanel(), true, WorkerType.DATABASE_ACCESS, postProcessor);
		this.delegate = new SignalDataLoadingDelegate(this, genevestigator, measures, chips);
	}

	@Override
	public Void doInBackground() throws Exception {
		// The delegate does all loading of the given measures and chips.
		return delegate.doInBackground();
	}

}
