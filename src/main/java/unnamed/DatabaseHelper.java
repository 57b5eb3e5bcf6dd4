/*
 * SQLiteOpenHelper for navigate.db at version 1. onCreate builds all fifteen tables on first open.
 * Three site tables share one column list, and three click-record tables share another. onUpgrade
 * does nothing, so there is no migration path between versions.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database: every table that AppDatabase and DownloadTask use.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "navigate.db";
	/**
	 * Raising this calls the empty onUpgrade, so existing databases keep their old tables and new
	 * ones never get created.
	 */
	private static final int DB_VERSION = 1;
	/**
	 * Used by custom_url, custom_url_from_service and website_deleted_url, so one edit changes all
	 * three schemas.
	 */
	private static final String SITE_COLUMNS = "(id INTEGER PRIMARY KEY AUTOINCREMENT, className TEXT, classId TEXT, name TEXT, url TEXT, img TEXT, position INTEGER, isCustom INTEGER)";
	/**
	 * Used by the mainicon, towcode and spirit click-record tables.
	 */
	private static final String COUNTER_COLUMNS = "(id INTEGER PRIMARY KEY AUTOINCREMENT, clickCount INTEGER, saveTime INTEGER)";

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet, so changing these statements does
		// not affect installs that already have it.
		db.execSQL("CREATE TABLE downloadrecord (id INTEGER PRIMARY KEY AUTOINCREMENT, resourceId TEXT, threadid INTEGER, downloadedlen INTEGER, filesize INTEGER)");
		db.execSQL("CREATE TABLE ms_hisdata (id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT)");
		// No primary key here, so rows with a duplicate id are accepted.
		db.execSQL("CREATE TABLE URL_ADS (id INTEGER, title TEXT, link TEXT)");
		db.execSQL("CREATE TABLE famous_url (id INTEGER PRIMARY KEY AUTOINCREMENT, className TEXT, classId TEXT, name TEXT, url TEXT, img TEXT, subclassId TEXT)");
		db.execSQL("CREATE TABLE navigate_url_sort (id INTEGER PRIMARY KEY AUTOINCREMENT, classId TEXT, parentClassName TEXT, childClassName TEXT, childClassId TEXT, className TEXT, name TEXT, url TEXT, img TEXT)");
		db.execSQL("CREATE TABLE custom_url " + SITE_COLUMNS);
		db.execSQL("CREATE TABLE custom_url_from_service " + SITE_COLUMNS);
		db.execSQL("CREATE TABLE website_deleted_url " + SITE_COLUMNS);
		db.execSQL("CREATE TABLE mainicon_click_record " + COUNTER_COLUMNS);
		db.execSQL("CREATE TABLE towcode_click_record " + COUNTER_COLUMNS);
		db.execSQL("CREATE TABLE spirit_click_record " + COUNTER_COLUMNS);
		db.execSQL("CREATE TABLE app_click (id INTEGER PRIMARY KEY AUTOINCREMENT, vt TEXT)");
		db.execSQL("CREATE TABLE file_click_record (id INTEGER PRIMARY KEY AUTOINCREMENT, vt TEXT)");
		// These two tables hold only the autoincrement id, so a row stores nothing but its own
		// existence.
		db.execSQL("CREATE TABLE newsclickcount (id INTEGER PRIMARY KEY AUTOINCREMENT)");
		db.execSQL("CREATE TABLE class_more_clickcount (id INTEGER PRIMARY KEY AUTOINCREMENT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only version 1 exists.
	}
}
