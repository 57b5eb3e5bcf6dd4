/*
 * Compares a millisecond timestamp with now in the default time zone, using year and day of year.
 */
package unnamed;

import java.util.Calendar;

/**
 * Period tests for the once-a-day jobs (data refresh, update check, statistics): a time is fresh,
 * or within the period, when it falls on the current calendar day.
 */
public final class ConditionUtil {

	public static boolean isWithinPeriod(long time) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		// Both fields must match: the same day of a different year is expired, and so is yesterday
		// at 23:59.
		return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
	}

	public static boolean isFresh(long time) {
		return isWithinPeriod(time);
	}

	public static boolean isExpired(long time) {
		return !isWithinPeriod(time);
	}
}
