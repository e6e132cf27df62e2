/*
 * Holds a list of selections and a current selection, and applies every change through a FIFO
 * queue of Operation objects. Public mutators only schedule work. The head operation is applied by
 * nextOperation and then passed to the SelectionChangeProcessor, which must eventually call
 * endOperation. endOperation notifies listeners if state changed, removes the operation, and
 * either starts the next one or, when the queue is empty, calls the CompletedProcessor. An
 * operation stays at the head until ended, so a processor that defers endOperation holds back all
 * later operations.
 */
package client.model.selection.manager;

import client.event.SelectionEvent;
import client.event.SelectionEventType;
import client.event.SelectionListener;
import client.model.selection.Activatable;
import client.model.selection.Selection;
import client.model.selection.SelectionFactory;
import client.model.selection.SelectionNameGenerator;
import client.model.selection.rule.NamingRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * A selection manager maintains (1) the set of selections,
 * and (2) the currently displayed selection.
 * <p/>
 * Changes applied to selections are communicated via a
 * SelectionEvent.
 */

public class SelectionManager<T> {

    /**
     * Kept in insertion order; doRemove uses positions in this list to pick the next current
     * selection.
     */
    private final List<Selection<T>> selections;

    private Selection<T> currentSelection = null;

    private final SelectionFactory<T> selectionFactory;

    private final SelectionChangeProcessor changeProcessor;

    private final List<SelectionListener<T>> listeners;

    /**
     * May be null, in which case nothing is called when the queue drains.
     */
    private CompletedProcessor completedProcessor;

    /**
     * ORed with each operation's selectionChanged flag, so it stays true until a caller resets it
     * with setChanged.
     */
    private boolean changed;

    /**
     * Cumulative number of selections created.
     */
    private int numCreated;

    public SelectionManager(final SelectionFactory<T> selectionFactory,
                            final SelectionChangeProcessor changeProcessor) {
        this.selections = new ArrayList<Selection<T>>();
        this.selectionFactory = selectionFactory;
        this.changeProcessor = changeProcessor;
        this.listeners = new ArrayList<SelectionListener<T>>();
        this.changed = false;
    }

    public void addSelectionListener(final SelectionListener<T> listener) {
        listeners.add(listener);
    }

    /**
     * Using the peeked default name makes the other overload advance the name generator.
     */
    public void create(final List<T> elements,
                       final NamingRule<T> namingRule,
                       final boolean isSelected) {
        String defaultName = SelectionNameGenerator.peek(namingRule);
        create(elements, defaultName, namingRule, isSelected);
    }

    public void create(final List<T> elements,
                       final String name, final NamingRule<T> namingRule,
                       final boolean isSelected) {
        String defaultName = SelectionNameGenerator.peek(namingRule);
        if (name.trim().equals(defaultName)) {
            SelectionNameGenerator.generate(namingRule);
        }
        final Selection<T> selection = selectionFactory.create(elements, name);
        add(selection, isSelected);
    }

    public void add(final Selection<T> selection) {
        add(selection, false);
    }

    public void add(final Selection<T> selection, boolean isSelected) {
        // isSelected travels as args[0] and is unboxed back to a Boolean in nextOperation.
        scheduleOperation(SelectionEventType.SELECTION_CREATED, selection, isSelected);
    }

    public void remove(final Selection<T> selection) {
        scheduleOperation(SelectionEventType.SELECTION_DELETED, selection);
    }

    public void removeAll() {
        // The copy fixes which selections are deleted at call time. Each one becomes its own
        // SELECTION_DELETED operation.
        scheduleBatchOperation(SelectionEventType.SELECTION_DELETED,
                               new ArrayList<Selection<T>>(selections));
    }

    public void setSelection(final Selection<T> selection) {
        scheduleOperation(SelectionEventType.CUR_SELECTION_CHANGED, selection);
    }

    /**
     * The event type is chosen when the operation is scheduled, by comparing with the current
     * selection at that moment. An addition to the current selection gives CUR_ELEMENTS_CHANGED,
     * which GVSelectionChangeProcessor treats as a trigger for loading.
     */
    public void addElements(final Selection<T> selection, final List<T> elements) {
        final SelectionEventType eventType =
                selection == currentSelection ? SelectionEventType.CUR_ELEMENTS_CHANGED :
                        SelectionEventType.SELECTION_ELEMENTS_CHANGED;
        scheduleOperation(eventType, selection, elements);
    }

    public void updateActiveState(final Selection<T> selection,
                                  final List<? extends Activatable> activatables,
                                  final boolean active) {
        // This type is used whether or not the selection is current. The activatables list must be
        // args[0] and the flag args[1], because nextOperation and endOperation read them in that
        // order.
        scheduleOperation(SelectionEventType.CUR_ACTIVE_STATE_CHANGED,
                selection, activatables, active);
    }

