/*
 * Public int arrays of attribute ids, each in a fixed order that any reader indexing into it
 * relies on; one array lists a framework attribute from android.R.
 */
package unnamed;

public final class StyleableAttrs {
	public static final int[] attrIdsOne = new int[] { 2130771968 };
	public static final int[] attrIdsFive = new int[] { 2130771979, 2130771980, 2130771981, 2130771982, 2130771983 };
	/**
	 * Each name matches its entry count, as attrIdsEight holds eight ids.
	 */
	public static final int[] attrIdsEight = new int[] { 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977 };
	// framework attribute
	public static final int[] attrIdsAndroid = new int[] { android.R.attr.galleryItemBackground };
	
	public static final int[] attrIdsSingleB = new int[] { 2130771969 };
	public static final int[] autoTextViewAttrs = new int[] { 2130771978 };
	public static final int[] attrIdsSix = new int[] { 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989 };
	
	
}
