/*
 * Gives the current system time as a java.sql.Timestamp, for comparing with stored expiry times.
 */
package nc.core.systemutil.utils;

import java.sql.Timestamp;

public final class DateUtils {

	private DateUtils() {
	}

	/**
	 * @return the current time
	 */
	public static Timestamp nowTimeStamp() {
		return new Timestamp(System.currentTimeMillis());
	}
}
