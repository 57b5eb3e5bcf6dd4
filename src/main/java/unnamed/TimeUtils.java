/*
 * Decides whether a time is valid by passing it unchanged to ConditionUtil.isWithinPeriod.
 */
package unnamed;

/**
 * A send time is valid while it falls on the current day.
 */
public final class TimeUtils {

	public static boolean isValidTime(long time) {
		return ConditionUtil.isWithinPeriod(time);
	}
}
