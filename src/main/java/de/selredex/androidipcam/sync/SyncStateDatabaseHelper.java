package de.selredex.androidipcam.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.selredex.androidipcam.utils.DatabaseOpenHelper;

/**
 * Helper-Class for the SyncStateManager to access database easily.
 */
public class SyncStateDatabaseHelper {
    private static final String TAG = "SyncStateDatabaseHelper";
    private DatabaseOpenHelper databaseOpenHelper;

    public SyncStateDatabaseHelper(Context context) {
        // All helpers share the one DatabaseOpenHelper instance.
        databaseOpenHelper = DatabaseOpenHelper.getInstance(context);
    }

    /**
     * Create status entry, replacing an existing one.
     *
     * @param contentValues cv with following columns:<br></br>
     *                      SyncStateConstants#COLUMN_TIMESTAMP;<br></br>
     *                      SyncStateConstants#COLUMN_COUNTER;<br></br>
     *                      SyncStateConstants#COLUMN_PENDING;<br></br>
     */
    public long createStatusEntry(ContentValues contentValues) {
        SQLiteDatabase database = databaseOpenHelper.getWritableDatabase();
        // On a constraint conflict the existing row is replaced with these values. Returns the new
        // row id, or -1 on error.
        return database.insertWithOnConflict(SyncStateConstants.TABLE_NAME, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

    }

    /**
     * Checks if status entry exists
     *
     * @param tableRowMethod String[]{tableName, String.valueOf(rowId), method}
     * @return false when cursor size <= 0
     */
    public boolean hasStatusEntry(String[] tableRowMethod) {
        Cursor cursor = getStatusEntry(tableRowMethod);
        try {
            // Any matching row counts, whatever its pending state.
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Queries status entry
     *
     * @param tableRowMethod String[]{tableName, String.valueOf(rowId), method}
     * @return Cursor with queried status entries
     */
    public Cursor getStatusEntry(String[] tableRowMethod) {
        SQLiteDatabase database = databaseOpenHelper.getReadableDatabase();
        String table = SyncStateConstants.TABLE_NAME;
        // Needs exactly three arguments in the order table, row, method. SQLite converts the row
        // text to a number when comparing it with the INTEGER column.
        final String selection = SyncStateConstants.COLUMN_TABLE + " = ? AND " + SyncStateConstants.COLUMN_ROW + " = ? AND " + SyncStateConstants.COLUMN_METHOD
                + " = ? ";

        // The caller has to close the returned cursor.
        return database.query(table, null, selection, tableRowMethod, null, null, null);
    }

     /**
     * Delete request state entry for specified table, row and method
     * @param tableRowMethod String[]{tableName, String.valueOf(rowId), method}
     */
    public void deleteStatusEntry(String[] tableRowMethod) {
        SQLiteDatabase database = databaseOpenHelper.getWritableDatabase();
        String table = SyncStateConstants.TABLE_NAME;
        final String selection = SyncStateConstants.COLUMN_TABLE + " = ? AND " + SyncStateConstants.COLUMN_ROW + " = ? AND " + SyncStateConstants.COLUMN_METHOD
                + " = ? ";

        database.delete(table, selection, tableRowMethod);
    }

    /**
     * Delete all status entries
     */
    public void deleteStatusEntries() {
        SQLiteDatabase database = databaseOpenHelper.getWritableDatabase();
        String table = SyncStateConstants.TABLE_NAME;

        // A null where clause deletes every row in the table.
        database.delete(table, null, null);

    }

    /**
     * Update status entry for specified table, row and method
     * @param tableRowMethod String[]{tableName, String.valueOf(rowId), method}
     * @param values values to update
     * @return amount of rows that have been updated
     */
    public int updateStatusEntry(String[] tableRowMethod, ContentValues values) {
        SQLiteDatabase database = databaseOpenHelper.getWritableDatabase();
        final String selection = SyncStateConstants.COLUMN_TABLE + " = ? AND " + SyncStateConstants.COLUMN_ROW + " = ? AND " + SyncStateConstants.COLUMN_METHOD
                + " = ? ";

        // Returns 0 if no entry matches; no row is created in that case.
        return database.update(SyncStateConstants.TABLE_NAME, values, selection, tableRowMethod);
    }
}
