/*
 * Runs the server-based step of the camera wizard: the user enters server credentials, a
 * background service checks them, and the fragment then lists the camera articles stored in the
 * local database so one can be added with its own login. The flow goes from onEditorAction to
 * checkAbusServerCredentials, which starts AbusServerRequest with resultReceiver. onReceiveResult
 * then either saves the credentials and starts the loader, or shows the login again. A list click
 * opens that row's credential panel and binds userField, passwordField and addCamera to it.
 * onClick then replaces the stored camera row and broadcasts a return. position, cameraId and
 * returnTo come in through setValues from the pager adapter or saved state.
 */
package de.selredex.androidipcam.wizard.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.selredex.androidipcam.AbusApplication;
import de.selredex.androidipcam.AppContract;
import de.selredex.androidipcam.abusserver.ArticleContract;
import de.selredex.androidipcam.abusserver.processor.Article;
import de.selredex.androidipcam.abusserver.processor.ArticleParser;
import de.selredex.androidipcam.abusserver.processor.TvipCamera;
import de.selredex.androidipcam.abusserver.restmethod.AbusServerRequest;
import de.selredex.androidipcam.abusserver.restmethod.AbusServerResultReceiver;
import de.selredex.androidipcam.androidipcam.R;
import de.selredex.androidipcam.camera.CameraContract;
import de.selredex.androidipcam.camera.CameraContract.Cameras;
import de.selredex.androidipcam.camera.processor.Camera;
import de.selredex.androidipcam.camera.processor.CameraParser;
import de.selredex.androidipcam.camera.restmethod.CameraConstants;
import de.selredex.androidipcam.utils.SecurePreferencesManager;
import de.selredex.androidipcam.utils.ToastMaker;
import de.selredex.androidipcam.wizard.CameraAdapter;
import de.selredex.androidipcam.wizard.CameraLoaderCallbacks;

import java.util.List;

/**
 * Class to perform the camera setup with ABUS server
 */
public class ServerSetup extends Fragment implements AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener, AbusServerResultReceiver.Receiver, View.OnClickListener {
    /**
     * Created in onAttach, which runs before onCreateView, where showAbusServerLogin reads the
     * stored user and password keys from it.
     */
    private SecurePreferencesManager securePreferencesManager;

    private EditText abusUserField;
    private EditText abusPasswordField;

    /**
     * Bound only in initializeArticleViewFields, to the views inside the list row the user opened,
     * so prepareCameraValues reads whatever that row holds.
     */
    private EditText userField;
    private EditText passwordField;
    private Button addCamera;

    /**
     * Taken from the login fields when the check starts, and written to preferences only after the
     * service reports OK.
     */
    private String abusUser;
    private String abusPassword;

    /**
     * Sent to the request service inside the intent; its Handler is built in onCreate, so
     * onReceiveResult is posted to that thread's looper.
     */
    private AbusServerResultReceiver resultReceiver;

    private CameraAdapter adapter;
    private CameraLoaderCallbacks loaderCallbacks;

    private ListView listCameras;
    private LinearLayout abusServerLogin;
    /**
     * The row whose credential panel is open now; it is kept so that panel can be collapsed when a
     * different row is clicked.
     */
    private View currentListItem;
    /**
     * Parsed from the clicked row's tvip_id text; it selects the "tvips-" article rows used to
     * build the camera.
     */
    private int currentCameraExtId;
    /**
     * Fragment name put into the broadcast sent after adding a camera.
     */
    private String returnTo;

    /**
     * Restored from the bundle key "group_id" (default -1) and written into the built Camera as
     * its position.
     */
    private int position;
    /**
     * Id of the camera row that insertCamera deletes and replaces; read from "_id" (default -1)
     * and overwritten by the last selected camera id when that differs.
     */
    private int cameraId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state exists only on recreation; on first creation the values arrive from
        // SetupAdapter calling setValues.
        if(savedInstanceState != null) {
            setValues(savedInstanceState);
        }
        resultReceiver =  new AbusServerResultReceiver(new Handler());
        // Registering this fragment routes every result the service sends to onReceiveResult.
        resultReceiver.setReceiver(this);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //initialize secure preferences manager
        securePreferencesManager = new SecurePreferencesManager(activity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ipcam_wizard_abus_server_setup, container, false);

        initializeInputFields(rootView);
        initializeCameraList(rootView);

        // Must follow initializeCameraList, because with stored credentials it starts the loader,
        // which needs the loaderCallbacks created there.
        showAbusServerLogin(rootView);

