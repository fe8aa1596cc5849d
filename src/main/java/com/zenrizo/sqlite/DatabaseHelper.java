/*
 * SQLite open helper that creates the musicInfo table with an autoincrement _id and text columns
 * for url, filename, singer and image; the file name and version come from the caller.
 */
package com.zenrizo.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SqlOperate 打开的数据库，表 musicInfo 存音乐列表（url 不重复由 SqlOperate 判断）
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context, String name, CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS keeps the statement harmless if the table is already present.
		db.execSQL("CREATE TABLE IF NOT EXISTS musicInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " url TEXT, filename TEXT, singer TEXT, image TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 表里只是从服务器取来的列表，升级时重建
		db.execSQL("DROP TABLE IF EXISTS musicInfo");
		// Reusing onCreate keeps one schema definition; every stored row is lost on any version
		// upgrade.
		onCreate(db);
	}
}
