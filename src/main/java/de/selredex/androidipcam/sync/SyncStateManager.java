package de.selredex.androidipcam.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.HashMap;

/**
 * Handles synchronization of local and remote data.
 */
public class SyncStateManager {
    /**
     * Process-wide singleton. Only the first caller's context is kept, and registrations live in
     * memory only.
     */
    private static SyncStateManager instance;
    private SyncStateDatabaseHelper syncStateDatabaseHelper;
    private HashMap<String, SyncSettings> syncSettings;

    private SyncStateManager(Context context) {
        syncStateDatabaseHelper = new SyncStateDatabaseHelper(context);
        syncSettings = new HashMap<>();
    }

    /**
     * Recommended using application-context.
     *
     * @param context Android application context
     * @return Singleton instance
     */
    public static SyncStateManager getInstance(Context context) {
        // Later calls ignore their context argument.
        if (instance == null) {
            instance = new SyncStateManager(context);
        }

        return instance;
    }

    /**
     * Manage all resources which should be synchronized. If a resource is already managed, this
     * method does nothing.
     *
     * @param tableRowMethod String[] with following assignments
     *                       tableRowMethod[SyncStateConstants.TABLE]  = TABLE_NAME (String);
     *                       tableRowMethod[SyncStateConstants.ROW]     = ROW_ID (int);
     *                       tableRowMethod[SyncStateConstants.METHOD]    = METHOD (String;
     *                       GET or PUT)
     *
     * @param counterLimit   count of times local data should be used between
     *                       requests to server. Set to SyncStateConstants.NON_BLOCKING_COUNTER if
     *                       the counter should never end a block
     *
     * @param timerLimit     amount of time(ms) to wait for a new initial request (or after a pending)
     * @see #ensureResourceManaged(String[], int, long, boolean)
     */
    public void ensureResourceManaged(String[] tableRowMethod, int counterLimit, long timerLimit) {
        // Pending requests are ignored by default, so only the timer and counter can block.
        ensureResourceManaged(tableRowMethod, counterLimit, timerLimit, true);
    }

    /**
     * Manage all resources which should be synchronized. If a resource is already managed, this
     * method does nothing.
     *
     * @param tableRowMethod String[] with following assignments
     *                       tableRowMethod[SyncStateConstants.TABLE]  = TABLE_NAME (String);
     *                       tableRowMethod[SyncStateConstants.ROW]     = ROW_ID (int);
     *                       tableRowMethod[SyncStateConstants.METHOD]    = METHOD (String;
     *                       GET or PUT)
     *
     * @param counterLimit   count of times local data should be used between
     *                       requests to server. Set to SyncStateConstants.NON_BLOCKING_COUNTER if
     *                       the counter should never end a block
     *
     * @param timerLimit     amount of time(ms) to wait for a new initial request (or after a pending)
     * @param ignorePending  whether a pending request should not block
     */
    public void ensureResourceManaged(String[] tableRowMethod, int counterLimit, long timerLimit, boolean ignorePending) {
        String key = prepareKey(tableRowMethod);
        // Only GET resources are registered; for PUT this call does nothing.
        if (tableRowMethod[SyncStateConstants.METHOD].equals(SyncStateConstants.GET) && !isRegistered(key)) {
            SyncSettings settings = new SyncSettings(counterLimit, timerLimit, ignorePending);
            registerResource(key, settings);
            // Writes a fresh NOT_PENDING row with timestamp 0 and counter 0 whenever the key is
            // first registered in this process, for example after a restart.
            createStatusEntry(tableRowMethod);
        }

    }

    /**
     * Notify SyncStateManager that a request for data to
     * server is gonna happen. Counters are being reset and the status set to pending
     * for GET. For PUT the old values will be saved.
     *
     * @param tableRowMethod String[] with following assignments
     *                       tableRowMethod[SyncStateConstants.TABLE]  = TABLE_NAME (String);
     *                       tableRowMethod[SyncStateConstants.ROW]     = ROW_ID (int);
     *                       tableRowMethod[SyncStateConstants.METHOD]    = METHOD (String;
     *                       GET or PUT)
     *
     * @param oldValues old values which will be overwritten on PUT request.
     */
    public void onRequestingDataFromServer(String[] tableRowMethod, String oldValues) {
        String method = tableRowMethod[SyncStateConstants.METHOD];
        if (method.equals(SyncStateConstants.GET)) {
            // Each server request starts a new count of local reads.
            resetCounter(tableRowMethod);
            updateSyncStatus(tableRowMethod, SyncStateConstants.PENDING);
        } else if (method.equals(SyncStateConstants.PUT)) {
            // The row has to exist before saveOldValues, because that only updates; without it the
            // old values would be lost.
            createStatusEntry(tableRowMethod, SyncStateConstants.PENDING);
            saveOldValues(tableRowMethod, oldValues);
        }
    }

