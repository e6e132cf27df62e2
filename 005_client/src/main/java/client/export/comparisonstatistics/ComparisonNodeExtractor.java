/*
 * Supplies the per-row profile-element columns of a comparison export: the factor's path to the
 * ontology root, the node caption, and the number or title of the experiment behind the
 * comparison. The element index passed in by the matrix is ignored, so every element slot yields
 * the same values. Experiment columns first resolve the experiment through getExperiment, then
 * pick the field through getExperimentAttribute.
 */
package client.export.comparisonstatistics;

import client.export.data.extractor.ProfileElementExtractor;

import domain.category.OntologyElement;
import domain.category.Profile;
import domain.category.tree.ComparisonNode;
import domain.experiment.Experiment;
import domain.factor.Comparison;
import domain.factor.Factor;

import util.OntologyElementUtils;

public class ComparisonNodeExtractor implements ProfileElementExtractor<ComparisonNode, ComparisonNodeOption> {

  @Override
  public String getHeader(int elementIndex, ComparisonNodeOption option) {
    switch (option) {
      case PATH_TO_ROOT:
        return option.getProperties().getCaption();
      case CAPTION:
        // The caption column is headed with the PERTURBATION profile caption, not the option's own
        // caption.
        return Profile.PERTURBATION.getCaption();
      case EXPERIMENT_NBR:
      case EXPERIMENT_TITLE:
        return option.getProperties().getCaption();
      default:
        throw new IllegalArgumentException(option.getProperties().getCaption());
    }
  }

  @Override
  public String get(ComparisonNode profileElement, int elementIndex, ComparisonNodeOption option) {
    switch (option) {
      case PATH_TO_ROOT: {
        // Uses the comparison's Rs2 primary factor when there is a comparison, otherwise the
        // node's own factor. The cast requires that factor to be an OntologyElement.
        Factor factor = profileElement.getComparison() != null ? profileElement.getComparison()
            .getRs2PrimaryFactor() : profileElement.getFactor();
        return OntologyElementUtils.getPathStringToRoot((OntologyElement) factor);
      }
      case CAPTION:
        return profileElement.getCaption();
      case EXPERIMENT_NBR:
      case EXPERIMENT_TITLE:
        Experiment experiment = getExperiment(profileElement);
        // Nodes without a comparison give empty experiment cells.
        return experiment != null ? getExperimentAttribute(experiment, option) : "";
      default:
        throw new IllegalArgumentException(option.getProperties().getCaption());
    }
  }

  private Experiment getExperiment(ComparisonNode comparisonNode) {
    Comparison comparison = comparisonNode.getComparison();
    // The experiment comes from the first Rs1 replica, so a comparison needs at least one replica.
    // A node with no comparison gives null.
    return comparison != null ? comparison.getRs1Replicas().get(0).getExperiment() : null;
  }

  private String getExperimentAttribute(Experiment experiment, ComparisonNodeOption option) {
    switch (option) {
      case EXPERIMENT_NBR:
        return experiment.getNbr();
      case EXPERIMENT_TITLE:
        return experiment.getCaption();
      default:
        throw new IllegalArgumentException("Unknown experiment attribute "
            + option.getProperties().getCaption());
    }
  }
}
