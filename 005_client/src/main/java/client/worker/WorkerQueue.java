/*
 * Runs scheduled workers one at a time in the order they were added. The head of the queue is
 * executed, and when its state becomes DONE the listener removes it and starts the next one. All
 * queue access is synchronized on this object.
 */
package client.worker;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.LinkedList;
import java.util.Queue;

import javax.swing.SwingWorker;

public class WorkerQueue<T extends MonitoredWorker<?>> {

    private Queue<T> workers = new LinkedList<T>();

    private PropertyChangeListener listener = new PropertyChangeListener() {

        public void propertyChange(PropertyChangeEvent event) {
            if ("state".equals(event.getPropertyName())) {
                SwingWorker.StateValue state = (SwingWorker.StateValue) event.getNewValue();
                if (state == SwingWorker.StateValue.DONE) {
                    @SuppressWarnings("unchecked")
                    T worker = (T) event.getSource();
                    doneWorker(worker);
                }
            }
        }
    };

    public WorkerQueue() {
    }

    public synchronized void schedule(T worker) {
        workers.add(worker);
        // A size of one means the queue was empty and nothing is running. Otherwise this worker
        // waits until doneWorker reaches it.
        if (workers.size() == 1) {
            // only worker in queue execute immediately
            executeNextWorker();
        }
    }

    private synchronized void executeNextWorker() {
        // Uses peek rather than poll, so the running worker stays at the head and keeps schedule
        // from starting a second one.
        T next = workers.peek();
        next.addPropertyChangeListener(listener);
        next.execute();
    }

    private synchronized void doneWorker(T worker) {
        workers.remove(worker);
        worker.removePropertyChangeListener(listener);
        if (!workers.isEmpty()) {
            executeNextWorker();
        }
    }

}