    /**
     * Notify SyncStateManager, that a local Database will be used.
     * Only for registered resources -> increase counter.
     *
     * @param tableRowMethod String[] with following assignments
     *                       tableRowMethod[SyncStateConstants.TABLE]  = TABLE_NAME (String);
     *                       tableRowMethod[SyncStateConstants.ROW]     = ROW_ID (int);
     *                       tableRowMethod[SyncStateConstants.METHOD]    = METHOD (String;)
     */
    public void onUsingDataFromLocalDatabase(String[] tableRowMethod) {
        SyncSettings settings = syncSettings.get(prepareKey(tableRowMethod));
        // Unregistered resources and those with NON_BLOCKING_COUNTER are not counted.
        if (settings != null && settings.getCountLimit() != SyncStateConstants.NON_BLOCKING_COUNTER) {
            // The counter is read and written in two separate statements.
            int counter = queryCounter(tableRowMethod);
            counter++;
            ContentValues values = new ContentValues();
            values.put(SyncStateConstants.COLUMN_COUNTER, counter);
            syncStateDatabaseHelper.updateStatusEntry(tableRowMethod, values);
        }
    }

    /**
     * On data again available from server.
     * For GET: Update timestamp and set sync status to <b>not pending</b>
     * For PUT: Delete status entry
     *
     * @param tableRowMethod  String[] with following assignments
     *                       tableRowMethod[SyncStateConstants.TABLE]  = TABLE_NAME (String);
     *                       tableRowMethod[SyncStateConstants.ROW]     = ROW_ID (int);
     *                       tableRowMethod[SyncStateConstants.METHOD]    = METHOD (String; GET or PUT)
     */
    public void onDataFromServerAvailable(String[] tableRowMethod) {
        String method = tableRowMethod[SyncStateConstants.METHOD];
        // The timestamp set here starts the time limit window for the next request.
        if (method.equals(SyncStateConstants.GET)) {
            updateTimestamp(tableRowMethod);
            updateSyncStatus(tableRowMethod, SyncStateConstants.NOT_PENDING);
        } else if (method.equals(SyncStateConstants.PUT)) {
            // Removing the entry ends the block that hasBlockingSyncStatus reports for this PUT.
            syncStateDatabaseHelper.deleteStatusEntry(tableRowMethod);
        }
    }

    private void resetCounter(String[] tableRowMethod) {
        SyncSettings settings = syncSettings.get(prepareKey(tableRowMethod));
        if (settings != null && settings.getCountLimit() != SyncStateConstants.NON_BLOCKING_COUNTER) {
            ContentValues values = new ContentValues();
            values.put(SyncStateConstants.COLUMN_COUNTER, 0);
            syncStateDatabaseHelper.updateStatusEntry(tableRowMethod, values);
        }
    }

    /**
     * Create default status entry, only used for GET
     *
     * @param tableRowMethod table, row and method of the resource
     */
    private void createStatusEntry(String[] tableRowMethod) {
        createStatusEntry(tableRowMethod, SyncStateConstants.NOT_PENDING);
    }

    /**
     * @param tableRowMethod table, row and method of the resource
     * @param syncState      {@value SyncStateConstants#PENDING} or
     *                       {@value SyncStateConstants#NOT_PENDING}
     */
    private void createStatusEntry(String[] tableRowMethod, String syncState) {
        ContentValues statusEntry = new ContentValues();
        statusEntry.put(SyncStateConstants.COLUMN_TABLE, tableRowMethod[SyncStateConstants.TABLE]);
        statusEntry.put(SyncStateConstants.COLUMN_ROW, Integer.parseInt(tableRowMethod[SyncStateConstants.ROW]));
        statusEntry.put(SyncStateConstants.COLUMN_METHOD, tableRowMethod[SyncStateConstants.METHOD]);
        // Timestamp 0 puts the window far in the past, so the timer cannot block the first
        // request.
        statusEntry.put(SyncStateConstants.COLUMN_TIMESTAMP, String.valueOf(0));
        statusEntry.put(SyncStateConstants.COLUMN_COUNTER, 0);
        statusEntry.put(SyncStateConstants.COLUMN_PENDING, syncState);

        syncStateDatabaseHelper.createStatusEntry(statusEntry);
    }

    /**
     * A GET blocks according to its settings and state. Any other method blocks while an entry
     * exists, that is, from onRequestingDataFromServer until onDataFromServerAvailable.
     */
    public boolean hasBlockingSyncStatus(String[] tableRowMethod) {
        String method = tableRowMethod[SyncStateConstants.METHOD];
        if (method.equals(SyncStateConstants.GET)) {
            return hasBlockingSyncStatusGet(tableRowMethod);
        } else {
            return syncStateDatabaseHelper.hasStatusEntry(tableRowMethod);
        }
    }

