/*
 * Opens the single database file sakura01.db on first use and hands every caller the same writable
 * handle. getInstance builds the DatabaseHelper once and asks it for a writable database.
 * SQLiteOpenHelper runs onCreate the first time the file is made and onUpgrade when
 * DATABASE_VERSION rises.
 */
package com.unity3d.player

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class Sakura01Database {

    companion object {

        private const val DATABASE_NAME = "sakura01.db"
        /**
         * Raising this number makes onUpgrade drop and rebuild the table, which discards all
         * stored rows.
         */
        private const val DATABASE_VERSION = 1

        // SQLiteOpenHelperのインスタンス
        private var sInstance: DatabaseHelper? = null

        // データベースを取得する
        @Synchronized
        fun getInstance(context: Context): SQLiteDatabase {

            // SQLiteOpenHelperのインスタンスを生成する
            if (sInstance == null) {
                sInstance = DatabaseHelper(context, DATABASE_NAME, null, DATABASE_VERSION)
            }

            // データベースを取得する
            return  sInstance!!.writableDatabase
        }

        // データベースヘルパークラス
        class DatabaseHelper(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?, version: Int) : SQLiteOpenHelper(context, name, factory, version) {

            override fun onCreate(db: SQLiteDatabase?) {
                // テーブル作成
                val sb = StringBuilder()

                // Builds CREATE TABLE AppData (_id INTEGER PRIMARY KEY AUTOINCREMENT,  name TEXT
                // NOT NULL); with AUTOINCREMENT, IDs of deleted rows are not reused.
                sb.append("CREATE TABLE ")
                sb.append(AppData.TABLE_NAME)
                sb.append(" (")
                sb.append(AppData.COLUMN_ID)
                sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                sb.append(" ")
                sb.append(AppData.COLUMN_NAME)
                sb.append(" TEXT NOT NULL);")

                db?.execSQL(sb.toString())
            }

            override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
                // 既存テーブルを削除して、再度作成
                db?.execSQL("DROP TABLE IF EXISTS " + AppData.TABLE_NAME)
                onCreate(db)
            }
        }
    }
}
