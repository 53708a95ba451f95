/*
 * Writes one LevelPlayMissedAdData into levelplay_table columns and reads it back strictly:
 * getColumnIndexOrThrow throws for any column the cursor lacks.
 */
package com.appharbr.sdk.storage.db.entities

import android.content.ContentValues
import android.database.Cursor
import p.haeg.adnetwork.CursorRowMapper
import p.haeg.adnetwork.LevelPlayMissedAdData

/** Converts LevelPlay missed-ad statistics to rows of levelplay_table and back; instance names are stored as "a|b". */
class DataConvertorLevelPlayMissedAd : CursorRowMapper<LevelPlayMissedAdData>() {

    fun convert(data: LevelPlayMissedAdData): ContentValues = ContentValues().apply {
        put("ad_format", data.adFormat)
        put("total_ads", data.totalLoadedAdCounter)
        put("missed_ads", data.missedAdCounter)
        put("initial_time", data.initialDataCollectionTime)
        put("collection_time", data.timeOfDataCollection)
        // Names are split on "|" when read and empty pieces are dropped, so an empty list comes
        // back empty and a name holding "|" comes back as several names.
        put("instance_name", data.missedAdInstanceNameList.joinToString("|"))
        put("last_synced_data", data.lastSyncedData)
    }

    /**
     * NULL text columns read as "" through orEmpty, so neither the name list nor lastSyncedData
     * comes back null.
     */
    override fun readRow(cursor: Cursor): LevelPlayMissedAdData = LevelPlayMissedAdData(
        adFormat = cursor.getInt(cursor.getColumnIndexOrThrow("ad_format")),
        totalLoadedAdCounter = cursor.getInt(cursor.getColumnIndexOrThrow("total_ads")),
        missedAdCounter = cursor.getInt(cursor.getColumnIndexOrThrow("missed_ads")),
        initialDataCollectionTime = cursor.getLong(cursor.getColumnIndexOrThrow("initial_time")),
        timeOfDataCollection = cursor.getLong(cursor.getColumnIndexOrThrow("collection_time")),
        missedAdInstanceNameList = cursor.getString(cursor.getColumnIndexOrThrow("instance_name")).orEmpty().split("|").filter { it.isNotEmpty() },
        lastSyncedData = cursor.getString(cursor.getColumnIndexOrThrow("last_synced_data")).orEmpty(),
    )
}
