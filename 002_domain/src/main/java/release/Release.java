package release;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Version and date of this release of the client.
 */
public class Release {

	public static final Version VERSION = new Version("4.1.0");

	public static final Date DATE = new GregorianCalendar(2024, 0, 15).getTime();

	private Release() {
	}
}