        return rootView;
    }

    /** {@inheritDoc} **/
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // A hardware Enter key-down and the keyboard's Done action both count as submit; key-up
        // events are ignored, so one press acts only once.
        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                && event.getAction() == KeyEvent.ACTION_DOWN)
                || (actionId == EditorInfo.IME_ACTION_DONE)) {
            InputMethodManager mgr = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            // Only the two password fields act. The camera password just hides the keyboard, while
            // the server password also starts the credential check; any other matching view is
            // still reported as handled.
            switch (v.getId()) {
                case R.id.camera_login_password:
                mgr.hideSoftInputFromWindow(passwordField.getApplicationWindowToken(), 0);
                    break;

                case R.id.abus_passwort:
                mgr.hideSoftInputFromWindow(abusPasswordField.getApplicationWindowToken(), 0);
                checkAbusServerCredentials();
                    break;

            }
            handled = true;
        }

        return handled;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
            // OK means the server accepted the credentials; the list is then loaded from the local
            // database.
            case CameraConstants.OK:
                queryCamerasFromServer();
                break;

            // Any other code, failures included, clears and shows the login form again.
            default:
                // show the abus server login if credentials are wrong
                onErrorShowServerLogin();
                break;
        }
    }

    /** {@inheritDoc} **/
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        //view article credentials
        showCredentialFields(view);

        //get currently click TVIP id
        currentCameraExtId = Integer.parseInt(
                ((TextView) view.findViewById(R.id.tvip_id)).getText().toString());

        //initialize credential field refs
        initializeArticleViewFields(view);
    }

    /** {@inheritDoc} **/
    @Override
    public void onClick(View v) {
        // This listener is only attached to the add button of an opened row, but the id is still
        // checked.
        if(v.getId() == R.id.button_add_camera) {
            //insert the camera/tvip
            insertCamera();

            // Asks the host, via a local broadcast, to go up and show the returnTo fragment; this
            // is sent whether or not insertCamera changed anything.
            Intent intent = new Intent("abus.secvest.broadcast.action.interact");
            intent.putExtra("fragment", returnTo);
            intent.putExtra("up", true);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }

    /**
     * Insert a camera extracted from an article
     */
    private void insertCamera() {
        // Null when no article is stored for the clicked id, in which case nothing below touches
        // the database.
        ContentValues camValues = prepareCameraValues(currentCameraExtId);

        int selectedCameraId = AbusApplication.getLastSelectedCamID();

        // -1 means no camera is selected, so cameraId is kept. Example: with cameraId 5 and last
        // selected 7, the target becomes 7 and group_id is replaced by the last selected group id.
        if (selectedCameraId != -1 && selectedCameraId != cameraId) {
            cameraId = selectedCameraId;

            // group_id is replaced only if the parsed values already carry that key.
            if (camValues != null && camValues.containsKey("group_id")) {
                camValues.remove("group_id");
                camValues.put("group_id", AbusApplication.getLastSelectedGroupID());
            }
        }

        if (camValues != null) {
            // Deletes the row addressed as "cameras-<id>". The new row is inserted only if at
            // least one row was deleted, so adding replaces an existing camera rather than
            // creating a further one.
            int rows = getActivity().getContentResolver().delete(
                    Uri.withAppendedPath(CameraContract.CONTENT_URI,
                    "cameras-"
                            + cameraId), null, null);

            if (rows > 0) {
                getActivity().getContentResolver().insert(
                        Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras"),
                        camValues);
                // Notifying the cameras URI lets any observer or loader on it reload the changed
                // list.
                getActivity().getContentResolver().notifyChange(
                        Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras"),
                        null);
            } else {
                Log.e("WIZARD", "Error removing camera id: " + cameraId);
            }
        }
    }

    /**
     * Prepare the camera values for the article we have selected
     *
     * @param extId camera external ID
     * @return values for the camera, or null if no article was found
     */
    private ContentValues prepareCameraValues(int extId) {
        // Reads the locally stored articles for this external id; the server is not contacted
        // here.
        List<Article> articles = queryArticles(extId);

        ContentValues camValues = null;

        // With an empty list the method returns null, and the caller then skips the delete and
        // insert.
        if (articles.size() > 0) {

            // only interested in first article (primary)
            TvipCamera tvip = (TvipCamera)articles.get(0);

            // translate the article to a camera database entity
            Camera camera = new Camera.Builder().id(-1)
                    .name(tvip.getName())
                    .internIp(tvip.getIp())
                    .httpPort(Integer.toString(tvip.getHttpPort()))
                    .username(userField.getText().toString())
                    .password(passwordField.getText().toString())
                    .rtspPort(Integer.toString(tvip.getRtspPort()))
                    .type(tvip.getType())
                    .position(position)
                    .hasCam(Cameras.HAS_CAM)
                    .build();

            // prepare for sql insert
            camValues = CameraParser.parse(camera);

            // The builder set id -1, so _id is dropped to keep that placeholder out of the insert.
            camValues.remove("_id");
        }

        return camValues;
    }

    /**
     * Query the articles from local database
     *
     * @param id camera external ID
     * @return articles from database
     */
    private List<Article> queryArticles(int id) {
        // The path "tvips-<id>" narrows the query to the articles of one external id; the
        // projection, selection and sort are left null.
        Cursor c = getActivity().getContentResolver().query(Uri.withAppendedPath(
                ArticleContract.CONTENT_URI, "tvips-" + id),
                null, null, null, null);

        List<Article> articles = ArticleParser.parse(c);

        // Closed right after parsing, so the returned articles must not depend on the cursor.
        c.close();

        return articles;
    }

    /** Show the abus server login dialog and display an error **/
    private void onErrorShowServerLogin() {
        // Both fields are emptied so the user retypes the whole login after a rejected attempt.
        abusServerLogin.setVisibility(View.VISIBLE);
        abusUserField.setText("");
        abusPasswordField.setText("");

        String message = getString(R.string.error_msg_wrong_credentials);

        ToastMaker.showMessage(getActivity(), message);
    }

    /**
     * Query cameras from external server
     */
    private void queryCamerasFromServer() {
        // Credentials are stored only on this path, after the service returned OK, so a rejected
        // login is never saved.
        saveAbusServerCredentials();

        abusServerLogin.setVisibility(View.GONE);

        //prepare camera loader to query the local database for entries
        prepareCameraLoader();
    }

    /**
     * Prepare intent for abus server request
     *
     * @param abusUser user to access the api
     * @param abusPassword password to access the api
     * @return intent for the abus server request
     */
    private Intent prepareServiceIntent(String abusUser, String abusPassword) {
        Intent i = new Intent(getActivity(), AbusServerRequest.class);
        i.putExtra("result_receiver", resultReceiver);

        i.putExtra("user", abusUser);
        i.putExtra("password", abusPassword);

        return i;
    }

    /**
     * Initialize camera loader
     */
    private void prepareCameraLoader() {
        // initLoader is used the first time. When a loader already exists, restartLoader forces a
        // fresh query rather than reusing its last cursor.
        Loader<Cursor> loader = getLoaderManager().getLoader(AppContract.ABUS_ARTICLE_LOADER_ID);

        if (loader == null) {
            getLoaderManager().initLoader(AppContract.ABUS_ARTICLE_LOADER_ID, null, loaderCallbacks);
        } else {
            getLoaderManager().restartLoader(AppContract.ABUS_ARTICLE_LOADER_ID, null, loaderCallbacks);
        }
    }

    /**
     * Sets a listener and get a reference to the {@link EditText} fields we have in this layout
     *
     * @param rootView View containing our fields
     */
    private void initializeInputFields(View rootView) {
        abusUserField = (EditText) rootView.findViewById(R.id.abus_username);
        // Only the password field gets the editor listener, so submitting from it starts the
        // check.
        abusPasswordField = (EditText) rootView.findViewById(R.id.abus_passwort);

        //connection information
        abusPasswordField.setOnEditorActionListener(this);
    }

    /**
     * Sets the empty view of the list
     */
    private void initializeEmptyList() {
        // The text is added to the list's root view, and ListView shows it whenever the adapter
        // has no rows, for example before a login.
        ViewGroup root = ((ViewGroup) listCameras.getRootView());
        TextView emptyText = new TextView(getActivity());
        emptyText.setText(getString(R.string.text_setup_enter_abus_server_credentials));

        emptyText.setBackgroundColor(getResources().getColor(R.color.abus_white));
        emptyText.setMaxLines(2);
        emptyText.setGravity(Gravity.CENTER);

        emptyText.setPadding(
                (int)getResources().getDimension(R.dimen.horizontal_padding_small),
                (int)getResources().getDimension(R.dimen.vertical_padding_small),
                (int)getResources().getDimension(R.dimen.horizontal_padding_small),
                (int)getResources().getDimension(R.dimen.vertical_padding_small));

        emptyText.setTextColor(getResources().getColor(R.color.ipcam_abus_text_light));

        root.addView(emptyText);

        listCameras.setEmptyView(emptyText);
    }

    /**
     * Create the list to display cameras for adding
     *
     * @param rootView view containing list definition
     */
    private void initializeCameraList(View rootView) {
        // Starts with a null cursor; the loader callbacks swap in the query result once loading
        // finishes.
        adapter = new CameraAdapter(getActivity(), null,0);
        loaderCallbacks = new CameraLoaderCallbacks(getActivity(), adapter);
        listCameras = (ListView) rootView.findViewById(R.id.list_cameras);
        listCameras.setAdapter(adapter);
        listCameras.setOnItemClickListener(this);

        initializeEmptyList();
    }

    /**
     * Check that the credentials we have entered are correct
     */
    private void checkAbusServerCredentials(){
        // Kept in fields so saveAbusServerCredentials can store them later, when the result
        // arrives.
        abusUser = abusUserField.getText().toString();
        abusPassword = abusPasswordField.getText().toString();

        Intent abusService = prepareServiceIntent(abusUser, abusPassword);
        // The service runs asynchronously; its answer comes back through resultReceiver to
        // onReceiveResult.
        getActivity().startService(abusService);
    }

    /**
     * Save the ABUS server credentials in the secure preferences
     */
    private void saveAbusServerCredentials() {
        // Uses the same keys that showAbusServerLogin checks, so a saved login skips the form the
        // next time.
        securePreferencesManager.saveValue("key_abus_user", abusUser);
        securePreferencesManager.saveValue("key_abus_password", abusPassword);
    }

    /**
     * Sets a listener and get a reference to the {@link EditText} fields we have in this layout
     *
     * @param rootView View containing our fields
     */
    private void initializeArticleViewFields(View rootView){
        // Looked up inside the clicked row, so each time another row is opened these references
        // are rebound to that row's views.
        userField = (EditText) rootView.findViewById(R.id.camera_login_username);
        passwordField = (EditText) rootView.findViewById(R.id.camera_login_password);

        //connection information
        passwordField.setOnEditorActionListener(this);

        addCamera = (Button) rootView.findViewById(R.id.button_add_camera);
        addCamera.setOnClickListener(this);

        InputMethodManager mgr = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Requests the keyboard for the camera user field and then moves focus there.
        mgr.showSoftInput(userField, 0);

        userField.requestFocus();
    }

    /**
     * Show the credential fields for the current clicked list item
     *
     * @param view current clicked list item view
     */
    private void showCredentialFields(View view) {
        // if this is another article clicked we must hide the previous credential fields
        if (currentListItem != null) {
            // Collapses the previously opened row and turns its arrow back to the right, so only
            // one panel is open at a time.
            currentListItem.findViewById(R.id.tvip_credentials).setVisibility(View.GONE);

            // show arrow (to right)
            ((ImageView) currentListItem.findViewById(R.id.arrow)).
                    setImageResource(R.drawable.ic_arrowright);
        }

        // remember the current item
        currentListItem = view;

        // show the credentials for this article
        view.findViewById(R.id.tvip_credentials).setVisibility(View.VISIBLE);

        // show arrow (to down)
        ((ImageView) view.findViewById(R.id.arrow)).setImageResource(R.drawable.ic_arrowdown);
    }

    /**
     * Shows the login only if the user or the password is missing. When both are saved, the list
     * is loaded straight from the local database without a server check.
     */
    private void showAbusServerLogin(View rootView) {
        abusServerLogin = (LinearLayout) rootView.findViewById(R.id.server_details);

        boolean hasAbusUser = securePreferencesManager.hasValue("key_abus_user");
        boolean hasAbusPassword = securePreferencesManager.hasValue("key_abus_password");

        if(hasAbusUser && hasAbusPassword) {
            prepareCameraLoader();
            abusServerLogin.setVisibility(View.GONE);
        } else {
            abusServerLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // position is saved under "group_id" and cameraId under "_id", which are the keys
        // setValues reads back.
        outState.putInt("group_id", position);
        outState.putInt("_id", cameraId);
        outState.putString("return_to", returnTo);
    }

    /**
     * Called by the pager adapter with its arguments and on recreation. Missing ints become -1 and
     * a missing return_to becomes null.
     */
    public void setValues(Bundle bundle) {
        position = bundle.getInt("group_id", -1);
        cameraId = bundle.getInt("_id", -1);
        returnTo = bundle.getString("return_to");
    }

    /**
     * Does nothing before the list view exists. Otherwise a new empty adapter and new callbacks
     * replace the old ones, so the list starts over.
     */
    public void resetToCameraList() {
        if(listCameras != null) {
            adapter = new CameraAdapter(getActivity(), null, 0);
            loaderCallbacks = new CameraLoaderCallbacks(getActivity(), adapter);
            listCameras.setAdapter(adapter);
            listCameras.setOnItemClickListener(this);

            // Then either shows the login again or, with saved credentials, reloads the list into
            // the new adapter.
            showAbusServerLogin(getView());
        }
    }
}
