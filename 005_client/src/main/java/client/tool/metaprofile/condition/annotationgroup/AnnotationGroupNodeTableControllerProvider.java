/*
 * Provides the master table controller for lists of AnnotationGroupNode. It keeps its own
 * reference to the table handed to the superclass so that factor duplicates can be forwarded to
 * it. It sets an initial width of 480, and each model update replaces the table model with a new
 * AnnotationGroupNodeTableModel of the given nodes.
 */
package client.tool.metaprofile.condition.annotationgroup;

import client.dsl.DataService;
import client.tool.masterdetail.master.TableControllerProvider;

import domain.factor.Factor;

import java.util.List;
import java.util.Set;

public class AnnotationGroupNodeTableControllerProvider extends TableControllerProvider<AnnotationGroupNode> {

	private AnnotationGroupNodeTable table;

	public AnnotationGroupNodeTableControllerProvider(DataService dataService) {
		this(new AnnotationGroupNodeTable(dataService));
	}

	private AnnotationGroupNodeTableControllerProvider(AnnotationGroupNodeTable table) {
		super(table);
		this.table = table;
		tableController.setInitialWidth(480);
	}

	@Override
	protected void updateModel(List<AnnotationGroupNode> nodes) {
		// Each update builds a fresh model from the list instead of changing the existing one.
		tableController.updateModel(new AnnotationGroupNodeTableModel(nodes));
	}

	@Override
	public void setFactorDuplicates(Set<Factor> duplicates) {
		table.setFactorDuplicates(duplicates);
	}
}
