/*
 * Exposes the AppData SQLite table as a content provider under a fixed authority. Each call
 * matches the URI against a directory pattern and a numeric-ID item pattern, then works on the
 * shared database from Sakura01Database. Queries accept either form, inserts only the directory
 * form, and updates and deletes only the item form. Any other URI throws IllegalArgumentException,
 * and each write notifies resolver observers of the affected URI.
 */
package com.unity3d.player

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri

class Sakura01ContentProvider : ContentProvider() {

    companion object {
        // パッケージ名
        const val AUTHORITY: String = "sakura01.provider.example"

        // URIテーブル情報からCONTENT_URIを生成
        val URI_SAKURA01: Uri = Uri.parse("content://$AUTHORITY/${AppData.TABLE_NAME}")

        // マルチレコード用のURIを判別するためのコード
        const val DATA_DIR = 1

        // 個別レコード用のURIを判別するためのコード
        const val DATA_ITEM = 2
    }

    // URIマッチャー
    private var uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
        // '#' in the next pattern matches only a numeric segment, so AppData/5 gives DATA_ITEM
        // while AppData/abc gives NO_MATCH.
        addURI(AUTHORITY, "AppData", DATA_DIR)
        addURI(AUTHORITY, "AppData/#", DATA_ITEM)
    }

    override fun onCreate(): Boolean {
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        // 問い合わせを行うクエリビルダーを作成
        val queryBuilder = SQLiteQueryBuilder()
        queryBuilder.tables = "AppData"
        // args holds the caller's arguments and is replaced only for item URIs.
        var args = selectionArgs

        // URIのチェック
        when (uriMatcher.match(uri)) {
            DATA_DIR -> {
                // 問題なければパス
            }
            DATA_ITEM -> {
                // Only the row with the URI's ID; that ID is bound ahead of the caller's arguments.
                queryBuilder.appendWhere("${AppData.COLUMN_ID} = ?")
                // For AppData/7 with caller args ["x"], args becomes ["7", "x"], because the
                // appended clause comes before the caller's selection in the final WHERE.
                args = arrayOf(ContentUris.parseId(uri).toString()) + (selectionArgs ?: emptyArray())
            }
            else -> {
                throw IllegalArgumentException("Unknown URI: $uri")
            }
        }
        // A null projection returns both mapped columns; asking for any column outside this map
        // makes the query throw IllegalArgumentException.
        queryBuilder.setProjectionMap(mapOf(
            AppData.COLUMN_ID to AppData.COLUMN_ID,
            AppData.COLUMN_NAME to AppData.COLUMN_NAME
        ))
        // Strict mode makes the builder validate the caller's selection on its own before the real
        // query runs.
        queryBuilder.setStrict(true)

        // Databaseからデータを取ってくる
        val cursor = queryBuilder.query(Sakura01Database.getInstance(context!!), projection, selection, args, null, null, sortOrder)
        // Ties the cursor to this URI so that notifyChange calls from insert, update and delete
        // reach anyone observing it.
        cursor.setNotificationUri(context!!.contentResolver, uri)

        return cursor
    }

    override fun getType(uri: Uri): String? {
        when (uriMatcher.match(uri)) {
            DATA_DIR -> {
                return "vnd.android.cursor.dir/$AUTHORITY.${AppData.TABLE_NAME}"
            }
            DATA_ITEM -> {
                return "vnd.android.cursor.item/$AUTHORITY.${AppData.TABLE_NAME}"
            }
            else -> {
                throw IllegalArgumentException("Unknown URI: $uri")
            }
        }
    }

    /**
     * The values go straight to SQLite, where the NOT NULL name column rejects a row that has no
     * name.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        when (uriMatcher.match(uri)) {
            DATA_DIR -> {
                val db = Sakura01Database.getInstance(context!!)
                val id = db.insert(AppData.TABLE_NAME, null, values)

                val newUri = ContentUris.withAppendedId(uri, id)

                // 変更を通知
                context!!.contentResolver.notifyChange(newUri, null)

                return  newUri
            }
            DATA_ITEM -> {
                throw IllegalArgumentException("Invalid URI, cannot insert with ID: $uri")
            }
            else -> {
                throw IllegalArgumentException("Unknown URI: $uri")
            }
        }
    }

    /**
     * Removes only the row whose _id is in the URI and ignores the caller's selection and
     * arguments. Because _id is the primary key, the result is 0 or 1.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        when (uriMatcher.match(uri)) {
            DATA_DIR -> {
                // マルチレコードに対して削除はしない
                throw IllegalArgumentException("Invalid URI, cannot delete without ID: $uri")
            }
            DATA_ITEM -> {
                // URIからCOLUMN_IDを取得
                var id = ContentUris.parseId(uri)

                val db = Sakura01Database.getInstance(context!!)
                val count = db.delete(AppData.TABLE_NAME, "${AppData.COLUMN_ID} = ?", arrayOf(id.toString()))

                // 変更を通知
                context!!.contentResolver.notifyChange(uri, null)

                return count
            }
            else -> {
                throw IllegalArgumentException("Unknown URI: $uri")
            }
        }
    }

    /**
     * As with delete, only the row whose _id is in the URI changes, the selection is ignored, and
     * the result is 0 or 1.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        when (uriMatcher.match(uri)) {
            DATA_DIR -> {
                // マルチレコードに対しての更新はしない
                throw IllegalArgumentException("Invalid URI, cannot update without ID" + uri)
            }
            DATA_ITEM -> {
                // URIからCOLUMN_IDを取得
                var id = ContentUris.parseId(uri)

                val db = Sakura01Database.getInstance(context!!)
                // The notify below runs even when no row has that ID.
                val count = db.update(AppData.TABLE_NAME, values, "${AppData.COLUMN_ID} = ?", arrayOf(id.toString()))

                // 変更を通知
                context!!.contentResolver.notifyChange(uri, null)

                return count
            }
            else -> {
                throw IllegalArgumentException("Unknown URI: $uri")
            }
        }
    }
}
