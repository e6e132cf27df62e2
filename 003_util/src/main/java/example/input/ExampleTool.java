package example.input;

import util.commandline.AbstractTool;

/**
 * Imports, exports and deletes experiments in an H2 database through MyBatis, e.g.
 * import --input FILE dev --commit
 * export --naturalkey ACCESSION --output-directory DIR dev
 * delete --naturalkey ACCESSION dev --commit
 * Without --commit, import and delete are dry runs that roll back.
 */
public class ExampleTool extends AbstractTool {

	public ExampleTool() {
		ExampleEnvironment environment = new ExampleEnvironment();
		addCommand(new ExperimentImportCommand(environment));
		addCommand(new ExperimentExportCommand(environment));
		addCommand(new ExperimentDeleteCommand(environment));
	}

	public static void main(String[] args) {
		new ExampleTool().execute(args);
	}
}
