/*
 * Names the table and columns shared by the provider, database helper and bridge, plus the seed
 * names.
 */
package com.unity3d.player

class AppData {
    companion object {
        const val TABLE_NAME: String = "AppData"

        // IDカラム
        const val COLUMN_ID: String = "_id"

        // 名前カラム
        const val COLUMN_NAME: String = "name"

        // 初期データ
        val InitialData: Array<String> = arrayOf("")
    }
}
