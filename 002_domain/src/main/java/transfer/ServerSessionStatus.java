package transfer;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * State of the server polled by the client: scheduled maintenance stop and recent data changes.
 */
public class ServerSessionStatus implements Serializable {
	private static final long serialVersionUID = 1L;

	private final boolean willShutdown;
	private final HashMap<Integer, Date> changeDateByPlatformId;

	public ServerSessionStatus(boolean willShutdown, Map<Integer, Date> changeDateByPlatformId) {
		this.willShutdown = willShutdown;
		this.changeDateByPlatformId = new HashMap<>(changeDateByPlatformId);
	}

	/**
	 * @return true if the sessions are going to be stopped for maintenance
	 */
	public boolean willShutdown() {
		return willShutdown;
	}

	/**
	 * @return the date of the last data change by platform ID
	 */
	public Map<Integer, Date> getChangeDateByPlatformId() {
		return changeDateByPlatformId;
	}
}
