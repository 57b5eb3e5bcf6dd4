/*
 * Holds process-wide static collections that other classes read and change directly; they use raw
 * types, so any element type fits, and none of them is synchronized.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDataStore {
	public static LinkedList queuedDownloads = new LinkedList();
	public static ArrayList stoppedDownloads = new ArrayList();
	public static ArrayList runningDownloads = new ArrayList();
	public static ArrayList downloadList = new ArrayList();
	public static HashMap cacheMap = new HashMap();
	public static Map settingsMap = new HashMap();
	public static List pendingList = new ArrayList();
	public static List completedList = new ArrayList();
	public static Set selectedSet = new HashSet();
	public static Set visitedSet = new HashSet();
	public static ArrayList tempList = new ArrayList();

	private static HashMap sharedMap = new HashMap();

	/**
	 * Returns the live map itself, so changes made through it are seen by every caller.
	 */
	public static HashMap getSharedMap(){
		return sharedMap;
	}
}
