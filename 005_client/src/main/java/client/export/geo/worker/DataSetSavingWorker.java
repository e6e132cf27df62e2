/*
 * Base for the GEO export workers: takes the data service from the application object and keeps
 * the target platform in protected fields that subclasses read in doInBackground.
 */
package client.export.geo.worker;

import client.base.Genevestigator;
import client.dsl.DataService;
import client.worker.FileSavingWorker;

import domain.organism.Platform;

import java.io.File;

public abstract class DataSetSavingWorker extends FileSavingWorker<Void> {

	protected static final char SEPARATOR_COMMA = ',';

	protected static final char SEPARATOR_TAB = '\t';

	protected DataService dataService;

	protected Platform platform;

	public DataSetSavingWorker(Genevestigator genevestigator,
			Platform platform, File exportFile) {
		super(genevestigator.getMainPanel(), true, exportFile, null);
		this.dataService = genevestigator.getDataService();
		this.platform = platform;
	}

}