    public void rename(final Selection<T> selection, final String newName) {
        scheduleOperation(SelectionEventType.CUR_RENAMED, selection, newName);
    }

    /*
     * Selection operation data holder.
     */

    static class Operation<T> {

        /**
         * Operation ID
         */
        private final int id;

        /**
         * Operation type
         */
        private final SelectionEventType type;

        /**
         * Selection associated with the event
         */
        private final Selection<T> selection;

        /**
         * Operation parameters
         */
        private final Object[] args;

        /**
         * Flag indicating if selection state was changed
         * by this operation.
         */
        private boolean isSelectionChanged;

        /**
         * Operations are identified only by id; the type, selection and args do not take part in
         * equality.
         */
        public Operation(final int id,
                         final SelectionEventType type,
                         final Selection<T> selection,
                         final Object[] args) {
            this.id = id;
            this.type = type;
            this.selection = selection;
            this.args = args;
        }

        public int getId() {
            return id;
        }

        public SelectionEventType getType() {
            return type;
        }

        public Selection<T> getSelection() {
            return selection;
        }

        public Object[] getArgs() {
            return args;
        }

        public boolean isSelectionChanged() {
            return isSelectionChanged;
        }

        public void setSelectionChanged(boolean selectionChanged) {
            isSelectionChanged = selectionChanged;
        }

        /**
         * Equality by id lets endOperation's queue removal find the operation. Ids are unique
         * within one manager because operationId is incremented under the manager's lock.
         */
        @Override
        public boolean equals(Object that) {

            if (this == that) return true;
            if (that == null) return false;
            if (getClass() != that.getClass()) return false;

            @SuppressWarnings("unchecked")
            Operation<T> other = (Operation<T>) that;

            return this.getId() == other.getId();
        }

        @Override
        public int hashCode() {
            // Returning the id keeps hashCode consistent with the id-only equals.
            return this.id;
        }

    }

    /**
     * Selection operation queue managers.
     */

    private int operationId = 0;

    /**
     * The head is the operation being processed, and the rest are waiting for it.
     */
    private Queue<Operation<T>> operations = new LinkedList<Operation<T>>();

    private synchronized void scheduleOperation(final SelectionEventType type,
                                                final Selection<T> selection,
                                                final Object... args) {

        Operation<T> operation = new Operation<T>(operationId++, type,
                selection, args);

        /*
         * a selection event is immediately processed if the
         * queue is empty, otherwise it is queued
         */

        operations.add(operation);
        // A size of 1 means the queue was empty, so the operation starts immediately on the
        // calling thread. Otherwise it waits until endOperation of the operation ahead runs
        // nextOperation.
        if (operations.size() == 1) nextOperation();
    }

    /**
     * Process a list of selections to be deleted at once.
     *
     * @param type       operation type
     * @param selections list of selections to be processed
     */

    private synchronized void scheduleBatchOperation(final SelectionEventType type,
                                                     final List<Selection<T>> selections) {

        // Every deletion is queued with empty args. Processing starts only if the queue size
        // equals the batch size, meaning it was empty before. For example, three selections on an
        // empty queue give size 3 and start at once, while one pending operation gives size 4 and
        // the batch waits. An empty batch gives size 0 and starts nothing.
        for (Selection<T> selection : selections)
            operations.add(new Operation<T>(operationId++, type, selection, new Object[0]));

        /*
         * a selection batch event is processed if the operation queue
         * has the same size as the number of selections to be deleted
         * (i.e., no pending operation)
         */

        if (operations.size() > 0 &&
                operations.size() == selections.size()) nextOperation();
    }

    private synchronized void nextOperation() {

        // peek rather than poll: the head must stay queued until endOperation removes it, which is
        // what makes later operations wait.
        Operation<T> operation = operations.peek();
        SelectionEventType type = operation.getType();
        Selection<T> selection = operation.getSelection();
        Object[] args = operation.getArgs();
        // Defaults to true; only a deletion of a selection that is not in the list reports false
        // and so produces no listener event.
        boolean selectionChanged = true;

        switch (type) {

            case SELECTION_CREATED:
                // Every scheduling path for SELECTION_CREATED, through add, supplies this Boolean.
                boolean isSelected = (Boolean) args[0];
                doAdd(selection, isSelected);
                break;

            case SELECTION_DELETED:
                selectionChanged = doRemove(selection);
                break;

            case CUR_SELECTION_CHANGED:
                doSetSelection(selection);
                break;

            case CUR_ELEMENTS_CHANGED:
            case SELECTION_ELEMENTS_CHANGED:
                @SuppressWarnings("unchecked")
                List<T> elements = (List<T>) args[0];
                doAddElements(selection, elements);
                break;

            case CUR_ACTIVE_STATE_CHANGED:
                @SuppressWarnings("unchecked")
                List<Activatable> activatables = (List<Activatable>) args[0];
                boolean active = (Boolean) args[1];
                doUpdateActiveState(selection, activatables, active);
                break;

            case CUR_RENAMED:
                String newName = (String) args[0];
                doRename(selection, newName);
                break;


        }

        operation.setSelectionChanged(selectionChanged);
        changed |= selectionChanged;
        // The processor decides when endOperation runs. With the base processor, endOperation is
        // called at once and starts the next operation, so a queue drains through nested calls on
        // one thread.
        changeProcessor.process(this, operation);
    }

