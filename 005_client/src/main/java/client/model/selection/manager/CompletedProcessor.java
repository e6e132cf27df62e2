package client.model.selection.manager;

/**
 * A handler to be invoked by a {@link SelectionManager} once its
 * operation queue has been emptied.
 */
public interface CompletedProcessor {

    /**
     * Handles the completion of all queued operations.
     *
     * @param selectionManager the selection manager whose operations
     *                         have completed
     */
    void completed(final SelectionManager<?> selectionManager);

}
