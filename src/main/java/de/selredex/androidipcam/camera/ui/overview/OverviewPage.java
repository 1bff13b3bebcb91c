/*
 * Shows one page of the camera grid: it loads, through a loader whose id is the page number offset
 * by a fixed base, the cameras whose group_id falls within this page's range, and feeds the cursor
 * to a CameraAdapter backing a GridView. When loading finishes it keeps one screenshot URI per
 * camera. While the page is visible it re-registers snapshot observers on the visible cells and
 * queries each screenshot URI, and when hidden it drops all observers. Tapping a cell sends a
 * local broadcast asking for either the setup screen, for an empty slot, or the live stream, for a
 * configured camera.
 */
package de.selredex.androidipcam.camera.ui.overview;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import de.selredex.androidipcam.AbusApplication;
import de.selredex.androidipcam.AppContract;
import de.selredex.androidipcam.androidipcam.R;
import de.selredex.androidipcam.camera.CameraContract;
import de.selredex.androidipcam.camera.CameraContract.Cameras;
import de.selredex.androidipcam.camera.CameraLoader;

import java.util.Enumeration;

public class OverviewPage extends Fragment implements AdapterView.OnItemClickListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    private GridView gridView;
    private CameraAdapter adapter;
    private int pageNumber;
    private boolean selected;
    private String[] snapshotUris = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // The arguments must already be set, as OverviewPageAdapter.getItem does, or
        // getArguments() yields null and these reads fail.
        pageNumber = arguments.getInt("pagenumber");
        selected = arguments.getBoolean("selected");
        Log.d("MEMORY", "overview page created: (" + pageNumber + ")");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader belongs to the activity's LoaderManager, so it outlives this fragment unless
        // destroyed here; the id must match the one built in onCreateView.
        getActivity().getSupportLoaderManager().destroyLoader(pageNumber + AppContract.CAMERA_OVERVIEW_LOADER_ID);
        Log.d("MEMORY", "overview page destroyed: (" + pageNumber + ")");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.camera_overview, container, false);
        gridView = (GridView) view.findViewById(R.id.camera_overview_gridView);
        adapter = new CameraAdapter(getActivity(), null, 0);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        // Offsetting by page number gives each page its own id in the shared activity
        // LoaderManager, e.g. page 2 uses base + 2, so pages never reuse one another's loader.
        int loaderId = pageNumber + AppContract.CAMERA_OVERVIEW_LOADER_ID;
        getActivity().getSupportLoaderManager().initLoader(loaderId, null, this);

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            // Before the first load there are no URIs; onLoadFinished starts the updater in that
            // case instead.
            if (snapshotUris != null) {
                startUpdater();
            }
        } else {
            // This hint can arrive while the fragment is detached, when getActivity() is null and
            // stopUpdater would fail.
            if(getActivity() != null){
                stopUpdater();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        CameraAdapter.ViewHolder viewHolder = (CameraAdapter.ViewHolder) view.getTag();

        /**
         * an empty slot (hasCamera == 0) opens the setup,
         * an occupied slot opens the live stream
         */

        if (viewHolder.hasCamera == Cameras.NO_CAM) {
            // Only the setup path records the selected id and group in application-wide state
            // before broadcasting.
            AbusApplication.setLastSelectedCamID(viewHolder.id);
            AbusApplication.setLastSelectedGroupID(viewHolder.positionInCollection);
            Intent setupCamIntent = new Intent("abus.secvest.broadcast.action.interact");
            setupCamIntent.putExtra("fragment", "setup");

            Bundle arguments = new Bundle();
            arguments.putString("return_to", "camera_overview");
            arguments.putInt("_id", viewHolder.id);
            arguments.putInt("group_id", viewHolder.positionInCollection);

            setupCamIntent.putExtra("fragment_details", arguments);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(setupCamIntent);
        } else {
            /** open stream for camera with given ID */
            Intent openCamIntent = new Intent("abus.secvest.broadcast.action.interact");
            // Same action and argument keys as the setup branch; only the target fragment name and
            // the openStream flag differ.
            openCamIntent.putExtra("fragment", "camera_stream");

            Bundle arguments = new Bundle();
            arguments.putString("return_to", "camera_overview");
            arguments.putInt("_id", viewHolder.id);
            arguments.putInt("group_id", viewHolder.positionInCollection);
            arguments.putBoolean("openStream", true);

            openCamIntent.putExtra("fragment_details", arguments);

            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(openCamIntent);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The loader id is ignored; the page's rows are selected by the filter query in the URI.
        CameraLoader loader = new CameraLoader(getActivity(), buildFilteredUri(pageNumber), null, null, null, null);
        loader.setSelected(selected);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cameras) {
        // Ties the cursor to the whole cameras collection URI, so a change notified there for any
        // camera reaches observers of this cursor.
        cameras.setNotificationUri(loader.getContext().getContentResolver(),
                Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras"));
        // URIs are read before the cursor goes to the adapter, because extraction moves the cursor
        // position.
        snapshotUris = extractSnapshotUris(cameras);
        adapter.changeCursor(cameras);
        if(getUserVisibleHint()) {
            startUpdater();
        }
    }

    private String[] extractSnapshotUris(Cursor cameras){
        int i = 0;
        // One entry per row in cursor order; an empty cursor gives an empty array, so startUpdater
        // then queries nothing.
        String[] snapshotUris = new String[cameras.getCount()];
        if (cameras.moveToFirst()) {
            do {
                int internalId = cameras.getInt(cameras.getColumnIndex("_id"));
                int position = cameras.getInt(cameras.getColumnIndex("group_id"));
                String name = cameras.getString(cameras.getColumnIndex("name"));
                Log.d("CAMERAS", position + " " + name);
                // Each URI is built from the row's internal _id, not its group_id position.
                snapshotUris[i++] = Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras-"+internalId+"/screenshot").toString();
            } while (cameras.moveToNext());
        }
        return snapshotUris;
    }

    private void startUpdater(){
        if(getActivity() != null){
            // Only laid-out cells have child views, so observers are attached just for the visible
            // positions.
            int first = gridView.getFirstVisiblePosition();
            int last = gridView.getLastVisiblePosition();

            for(int i = first; i <= last; i++){
                // child indices are relative to the first visible position
                View v = gridView.getChildAt(i - first);
                CameraAdapter.ViewHolder viewHolder = (CameraAdapter.ViewHolder) v.getTag();
                // Unregistering first keeps a cell from gaining a second observer when
                // startUpdater runs again on the same view.
                adapter.unregisterObserver(getActivity(), viewHolder);
                adapter.registerObserver(getActivity(), viewHolder);
            }

            for(String uriString : snapshotUris){
                if(uriString != null) {
                    // The rows are never read; the query is issued for its effect on the provider,
                    // with the overview delay parameter, and the cursor is closed at once.
                    Cursor cursor = getActivity().getContentResolver().query(Uri.parse(uriString + "?delay=overview"), null, null, null, null);
                    cursor.close();
                }
            }
        }
    }

    private void stopUpdater(){
        // Each observer is unregistered from the resolver, deactivated and removed from the
        // adapter, so the next startUpdater begins from an empty set.
        Enumeration<CameraAdapter.SnapshotObserver> observers = adapter.getObservers();
        while(observers.hasMoreElements()) {
            CameraAdapter.SnapshotObserver observer = observers.nextElement();
            getActivity().getContentResolver().unregisterContentObserver(observer);
            observer.setActive(false);
            adapter.removeObserver(observer);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Releases the adapter's hold on the cursor the loader is about to discard.
        adapter.changeCursor(null);
    }

    private static Uri buildFilteredUri(int pageNumber){
        // The range is half-open: with N cameras per page, page p keeps p*N <= group_id < (p+1)*N,
        // e.g. N = 4 and page 1 keep group_id 4 to 7.
        String filter = "pagefilter="+ "group_id"+" < "+(pageNumber+1)*AppContract.NUMBER_OF_CAMERAS_PER_PAGE+" "
                +"AND "+ "group_id"+" >= "+pageNumber*AppContract.NUMBER_OF_CAMERAS_PER_PAGE;
        Uri uri = new Uri.Builder()
                .scheme("content")
                .authority("de.selredex.androidipcam.cameras")
                .appendPath("cameras")
                .query(filter)
                .build();
        return uri;
    }
}
