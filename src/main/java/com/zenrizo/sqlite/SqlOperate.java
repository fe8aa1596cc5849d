/*
 * Stores and lists rows of the musicInfo table in a SQLite database that DatabaseHelper opens with
 * a fixed file name and VERSION. Each operation opens the database from the helper, runs its
 * statements and then calls close(), which closes the cursor field, the database and the helper,
 * so an instance serves one operation at a time. saveMusicInfo and addMusicInfos count rows with
 * the same url first and insert only when that count is zero. getMusicInfo maps the rows back into
 * MusicEntity objects.
 */
package com.zenrizo.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zenrizo.entity.MusicEntity;

import java.util.ArrayList;

/**
 * 在View层调用SqlOperate之前，先new SqlOperate(Context) 创建时需传入Context<br>
 * 然后再对其进行操作，操作完成后调用close()
 * 
 */
public class SqlOperate {
	/**
	 * 实例化后的数据库操作对象
	 */
	SQLiteDatabase db;
	/**
	 * 查询后返回的Cursor
	 */
	Cursor cursor;
	/**
	 * 事务操作执行失败
	 */
	boolean TransactionFailed = false;

	/**
	 * 事务操作执行成功
	 */
	boolean TransactionSuccess = true;
	/**
	 * 数据库版本
	 */
	private static final int VERSION = 2;

	/**
	 * Database file name passed to DatabaseHelper with VERSION; every instance of this class opens
	 * the same file.
	 */
	private static final String DB_NAME = "weia.db";
	/**
	 * 创建DatabaseHelper对象
	 */
	private DatabaseHelper dbOpenHelper;

	/**
	 * The constructor only creates the helper; each method below opens the database itself.
	 */
	public SqlOperate(Context context) {
		// 创建一个数据库
		dbOpenHelper = new DatabaseHelper(context, DB_NAME, null, VERSION);
	}

	/**
	 * 执行可写SQL语句
	 * 
	 * @param sql
	 *            执行的SQL语句
	 */
	public void execWriteSQL(String sql) {
		try {
			db = dbOpenHelper.getWritableDatabase();
			// Runs the caller's statement text exactly as given, with no bind arguments.
			db.execSQL(sql);

		} catch (SQLException e) {
			// The error is printed and swallowed, so the method returns normally either way.
			e.printStackTrace();
		} finally {
			// In finally, close() runs on success and on failure alike.
			close();
		}
	}

	/**
	 * 执行可读SQL语句
	 * 
	 * @param sql
	 *            执行的SQL语句
	 */
	public void execReadSQL(String sql) {
		try {
			// execSQL returns nothing, so this method hands no query result back.
			db = dbOpenHelper.getReadableDatabase();
			db.execSQL(sql);
			close();
		} catch (SQLException e) {

		} finally {
			close();
		}
	}

	/**
	 * 关闭Cursor、数据库对象
	 */
	public void close() {
		// Each field may still be null if nothing has been opened or queried yet.
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
		if (dbOpenHelper != null)
			dbOpenHelper.close();
	}

	/**
	 * SQL转义，用于模糊查询
	 */
	public static String sqliteEscape(String keyWord) {
		// Slashes are doubled first so that slashes added by the later replacements are not
		// doubled again; e.g. "a/b" becomes "a//b" and "a_b" becomes "a/_b".
		keyWord = keyWord.replace("/", "//");
		// Doubles single quotes, which is how a quote is written inside a SQL string literal:
		// "it's" becomes "it''s".
		keyWord = keyWord.replace("'", "''");
		keyWord = keyWord.replace("[", "/[");
		keyWord = keyWord.replace("]", "/]");
		// '%' and '_' are LIKE wildcards; the '/' prefix makes them literal only when the query
		// declares ESCAPE '/'.
		keyWord = keyWord.replace("%", "/%");
		keyWord = keyWord.replace("&", "/&");
		keyWord = keyWord.replace("_", "/_");
		keyWord = keyWord.replace("(", "/(");
		keyWord = keyWord.replace(")", "/)");
		return keyWord;
	}

