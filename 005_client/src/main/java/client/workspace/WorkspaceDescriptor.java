package client.workspace;

import java.beans.DefaultPersistenceDelegate;
import java.beans.PersistenceDelegate;
import java.io.Serializable;
import java.util.Date;

/**
 * This class describes a workspace written in the XML format: the format version, the date of writing and the user
 * who wrote it. It is the first object of the file and is followed by the selection descriptors.
 */
public class WorkspaceDescriptor implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String version;

    private final Date date;

    private final String userName;

    public WorkspaceDescriptor(String version, Date date, String userName) {
        this.version = version;
        this.date = date;
        this.userName = userName;
    }

    public String getVersion() {
        return version;
    }

    public Date getDate() {
        return date;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * @return a persistence delegate which writes a descriptor as a call of its constructor (it has no setters).
     */
    public static PersistenceDelegate getPersistenceDelegate() {
        return new DefaultPersistenceDelegate(new String[] { "version", "date", "userName" });
    }

    @Override
    public String toString() {
        return "WorkspaceDescriptor [version=" + version + ", date=" + date + ", userName=" + userName + "]";
    }
}
