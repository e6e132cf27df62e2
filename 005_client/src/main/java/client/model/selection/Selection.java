package client.model.selection;

import client.component.ActiveState;

import java.util.Collection;

/**
 * A named list of elements, with each element having an active state.
 */
public interface Selection<T> extends Activatable {

    int getId();

    String getName();

    void setName(String name);

    /**
     * Returns the active state of this selection.
     */
    ActiveState getActiveState();

    @Override
    void setActive(boolean active);

    /**
     * Call after changing item flags directly, so the selection's state follows them.
     */
    @Override
    void updateActiveState();

    /**
     * Adds the given elements.
     */
    boolean add(Collection<T> elements);
}