	/**
	 * 添加视频信息
	 * 
	 * @param url
	 *            视频地址
	 * @param name
	 *            视频名称
	 * @return 添加成功返回true
	 */
	public boolean saveMusicInfo(String url, String name) {
		// 事务操作执行默认成功
		boolean success = TransactionSuccess;
		db = dbOpenHelper.getReadableDatabase();
		int count = 0;
		try {
			// url is a bind argument; String.valueOf turns a null url into the text "null", which
			// is then matched and stored as that string.
			Cursor cursor = db.rawQuery("SELECT COUNT(*) as count FROM musicInfo WHERE url=?",
					new String[] { String.valueOf(url) });
			if (cursor.moveToFirst()) {
				// COUNT(*) always yields one row, so count is the number of rows already holding
				// this url.
				count = cursor.getInt(cursor.getColumnIndex("count"));
			}
			db = dbOpenHelper.getWritableDatabase();
			if (count == 0) {
				// Only url and filename are stored here; singer and image stay unset for these
				// rows.
				db.execSQL("INSERT INTO musicInfo (url,filename) values (?,?)",
						new Object[] { String.valueOf(url), name });
			} else {
				// An existing url returns false, the same result as a SQL failure.
				success = false;
			}
		} catch (SQLException e) {
			success = false;
			return success;
		} finally {
			// The finally block runs close() before either return value reaches the caller.
			close();
		}
		return success;
	}

	/**
	 * 添加视频信息
	 * 
	 * @param infos
	 *            视频信息集合，URL已存在的条目不再添加
	 */
	public void addMusicInfos(ArrayList<MusicEntity> infos) {
		// Applies the count-then-insert rule to each entity in turn, so a url repeated within the
		// list is inserted only for its first occurrence.
		for (int i = 0; i < infos.size(); i++) {
			MusicEntity info = infos.get(i);

			String filename = info.getM_name();

			String singer = info.getSinger();

			String image = info.getImage();
			// The database is opened again on every pass; close() runs once, after the loop.
			db = dbOpenHelper.getReadableDatabase();
			try {
				Cursor cursor = db.rawQuery("SELECT COUNT(*) as count FROM musicInfo WHERE url=?",
						new String[] { String.valueOf(info.getM_url()) });
				int count = 0;// url存在标记
				if (cursor.moveToFirst()) {
					count = cursor.getInt(cursor.getColumnIndex("count"));
				}
				db = dbOpenHelper.getWritableDatabase();
				if (count == 0) {
					// A failing row is ignored and the loop goes on with the next entity.
					db.execSQL("INSERT INTO musicInfo (url,filename,singer,image) values (?,?,?,?)",
							new Object[] { String.valueOf(info.getM_url()), filename, singer, image });
				}
			} catch (SQLException e) {
			}
		}
		close();
	}

	/**
	 * 获取视频列表
	 * 
	 * @return 返回视频信息集合
	 */
	public ArrayList<MusicEntity> getMusicInfo() {
		// 视频信息列表
		ArrayList<MusicEntity> infos = new ArrayList<MusicEntity>();

		try {
			db = dbOpenHelper.getReadableDatabase();
			// The cursor is kept in the field so that close() releases it.
			cursor = db.rawQuery("select * from musicInfo", null);
			// 遍历查询的结果
			while (cursor.moveToNext()) {
				MusicEntity info = new MusicEntity();
				// Columns map to entity fields: url to m_url, filename to m_name, singer and image
				// to fields of the same name.
				info.setM_url(cursor.getString(cursor.getColumnIndex("url")));
				info.setM_name(cursor.getString(cursor.getColumnIndex("filename")));
				info.setSinger(cursor.getString(cursor.getColumnIndex("singer")));
				info.setImage(cursor.getString(cursor.getColumnIndex("image")));
				infos.add(info);
			}
		} catch (Exception e) {
		}
		// Any exception while reading is swallowed, so the list holds the rows read before the
		// failure, or is empty.
		close();
		return infos;
	}

}
