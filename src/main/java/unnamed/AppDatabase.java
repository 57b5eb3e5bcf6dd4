/*
 * Keeps the app's local data in SQLite tables: download progress, browser ads, custom and
 * server-sent links, a three-level navigation tree, famous sites, deleted sites, news search
 * keywords and click counters. Callers get a handle through getInstance(context).getDatabase(flag)
 * and pass it into each method, so one handle can serve a run of calls. Rows travel as AdUrl,
 * NavigateItem, NavigateClass and NavigateSubClass objects, mapped to columns by name. Nearly
 * every method catches its own exceptions, prints them and returns an empty list, 0, -1 or null,
 * so to a caller a failure looks much like an empty table.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Process-wide singleton. Most methods take the database to use as an argument rather than opening
 * their own. The synchronized instance methods serialize on this one instance, while the static
 * methods take no lock.
 */
public final class AppDatabase {

	/**
	 * Read by getDatabase when it builds a DatabaseHelper. It is static and package-visible, so
	 * every caller in the process shares it.
	 */
	static Context appContext = null;

	/**
	 * Cached handles, one for each accepted flag of getDatabase. Nothing in this class closes or
	 * clears them, so they live as long as the instance.
	 */
	private SQLiteDatabase readDb;
	private SQLiteDatabase writeDb;

	/**
	 * Built on the first getInstance call. getInstance is synchronized on the class, so two
	 * threads cannot each build one.
	 */
	private static AppDatabase instance = null;
	private AppDatabase() {

	}

	public static synchronized AppDatabase getInstance(Context context) {
		// appContext is replaced on every call, even when the instance already exists. The
		// databases cached by getDatabase keep whatever context was current when they were first
		// opened.
		appContext = context;
		if (instance == null) {
			instance = new AppDatabase();
		}
		return instance;
	}

	/**
	 * r is a read/write flag: 1 opens and caches a readable database, 0 a writable one, and any
	 * other value throws. Each handle is created once and then reused.
	 */
	public final synchronized SQLiteDatabase getDatabase(int r) {
		if (r == 1) {
			if (readDb == null) {
				// The read and write handles come from two separate DatabaseHelper objects, each
				// made only on the first request for its flag.
				DatabaseHelper dbhelper = new DatabaseHelper(appContext);
				readDb = dbhelper.getReadableDatabase();
			}
			return readDb;
		} else if (r == 0) {
			if (writeDb == null) {
				DatabaseHelper dbhelper = new DatabaseHelper(appContext);
				writeDb = dbhelper.getWritableDatabase();
			}
			return writeDb;
		} else {
			throw new RuntimeException("错误的读写标记");
		}
	}

