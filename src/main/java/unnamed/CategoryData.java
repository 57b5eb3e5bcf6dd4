/*
 * Static label tables and mutable shared counters, read and written directly by other classes.
 */
package unnamed;

public final class CategoryData {
	public static String[] appCategories = { "网游", "单机", "社交", "通讯", "美化",
			"影音", "生活", "阅读", "购物", "办公", "工具", "其它" };
	public static String[] mixedCategories = { "美食", "酒店", "公交站", "优惠", "外卖",
			"银行", "电影院", "KTV", "加油站", "景点", "酒吧", "停车场", "超市", "医院", "美容",
			"更多" };
	public static int maxColumns = 2;
	public static int selectedItem = 0;
	public static int headerPosition = 0;
	/**
	 * Stored as text, not as a number.
	 */
	public static String autoRefreshHours = "3";
	/**
	 * Both arrays have 13 slots, one more than the 12 entries in appCategories.
	 */
	public static int[] itemCounts = new int[13];
	public static int[] itemOffsets = new int[13];
	public static int fetchDate = 0;
	public static int maxPage = 0;
	public static int itemHeight = 0;
}