    private boolean hasBlockingSyncStatusGet(String[] tableRowMethod) {

        long timestamp = queryTimestamp(tableRowMethod);
        int counter = queryCounter(tableRowMethod);

        String key = prepareKey(tableRowMethod);
        SyncSettings settings = syncSettings.get(key);
        // An unregistered resource never blocks. Otherwise it blocks while both timer and counter
        // block, or while it is pending and pending is not ignored. Example: limits 60000 ms and
        // 3, timestamp 10000, now 50000: 50000 < 70000 and counter 2 < 3 means blocked; at counter
        // 3 a server request is allowed.
        return (settings != null && ((isTimerBlocking(timestamp, settings.getTimeLimit())
                && isCounterBlocking(counter, settings.getCountLimit()))
                || isPendingBlocking(tableRowMethod, settings.isIgnorePending())));

    }

    /**
     * Save old values of a request.
     *
     * @param tableRowMethod String[] with following assignments
     *                       tableRowMethod[SyncStateConstants.TABLE]  = TABLE_NAME (String);
     *                       tableRowMethod[SyncStateConstants.ROW]     = ROW_ID (int);
     *                       tableRowMethod[SyncStateConstants.METHOD]    = METHOD (String;
     *                       GET or PUT)
     * @param oldValues      old values.
     */
    private void saveOldValues(String[] tableRowMethod, String oldValues) {
        ContentValues values = new ContentValues();
        values.put(SyncStateConstants.COLUMN_OLDVALUE, oldValues);
        syncStateDatabaseHelper.updateStatusEntry(tableRowMethod, values);
    }

    private void updateSyncStatus(String[] tableRowMethod, String syncStatus) {
        ContentValues values = new ContentValues();
        values.put(SyncStateConstants.COLUMN_PENDING, syncStatus);
        syncStateDatabaseHelper.updateStatusEntry(tableRowMethod, values);
    }

    private void updateTimestamp(String[] tableRowMethod) {
        ContentValues values = new ContentValues();
        String timestamp = String.valueOf(System.currentTimeMillis());
        values.put(SyncStateConstants.COLUMN_TIMESTAMP, timestamp);
        syncStateDatabaseHelper.updateStatusEntry(tableRowMethod, values);
    }

    private long queryTimestamp(String[] tableRowMethod) {
        Cursor cursor = null;
        long timestamp = 0;
        try {
            cursor = syncStateDatabaseHelper.getStatusEntry(tableRowMethod);
            if (cursor.moveToFirst()) {
                // A missing row gives timestamp 0, which does not block.
                timestamp = Long.parseLong(cursor.getString(cursor.getColumnIndex(SyncStateConstants.COLUMN_TIMESTAMP)));
            }
        } finally {
            cursor.close();
        }
        return timestamp;
    }

    private String querySyncStatus(String[] tableRowMethod) {
        Cursor cursor = null;
        String status = null;
        try {
            cursor = syncStateDatabaseHelper.getStatusEntry(tableRowMethod);
            if (cursor.moveToFirst()) {
                status = cursor.getString(cursor.getColumnIndex(SyncStateConstants.COLUMN_PENDING));
            }
        } finally {
            cursor.close();
        }
        return status;
    }

    private int queryCounter(String[] tableRowMethod) {
        Cursor cursor = null;
        int counter = 0;
        try {
            cursor = syncStateDatabaseHelper.getStatusEntry(tableRowMethod);
            if (cursor.moveToFirst()) {
                // A missing row gives counter 0.
                counter = cursor.getInt(cursor.getColumnIndex(SyncStateConstants.COLUMN_COUNTER));
            }
        } finally {
            cursor.close();
        }
        return counter;
    }

    private boolean isCounterBlocking(int counter, int countLimit) {
        // With NON_BLOCKING_COUNTER the counter always blocks, so only the timer or pending state
        // decides.
        return SyncStateConstants.NON_BLOCKING_COUNTER == countLimit || counter < countLimit;
    }

    private boolean isTimerBlocking(long timestamp, long timeLimit) {
        // With NON_BLOCKING_TIMER the timer never blocks. Only pending can then block, since timer
        // and counter both have to block.
        return SyncStateConstants.NON_BLOCKING_TIMER != timeLimit && System.currentTimeMillis() < (timestamp + timeLimit);
    }

    /**
     * Check if Sync status is pending
     *
     * @param tableRowMethod table, row and method of the resource
     * @param ignorePending  if true, a pending status never blocks
     * @return true if the status is pending and not ignored
     */
    public boolean isPendingBlocking(String[] tableRowMethod, boolean ignorePending) {
        final String status = querySyncStatus(tableRowMethod);
        // A missing row yields a null status, which never blocks.
        return (!ignorePending && SyncStateConstants.PENDING.equals(status));
    }

    /**
     * Generates a key to distinguish synchronized resources from another
     *
     * @param tableRowMethod table, row and method of the resource
     * @return concatenation of table, row and method
     */
    private String prepareKey(String[] tableRowMethod) {
        // Example: {"cams", "12", "get"} gives "cams12get".
        return tableRowMethod[SyncStateConstants.TABLE] + tableRowMethod[SyncStateConstants.ROW]
                + tableRowMethod[SyncStateConstants.METHOD];
    }

    private void registerResource(String key, SyncSettings settings) {
        syncSettings.put(key, settings);
    }

    public boolean isRegistered(String key) {
        return syncSettings.containsKey(key);
    }
}
