/*
 * Process-wide mutable settings, flags and lists kept in static fields and read and written
 * directly by listeners, with no synchronization. The fields fall into groups: city and date
 * defaults for routes, hotels and trains; data-readiness flags; layout paddings and margins; and
 * shared lists for history, suggestions, contacts and apps. The barcode listeners clear
 * barcodeSearchActive, and the barcode search reads barcodeSearchUrl. SearchTextWatcher refills
 * suggestions.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class AppState {
	public static String searchEngine = "baidu";
	public static int cityIndex = 0;
	public static int provinceIndex = 0;
	
	public static String startCity = "北京";
	public static String endCity = "上海";
	/**
	 * Each Date default holds the time the class was first loaded, not the time the field is read.
	 */
	public static Date startDate = new Date();
	
	public static String fromCity = "北京";
	public static String toCity = "上海";
	public static Date departDate = new Date();
	public static Date returnDate = new Date();
	
	public static String hotelCity = "北京";
	public static Date checkInDate = new Date();
	public static Date checkOutDate = new Date();

	public static String trainCity = "北京";
	
	public static String defaultCity = "上海";

	public static boolean cityDataReady = false;
	public static boolean internationalDataReady = false;
	public static boolean hotCityDataReady = false;
	public static boolean kdDataReady = false;
	public static boolean kdComDataReady = false;
	public static boolean addressDataReady = false;
	public static boolean hotKdDataReady = false;
	public static boolean searchInProgress = false;
	public static boolean suggestionPending = false;
	public static boolean addQueryReady = false;
	public static boolean tripCityV2Ready = false;
	public static boolean listData2Ready = false;
	public static boolean listData3Ready = false;
	/**
	 * Both barcode listeners clear this just before they close the barcode activity.
	 */
	public static boolean barcodeSearchActive = false;

	public static float zoomLevel = 0.0F;
	/**
	 * Passed as the t parameter of SearchApi.buildKuaidiUrl. While it is null, string
	 * concatenation puts the literal text null into the URL.
	 */
	public static String barcodeSearchUrl = null;

	public static int leftPadding = 8;
	public static int leftMargin = 123;
	public static int rightPadding = 8;
	public static int rightMargin = 123;
	public static int topPadding = 8;
	public static int bottomPadding = 8;
	public static int bottomMargin = 123;

	public static boolean isNightMode = false;
	public static boolean isLocationEnabled = false;
	public static String defaultBrowser = "baidu";

	/**
	 * Raw lists with no element type, so every reader must cast what it takes out.
	 */
	public static List cityCandidates = new ArrayList();
	public static boolean historyEnabled = true;
	public static ArrayList history = new ArrayList();
	/**
	 * Cleared and refilled in one step by SearchTextWatcher each time a suggestion fetch succeeds.
	 * A failed fetch leaves the previous contents in place.
	 */
	public static ArrayList suggestions = new ArrayList();
	public static ArrayList contactNames = new ArrayList();
	public static ArrayList contactPhones = new ArrayList();
	public static ArrayList appNames = new ArrayList();
	public static ArrayList appPackages = new ArrayList();
	public static ArrayList appIcons = new ArrayList();
	public static boolean tripMode = false;
	public static String searchPrefix = "bd";
}
