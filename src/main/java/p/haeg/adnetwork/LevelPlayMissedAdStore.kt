/*
 * Persists missed-ad records per ad format in levelplay_table through AHStorage. Saving is an
 * upsert keyed on the ad_format column, and lookup returns at most the first matching row.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.storage.AHStorage
import com.appharbr.sdk.storage.db.entities.DataConvertorLevelPlayMissedAd

object LevelPlayMissedAdStore {

    val convertor = DataConvertorLevelPlayMissedAd()

    fun save(levelPlayMissedAdData: LevelPlayMissedAdData) {
        val adSettings = StorageQuery(
            "levelplay_table",
            arrayOf("ad_format"),
            arrayOf(levelPlayMissedAdData.adFormat.toString()),
            convertor.convert(levelPlayMissedAdData)
        )
        // Upsert on ad_format means a later save for the same format is meant to update that row
        // rather than add another.
        AHStorage.getInstance().upsert(adSettings)
    }

    fun findByAdFormat(adFormat: AdFormat): LevelPlayMissedAdData? {
        return try {
            val searchData = StorageQuery(
                "levelplay_table",
                arrayOf("ad_format"),
                arrayOf(adFormat.id.toString()),
                StorageQuery.Operator.EQUAL,
                null,
                null,
                1,
            )
            AHStorage.getInstance()
                .queryFirst(searchData, convertor) as LevelPlayMissedAdData?
        } catch (e: Exception) {
            // Any storage or cast failure is reported the same as having no stored record.
            null
        }
    }
}
