/*
 * String ids of search engines, grouped as general and shopping or app-store engines, picture
 * engines, map engines, and the address type. Each alias holds the same literal as its pair, so
 * equals treats the two names as one engine.
 */
package unnamed;

/**
 * Search engine ids, stored in the pref sys_parameter/search_engine and in
 * AppState.defaultBrowser. The home screen names the picture and map engines TP_x and ZB_x, the
 * multi-search screen x_TP and x_ZB; both names hold the same id.
 */
public final class SearchType {
	/**
	 * These literals are stored in preferences, so changing one makes a value saved earlier match
	 * no constant.
	 */
	public static final String BAIDU = "baidu";
	public static final String GOOGLE = "google";
	public static final String SOGOU = "sogou";
	public static final String EASOU = "easou";
	public static final String YICHA = "yicha";
	public static final String ZH360 = "zh360";
	public static final String BING = "bing";
	public static final String TAOBAO = "taobao";
	public static final String DANGDANG = "dangdang";
	public static final String YAMAXUN = "yamaxun";
	public static final String JINGDONG = "jingdong";
	public static final String JALVAZA = "jalvaza";
	public static final String YINGYONGBAO = "yingyongbao";
	public static final String YINGYONG360 = "yingyong360";

	// 图片
	public static final String BAIDU_TP = "baidu_tp";
	public static final String GOOGLE_TP = "google_tp";
	public static final String SOGOU_TP = "sogou_tp";
	public static final String BING_TP = "bing_tp";
	/**
	 * Compile-time constants copied from the other name, so each pair is the identical interned
	 * string and == agrees with equals.
	 */
	public static final String TP_BAIDU = BAIDU_TP;
	public static final String TP_GOOGLE = GOOGLE_TP;
	public static final String TP_SOGOU = SOGOU_TP;
	public static final String TP_BING = BING_TP;

	// 地图
	public static final String BAIDU_ZB = "baidu_zb";
	/**
	 * Unlike the other map ids, this literal has no _zb suffix.
	 */
	public static final String TUBA = "tuba";
	public static final String GOOGLE_ZB = "google_zb";
	public static final String ZB_BAIDU = BAIDU_ZB;
	public static final String ZB_TUBA = TUBA;
	public static final String ZB_GOOGLE = GOOGLE_ZB;

	/** Address input from the home search box: matches no engine. */
	public static final String URL = "url";
}
