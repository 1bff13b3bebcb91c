package de.selredex.androidipcam.sync;

/**
 * Synchronisation settings
 *
 */
public class SyncSettings {
    /**
     * Settings of one registered GET resource, kept in memory only. A limit of -1
     * (NON_BLOCKING_COUNTER or NON_BLOCKING_TIMER) gives that limit special meaning in
     * SyncStateManager.
     */
    private boolean ignorePending;
    private long timeLimit;
    private int countLimit;

    /**
     * @param countLimit how often should we use local values before
     *                       updating values from server
     * @param timeLimit how long should we wait before updating values
     *                      from server
     * @param ignorePending should pending be ignored
     */
    public SyncSettings(int countLimit, long timeLimit, boolean ignorePending) {
        // No check is done on the values; negative limits other than -1 are stored as given.
        this.timeLimit = timeLimit;
        this.countLimit = countLimit;
        this.ignorePending = ignorePending;
    }

    /**
     * Get the maximum time which should be waited before retrieving
     * data from server.
     *
     * @return the maximum time in MilliSeconds
     */
    public long getTimeLimit() {
        return timeLimit;
    }

    /**
     * How often local data should be used before retrieving
     * data from server.
     *
     * @return count of times local data should be used before
     * using data from server again.
     */
    public int getCountLimit() {
        return countLimit;
    }

    /**
     * Whether a pending request should be ignored.
     *
     * @return true if a pending sync status does not block
     */
    public boolean isIgnorePending() {
        return ignorePending;
    }
}
