/*
 * Shared constants: fragment and tag names, broadcast actions, preference and intent keys, loader
 * IDs, camera paging and timings. Many strings serve as keys on both sides of a lookup, so a
 * changed value reaches every user of the constant but not code that repeats the text as a
 * literal. All times are in milliseconds; for example the overview refresh is 100 × 20 = 2000 ms,
 * the stream refresh 100 × 10 = 1000 ms and the lock screen timeout 10 × 60 × 1000 = 600000 ms.
 */
package de.selredex.androidipcam;

public class AppContract {

    /** General **/

    public static final String CONTROLLER = "controller";
    /**
     * File name of the private SharedPreferences that PlaceHolderFragment opens.
     */
    public static final String PREFERENCES = "preferences";

    /**
     * Key for the current fragment name, both in saved instance state and as an extra of the
     * interact broadcast.
     */
    public static final String FRAGMENT = "fragment";
    /**
     * Argument key under which Viewer hands InteractionModel its array of fragment names.
     */
    public static final String FRAGMENTS = "fragments";
    public static final String FRAGMENT_DETAILS = "fragment_details";
    /**
     * Extra key carrying the System.currentTimeMillis timestamp sent to the Protector service.
     */
    public static final String USER_INTERACTION = "user_interaction";
    public static final String UP = "up";
    public static final String NOTIFY = "notify";
    public static final String RETURN_TO = "return_to";
    public static final String PROTECT = "protect";
    /**
     * Fragment tag used to find an existing ProtectionModel before a new one is added.
     */
    public static final String PROTECTOR = "protector";

    /** Navigation _STATE_ **/

    public static final String TAG_CAMERA_DETAILS = "camera_details";
    /**
     * TAG_APP_SETTINGS, TAG_CAMERA_SETTINGS, TAG_CAMERA_DETAILS and TAG_SETUP are also keys in
     * UiFragmentFactory's map and names in Viewer's fragment list.
     */
    public static final String TAG_APP_SETTINGS = "app_settings";
    public static final String TAG_CAMERA_SETTINGS = "camera_settings";
    public static final String TAG_CAMERA_SETUP = "camera_setup";
    public static final String TAG_GENERAL_HELP = "general_help";

    public static final String TAG_SETUP_FRAGMENT = "setup_fragment";
    public static final String TAG_CAMERA_OVERVIEW_FRAGMENT = "camera_overview_fragment";
    public static final String TAG_MEDIA_FRAGMENT = "media_fragment";

    public static final String TAG_PIN_PROMPT = "pin_prompt";
    public static final String TAG_PIN_PRESENTATION_MODAL = "pin_presentation_modal";
    public static final String TAG_TOUR_DIALOG = "tour_dialog";
    public static final String TAG_PRESET_DIALOG = "preset_dialog";

    public static final String TAG_CAMERA_MODEL = "camera_presentation_model";
    public static final String TAG_HELP_MODEL = "help_model";
    public static final String TAG_SETTINGS_MODEL = "settings_model";

    public static final String TAG_SETUP = "setup";

    /** Broadcasts **/
    public static final String BROADCAST_PROTECT = "abus.secvest.broadcast.action.protect";
    /**
     * PlaceHolderFragment builds an intent whose action repeats this text as a literal, so the two
     * must stay equal.
     */
    public static final String BROADCAST_INTERACT = "abus.secvest.broadcast.action.interact";
    public static final String BROADCAST_ACTION_CAMERA_LIST_ITEM_CLICKED =
            "abus.ipcam.broadcast.action.cameralistitem";

    public static final String BROADCAST_ACTION_SWITCH_SETTING_VIEW =
            "abus.androidipcam.broadcast.action.switch.setting.view";

    public static final String BROADCAST_ACTION_ADJUST_MENU =
            "abus.androidipcam.broadcast.action.adjust.menu";

    public static final String BROADCAST_ACTION_LOCK_SCREEN =
            "abus.androidipcam.broadcast.action.timeout";

    public static final String BROADCAST_ACTION_UNLOCK_SCREEN =
            "abus.androidipcam.broadcast.action.authorized";

    public static final String BROADCAST_ACTION_NOT_AUTHORIZED =
            "abus.androidipcam.broadcast.action.not.authorized";

    /** Preferences **/
    public static final String SETTINGS_REMEMBER_PIN = "pin_enabled";

    /** Authorization **/

    // Status
    public static final String AUTHENTICATED = "authenticated";
    /**
     * Initial status of SupplementContext; back presses are ignored until the status is
     * AUTHENTICATED.
     */
    public static final String NOT_AUTHENTICATED = "not_authenticated";

    /* Interaction type */
    public static final String INTERACTION_TYPE = "key_interaction_type";
    public static final String INTERACTION_TYPE_MOTION = "interaction.type_motion";
    public static final String INTERACTION_TYPE_INIT = "interaction.type_init";

    /* Interaction */
    public static final String LAST_INTERACTION = "key_last_interaction";

    // IDs for loader.
    public static final int ABUS_ARTICLE_LOADER_ID = 0;
    /**
     * Loader IDs identify loaders within a LoaderManager, so ones used together must differ; these
     * are spaced by 1000, with TOUR_LOADER and PRESET_LOADER at 3000 and 3001.
     */
    public static final int SETTINGS_CAMERAS_LOADER_ID = 1000;
    public static final int CAMERA_OVERVIEW_LOADER_ID = 2000;
    public static final int ACTION_LOADER_ID = 4000;

    /** Cameras **/
    public static final int NUMBER_OF_CAMERAS = 16;
    /**
     * Pages times cameras per page gives the total: 4 × 4 = 16.
     */
    public static final int NUMBER_OF_CAMERAS_PER_PAGE = 4;
    public static final int NUMBER_OF_CAMERA_PAGES = 4;

    public static final int TOUR_LOADER = 3000;
    public static final int PRESET_LOADER = 3001;

    /* Pin */
    public static final int DEFAULT_PIN = 123456;

    /** Timeout (in ms) for automatically locking the screen, thereby requesting the pin. */
    public static final long LOCK_SCREEN_TIMEOUT = 10L * 60L * 1000L; // now equal to 10 min;

    /** Minimum refresh time for the camera (in ms) **/
    public static final long CAMERA_MIN_REFRESH_TIME = 100L;
    /** Refresh time for the camera overview (in ms) **/
    public static final long CAMERA_OVERVIEW_REFRESH_TIME = CAMERA_MIN_REFRESH_TIME * 20L;
    /** Refresh time (in ms). **/
    public static final long CAMERA_STREAM_REFRESH_TIME = CAMERA_MIN_REFRESH_TIME * 10L;;

    /**
     * 10 × 1000 = 10000 ms.
     */
    public static final long CONNECTION_TIMEOUT = 10 * 1000L;

    public static final long SECONDS = 1000L;
    public static final long MINUTES = 60 * 1000L;
    /**
     * 10 × 60000 = 600000 ms, the same span as LOCK_SCREEN_TIMEOUT.
     */
    public static final long PROTECTION_INTERVAL = 10 * MINUTES;
    /**
     * 10 × 1000 = 10000 ms.
     */
    public static final long EXPIRE = 10L * SECONDS;

}
