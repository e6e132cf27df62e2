/*
 * Carries a failure message along with the host, session, service and method it concerns, exposes
 * these through getters, and appends them to the toString text.
 */
package comm.exception;

public class ServerException extends Exception {

    private static final long serialVersionUID = 1L;

    private String hostName;
    private String sessionId;
    private String serviceName;
    private String methodName;

    public ServerException(String hostName, String sessionId, String serviceName, String methodName, String message) {
        super(message);
        // Replaces the captured stack trace with an empty one, so printing this exception shows no
        // frames.
        setStackTrace(new StackTraceElement[0]);
        this.hostName = hostName;
        this.sessionId = sessionId;
        this.serviceName = serviceName;
        this.methodName = methodName;
    }

    public String getHostName() {
        return hostName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getDetails() {
        return " [hostName=" + hostName + ", sessionId=" + sessionId + ", serviceName=" + serviceName + ", methodName="
                + methodName + "]";
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // The output is the inherited class-and-message text followed by the bracketed details; a
        // null field prints as "null".
        sb.append(super.toString());
        sb.append(getDetails());

        return sb.toString();
    }
}
