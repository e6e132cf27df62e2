/*
 * Sort choices for perturbation lists: none, pi score, or log2 ratio.
 */
package client.tool.metaprofile.perturbations;

public enum PerturbationsSortColumn {
	NONE, PISCORE, LOG2RATIO;
}