	/**
	 * 保存下载记录（先删除同一资源的旧记录）
	 */
	public synchronized void saveDownloadRecord(SQLiteDatabase db,
			String resourceId, int downloadlen, long filesize) {
		// Old rows for the resource are removed before the insert, so after a successful call
		// exactly one threadid 0 row exists per resource. Errors are printed and swallowed, and
		// the caller gets no signal.
		Cursor cursor = db.query("downloadrecord", new String[] { "id" },
				"resourceId=? and threadid=?", new String[] { resourceId,
				"0" }, null, null, null);
		try {
			// Old rows are deleted one at a time by id while the cursor that found them is walked.
			while (cursor.moveToNext()) {
				db.delete("downloadrecord", "id = ?",
						new String[] { String.valueOf(cursor.getInt(0)) });
			}
			// The parameter downloadlen goes into the column downloadedlen, which
			// getDownloadedLength reads back.
			ContentValues values = new ContentValues();
			values.put("resourceId", resourceId);
			values.put("threadid", 0);
			values.put("downloadedlen", downloadlen);
			values.put("filesize", filesize);
			db.insert("downloadrecord", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public synchronized int getDownloadedLength(SQLiteDatabase db,
			String resourceId) {
		int downloadeLen = 0;
		Cursor cursor = null;
		try {
			// threadid is compared against the text '0', and only the first matching row is read.
			// No row or any error yields 0, and the exception is dropped without being printed.
			cursor = db.rawQuery("select downloadedlen from downloadrecord where resourceId=?"
					+ " and threadid "
					+ "='"
					+ 0
					+ "'", new String[] { resourceId });
			if (cursor.moveToFirst()) {
				// The stored length is read with getInt and returned as an int.
				downloadeLen = cursor.getInt(0);
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return downloadeLen;
	}

	public static int getFileSize(SQLiteDatabase db, String resourceId) {
		int filesize = 0;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select filesize from downloadrecord where resourceId=?"
					+ " and threadid " + "='" + 0 + "'", new String[] { resourceId });
			// A missing row and a failed query both give 0.
			if (cursor.moveToFirst()) {
				filesize = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return filesize;
	}

	/**
	 * 删除新闻搜索历史记录
	 *
	 * @return
	 */
	public static int deleteHisData(SQLiteDatabase db, String data) {
		try {
			// A null keyword deletes nothing. The method returns 0 whether or not anything was
			// removed.
			if (data != null) {
				// Every row equal to the keyword is removed, so a word that insertHisData stored
				// twice goes in one call.
				db.execSQL("delete from " + "ms_hisdata" + " where data=?",
						new String[] { data });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 插入浏览器广告
	 *
	 * @param db
	 * @param list
	 *            List<AdUrl>
	 */
	public synchronized int insertAdUrls(SQLiteDatabase db, List list) {
		int rows = 0;
		try {
			// A null list throws inside the try and returns 0. Every element must be an AdUrl, and
			// any other type ends the loop the same way.
			for (int i = 0; i < list.size(); i++) {
				AdUrl ad = (AdUrl) list.get(i);
				ContentValues values = new ContentValues();
				values.put("id", ad.id);
				values.put("title", ad.title);
				values.put("link", ad.link);
				// insert returns the new row id, or -1 on failure, so rows is a sum of ids rather
				// than a count: ids 7 and 8 give 15. There is no transaction, so rows written
				// before an exception stay even though 0 is returned.
				rows += db.insert("URL_ADS", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rows = 0;
		}
		return rows;
	}

	/**
	 * 读取浏览器广告
	 *
	 * @param db
	 * @return List<AdUrl>
	 */
	public static List loadAdUrls(SQLiteDatabase db) {
		Cursor cursor = null;
		List list = new ArrayList();
		try {
			cursor = db.rawQuery("select * from URL_ADS", null);
			// An empty table or a failed query yields an empty list, never null.
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					AdUrl ad = new AdUrl();
					// Columns are looked up by name, so the table's column order does not matter.
					ad.id = cursor.getInt(cursor.getColumnIndex("id"));
					ad.title = cursor.getString(cursor.getColumnIndex("title"));
					ad.link = cursor.getString(cursor.getColumnIndex("link"));
					list.add(ad);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 清空浏览器广告
	 *
	 * @param db
	 */
	public synchronized void clearAdUrls(SQLiteDatabase db) {
		try {
			// Removes every ad row, after which loadAdUrls returns an empty list.
			db.execSQL("delete from URL_ADS;");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void clearNewsClickCount(SQLiteDatabase db) {
		try {
			db.execSQL("delete from " + "newsclickcount" + ";");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清空导航栏中的网址分类
	 *
	 * @return 成功返回0，失败返回-1
	 */
	public synchronized int clearNavigateUrlSort(SQLiteDatabase db) {
		int result = 0;
		try {
			// All three levels of the navigation tree share this table, so groups, sub-classes and
			// links are cleared together.
			db.delete("navigate_url_sort", null, null);
		} catch (Exception e) {
			result = -1;
			e.printStackTrace();
		}
		return result;
	}

	public synchronized List loadCustomUrls(SQLiteDatabase db) {
		List list = new ArrayList();
		Cursor cursor = null;
		try {
			// No ordering is given, so rows come back in the order SQLite returns them.
			cursor = db.query("custom_url", null, null, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					NavigateItem item = new NavigateItem();
					// rank takes the row id, which updateCustomUrl and deleteCustomUrl later use
					// as the key.
					item.rank = (cursor.getInt(cursor.getColumnIndex(("id"))));
					item.className = cursor.getString(cursor
							.getColumnIndex("className"));
					item.classId = cursor.getString(cursor
							.getColumnIndex("classId"));
					item.name = cursor.getString(cursor.getColumnIndex("name"));
					item.url = cursor.getString(cursor.getColumnIndex("url"));
					item.img = cursor.getString(cursor.getColumnIndex("img"));
					// displayType is read from the position column, where insertCustomUrl writes
					// it.
					item.displayType = cursor.getInt(cursor
							.getColumnIndex("position"));
					// Rows from custom_url are marked selected. loadCustomUrlsFromService marks
					// its rows unselected and isHome, which is how the two sources are told apart
					// after loading.
					item.isSelected = true;
					list.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 获取服务端下发的自定义网址
	 *
	 * @return
	 */
	public synchronized List loadCustomUrlsFromService(SQLiteDatabase db) {
		List list = new ArrayList();
		Cursor cursor = null;
		try {
			// Read the same way as loadCustomUrls; only the table and the two flags differ.
			cursor = db.rawQuery("select * from "
					+ "custom_url_from_service", null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					NavigateItem item = new NavigateItem();
					item.rank = cursor.getInt(cursor.getColumnIndex("id"));
					item.className = cursor.getString(cursor
							.getColumnIndex("className"));
					item.classId = cursor.getString(cursor
							.getColumnIndex("classId"));
					item.name = cursor.getString(cursor.getColumnIndex("name"));
					item.url = cursor.getString(cursor.getColumnIndex("url"));
					item.img = cursor.getString(cursor.getColumnIndex("img"));
					item.displayType = cursor.getInt(cursor
							.getColumnIndex("position"));
					item.isSelected = false;
					item.isHome = true;
					list.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 插入自定义网址
	 */
	public synchronized int insertCustomUrl(SQLiteDatabase db, NavigateItem custom) {
		// The transaction begins before the try, so the finally block always has one to end, even
		// when an early return or an exception leaves the try.
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("className", custom.className);
			values.put("classId", custom.classId);
			values.put("name", custom.name);
			values.put("url", custom.url);
			values.put("img", custom.img);
			values.put("position", custom.displayType);
			// Only selected items are written. Otherwise the transaction ends without being marked
			// successful and 0 is returned. On success the result is the new row id, or -1 if the
			// insert failed; the finally block still ends the transaction after the return.
			if (custom.isSelected) {
				// isSelected goes into isCustom. Only selected items reach this point, so every
				// written row carries true.
				values.put("isCustom", custom.isSelected);
				long rn = db.insert("custom_url", null, values);
				db.setTransactionSuccessful();
				return (int) (0 + rn);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return 0;
	}

	/**
	 * 插入服务端下发的自定义网址
	 */
	public synchronized int insertCustomUrlsFromService(SQLiteDatabase db,
			List customUrls) {
		int rows = 0;
		// A null or empty list returns 0 without starting a transaction. As in insertAdUrls, rows
		// adds up insert results, which are row ids rather than a count.
		if (customUrls != null && customUrls.size() > 0) {
			db.beginTransaction();
			try {
				NavigateItem item;
				ContentValues values;
				// The insert sits in the for-update clause, so it runs after each body pass has
				// filled values and every item is inserted exactly once. Any exception rolls back
				// the whole batch and returns 0.
				for (Iterator iterator = customUrls.iterator(); iterator
						.hasNext(); rows += db.insert("custom_url_from_service",
						null, values)) {
					item = (NavigateItem) iterator.next();
					values = new ContentValues();
					values.put("className", item.className);
					values.put("classId", item.classId);
					values.put("name", item.name);
					values.put("url", item.url);
					values.put("img", item.img);
					values.put("position", item.displayType);
					// Unlike insertCustomUrl, every item is written whatever its isSelected value,
					// and that value is stored in isCustom.
					values.put("isCustom", item.isSelected);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				rows = 0;
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
		return rows;
	}

	/**
	 * 修改自定义网址
	 *
	 * @return 成功返回0，失败返回-1
	 */
	public static int updateCustomUrl(SQLiteDatabase db, NavigateItem custom) {
		int rows = 0;
		try {
			// Only the name and url columns change; classId, img and position keep their stored
			// values.
			ContentValues values = new ContentValues();
			values.put("name", custom.name);
			values.put("url", custom.url);
			// rank holds the row id, as filled in by loadCustomUrls. The result is 0 even when no
			// row matched; -1 comes only from an exception.
			db.update("custom_url", values, "id = ?",
					new String[] { String.valueOf(custom.rank) });
		} catch (Exception e) {
			rows = -1;
			e.printStackTrace();
		}
		return rows;

	}

	/**
	 * 修改自定义网址的图标
	 *
	 * @param db
	 * @param custom
	 * @return
	 */
	public synchronized int updateCustomUrlImage(SQLiteDatabase db,
			NavigateItem custom) {
		int rows = 0;
		// The transaction begins outside the try, so the finally block always ends it, even for an
		// unselected item.
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			// Only classId and img change. Two stored rows with the same name and url are both
			// updated, and 2 is returned.
			values.put("classId", custom.classId);
			values.put("img", custom.img);
			// An unselected item leaves the transaction unmarked, so nothing changes and 0 is
			// returned.
			if (custom.isSelected) {
				values.put("isCustom", custom.isSelected);
				// Rows are matched by name and url rather than by id, and only selected items are
				// updated. The result is the number of rows changed.
				rows += +db.update("custom_url", values, " name=? and url=?",
						new String[] { custom.name, custom.url });
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			rows = 0;
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return rows;

	}

	/**
	 * 删除自定义网址
	 */
	public static int deleteCustomUrl(SQLiteDatabase db, int id) {
		int rows = 0;
		// -1 marks an item with no stored row, so nothing is deleted and 0 is returned.
		if (id == -1) {
			return rows;
		}
		try {
			// The id is the rank that loadCustomUrls filled in.
			rows = db.delete("custom_url", "id = ?",
					new String[] { String.valueOf(id) });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rows;
	}

	/**
	 * 按分类删除服务端下发的自定义网址
	 */
	public static int deleteCustomUrlFromServiceByClassId(SQLiteDatabase db,
			int classid) {
		// A classid of -1 returns 0 before any delete, as in deleteCustomUrl.
		int rows = 0;
		// The int class id is bound as text to match the stored classId column.
		if (classid == -1) {
			return rows;
		}
		try {
			rows = db.delete("custom_url_from_service", "classId = ?",
					new String[] { String.valueOf(classid) });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rows;
	}

	/**
	 * 删除服务端下发的自定义网址
	 */
	public static int deleteCustomUrlFromService(SQLiteDatabase db, int id) {
		int rows = 0;
		// The id is the rank that loadCustomUrlsFromService filled in; -1 skips the delete and
		// returns 0.
		if (id == -1) {
			return rows;
		}
		try {
			rows = db.delete("custom_url_from_service", "id = ?",
					new String[] { String.valueOf(id) });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rows;
	}

	/**
	 * 清空服务端下发的自定义网址
	 *
	 * @return 成功返回0，失败返回-1
	 */
	public synchronized int clearCustomUrlsFromService(SQLiteDatabase db) {
		int rows = 0;
		try {
			// The result is 0 whether none or many rows were removed; only an exception gives -1.
			db.delete("custom_url_from_service", null, null);
		} catch (Exception e) {
			e.printStackTrace();
			rows = -1;
		}
		return rows;
	}

	/**
	 * 插入导航栏排序的列表。
	 */
	public synchronized int insertNavigateGroups(SQLiteDatabase db, List navs) {
		int rows = 0;
		if (navs != null && navs.size() > 0) {
			db.beginTransaction();
			try {
				int len = navs.size();
				for (int i = 0; i < len; i++) {
					ContentValues values = new ContentValues();
					{
						// Every element must be a NavigateClass. A group row carries only classId
						// and parentClassName and leaves its other columns null.
						NavigateClass navigateClass = (NavigateClass) navs.get(i);
						values.put("classId", navigateClass.classId);
						values.put("parentClassName", navigateClass.className);
						// rows adds only the group rows' insert results, which are row ids.
						// Whatever insertNavigateUrls returns is dropped.
						rows += db.insert("navigate_url_sort", null, values);
						// Children go in within the same transaction, but insertNavigateUrls
						// catches its own exceptions, so a failure there neither resets rows here
						// nor stops the commit.
						insertNavigateUrls(db, navigateClass.subClasses);
					}
				}
				// One commit covers the groups and every child row written inside the loop.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				rows = 0;
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
		return rows;
	}

	/**
	 * 插入导航栏选项的子节点信息。
	 *
	 * @return
	 */
	private synchronized int insertNavigateUrls(SQLiteDatabase db, List subs) {
		int rows = 0;
		// A null or empty sub-class list writes nothing and returns 0.
		if (subs == null || subs.size() <= 0)
			return 0;

		try {
			for (int i = 0, len = subs.size(); i < len; i++) {
				// Every element must be a NavigateSubClass holding a links list. Any exception
				// stops the loop and returns 0, but rows already written stay in the caller's
				// transaction.
				NavigateSubClass navigateSubClass = (NavigateSubClass) subs.get(i);
				ContentValues values = new ContentValues();
				values.put("parentClassName", navigateSubClass.parentName);
				values.put("childClassName", navigateSubClass.className);
				values.put("childClassId", navigateSubClass.subClassId);
				// The sub-class row stores its parent's name in classId, and loadNavigateGroups
				// finds these rows by querying classId with the group name, so both sides must
				// change together.
				values.put("classId", navigateSubClass.parentName);
				values.put("name", navigateSubClass.name);
				values.put("url", navigateSubClass.url);
				rows += db.insert("navigate_url_sort", null, values);
				List links = navigateSubClass.links;
				int size = links.size();
				for (int j = 0; j < size; j++) {
					ContentValues cv = new ContentValues();
					NavigateItem navigateItem = (NavigateItem) links.get(j);
					// Link rows keep the link's own classId but are written without img, so
					// loadNavigateItems returns tree links whose img is null.
					cv.put("classId", navigateItem.classId);
					// Link rows take the sub-class name as className, which is the key
					// loadNavigateItems queries. One table thus holds three levels: group rows,
					// sub-class rows keyed by the group name, and link rows keyed by the sub-class
					// name.
					cv.put("className", navigateSubClass.className);
					cv.put("name", navigateItem.name);
					cv.put("url", navigateItem.url);
					rows += db.insert("navigate_url_sort", null, cv);
				}
			}
		} catch (Exception e) {
			rows = 0;
			e.printStackTrace();
		}
		return rows;
	}

	/**
	 * 插入全部的精彩网站
	 */
	public synchronized int insertFamousUrls(SQLiteDatabase db, List famousUrls) {
		int rows = 0;
		// Uses the same for-update insert as insertCustomUrlsFromService. rows again sums row ids,
		// and any exception rolls back the batch and returns 0.
		if (famousUrls != null && famousUrls.size() > 0) {
			db.beginTransaction();
			try {
				NavigateItem item;
				ContentValues values;
				for (Iterator iterator = famousUrls.iterator(); iterator
						.hasNext(); rows += db.insert("famous_url", null,
						values)) {
					item = (NavigateItem) iterator.next();
					values = new ContentValues();
					values.put("className", item.className);
					values.put("classId", item.classId);
					values.put("name", item.name);
					values.put("url", item.url);
					values.put("img", item.img);
					// subClassId goes into the subclassId column, which loadFamousUrls reads back.
					values.put("subclassId", item.subClassId);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				rows = 0;
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
		return rows;
	}

	/**
	 * 读取指定分类的精彩网址
	 *
	 * @param db
	 * @return
	 */
	public synchronized List loadFamousUrls(SQLiteDatabase db, String classId,
			int maxCount) {
		List list = new ArrayList();
		// A null classId returns an empty list without a query.
		if (classId != null) {
			Cursor cursor = null;
			try {
				String limitCount = null;
				if (classId.equals("homeFamousData")) {
					// The limit is passed through the orderBy argument, giving "ORDER BY id limit
					// N". Only the "homeFamousData" class is capped; every other class returns all
					// its rows and maxCount is ignored.
					limitCount = "id limit " + maxCount;
				}

				// With maxCount 8 the order clause becomes "id limit 8", which gives the first
				// eight rows by id. A maxCount of 0 gives "id limit 0" and an empty list.
				cursor = db.query("famous_url", null, "classId=?",
						new String[] { classId }, null, null, limitCount);
				if (cursor != null && cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						NavigateItem navigate = new NavigateItem();
						navigate.className = cursor.getString(cursor
								.getColumnIndex("className"));
						navigate.classId = cursor.getString(cursor
								.getColumnIndex("classId"));
						navigate.name = cursor.getString(cursor
								.getColumnIndex("name"));
						navigate.url = cursor.getString(cursor
								.getColumnIndex("url"));
						navigate.img = cursor.getString(cursor
								.getColumnIndex("img"));
						navigate.subClassId = cursor.getString(cursor
								.getColumnIndex("subclassId"));
						list.add(navigate);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return list;
	}

	/**
	 * 清空精彩网站
	 *
	 * @return 成功返回0，失败返回-1
	 */
	public synchronized int clearFamousUrls(SQLiteDatabase db) {
		int result = 0;
		try {
			// 删除
			db.delete("famous_url", null, null);
		} catch (Exception e) {
			result = -1;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 插入被删除的网址
	 */
	public synchronized int insertWebsiteDeletedUrl(SQLiteDatabase db,
			NavigateItem wdn) {
		db.beginTransaction();
		try {
			// Unlike insertCustomUrl, the row is written whatever isSelected is, and that value is
			// kept in isCustom.
			ContentValues values = new ContentValues();
			values.put("className", wdn.className);
			values.put("classId", wdn.classId);
			values.put("name", wdn.name);
			values.put("url", wdn.url);
			values.put("img", wdn.img);
			values.put("position", wdn.displayType);
			values.put("isCustom", wdn.isSelected);
			long rn = db.insert("website_deleted_url", null, values);
			db.setTransactionSuccessful();
			// The return inside try still runs endTransaction in finally. The result is the new
			// row id or -1, and 0 after an exception.
			return (int) (0 + rn);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return 0;
	}

	/**
	 * 读取被删除的网址
	 *
	 * @param db
	 * @return
	 */
	public synchronized List loadWebsiteDeletedUrls(SQLiteDatabase db) {
		List list = new ArrayList();
		Cursor cursor = null;
		try {
			cursor = db.query("website_deleted_url", null, null, null, null,
					null, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					NavigateItem item = new NavigateItem();
					// rank holds the row id, and every loaded item is marked selected whatever its
					// stored isCustom says.
					item.rank = cursor.getInt(cursor.getColumnIndex(("id")));
					item.className = cursor.getString(cursor
							.getColumnIndex("className"));
					item.classId = cursor.getString(cursor
							.getColumnIndex("classId"));
					item.name = cursor.getString(cursor.getColumnIndex("name"));
					item.url = cursor.getString(cursor.getColumnIndex("url"));
					item.img = cursor.getString(cursor.getColumnIndex("img"));
					item.displayType = cursor.getInt(cursor
							.getColumnIndex("position"));
					item.isSelected = true;
					list.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 读取所有网址栏分类的数据。
	 *
	 * @param db
	 * @return
	 */
	public synchronized List loadNavigateCategories(SQLiteDatabase db,
			String classId) {
		List list = new ArrayList();
		if (classId != null) {
			Cursor cursor = null;
			try {
				cursor = db.query("navigate_url_sort", null, "classId=?",
						new String[] { classId }, null, null, null);
				if (cursor != null && cursor.getCount() > 0) {
					// The nested loaders open their own cursors while this one is still open. Java
					// locks are reentrant, so calling those synchronized methods while this one
					// holds the lock does not block.
					while (cursor.moveToNext()) {
						NavigateClass navigateClass = new NavigateClass();
						navigateClass.classId = cursor.getString(cursor
								.getColumnIndex("classId"));
						// className is read from parentClassName, where insertNavigateGroups
						// stored the group's className.
						navigateClass.className = cursor.getString(cursor
								.getColumnIndex("parentClassName"));
						// Each category's sub-classes are looked up by its parentClassName, not by
						// its classId.
						navigateClass.subClasses = loadNavigateGroups(db,
								navigateClass.className);
						list.add(navigateClass);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return list;
	}

	/**
	 * 读取指定类别的网址数据。
	 *
	 * @param db
	 * @return
	 */
	private synchronized List loadNavigateGroups(SQLiteDatabase db,
			String className) {
		List list = new ArrayList();
		if (className != null) {
			Cursor cursor = null;
			try {
				// classId is matched against the group name, so this finds the sub-class rows that
				// insertNavigateUrls wrote under that group.
				cursor = db.query("navigate_url_sort", null,
						"classId=?", new String[] { className }, null,
						null, null);
				if (cursor != null && cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						NavigateSubClass navigateSubClass = new NavigateSubClass();
						navigateSubClass.parentName = cursor.getString(cursor
								.getColumnIndex("parentClassName"));
						navigateSubClass.className = cursor.getString(cursor
								.getColumnIndex("childClassName"));
						// On these rows classId gives back the parent group's name, not a numeric
						// id.
						navigateSubClass.classId = cursor.getString(cursor
								.getColumnIndex("classId"));
						navigateSubClass.subClassId = cursor.getString(cursor
								.getColumnIndex("childClassId"));
						navigateSubClass.name = cursor.getString(cursor
								.getColumnIndex("name"));
						navigateSubClass.url = cursor.getString(cursor
								.getColumnIndex("url"));
						// Links are found by the sub-class name that was stored in childClassName.
						navigateSubClass.links = loadNavigateItems(db,
								navigateSubClass.className);
						list.add(navigateSubClass);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return list;
	}

	/**
	 * 读取指定类别的网址数据。
	 *
	 * @param db
	 * @return
	 */
	private synchronized List loadNavigateItems(SQLiteDatabase db,
			String className) {
		List list = new ArrayList();
		if (className != null) {
			Cursor cursor = null;
			try {
				// Group and sub-class rows are written without className, so only link rows can
				// match.
				cursor = db.query("navigate_url_sort", null, "className=?",
						new String[] { className }, null, null, null);
				if (cursor != null && cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						NavigateItem navigateItem = new NavigateItem();
						navigateItem.className = cursor.getString(cursor
								.getColumnIndex("className"));
						navigateItem.classId = cursor.getString(cursor
								.getColumnIndex("classId"));
						navigateItem.name = cursor.getString(cursor
								.getColumnIndex("name"));
						navigateItem.url = cursor.getString(cursor
								.getColumnIndex("url"));
						navigateItem.img = cursor.getString(cursor
								.getColumnIndex("img"));
						list.add(navigateItem);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return list;
	}

	/**
	 * 删除应用点击记录，vt为null时全部删除
	 */
	public synchronized void deleteAppClick(SQLiteDatabase db, String vt) {
		try {
			// A null vt clears the whole table. Any other value deletes only the matching rows.
			if (vt == null) {
				db.execSQL("delete from " + "app_click" + ";");
			} else {
				// Rows are matched on vt as given; String.valueOf returns a non-null string
				// unchanged.
				db.delete("app_click", "vt = ?",
						new String[] { String.valueOf(vt) });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 插入新闻关键字
	 *
	 * @param db
	 * @param data
	 * @return
	 */
	public synchronized int insertHisData(SQLiteDatabase db, String data) {
		int rows = 0;
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			// There is no check for an existing keyword, so the same word can be stored more than
			// once.
			values.put("data", data);
			// rows receives the new row id, not a count, or -1 if the insert failed.
			rows += db.insert("ms_hisdata", null, values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			rows = 0;
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return rows;
	}

	/**
	 * 读取新闻关键字
	 *
	 * @param db
	 * @return
	 */
	public synchronized List loadHisData(SQLiteDatabase db) {
		List list = new ArrayList();
		Cursor cursor = null;
		try {
			// No ordering is given, so keywords come back as Strings in the order SQLite returns
			// them.
			cursor = db.query("ms_hisdata", null, null, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String hisdata = new String();
					hisdata = cursor.getString(cursor.getColumnIndex("data"));
					list.add(hisdata);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 清除新闻关键字
	 *
	 * @param db
	 * @return 成功返回0，失败返回-1
	 */
	public synchronized int clearHisData(SQLiteDatabase db) {
		int result = 0;
		try {
			// A result of 0 means the delete ran, not that any rows existed.
			db.delete("ms_hisdata", null, null);
		} catch (Exception e) {
			result = -1;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取自定义网址ClassId
	 *
	 * @param db
	 * @return
	 */
	public static String getCustomClassIds(SQLiteDatabase db) {
		StringBuffer result = new StringBuffer();
		Cursor cursor = null;
		try {
			// Duplicates are kept, so two rows with classId 3 give "3,3".
			cursor = db.query("custom_url", new String[] { "classId" }, null,
					null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String classId = cursor.getString(cursor
							.getColumnIndex("classId"));
					// Empty strings and the literal text "null" are skipped, so only real ids
					// reach the list.
					if (classId != null && !classId.equals("")
							&& !classId.equals("null")) {
						result.append(",").append(classId);
					}
				}
			}
			// Service ids are appended after the custom ones, each already led by a comma. With no
			// custom ids and service ",8", the delete below leaves "8".
			result.append(getServiceClassIds(db));
			// Every id was appended with a leading comma, so dropping the first character leaves a
			// plain list. Custom ids 3 and 5 plus service id 8 give ",3,5,8", then "3,5,8". With
			// no ids at all the buffer is empty and the delete leaves "".
			result.delete(0, 1);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result.toString();
	}

	/**
	 * 获取服务端下发的自定义网址ClassId
	 *
	 * @param db
	 * @return
	 */
	private static String getServiceClassIds(SQLiteDatabase db) {

		StringBuffer result = new StringBuffer();
		Cursor cursor = null;
		try {
			cursor = db.query("custom_url_from_service",
					new String[] { "classId" }, null, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String classId = cursor.getString(cursor
							.getColumnIndex("classId"));
					// Class id 2677 is always left out of the service list. Blank values and the
					// literal text "null" are skipped, as in getCustomClassIds.
					if (classId != null && !classId.equals("2677")) {
						if (!classId.equals("")
								&& !classId.equals("null")) {
							result.append(",").append(classId);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result.toString();
	}

	/**
	 * 保存托起码按钮的点击量
	 *
	 * @param db
	 */
	public synchronized int incrementTowcodeClickCount(SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			// An empty table gets one new row with clickCount 1, and the result is that row's id.
			int number = 1;
			ContentValues values = new ContentValues();
			cursor = db.query("towcode_click_record",
					new String[] { "clickCount" }, null, null, null, null,
					null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// The table is treated as a single counter row. The first row's count plus one is
				// written to every row by the unfiltered update, so 4 becomes 5. The update
				// returns the number of rows changed, while the insert branch returns the new row
				// id.
				number = cursor.getInt(cursor.getColumnIndex("clickCount")) + 1;
				values.put("clickCount", number);
				return (int) db.update("towcode_click_record", values, null,
						null);
			} else {
				values.put("clickCount", 1);
				// Only the first click stamps saveTime, taken from AppConfig.lastSyncTime. Later
				// updates leave it unchanged.
				values.put("saveTime", AppConfig.lastSyncTime);
				return (int) db.insert("towcode_click_record", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return 0;
	}

	/**
	 * 保存主图标的点击量
	 *
	 * @param db
	 */
	public synchronized int incrementMainiconClickCount(SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			int number = 1;
			ContentValues values = new ContentValues();
			cursor = db.query("mainicon_click_record",
					new String[] { "clickCount" }, null, null, null, null,
					null);
			// Follows the same read-first-row, update-all-rows steps as
			// incrementTowcodeClickCount.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				number = cursor.getInt(cursor.getColumnIndex("clickCount")) + 1;
				values.put("clickCount", number);
				return (int) db.update("mainicon_click_record", values, null,
						null);
			} else {
				values.put("clickCount", 1);
				// This is the same single-row counter as incrementTowcodeClickCount, but it is
				// stamped with AppConfig.lastUploadTime.
				values.put("saveTime", AppConfig.lastUploadTime);
				return (int) db.insert("mainicon_click_record", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return 0;
	}

	/**
	 * 获取主图标的点击量（取最后一条记录）
	 *
	 * @param db
	 * @return
	 */
	public static String getMainiconClickCount(SQLiteDatabase db) {
		Cursor cursor = null;
		String count = null;
		try {
			cursor = db.rawQuery("select * from mainicon_click_record", null);
			// clickCount is read as a string, so a count of 5 comes back as "5".
			if (cursor != null && cursor.getCount() > 0) {
				// The loop keeps the last row's value. null means the table is empty or the query
				// failed.
				while (cursor.moveToNext()) {
					count = cursor.getString(cursor
							.getColumnIndex("clickCount"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return count;
	}

	/**
	 * 清除主图标的点击量
	 *
	 * @param db
	 */
	public synchronized void clearMainiconClickRecord(SQLiteDatabase db) {
		try {
			// After this, the next incrementMainiconClickCount inserts a fresh row with count 1
			// and a new saveTime.
			db.execSQL("delete from mainicon_click_record;");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取托起码按钮的点击量（取最后一条记录）
	 *
	 * @param db
	 * @return
	 */
	public static String getTowcodeClickCount(SQLiteDatabase db) {
		Cursor cursor = null;
		String count = null;
		try {
			cursor = db.rawQuery("select * from towcode_click_record", null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					count = cursor.getString(cursor
							.getColumnIndex("clickCount"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return count;
	}

	/**
	 * 清除托起码按钮的点击量
	 *
	 * @param db
	 */
	public synchronized void clearTowcodeClickRecord(SQLiteDatabase db) {
		try {
			// After this, the next incrementTowcodeClickCount inserts a fresh row stamped with
			// AppConfig.lastSyncTime.
			db.execSQL("delete from " + "towcode_click_record" + ";");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取树精灵按钮的点击量（取最后一条记录）
	 *
	 * @param db
	 * @return
	 */
	public static String getSpiritClickCount(SQLiteDatabase db) {
		Cursor cursor = null;
		String count = null;
		try {
			// Uses the same last-row read as getMainiconClickCount, on spirit_click_record.
			cursor = db.rawQuery("select * from spirit_click_record", null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					count = cursor.getString(cursor
							.getColumnIndex("clickCount"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return count;
	}

	/**
	 * 清除树精灵按钮的点击量
	 *
	 * @param db
	 */
	public synchronized void clearSpiritClickRecord(SQLiteDatabase db) {
		try {
			String sql = "delete from spirit_click_record;";// 树精灵
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清除分享精品的点击量
	 * 
	 * @param db
	 */
	public synchronized void clearClassMoreClickCount(SQLiteDatabase db) {
		try {
			String sql = "delete from " + "class_more_clickcount" + ";";
			// Deletes every row of the table in one statement.
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除文件点击记录
	 *
	 * @param db
	 * @param vt
	 */
	public synchronized void deleteFileClickRecord(SQLiteDatabase db, String vt) {
		try {
			// Unlike deleteAppClick, there is no branch for a null vt; only rows equal to the
			// given value are targeted.
			db.delete("file_click_record", " vt = ? ", new String[] { vt });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
