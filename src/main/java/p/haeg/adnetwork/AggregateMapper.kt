/*
 * toContentValues and readRow must use the same nine column names, since each reads back what the
 * other writes.
 */
package p.haeg.adnetwork

import android.content.ContentValues
import android.database.Cursor
import com.appharbr.sdk.engine.features.abnormalads.AggAbNormalAd

/** Converts abnormal-ad aggregates to rows of abnormal_agg_table and back. */
class AggregateMapper : CursorRowMapper<AggAbNormalAd>() {

    fun toContentValues(ad: AggAbNormalAd): ContentValues = ContentValues().apply {
        put("guuid", ad.gUuid)
        put("cid", ad.cid)
        put("uid", ad.uid)
        put("adt", ad.adt)
        put("adf", ad.adf)
        put("adfc", ad.adfc)
        // numberOfAds is stored under "ads", not its field name. readRow reads that same column.
        put("ads", ad.numberOfAds)
        put("prev_seen", ad.previousSeen)
        put("last_seen", ad.lastSeen)
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so the cursor
     * must include all nine columns.
     */
    override fun readRow(cursor: Cursor): AggAbNormalAd = AggAbNormalAd(
        gUuid = cursor.getString(cursor.getColumnIndexOrThrow("guuid")),
        cid = cursor.getString(cursor.getColumnIndexOrThrow("cid")),
        uid = cursor.getString(cursor.getColumnIndexOrThrow("uid")),
        adt = cursor.getInt(cursor.getColumnIndexOrThrow("adt")),
        adf = cursor.getInt(cursor.getColumnIndexOrThrow("adf")),
        adfc = cursor.getInt(cursor.getColumnIndexOrThrow("adfc")),
        numberOfAds = cursor.getInt(cursor.getColumnIndexOrThrow("ads")),
        previousSeen = cursor.getLong(cursor.getColumnIndexOrThrow("prev_seen")),
        lastSeen = cursor.getLong(cursor.getColumnIndexOrThrow("last_seen")),
    )
}
