/*
 * Runs the provider only through the application's ContentResolver under Robolectric, checking row
 * round trips, MIME types and which URIs, targets and columns it rejects. The helpers build values
 * holding just the name column, turn the table URI plus an id into an item URI, and read the names
 * a query returns.
 */
package com.unity3d.player

import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class Sakura01ContentProviderTest {
    private val resolver = RuntimeEnvironment.getApplication().contentResolver
    private val table = Sakura01ContentProvider.URI_SAKURA01

    private fun values(name: String) = ContentValues().apply { put(AppData.COLUMN_NAME, name) }
    private fun item(id: Long) = ContentUris.withAppendedId(table, id)
    /**
     * Collects the name column row by row until moveToNext returns false. The !! makes a null
     * cursor fail the test at once, and use closes the cursor.
     */
    private fun names(uri: Uri, selection: String? = null, vararg args: String) =
        resolver.query(uri, null, selection, args, null)!!.use { c ->
            generateSequence { if (c.moveToNext()) c.getString(c.getColumnIndexOrThrow(AppData.COLUMN_NAME)) else null }.toList()
        }

    @Test
    fun insertQueryUpdateAndDeleteThroughTheResolver() {
        // Insert returns the table URI with the new row's id appended, so parseId recovers that
        // id.
        val uri = resolver.insert(table, values("a"))!!
        val id = ContentUris.parseId(uri)
        assertEquals(item(id), uri)
        resolver.insert(table, values("b"))
        // containsAll is used instead of equality, so the check holds whatever other rows the
        // table already has.
        assertEquals(true, names(table).containsAll(listOf("a", "b")))

        assertEquals(listOf("a"), names(uri))
        // On an item URI the selection narrows the id match further: "b" misses row "a", so the
        // result is empty rather than row "b".
        assertEquals(listOf("a"), names(uri, "${AppData.COLUMN_NAME} = ?", "a"))
        assertEquals(emptyList<String>(), names(uri, "${AppData.COLUMN_NAME} = ?", "b"))

        assertEquals(1, resolver.update(uri, values("c"), null, null))
        assertEquals(listOf("c"), names(uri))
        assertEquals(1, resolver.delete(uri, null, null))
        assertEquals(emptyList<String>(), names(uri))
        // Once the row is gone, update and delete on its URI return 0 instead of throwing.
        assertEquals(0, resolver.update(uri, values("d"), null, null))
        assertEquals(0, resolver.delete(uri, null, null))
    }

    @Test
    fun getTypeTellsTableFromItem() {
        assertEquals("vnd.android.cursor.dir/sakura01.provider.example.AppData", resolver.getType(table))
        assertEquals("vnd.android.cursor.item/sakura01.provider.example.AppData", resolver.getType(item(1)))
    }

    @Test
    fun rejectsUnknownUrisWrongTargetsAndForeignColumns() {
        val unknown = Uri.withAppendedPath(table, "abc")
        assertThrows(IllegalArgumentException::class.java) { resolver.query(unknown, null, null, null, null) }
        assertThrows(IllegalArgumentException::class.java) { resolver.getType(unknown) }
        assertThrows(IllegalArgumentException::class.java) { resolver.insert(unknown, values("x")) }
        // Insert accepts only the table URI, while update and delete accept only an item URI.
        assertThrows(IllegalArgumentException::class.java) { resolver.insert(item(1), values("x")) }
        assertThrows(IllegalArgumentException::class.java) { resolver.update(table, values("x"), null, null) }
        val e = assertThrows(IllegalArgumentException::class.java) { resolver.delete(table, null, null) }
        assertEquals("Invalid URI, cannot delete without ID: $table", e.message)
        // A projection entry that is not one of the provider's columns is refused, even a valid
        // SQL expression.
        assertThrows(IllegalArgumentException::class.java) { resolver.query(table, arrayOf("sqlite_version()"), null, null, null) }
    }
}
