/*
 * Stores download and reading history in a local SQLite database through LogDatabaseHelper, behind
 * one shared instance obtained with getInstance. Each data method opens the database through
 * openDatabase, runs its query or write, and closes the handle in a finally block. Rows in
 * current_load and already_load are keyed by url, and rows in the two read-record tables by type
 * plus an id or url. The private has*Record helpers count matching rows first, so inserts skip
 * duplicates. SQLite and null-pointer failures are printed and swallowed, so callers get an empty
 * list, false or no change instead of an exception.
 */
package com.evtanix.openclass.core.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.evtanix.openclass.core.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public final class LocalRecordStore {
	/**
	 * Created lazily by getInstance, so the Context passed on the first call is the one kept for
	 * all later calls.
	 */
	private static LocalRecordStore instance = null;
	private LogDatabaseHelper dbHelper = null;
	/**
	 * Kept so that openDatabase can build a new dbHelper if the field is ever null.
	 */
	private Context appContext = null;

	private LocalRecordStore(Context context) {
		appContext = context;
		dbHelper = new LogDatabaseHelper(appContext);
	}

	/**
	 * Builds the store only on the first call; the context argument of every later call is
	 * ignored.
	 */
	public static LocalRecordStore getInstance(Context context) {
		if (instance == null) {
			instance = new LocalRecordStore(context);
		}
		return instance;
	}

	private static void closeCursor(Cursor cursor) {
		if (cursor != null)
			cursor.close();
	}

	/**
	 * Counts the rows in read_video_record that match both type and indexValueUrl. i starts at -1,
	 * so a cursor with no row also gives false. The method works on the caller's open database and
	 * leaves it open.
	 */
	private synchronized boolean hasVideoRecord(SQLiteDatabase sQLiteDatabase,
			String type, String indexValueUrl) {
		int i = -1;
		Cursor cursor = sQLiteDatabase.rawQuery(
				"select count(*) from read_video_record where type = ? and indexValueUrl = ? ",
				new String[] { type, indexValueUrl });
		while (cursor.moveToNext()) {
			i = cursor.getInt(0);
		}
		closeCursor(cursor);
		return i <= 0 ? false : true;
	}

	/**
	 * Returns the helper's database, or null when opening throws SQLiteException; callers then hit
	 * the NullPointerException they catch, and their finally blocks check for null before closing.
	 * The writes in this class also go through this handle: getReadableDatabase normally returns a
	 * writable database and falls back to read-only only when it cannot open one for writing.
	 */
	private synchronized SQLiteDatabase openDatabase() {
		SQLiteDatabase sQLiteDatabase = null;
		try {
			if (dbHelper == null) {
				dbHelper = new LogDatabaseHelper(appContext);
			}
			sQLiteDatabase = dbHelper.getReadableDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return sQLiteDatabase;
	}

	/**
	 * Same count test as hasVideoRecord, but against read_article_record, where the second key is
	 * stored in article_id.
	 */
	private synchronized boolean hasArticleRecord(SQLiteDatabase sQLiteDatabase,
			String type, String indexValueUrl) {
		int i = -1;
		Cursor cursor = sQLiteDatabase.rawQuery(
				"select count(*) from read_article_record where type = ? and article_id = ? ",
				new String[] { type, indexValueUrl });
		while (cursor.moveToNext()) {
			i = cursor.getInt(0);
		}
		closeCursor(cursor);
		return i <= 0 ? false : true;
	}

	/**
	 * Overwrites every column of the current_load rows whose url matches the item's url. The url
	 * is bound twice, once as the new value and once in the where clause, so the key itself does
	 * not change. This method opens and closes its own database handle.
	 */
	private synchronized void updateCurrentLoad(DownloadInfo item) {
		if (item == null || item.getUrl() == null) {
			return;
		}

		SQLiteDatabase sQLiteDatabase = openDatabase();
		try {
			sQLiteDatabase
					.execSQL(
							"update current_load set title = ?, name = ?,path = ?,url = ?,filename = ?,type = ?,current = ?,total = ? where url = ? ",
							new Object[] { item.getTitle(), item.getName(), item.getPath(),
									item.getUrl(), item.getFileName(), item.getType(), item.getLoadedSize(), item.getTotalSize(),
									item.getUrl() });
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} finally {
			if (sQLiteDatabase != null) {
				sQLiteDatabase.close();
			}
		}
	}

	/**
	 * table is joined into the SQL text and only url is bound as a parameter, so table must be one
	 * of the fixed names this class passes, already_load or current_load.
	 */
	private synchronized boolean hasUrlRecord(SQLiteDatabase sQLiteDatabase,
			String table, String url) {
		int i = -1;
		Cursor cursor = sQLiteDatabase.rawQuery("select count(*) from " + table
				+ " where url = ?", new String[] { url });
		while (cursor.moveToNext()) {
			i = cursor.getInt(0);
		}
		closeCursor(cursor);
		return i <= 0 ? false : true;
	}

	/**
	 * Reads every current_load row and maps select positions 0 to 7 onto the matching DownloadInfo
	 * setters. The select list and the cursor indexes must therefore change together. On any
	 * caught failure, the rows read so far, or none, are returned.
	 */
	public final synchronized List getCurrentLoads() {
		List loadDatas = new ArrayList();
		SQLiteDatabase sQLiteDatabase = openDatabase();
		Cursor cursor = null;
		try {
			cursor = sQLiteDatabase
					.rawQuery(
							"select title,name,path,url,filename,type,current,total from current_load where 1 = 1 ",
							null);
			DownloadInfo item = null;
			while (cursor.moveToNext()) {
				item = new DownloadInfo();

				item.setTitle(cursor.getString(0));
				item.setName(cursor.getString(1));
				item.setPath(cursor.getString(2));
				item.setUrl(cursor.getString(3));
				item.setFileName(cursor.getString(4));
				item.setType(cursor.getString(5));
				item.setLoadedSize(cursor.getInt(6));
				item.setTotalSize(cursor.getInt(7));
				// Each stored row is returned with the same fixed status string and downloading set
				// to false.
				item.setStatus("已暂停");
				item.setDownloading(false);

				loadDatas.add(item);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
			if (sQLiteDatabase != null) {
				sQLiteDatabase.close();
			}
		}

		return loadDatas;
	}

	/**
	 * Collects the distinct non-empty indexValueUrl values for type, kept in first-seen order; the
	 * contains check costs one list scan per row. String.valueOf turns a null type into the text
	 * "null", so such a call matches only rows stored with that literal text.
	 */
	public final synchronized List getReadVideoUrls(String type) {
		Cursor cursor = null;
		SQLiteDatabase sQLiteDatabase = openDatabase();
		List urls = new ArrayList();
		try {
			cursor = sQLiteDatabase.rawQuery(
					"select indexValueUrl from read_video_record where type=?",
					new String[] { String.valueOf(type) });

			while (cursor.moveToNext()) {
				String url = cursor.getString(cursor
						.getColumnIndex("indexValueUrl"));
				if (!TextUtils.isEmpty(url) && !urls.contains(url))
					urls.add(url);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
			if (sQLiteDatabase != null)
				sQLiteDatabase.close();
		}
		return urls;
	}

	/**
	 * Adds a finished download to already_load unless a row with the same url already exists, in
	 * which case nothing changes. A null item or url is ignored.
	 */
	public final synchronized void saveAlreadyLoad(DownloadInfo downloadItem) {
		if (downloadItem == null || downloadItem.getUrl() == null) {
			return;
		}

		SQLiteDatabase sQLiteDatabase = openDatabase();
		try {
			if (hasUrlRecord(sQLiteDatabase, "already_load",
					downloadItem.getUrl())) {
				return;
			}

			sQLiteDatabase
					.execSQL(
							"insert into already_load(title,name,path,url,type,time,filename,total) values (?,?,?,?,?,?,?,?)",
							new Object[] { downloadItem.getTitle(), downloadItem.getName(),
									downloadItem.getPath(), downloadItem.getUrl(),
									downloadItem.getType(), downloadItem.getTime(), downloadItem.getFileName(), downloadItem.getTotalSize() });
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} finally {
			if (sQLiteDatabase != null) {
				sQLiteDatabase.close();
			}
		}
	}

	/**
	 * Rewrites only current and total on the url's current_load row. If no row has that url, the
	 * update changes nothing and no row is created.
	 */
	public final synchronized void updateProgress(final String url,
			final long currload, final long total) {

		if (url == null) {
			return;
		}

		SQLiteDatabase sQLiteDatabase = openDatabase();
		try {
			sQLiteDatabase.execSQL(
					"update current_load set current = ?,total = ? where url = ? ",
					new Object[] { currload, total, url });
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} finally {
			if (sQLiteDatabase != null) {
				sQLiteDatabase.close();
			}
		}
	}

	/**
	 * Returns true both when the pair was already recorded and when the insert succeeds.
	 * SQLiteDatabase.insert returns -1 on failure, and l stays -1 when an exception is caught, so
	 * both cases give false.
	 */
	public final synchronized boolean insertVideoRecord(String type,
			String indexValueUrl) {
		long l = -1;
		long taketime = System.currentTimeMillis();
		SQLiteDatabase sQLiteDatabase = openDatabase();
		try {
			if (hasVideoRecord(sQLiteDatabase, type, indexValueUrl)) {
				return true;
			}

			ContentValues localContentValues = new ContentValues();
			localContentValues.put("type", type);
			localContentValues.put("indexValueUrl", indexValueUrl);
			l = sQLiteDatabase.insert("read_video_record", null,
					localContentValues);
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} finally {
			if (sQLiteDatabase != null) {
				sQLiteDatabase.close();
			}
		}

		taketime = System.currentTimeMillis() - taketime;
		return l == -1 ? false : true;
	}

	/**
	 * Same distinct, non-empty, order-keeping collection as getReadVideoUrls, taken from the
	 * article_id column of read_article_record.
	 */
	public final synchronized List getReadArticleIds(String type) {
		Cursor cursor = null;
		SQLiteDatabase sQLiteDatabase = openDatabase();
		List urls = new ArrayList();
		try {
			cursor = sQLiteDatabase.rawQuery(
					"select article_id from read_article_record where type=?",
					new String[] { String.valueOf(type) });

			while (cursor.moveToNext()) {
				String url = cursor.getString(cursor
						.getColumnIndex("article_id"));
				if (!TextUtils.isEmpty(url) && !urls.contains(url))
					urls.add(url);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
			if (sQLiteDatabase != null)
				sQLiteDatabase.close();
		}
		return urls;
	}

	/**
	 * Acts as an upsert by url: an existing current_load row is fully overwritten through
	 * updateCurrentLoad, and otherwise a new row is inserted with the item's loaded and total
	 * sizes.
	 */
	public final synchronized void saveCurrentLoad(DownloadInfo downloadItem) {
		if (downloadItem == null || downloadItem.getUrl() == null) {
			return;
		}

		SQLiteDatabase sQLiteDatabase = openDatabase();
		try {
			if (hasUrlRecord(sQLiteDatabase, "current_load", downloadItem
					.getUrl())) {
				// The return right after the update ensures the insert below never runs for a url
				// that is already stored.
				updateCurrentLoad(downloadItem);
				return;
			}

			sQLiteDatabase
					.execSQL(
							"insert into current_load("
									+ " title, name, path, url, filename, type, current, total"
									+ ") values (?,?,?,?,?,?,?,?)", new Object[] {
									downloadItem.getTitle(), downloadItem.getName(), downloadItem.getPath(),
									downloadItem.getUrl(), downloadItem.getFileName(), downloadItem.getType(), downloadItem.getLoadedSize(),
									downloadItem.getTotalSize() });
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} finally {
			if (sQLiteDatabase != null) {
				sQLiteDatabase.close();
			}
		}
	}

	/**
	 * Mirrors insertVideoRecord for articles: the second argument is stored in article_id, and a
	 * type and id pair that already exists counts as success.
	 */
	public final synchronized boolean insertArticleRecord(String type,
			String indexValueUrl) {
		long l = -1;
		long taketime = System.currentTimeMillis();
		SQLiteDatabase sQLiteDatabase = openDatabase();
		try {
			if (hasArticleRecord(sQLiteDatabase, type, indexValueUrl)) {
				return true;
			}

			ContentValues localContentValues = new ContentValues();
			localContentValues.put("type", type);
			localContentValues.put("article_id", indexValueUrl);
			l = sQLiteDatabase.insert("read_article_record", null,
					localContentValues);
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} finally {
			if (sQLiteDatabase != null) {
				sQLiteDatabase.close();
			}
		}

		taketime = System.currentTimeMillis() - taketime;
		return l == -1 ? false : true;
	}

	/**
	 * Removes every already_load row with this url; a url with no row deletes nothing.
	 */
	public final synchronized void deleteAlreadyLoad(String url) {
		SQLiteDatabase sQLiteDatabase = openDatabase();
		try {
			sQLiteDatabase.delete("already_load", "url = ? ",
					new String[] { url });
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} finally {
			if (sQLiteDatabase != null) {
				sQLiteDatabase.close();
			}
		}
	}

	/**
	 * Same as deleteAlreadyLoad, but against current_load.
	 */
	public final synchronized void deleteCurrentLoad(String url) {
		SQLiteDatabase sQLiteDatabase = openDatabase();
		try {
			sQLiteDatabase.delete("current_load", "url = ? ",
					new String[] { url });
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} finally {
			if (sQLiteDatabase != null) {
				sQLiteDatabase.close();
			}
		}
	}

	/**
	 * Returns DownloadInfo objects that carry only url and type for the current_load rows of one
	 * type, with the other fields left unset. The list is empty when nothing matches or the query
	 * fails.
	 */
	public final synchronized List getCurrentLoadsByType(String type) {
		SQLiteDatabase sQLiteDatabase = openDatabase();
		List downloadItems = null;
		Cursor cursor = null;
		try {
			downloadItems = new ArrayList();
			cursor = sQLiteDatabase.rawQuery(
					"select url,type from current_load where type = ?",
					new String[] { type });
			DownloadInfo downloadItem = null;
			while (cursor.moveToNext()) {
				downloadItem = new DownloadInfo();

				downloadItem.setUrl(cursor.getString(0));
				downloadItem.setType(cursor.getString(1));

				downloadItems.add(downloadItem);
				downloadItem = null;
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
			if (sQLiteDatabase != null) {
				sQLiteDatabase.close();
			}
		}

		return downloadItems;
	}

	/**
	 * Rebuilds the finished downloads of one type from already_load. That table has no loaded-size
	 * or status columns, so only the eight selected columns are filled.
	 */
	public final synchronized List getAlreadyLoadsByType(String type) {
		SQLiteDatabase sQLiteDatabase = openDatabase();
		List downloadItems = null;
		Cursor cursor = null;
		try {
			downloadItems = new ArrayList();
			cursor = sQLiteDatabase
					.rawQuery(
							"select title,name,path,url,type,time,filename,total from already_load where type = ?",
							new String[] { type });
			DownloadInfo downloadItem = null;
			while (cursor.moveToNext()) {
				downloadItem = new DownloadInfo();

				downloadItem.setTitle(cursor.getString(0));
				downloadItem.setName(cursor.getString(1));
				downloadItem.setPath(cursor.getString(2));
				downloadItem.setUrl(cursor.getString(3));
				downloadItem.setType(cursor.getString(4));
				downloadItem.setTime(cursor.getString(5));
				downloadItem.setFileName(cursor.getString(6));
				downloadItem.setTotalSize(cursor.getInt(7));

				downloadItems.add(downloadItem);
				downloadItem = null;
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
			if (sQLiteDatabase != null) {
				sQLiteDatabase.close();
			}
		}

		return downloadItems;
	}
}
