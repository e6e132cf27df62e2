package client.model.selection.manager;

/**
 * Allows post-processing after a selection change event.
 */
public class SelectionChangeProcessor {

    /**
     * Post-processes a selection change event. N.B.: if no further
     * processing is performed, this method must invoke
     * {@link SelectionManager#endOperation(SelectionManager.Operation)}.
     *
     * @param selectionManager the selection manager that handled the event
     * @param operation        the operation that triggered the event
     */
    public <T> void process(final SelectionManager<T> selectionManager,
                            final SelectionManager.Operation<T> operation) {
        // Ends the operation at once so the queue advances. Subclasses that defer this must still
        // call endOperation eventually.
        selectionManager.endOperation(operation);
    }

}
