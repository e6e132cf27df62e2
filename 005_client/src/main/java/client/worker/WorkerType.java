/*
 * Kinds of background work, each carrying the progress text that MonitoredWorker gives to its
 * monitor. The two computation kinds share one text.
 */
package client.worker;

public enum WorkerType {
    DATABASE_ACCESS("Retrieving data from server ..."),
    REMOTE_COMPUTATION("Performing computation ..."),
    LOCAL_COMPUTATION("Performing computation ..."),
    FILE_INPUT("Reading file ..."),
    FILE_OUTPUT("Writing file ..."),
    COMPOSITE("Just a moment...");

    private final String message;

    private WorkerType(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
