/*
 * Names, SQL column types, status strings and -1 sentinels for the syncstate table, which keeps a
 * timestamp, a use counter, a pending flag and saved old values for each table, row and method.
 * The last three int constants index the String[] key that the sync code passes around.
 */
package de.selredex.androidipcam.sync;

public class SyncStateConstants {

    /**
     * TABLE SETTINGS
     */
    //table name
    public static final String TABLE_NAME = "syncstate";
    public static final String PENDING = "pending";
    public static final String NOT_PENDING = "not_pending";
    public static final int NON_BLOCKING_COUNTER = -1;
    /**
     * A time limit of -1 turns the timer check off, so only a pending status can block a GET.
     */
    public static final int NON_BLOCKING_TIMER = -1;
    public static final int ALL_ROWS = -1;

    public static final String COLUMN_ROW = "row_id";
    public static final String COLUMN_TABLE = "table_name";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_COUNTER = "counter";
    public static final String COLUMN_PENDING = "pending";
    public static final String COLUMN_METHOD = "method";
    public static final String COLUMN_OLDVALUE = "old_value";

    //METHODS
    public static final String PUT = "put";
    public static final String GET = "get";

    //columns types
    public static final String TYPE_TABLE = "TEXT";
    public static final String TYPE_ROW = "INTEGER";
    public static final String TYPE_TIMESTAMP = "TEXT";
    public static final String TYPE_COUNTER = "INTEGER";
    public static final String TYPE_PENDING = "TEXT";
    public static final String TYPE_METHOD = "TEXT";
    public static final String TYPE_OLDVALUE = "TEXT";


    /*
     * indices into the table/row/method array
     */

    public static final int TABLE = 0;
    public static final int ROW = 1;
    public static final int METHOD = 2;
}
