package client.component.dialog.gse;

import java.util.function.Predicate;

/**
 * Filter for allowing only gene sets with a maximal size (no of genels).
 *
 */
public class GenelSetMaxGenelsFilter implements Predicate<GenelSetNode> {
	private int maxGenels;
	
	public GenelSetMaxGenelsFilter(int maxGenels) {
		this.maxGenels=maxGenels;
	}
	
	@Override
	public boolean test(GenelSetNode genelSetNode) {
		// Nodes without a genel set, such as root and collection nodes, never pass. The bound is
		// inclusive, so a set of exactly maxGenels passes.
		return genelSetNode.getGenelSet() != null && genelSetNode.getGenelSet().getNumGenels() <= maxGenels;
	}
}
