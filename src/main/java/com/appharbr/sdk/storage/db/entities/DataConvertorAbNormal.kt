/*
 * Maps an AbNormalAd to ContentValues, one field per column, and reads a row back field by field.
 * Reading tolerates columns that are missing or NULL: text gives "", the adfc, dt, et, rt, bt, st
 * and last_seen columns give -1, and the other numbers give 0.
 */
package com.appharbr.sdk.storage.db.entities

import android.content.ContentValues
import android.database.Cursor
import com.appharbr.sdk.engine.features.abnormalads.AbNormalAd
import p.haeg.adnetwork.CursorRowMapper

/** Converts abnormal ads to rows of abnormal_table and back; block triggers are stored as "1|4". */
class DataConvertorAbNormal : CursorRowMapper<AbNormalAd>() {

    fun toContentValues(ad: AbNormalAd): ContentValues = ContentValues().apply {
        put("puuid", ad.pimp_id)
        put("iuuid", ad.imp_id)
        put("cid", ad.creative_id)
        put("uid", ad.unit_id)
        put("adt", ad.ad_type)
        put("adf", ad.ad_format)
        put("adfc", ad.ad_format_class)
        put("ab", ad.ad_network)
        put("anv", ad.ad_network_ver)
        // Booleans are stored as 1 or 0, and readRow turns them back by testing for non-zero.
        put("clicked", ad.clicked)
        put("closed", ad.closed)
        put("killed", ad.killed)
        put("blocked", ad.blocked)
        put("blocked_triggers", ad.blocked_triggers.joinToString("|"))
        put("clicks", ad.clicks)
        put("duration", ad.duration)
        put("dt", ad.display_time)
        put("et", ad.end_time)
        put("rt", ad.rt)
        put("bt", ad.block_time)
        put("st", ad.st)
        put("nads", ad.number_of_seen)
        put("cts", ad.cts)
    }

    override fun readRow(cursor: Cursor): AbNormalAd {
        // getColumnIndex gives -1 for a column the cursor lacks, which is treated the same as
        // NULL.
        fun text(column: String) = cursor.getColumnIndex(column).let { if (it < 0 || cursor.isNull(it)) "" else cursor.getString(it) }
        fun number(column: String, default: Long) = cursor.getColumnIndex(column).let { if (it < 0 || cursor.isNull(it)) default else cursor.getLong(it) }
        // Triggers parse back by dropping pieces that are not integers, so "" gives an empty list
        // and "1|x|4" gives [1, 4]. The seen count tries an ads column first and falls back to
        // nads, the column toContentValues writes. last_seen is never written here, so it reads -1
        // unless the cursor brings such a column.
        return AbNormalAd(
            pimp_id = text("puuid"),
            imp_id = text("iuuid"),
            creative_id = text("cid"),
            unit_id = text("uid"),
            ad_type = number("adt", 0).toInt(),
            ad_format = number("adf", 0).toInt(),
            ad_format_class = number("adfc", -1).toInt(),
            ad_network = number("ab", 0).toInt(),
            ad_network_ver = text("anv"),
            clicked = number("clicked", 0) != 0L,
            closed = number("closed", 0) != 0L,
            killed = number("killed", 0) != 0L,
            blocked = number("blocked", 0) != 0L,
            blocked_triggers = text("blocked_triggers").split("|").mapNotNull { it.toIntOrNull() },
            clicks = number("clicks", 0).toInt(),
            duration = number("duration", 0),
            display_time = number("dt", -1),
            end_time = number("et", -1),
            rt = number("rt", -1),
            block_time = number("bt", -1),
            st = number("st", -1),
            number_of_seen = number("ads", number("nads", 0)).toInt(),
            cts = text("cts"),
            last_seen = number("last_seen", -1),
        )
    }
}
