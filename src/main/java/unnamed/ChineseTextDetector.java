/*
 * Reports whether a string has at least one character from U+4E00 to U+9FA5; null counts as having
 * none.
 */
package unnamed;

import java.util.regex.Pattern;

/**
 * Tells whether a text holds Chinese characters.
 */
public final class ChineseTextDetector {
	private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

	public static boolean containsChinese(String text) {
		// find() needs one match anywhere, so "ab中" gives true and "" gives false.
		return text != null && CHINESE.matcher(text).find();
	}
}
