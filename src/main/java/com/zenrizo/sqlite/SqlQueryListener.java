/*
 * Callback that receives a Cursor holding a query's result through QuerySuccess.
 */
package com.zenrizo.sqlite;

import android.database.Cursor;

/**
 * 查询结果监听器
 * 
 */
public interface SqlQueryListener {
	public void QuerySuccess(Cursor cursor);
}
