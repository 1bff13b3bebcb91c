/*
 * Tests when SyncStateManager reports a resource's sync status as blocking. A resource is keyed by
 * a string array (type, id, method) and registered through ensureResourceManaged with a count
 * limit and a time limit in milliseconds. onRequestingDataFromServer and onDataFromServerAvailable
 * mark one server round trip, and onUsingDataFromLocalDatabase counts local reads. Each test uses
 * keys that no other test touches, so the shared manager gives the same results whatever order the
 * tests run in.
 */
package de.selredex.androidipcam.sync;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncStateManagerTest {

    @Rule
    public final de.selredex.androidipcam.AppHost host = new de.selredex.androidipcam.AppHost();

    private final SyncStateManager manager = SyncStateManager.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void freshDataFromTheServerBlocksForTheTimeLimit() {
        // This key has no count limit and a 60000 ms time limit. Before any server data it does
        // not block; after a request and its answer it blocks for up to 60 s.
        String[] articles = {"articles", "-1", "get"};
        manager.ensureResourceManaged(articles, SyncStateConstants.NON_BLOCKING_COUNTER, 60000);
        assertFalse(manager.hasBlockingSyncStatus(articles));
        manager.onRequestingDataFromServer(articles, null);
        manager.onDataFromServerAvailable(articles);
        assertTrue(manager.hasBlockingSyncStatus(articles));

        String[] expired = {"articles", "7", "get"};
        // A time limit of 0 has expired as soon as the answer arrives, so the status is not
        // blocking. An answer with no request before it is accepted.
        manager.ensureResourceManaged(expired, SyncStateConstants.NON_BLOCKING_COUNTER, 0);
        manager.onDataFromServerAvailable(expired);
        assertFalse(manager.hasBlockingSyncStatus(expired));
    }

    @Test
    public void freshDataIsUsedLocallyUpToTheCountLimit() {
        String[] camera = {"cameras", "3", "get"};
        manager.ensureResourceManaged(camera, 2, 60000);
        manager.onRequestingDataFromServer(camera, null);
        manager.onDataFromServerAvailable(camera);
        // With a count limit of 2, the first local read still blocks. The second reaches the
        // limit, so the next access goes to the server.
        manager.onUsingDataFromLocalDatabase(camera);
        assertTrue(manager.hasBlockingSyncStatus(camera));
        manager.onUsingDataFromLocalDatabase(camera);
        assertFalse("the limit asks the server again", manager.hasBlockingSyncStatus(camera));
        manager.onRequestingDataFromServer(camera, null);
        manager.onDataFromServerAvailable(camera);
        assertTrue("a request resets the counter", manager.hasBlockingSyncStatus(camera));
    }

    @Test
    public void pendingBlocksOnlyWhenNotIgnoredAndPutBlocksUntilAnswered() {
        String[] item = {"articles", "5", "get"};
        // Both limits are non-blocking and the last argument is false, so only the pending request
        // blocks.
        manager.ensureResourceManaged(item, SyncStateConstants.NON_BLOCKING_COUNTER, SyncStateConstants.NON_BLOCKING_TIMER, false);
        manager.onRequestingDataFromServer(item, null);
        assertTrue(manager.hasBlockingSyncStatus(item));
        manager.onDataFromServerAvailable(item);
        assertFalse(manager.hasBlockingSyncStatus(item));

        // This put key was never registered, yet it blocks from the request that carries "old"
        // until the answer arrives.
        String[] put = {"cameras", "4", "put"};
        manager.onRequestingDataFromServer(put, "old");
        assertTrue(manager.hasBlockingSyncStatus(put));
        manager.onDataFromServerAvailable(put);
        assertFalse(manager.hasBlockingSyncStatus(put));
    }
}
