/*
 * Ties an Experiment to its Chip items and republishes the protected getters of the composite base
 * as public methods named after chips. Callers outside the package can then read the experiment,
 * its chip items and its chips.
 */
package client.model.selection;

import domain.experiment.Chip;
import domain.experiment.Experiment;

import java.util.List;

/**
 * Selection item corresponding to an {@link Experiment} element.
 */
public class ExperimentItem extends CompositeSelectionItem<Experiment, Chip> {

    private static final long serialVersionUID = 1L;

    public ExperimentItem(Experiment experiment, boolean active) {
        super(experiment, active);
    }

    public ExperimentItem(Experiment experiment, List<SelectionItem<Chip>> chipItems, boolean active) {
        super(experiment, chipItems, active);
    }

    //**************************************************************************************************
    // Methods
    //**************************************************************************************************    
    public Experiment getExperiment() {
        return getElement();
    }

    /**
     * Returns the base's live child list, so adding or removing through it changes this
     * experiment's chips without updating its active state.
     */
    public List<SelectionItem<Chip>> getChipItems() {
        return getChildItems();
    }

    public List<Chip> getChips() {
        return getChildElements();
    }

    public List<Chip> getChips(boolean active) {
        return getChildElements(active);
    }

}
