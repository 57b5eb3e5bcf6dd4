/*
 * Sends periodic usage pings, reading its state from the "send_record" preferences. Each check
 * treats a stored time of -1 as never sent, and otherwise asks ConditionUtil.isWithinPeriod
 * whether the last send is still current.
 */
package unnamed;

import android.content.Context;

public final class ActiveUserReporter {
	public static boolean reportEnabled = false;
	public static int pendingCountA = 0;
	public static int pendingCountB = 0;
	public static int pendingCountC = 0;


	 public static void reportActiveUsers(Context context, HandlerHost host)
	  {
	    boolean isActivePing= ((Boolean)PrefsHelper.getPref(context, "send_record", "is_send_active", Boolean.valueOf(false))).booleanValue();
	    long activeUserTime = ((Long)PrefsHelper.getPref(context, "send_record", "send_active_user_time", Long.valueOf(-1L))).longValue();
	    // Type 12 goes out only while is_send_active is false, but 13 goes out on every due check
	    // once the user is active and a network type other than -1 is set.
	    if ((activeUserTime == -1L) || (!ConditionUtil.isWithinPeriod(activeUserTime))) {
	      boolean isActiveUser = ((Boolean)PrefsHelper.getPref(context, "send_record", "isActiveUser", Boolean.valueOf(false))).booleanValue();
	      if ((AppConfig.networkType != -1) && (isActiveUser)) {
	        if (!isActivePing) {
				new OtherStatisticsTask(context, host, 12).sendStatistics();
	        }
			new OtherStatisticsTask(context, host, 13).sendStatistics();
	      }
	    }
	    long aliveUserTime = ((Long)PrefsHelper.getPref(context, "send_record", "send_alive_user_time", Long.valueOf(-1L))).longValue();
	    if ((aliveUserTime == -1L) || (!ConditionUtil.isWithinPeriod(aliveUserTime)))
	    {
	      if (AppConfig.networkType != -1)
			new OtherStatisticsTask(context, host, 38).sendStatistics();
	    }
	  }
}
