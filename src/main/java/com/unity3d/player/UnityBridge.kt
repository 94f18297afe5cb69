/*
 * Offers methods that return strings or ints and read and write AppData rows through the content
 * resolver, using Sakura01ContentProvider's directory URI. Each method gets the application
 * context from SingletonContext, so that Application must already have been constructed. Updates
 * and removals first find the row with the lowest _id through queryAndGetOne and then act on its
 * item URI. Counting goes through countRows.
 */
package com.unity3d.player

import android.app.Application
import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import android.provider.BaseColumns
import android.util.Log

class UnityBridge: Application() {

    companion object {
        const val TAG = "UnityBridge"
        const val LOADER_CHEESES = 1
    }

    // 初回に1度だけ実行する
    fun populateInitialDataIfNeeded(): String {
        val context = SingletonContext.applicationContext()
        val contentResolver = context.contentResolver

        var cur = contentResolver.query(Sakura01ContentProvider.URI_SAKURA01, null, null, null, null)
        if (cur != null && cur.count == 0) {
            Log.d(TAG, "Add initial data")

            for (name in AppData.InitialData) {
                var values = ContentValues().apply {
                    put(AppData.COLUMN_NAME, name)
                }

                contentResolver.insert(Sakura01ContentProvider.URI_SAKURA01, values)
            }
        }
        cur?.close()
        return "populateInitialDataIfNeeded. "
    }

    fun addItem(): String {
        val context = SingletonContext.applicationContext()
        val contentResolver = context.contentResolver

        var values = ContentValues().apply {
            put(AppData.COLUMN_NAME, "New Item")
        }

        val result = contentResolver.insert(Sakura01ContentProvider.URI_SAKURA01, values)
        Log.d(TAG, "Added item: $result")

        return "Added item: $result"
    }

    /**
     * Renames the lowest-ID row to Updated Item and does nothing when the table is empty.
     */
    fun updateItem() {
        val context = SingletonContext.applicationContext()
        val contentResolver = context.contentResolver

        val uri = queryAndGetOne()
        if (uri != null) {
            Log.d(TAG, "Update item: $uri")
            var values = ContentValues().apply {
                put(AppData.COLUMN_NAME, "Updated Item")
            }

            contentResolver.update(uri, values, null,null)
        }
    }

    /**
     * Deletes the lowest-ID row, if there is one, through its item URI.
     */
    fun removeItem() {
        val context = SingletonContext.applicationContext()
        val contentResolver = context.contentResolver

        val uri = queryAndGetOne()
        if (uri != null) {
            Log.d(TAG, "Remove item: $uri")
            contentResolver.delete(uri, null, null)
        }
    }

    private fun queryAndGetOne(): Uri? {
        Log.d("queryAndGetOne", Sakura01ContentProvider.URI_SAKURA01.toString())

        val context = SingletonContext.applicationContext()
        val contentResolver = context.contentResolver
        Log.d("queryAndGetOne", Sakura01ContentProvider.URI_SAKURA01.toString())

        // Sorting by _id puts the smallest ID in the first row, which moveToFirst below relies on.
        // BaseColumns._ID is the same _id column that the provider maps.
        val cur = contentResolver.query(Sakura01ContentProvider.URI_SAKURA01, null, null, null, BaseColumns._ID)
        Log.d("queryAndGetOne", cur.toString())

        if(cur == null || cur.count == 0) {
            cur?.close()
            return null
        }

        cur.moveToFirst()

        val id = cur.getString(cur.getColumnIndex(BaseColumns._ID))
        Log.d(TAG, id)

        val name = cur.getString(cur.getColumnIndex(AppData.COLUMN_NAME))
        cur.close()
        val uri = ContentUris.withAppendedId(Sakura01ContentProvider.URI_SAKURA01, id.toLong())
        Log.d(TAG, "query and return uri: " + uri + " (id: " + id + ", name: " + name + ")")

        return uri

    }

    /**
     * Returns the row count of a full directory query, or 0 for an empty table or a null cursor.
     */
    private fun countRows(): Int {
        val context = SingletonContext.applicationContext()
        val contentResolver = context.contentResolver

        val cur = contentResolver.query(Sakura01ContentProvider.URI_SAKURA01, null, null, null, BaseColumns._ID)
        if (cur == null || cur.count == 0) {
            cur?.close()
            return 0
        }

        cur.moveToFirst()
        val count = cur.count
        cur.close()

        return count

    }

    // プリマティブ変数を取り扱う確認
    fun func(n: Int):String {
        return "Hello world!!" + n.toString()
    }

    /**
     * Stores n as text in the name column, so 42 becomes a row named "42".
     */
    fun SaveContentProvider(n: Int):String {
        val contentResolver = SingletonContext.applicationContext().contentResolver
        contentResolver.insert(Sakura01ContentProvider.URI_SAKURA01, ContentValues().apply { put(AppData.COLUMN_NAME, n.toString()) })

        return "SaveContentProvider. " + n.toString()
    }

    /**
     * Reports only how many rows exist, not their names.
     */
    fun LoadContentProvider():Int {

        return countRows()

    }
}
