/*
 * Supplies an experiment's number as search text. Neither method checks for null, so a null
 * experiment throws.
 */
package client.component.search.indexableText;

import domain.experiment.Experiment;

public class ExperimentNbrIndexableText implements IndexableTextAppender<Experiment> {

    @Override
    public String getText(Experiment experiment) {
        return experiment.getNbr();
    }

    @Override
    public void append(StringBuilder builder, Experiment experiment) {
        builder.append(experiment.getNbr());
    }
}