    synchronized void endOperation(final Operation<T> operation) {

        // Listeners hear only about operations that changed state. Only active-state operations
        // pass their activatables list in the event, and all others pass null.
        if (operation.isSelectionChanged()) {
            @SuppressWarnings("unchecked") List<Activatable> activatables =
                    operation.getType() == SelectionEventType.CUR_ACTIVE_STATE_CHANGED ?
                            (List<Activatable>) operation.getArgs()[0] : null;
            final SelectionEvent<T> event =
                    new SelectionEvent<T>(this,
                            operation.getSelection(),
                            operation.getType(),
                            activatables);
            for (SelectionListener<T> listener : listeners)
                listener.selectionChanged(event);
        }

        // Removal matches by id and must happen before nextOperation, which peeks at the head.
        operations.remove(operation);

        // process any pending operations; if none, then see if there's
        // a completed processor that needs invoking

        if (!operations.isEmpty()) {
            nextOperation();
        } else if (completedProcessor != null) {
            // Called each time an ended operation leaves the queue empty, not when nothing was
            // ever scheduled.
            completedProcessor.completed(this);
        }
    }

    public synchronized boolean operationsPending() {
        return !operations.isEmpty();
    }

    public synchronized void setCompletedProcessor(final CompletedProcessor completedProcessor) {
        this.completedProcessor = completedProcessor;
    }

    /*
     * Selection operation processors.
     */

    /**
     * Adds new selection. If {@code makeCurrent}, then the
     * selection becomes current.
     *
     * @param selection   selection to be added
     * @param makeCurrent if true, make this selection current
     */

    private void doAdd(final Selection<T> selection, final boolean makeCurrent) {
        selections.add(selection);
        numCreated++;
        // setSelection schedules a new operation while this SELECTION_CREATED is still at the
        // head, so the queue size becomes 2. The current-selection change therefore runs only
        // after this creation is ended.
        if (makeCurrent) setSelection(selection);
    }


    /**
     * Removes an existing selection. If it was removed, the selection
     * now at its position (or the last one) becomes current; if it was
     * the first selection, no selection is current.
     *
     * @param selection selection to be removed
     * @return true if the selection was removed
     */

    private boolean doRemove(final Selection<T> selection) {
        // The index is taken before removal. With [A, B, C], removing B gives index 1, so C
        // becomes current; removing C gives min(2, 1) = 1, so B becomes current. Removing A sets
        // no current selection even though others remain. Each setSelection is queued behind the
        // deletion.
        int index = selections.indexOf(selection);
        boolean removed = selections.remove(selection);
        if (removed) {
            if (index == 0) {
                setSelection(null);
            } else {
                index = Math.min(index, selections.size() - 1);
                setSelection(selections.get(index));
            }
        }

        return removed;
    }

    private void doSetSelection(final Selection<T> selection) {
        // The value is not checked against the selections list.
        currentSelection = selection;
    }

    private void doAddElements(final Selection<T> selection,
                               final List<T> elements) {
        selection.add(elements);
    }

    private void doUpdateActiveState(final Selection<T> selection,
                                     final List<Activatable> activatables,
                                     final boolean active) {
        // Each activatable is updated before the selection recomputes its active state.
        for(Activatable activatable : activatables) activatable.setActive(active);
        selection.updateActiveState();
    }

    private void doRename(final Selection<T> selection, final String newName) {
        selection.setName(newName);
    }

    public Selection<T> getSelection() {
        return currentSelection;
    }

    /**
     * Callers get an unmodifiable snapshot, so later operations do not change a list already
     * returned.
     */
    public synchronized List<Selection<T>> getSelections() {
        final List<Selection<T>> listCopy =
                new ArrayList<Selection<T>>(selections);
        return Collections.unmodifiableList(listCopy);
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * Counts every applied creation and is never decreased when selections are removed.
     */
    public int getNumCreated() {
        return numCreated;
    }
}
