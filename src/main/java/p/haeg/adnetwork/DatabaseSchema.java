/*
 * Supplies, on first request, the SQL that creates four tables and the list of their names, both
 * cached in static lists. Each list is rebuilt when null or empty, and the names follow the same
 * order as the create statements.
 */
package p.haeg.adnetwork;

import java.util.ArrayList;
import java.util.List;

public class DatabaseSchema {

    /**
     * Filled lazily by getCreateStatements; emptying it causes a rebuild on the next call.
     */
    public static List<String> createStatements;
    public static List<String> tableNames;

    public static List<String> getCreateStatements(){
        // Each call after the first returns the same cached list object.
        if (createStatements == null || createStatements.isEmpty()) {
            createStatements = new ArrayList<>();
            // IF NOT EXISTS lets this run against a database that already has the table, leaving
            // it and its rows untouched; et, rt, bt and st default to -1, and the flags and
            // counters to 0.
            createStatements.add("CREATE TABLE IF NOT EXISTS abnormal_table (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "puuid TEXT NOT NULL, " +
                    "iuuid TEXT NOT NULL, " +
                    "cid TEXT, " +
                    "uid TEXT, " +
                    "adt INTEGER, " +
                    "adf INTEGER, " +
                    "adfc INTEGER, " +
                    "ab INTEGER, " +
                    "anv TEXT, " +
                    "clicked INTEGER DEFAULT 0, " +
                    "closed INTEGER DEFAULT 0, " +
                    "killed INTEGER DEFAULT 0, " +
                    "blocked INTEGER DEFAULT 0, " +
                    "blocked_triggers TEXT, " +
                    "clicks INTEGER DEFAULT 0, " +
                    "duration INTEGER, " +
                    "dt INTEGER, " +
                    "et INTEGER DEFAULT -1, " +
                    "rt INTEGER DEFAULT -1, " +
                    "bt INTEGER DEFAULT -1, " +
                    "st INTEGER DEFAULT -1, " +
                    "nads INTEGER DEFAULT 0, " +
                    "cts TEXT " + ");");
            // last_seen defaults to -1, while prev_seen has no default and stays null unless set.
            createStatements.add("CREATE TABLE IF NOT EXISTS abnormal_agg_table (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "guuid TEXT, " +
                    "cid TEXT, " +
                    "uid TEXT, " +
                    "adt INTEGER, " +
                    "adf INTEGER, " +
                    "adfc INTEGER, " +
                    "ads INTEGER DEFAULT 0, " +
                    "prev_seen INTEGER, " +
                    "last_seen INTEGER DEFAULT -1 " + ");");
            // sample_time defaults to 0 rather than -1.
            createStatements.add("CREATE TABLE IF NOT EXISTS sample_table (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "cid TEXT, " +
                    "adnid INTEGER, " +
                    "adf INTEGER, " +
                    "adfp INTEGER, " +
                    "adfc INTEGER, " +
                    "sample_time INTEGER DEFAULT 0 " + ");");
            // Every numeric column here defaults to 0, and instance_name is the only column
            // besides _id without a default.
            createStatements.add("CREATE TABLE IF NOT EXISTS levelplay_table (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "ad_format INTEGER DEFAULT 0, " +
                    "total_ads INTEGER DEFAULT 0, " +
                    "missed_ads INTEGER DEFAULT 0, " +
                    "initial_time INTEGER DEFAULT 0, " +
                    "collection_time INTEGER DEFAULT 0, " +
                    "instance_name TEXT, " +
                    "last_synced_data  TEXT DEFAULT '' );");
        }

        return createStatements;
    }

    public static List<String> getTableNames(){
        // Same lazy rule as getCreateStatements; a new table needs an entry in both lists, in the
        // same order.
        if (tableNames == null || tableNames.isEmpty()) {
            tableNames = new ArrayList<>();
            tableNames.add("abnormal_table");
            tableNames.add("abnormal_agg_table");
            tableNames.add("sample_table");
            tableNames.add("levelplay_table");
        }

        return tableNames;
    }

}
