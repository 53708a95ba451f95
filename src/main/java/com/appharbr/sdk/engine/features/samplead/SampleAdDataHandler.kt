/*
 * Rate-limits samples per ad. A key of creative id, network id and format id picks one row of
 * sample_table. shouldSendSample compares that row's sample_time with AdSdkRegistry's retention,
 * and saveOrUpdateSample stamps the row with the current time. Both go through the AHStorage
 * singleton, so the check keeps returning true until saveOrUpdateSample records a sample for the
 * same key.
 */
package com.appharbr.sdk.engine.features.samplead

import android.content.ContentValues
import android.database.Cursor
import p.haeg.adnetwork.AdMarkup
import p.haeg.adnetwork.AdSdkRegistry
import p.haeg.adnetwork.CursorRowMapper
import p.haeg.adnetwork.StorageQuery
import com.appharbr.sdk.storage.AHStorage

/**
 * Decides which creatives are sent to the backend as samples: one sample per creative, network and format
 * (sample_table), sent again only once the retention period since its last sample has passed.
 */
class SampleAdDataHandler private constructor() {

    private val sampleTime = object : CursorRowMapper<Long>() {
        override fun readRow(cursor: Cursor): Long = cursor.getLong(cursor.getColumnIndexOrThrow("sample_time"))
    }

    fun shouldSendSample(markup: AdMarkup?): Boolean {
        val key = keyOf(markup) ?: return false
        // No stored row means this key was never sampled, so it is sent at once.
        val lastSample = AHStorage.getInstance().queryFirst(query(key), sampleTime) ?: return true
        // The comparison is strictly greater: with a retention of 60000 ms, a sample taken 60000
        // ms ago is not resent, while one taken 60001 ms ago is.
        return System.currentTimeMillis() - lastSample > AdSdkRegistry.getInstance().retentionMs
    }

    fun saveOrUpdateSample(markup: AdMarkup?) {
        val key = keyOf(markup) ?: return
        val values = ContentValues().apply {
            put("cid", key[0])
            put("adnid", key[1].toInt())
            put("adf", key[2].toInt())
            put("sample_time", System.currentTimeMillis())
        }
        AHStorage.getInstance().upsert(query(key).also { it.setValues(values) })
    }

    private fun keyOf(markup: AdMarkup?): Array<String>? {
        val creativeId = markup?.creativeId?.takeIf { it.isNotEmpty() } ?: return null
        // A missing network or format becomes id 0, so creative "c1" with neither keys as ["c1",
        // "0", "0"].
        return arrayOf(creativeId, (markup.adNetwork?.id ?: 0).toString(), (markup.adFormat?.id ?: 0).toString())
    }

    private fun query(key: Array<String>) = StorageQuery(
        "sample_table", arrayOf("cid", "adnid", "adf"), key, StorageQuery.Operator.EQUAL, null, null, 1,
    )

    companion object {
        private val sharedHandler by lazy { SampleAdDataHandler() }

        @JvmStatic
        fun getInstance(): SampleAdDataHandler = sharedHandler
    }
}
