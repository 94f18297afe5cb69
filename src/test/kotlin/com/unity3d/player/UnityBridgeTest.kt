/*
 * Drives UnityBridge and checks its effects by reading the provider's rows straight from the
 * resolver, sorted by _id. Because the provider refuses a delete on the table URI, clear() empties
 * the table one item URI at a time. Most tests clear first. The one that does not compares counts
 * before and after instead.
 */
package com.unity3d.player

import android.content.ContentUris
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UnityBridgeTest {
    private val bridge = UnityBridge()
    private val resolver get() = RuntimeEnvironment.getApplication().contentResolver

    // (_id, name) of every row, lowest _id first.
    private fun rows(): List<Pair<Long, String>> =
        resolver.query(Sakura01ContentProvider.URI_SAKURA01, null, null, null, AppData.COLUMN_ID)!!.use { c ->
            generateSequence { if (c.moveToNext()) c.getLong(0) to c.getString(1) else null }.toList()
        }

    private fun clear() = rows().forEach { resolver.delete(ContentUris.withAppendedId(Sakura01ContentProvider.URI_SAKURA01, it.first), null, null) }

    @Test
    fun populateInitialDataIfNeededFillsOnlyAnEmptyTable() {
        clear()
        bridge.populateInitialDataIfNeeded()
        // Initial rows keep their order, because their ids rise with each insert.
        assertEquals(AppData.InitialData.toList(), rows().map { it.second })
        bridge.populateInitialDataIfNeeded()
        assertEquals(AppData.InitialData.size, rows().size)
    }

    @Test
    fun addItemAddsANewItemRowAndReturnsItsUri() {
        // No clear here, so the test measures growth instead of absolute contents.
        val before = rows().size
        val result = bridge.addItem()
        val last = rows().last()
        assertEquals(before + 1, rows().size)
        assertEquals("New Item", last.second)
        assertEquals("Added item: ${Sakura01ContentProvider.URI_SAKURA01}/${last.first}", result)
    }

    @Test
    fun updateAndRemoveActOnTheLowestIdEvenAfterARemoval() {
        clear()
        repeat(3) { bridge.addItem() }
        // The destructuring needs the three rows just added. The first id is dropped because
        // removeItem deletes that row.
        val (_, second, third) = rows().map { it.first }
        bridge.removeItem()
        bridge.updateItem()
        // After the removal, the lowest id is the second row, so updateItem renames it and leaves
        // the third alone.
        assertEquals(listOf(second to "Updated Item", third to "New Item"), rows())
        bridge.removeItem()
        assertEquals(listOf(third), rows().map { it.first })
    }

    @Test
    fun updateAndRemoveDoNothingOnAnEmptyTable() {
        clear()
        bridge.updateItem()
        bridge.removeItem()
        // LoadContentProvider returns the row count, as the next test confirms against
        // rows().size, so 0 here means an empty table.
        assertEquals(0, bridge.LoadContentProvider())
    }

    @Test
    fun saveContentProviderStoresNAndLoadContentProviderCountsIt() {
        val before = bridge.LoadContentProvider()
        assertEquals(rows().size, before)
        assertEquals("SaveContentProvider. 7", bridge.SaveContentProvider(7))
        assertEquals(before + 1, bridge.LoadContentProvider())
        // SaveContentProvider stores the number as the text of the name column in a new last row.
        assertEquals("7", rows().last().second)
    }

    @Test
    fun funcGreetsWithN() {
        assertEquals("Hello world!!3", bridge.func(3))
    }
}
