package transfer;

import java.io.Serializable;
import java.util.Date;

/**
 * State of the server-side cache: the client refreshes its cached data only if
 * the server cache was created after the client loaded them.
 */
public class CacheStatus implements Serializable {
	private static final long serialVersionUID = 1L;

	private final Date creationDate;

	public CacheStatus(Date creationDate) {
		this.creationDate = creationDate;
	}

	public Date getCreationDate() {
		return creationDate;
	}
}
