/*
 * Records abnormal ad displays in "abnormal_table" and keeps one aggregate row per creative, unit,
 * type and format in "abnormal_agg_table", mirrored in two in-memory maps. saveAd calls
 * updateAggregate to find or create the aggregate for the impression, and shouldShowAd to check it
 * against the configured limit. Only then is the ad row upserted, and saveAggregate raises the
 * count when that upsert inserted a new row. fetchAds reads batches from earlier sessions,
 * deleteAds removes a returned batch by display time, and deleteExpired flags an unfinished row.
 * All callers share the instance from getInstance.
 */
package p.haeg.adnetwork;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Pair;

import com.appharbr.sdk.engine.features.abnormalads.AbNormalAd;
import com.appharbr.sdk.engine.features.abnormalads.AggAbNormalAd;
import com.appharbr.sdk.storage.AHStorage;
import com.appharbr.sdk.storage.db.entities.DataConvertorAbNormal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AbNormalAdStore {


    /**
     * Page size for fetchAds; a result of exactly this many rows is reported as possibly
     * incomplete.
     */
    public final int maxRows = 1000;

    public final AggregateMapper storageHelper;
    public final DataConvertorAbNormal convertor;


    // uuid -> agg - updated on save
    public final Map<String, AggAbNormalAd> aggregatedAds;
    // imp_id - > uuid - updated on save
    public final Map<String, String> guuidByImpId;

    public AbNormalAdStore() {
        aggregatedAds = new HashMap<>();
        guuidByImpId = new HashMap<>();
        convertor = new DataConvertorAbNormal();
        storageHelper = new AggregateMapper();

    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built store to other
     * threads.
     */
    public static volatile AbNormalAdStore instance;

    public static AbNormalAdStore getInstance() {
        if (instance == null) {
            synchronized (AbNormalAdStore.class) {
                if (instance == null) {
                    instance = new AbNormalAdStore();
                }
            }
        }
        return instance;
    }


    /**
     * Ads with display time -1 or with no creative or impression id are ignored. The cached last
     * seen time and count are copied onto the ad before the write, and the upsert matches on the
     * "dt" column.
     */
    public void saveAd(AbNormalAd ad) {
        if (ad.getDisplay_time() != -1 &&
                !TextUtils.isEmpty(ad.getCreative_id()) && !TextUtils.isEmpty(ad.getImp_id())) {
            if (!updateAggregate(ad)) {
                return;
            }
            // updateAggregate has already cached an aggregate for this impression id, so both
            // lookups below find an entry.
            String key = guuidByImpId.get(ad.getImp_id());

            ad.setLast_seen(aggregatedAds.get(key).getLastSeen());
            ad.setNumber_of_seen(aggregatedAds.get(key).getNumberOfAds());
            StorageQuery query = new StorageQuery(
                    "abnormal_table",
                    new String[]{"dt"},
                    new String[]{String.valueOf(ad.getDisplay_time())},
                    convertor.toContentValues(ad));
            // saveAggregate counts the display only when the upsert reports a new insert.
            saveAggregate(ad, AHStorage.getInstance().upsert(query));
        }

    }

    /**
     * On a cache miss, queries the oldest matching aggregate row (lowest _id) by the five
     * identifying columns, or creates one with a random uuid. Later calls for the same impression
     * id skip storage and only re-run shouldShowAd.
     */
    public final boolean updateAggregate(AbNormalAd ad) {
        String key = ad.getImp_id();
        if (!guuidByImpId.containsKey(key)) {
            StorageQuery query = new StorageQuery(
                    "abnormal_agg_table",
                    new String[]{"cid",
                            "uid",
                            "adt",
                            "adf",
                            "adfc"},
                    new String[]{
                            ad.getCreative_id(),
                            ad.getUnit_id(),
                            String.valueOf(ad.getAd_type()),
                            String.valueOf(ad.getAd_format()),
                            String.valueOf(ad.getAd_format_class()),
                    },
                    StorageQuery.Operator.EQUAL,
                    StorageQuery.SortOrder.ASCENDING,
                    "_id",
                    1);
            AggAbNormalAd aggAd = (AggAbNormalAd) AHStorage.getInstance().queryFirst(query, storageHelper);
            if (aggAd == null) {
                aggAd = new AggAbNormalAd();
                aggAd.setGUuid(UUID.randomUUID().toString());
                aggAd.setCid(ad.getCreative_id());
                aggAd.setUid(ad.getUnit_id());
                aggAd.setAdt(ad.getAd_type());
                aggAd.setAdf(ad.getAd_format());
                aggAd.setAdfc(ad.getAd_format_class());
                // Starts at -1 so the first counted display makes it 0; the second then gives 1.
                aggAd.setNumberOfAds(-1);
                aggAd.setPreviousSeen(ad.getDisplay_time());
                query.setValues(storageHelper.toContentValues(aggAd));
                AHStorage.getInstance().upsert(query);
            }
            aggregatedAds.put(aggAd.getGUuid(), aggAd);
            guuidByImpId.put(key, aggAd.getGUuid());
        }
        return shouldShowAd(guuidByImpId.get(key));
    }

    /**
     * Joins each stored ad with its aggregate to attach the ads count and last_seen, matching
     * creative, unit, ad type, format and format class. Rows from the current session are
     * excluded, oldest display time first.
     */
    public Pair<Boolean, List<AbNormalAd>> fetchAds() {

        StringBuilder sql = new StringBuilder();

        sql.append("SELECT").append(" ");
        sql.append("ad._id,").append(" ");
        sql.append("ad.puuid,").append(" ");
        sql.append("ad.iuuid,").append(" ");
        sql.append("ad.cid,").append(" ");
        sql.append("ad.uid,").append(" ");

        sql.append("ad.adt,").append(" ");
        sql.append("ad.adf,").append(" ");
        sql.append("ad.adfc,").append(" ");
        sql.append("ad.ab,").append(" ");
        sql.append("ad.anv,").append(" ");

        sql.append("ad.clicked,").append(" ");
        sql.append("ad.closed,").append(" ");
        sql.append("ad.killed,").append(" ");
        sql.append("ad.blocked,").append(" ");
        sql.append("ad.blocked_triggers,").append(" ");


        sql.append("ad.clicks,").append(" ");
        sql.append("ad.duration,").append(" ");
        sql.append("ad.dt,").append(" ");
        sql.append("ad.et,").append(" ");
        sql.append("ad.rt,").append(" ");

        sql.append("ad.bt,").append(" ");
        sql.append("ad.st,").append(" ");
        sql.append("ad.nads,").append(" ");
        sql.append("ad.cts,").append(" ");

        sql.append("agg.ads,").append(" ");
        sql.append("agg.last_seen").append(" ");

        sql.append("FROM").append(" ");
        sql.append("abnormal_table").append(" ad").append(" ");
        sql.append("INNER JOIN").append(" ");
        sql.append("abnormal_agg_table").append(" agg").append(" ON").append(" ");
        sql.append("ad.cid").append(" = ").append("agg.cid").append(" ");
        sql.append("AND ad.adf").append(" = ").append("agg.adf").append(" ");
        sql.append("AND ad.adfc").append(" = ").append("agg.adfc").append(" ");
        sql.append("AND ad.uid").append(" = ").append("agg.uid").append(" ");
        sql.append("AND ad.adt").append(" = ").append("agg.adt").append(" ");

        sql.append("WHERE ad.puuid !=?");

        sql.append(" ORDER BY ad.dt ASC");
        sql.append(" ").append("LIMIT ").append(maxRows);
        StorageQuery query = new StorageQuery(
                sql,
                new String[]{SessionManager.INSTANCE.getSessionUuid().toString()});
        List<AbNormalAd> ads = AHStorage.getInstance().queryList(query, convertor);
        // With maxRows 1000, exactly 1000 rows set the first value to true; 999 rows set it to
        // false.
        return new Pair<>(ads.size() == maxRows, ads);
    }

    /**
     * The first and last display times serve as the two "dt" values, which are the oldest and
     * newest only if the list keeps fetchAds' ascending order. A null or empty list deletes
     * nothing.
     */
    public void deleteAds(List<AbNormalAd> responseAds) {
        if (responseAds != null && !responseAds.isEmpty()) {
            long minTime = responseAds.get(0).getDisplay_time();
            long maxTime = responseAds.get(responseAds.size() - 1).getDisplay_time();
            StorageQuery query = new StorageQuery(
                    "abnormal_table",
                    new String[]{"dt", "dt"},
                    new String[]{Long.toString(minTime),
                            Long.toString(maxTime)});
            AHStorage.getInstance().delete(query);
        }
    }

    /**
     * The cache entry must exist; shouldShowAd checks for null before calling this.
     */
    public final void resetAdCount(String key) {
        ContentValues cv = new ContentValues();
        cv.put("ads", 0);
        StorageQuery query = new StorageQuery(
                "abnormal_agg_table",
                new String[]{"guuid"},
                new String[]{key},
                cv);
        AHStorage.getInstance().update(query);
        aggregatedAds.get(key).setNumberOfAds(0);
    }

    // Marks the most recent unfinished ad of an earlier session as killed.
    public void deleteExpired(long currentRetention) {
        // Matches et -1, blocked 0, rt -1 and a session other than the current one; descending dt
        // with limit 1 keeps only the newest such row.
        StringBuilder builder = new StringBuilder();
        builder.append("et").append(" =? AND ");
        builder.append("blocked").append(" =? AND ");
        builder.append("rt").append(" =? AND ");
        builder.append("puuid").append(" !=?");

        ContentValues values = new ContentValues();
        values.put("rt", currentRetention);
        values.put("killed", true);
        StorageQuery query = new StorageQuery(
                "abnormal_table",
                builder,
                new String[]{"-1", "0", "-1", SessionManager.INSTANCE.getSessionUuid().toString()},
                values,
                StorageQuery.SortOrder.DESCENDING,
                "dt",
                1);
        AHStorage.getInstance().update(query);
    }

    /**
     * Unknown uuids return false. For example, with limit 3 and count 2 the ad passes. With count
     * 3, it passes only if lastSeen is older than the retention period, which also resets the
     * count to 0.
     */
    public final boolean shouldShowAd(String uuid) {
        AggAbNormalAd ad = aggregatedAds.get(uuid);
        if (ad == null) {
            return false;
        }
        if (ad.getNumberOfAds() < MediationHub.INSTANCE.getBlockListConfig().getAbnormalAdsLimit()) {
            return true;
        }
        // Once the retention period has passed the counter starts again
        if (System.currentTimeMillis() - ad.getLastSeen() > AdSdkRegistry.getInstance().getRetentionMs()) {
            resetAdCount(uuid);
            return true;
        }
        return false;
    }

    /**
     * Re-saving an existing display row therefore never raises the count. The replacement
     * aggregate is written to the row matching the five identifying columns and then replaces the
     * cache entry.
     */
    public final void saveAggregate(AbNormalAd ad, UpsertResult result) {
        if (result != UpsertResult.INSERTED) {
            return;
        }
        String key = guuidByImpId.get(ad.getImp_id());
        int number = aggregatedAds.get(key).getNumberOfAds();


        AggAbNormalAd aggAd = new AggAbNormalAd();
        aggAd.setGUuid(key);
        aggAd.setCid(ad.getCreative_id());
        aggAd.setUid(ad.getUnit_id());
        aggAd.setAdt(ad.getAd_type());
        aggAd.setAdf(ad.getAd_format());
        aggAd.setAdfc(ad.getAd_format_class());
        aggAd.setNumberOfAds(number + 1);
        // The first counted display has count 0 and leaves lastSeen unset. From the second on,
        // lastSeen takes the previousSeen time from the prior save.
        if (aggAd.getNumberOfAds() > 0) {
            aggAd.setLastSeen(aggregatedAds.get(key).getPreviousSeen());
        }
        aggAd.setPreviousSeen(ad.getDisplay_time());

        StorageQuery query = new StorageQuery(
                "abnormal_agg_table",
                new String[]{"cid",
                        "uid",
                        "adt",
                        "adf",
                        "adfc"},
                new String[]{
                        ad.getCreative_id(),
                        ad.getUnit_id(),
                        String.valueOf(ad.getAd_type()),
                        String.valueOf(ad.getAd_format()),
                        String.valueOf(ad.getAd_format_class()),
                },
                storageHelper.toContentValues(aggAd));
        AHStorage.getInstance().update(query);
        aggregatedAds.put(key, aggAd);
    }


}
