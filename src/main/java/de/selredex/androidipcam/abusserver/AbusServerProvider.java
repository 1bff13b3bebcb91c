package de.selredex.androidipcam.abusserver;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import de.selredex.androidipcam.abusserver.ArticleContract.Articles;
import de.selredex.androidipcam.abusserver.processor.Article;
import de.selredex.androidipcam.abusserver.processor.TvipCamera;
import de.selredex.androidipcam.abusserver.restmethod.AbusServerRequest;
import de.selredex.androidipcam.sync.SyncStateConstants;
import de.selredex.androidipcam.sync.SyncStateManager;
import de.selredex.androidipcam.utils.AdvancedUriMatcher;

import java.util.HashMap;

/**
 * Serves cameras from an in-memory map rather than a database. The map is refilled only through
 * the bulk URI. List and item queries also start an AbusServerRequest unless the sync state blocks
 * the request.
 */
public class AbusServerProvider extends ContentProvider {

  private static final int TVIP_LIST = 1;
  private static final int TVIP_ITEM = 2;
  private static final int BULK_INTERNAL_USE_ONLY = 3;
  private static final AdvancedUriMatcher URI_MATCHER;
  static {
    URI_MATCHER = new AdvancedUriMatcher();
    URI_MATCHER.addURI(ArticleContract.AUTHORITY, ArticleContract.TVIPS, TVIP_LIST);
    URI_MATCHER.addURI(ArticleContract.AUTHORITY, ArticleContract.TVIP, TVIP_ITEM);
    URI_MATCHER.addURI(ArticleContract.AUTHORITY, ArticleContract.BULK, BULK_INTERNAL_USE_ONLY);
  }
  /**
   * Passed with COUNTER_LIMIT to ensureResourceManaged for every get key, both list and item.
   */
  private static final long TIMER_LIMIT = 60000;
  private static final int COUNTER_LIMIT = 2;
  /**
   * Keyed by the server's external id, not the local id. It is read and written only in the
   * synchronized helpers, and it holds data only while the provider instance lives.
   */
  private HashMap<Integer, Article> articles;
  private SyncStateManager syncStateManager;

  public AbusServerProvider() {
    articles = new HashMap<Integer, Article>();
  }

  /**
   * Initializes the sync state manager.
   *
   * @return Always true.
   */
  @Override public boolean onCreate() {
    syncStateManager = SyncStateManager.getInstance(getContext());
    return true;
  }

  /**
   * Returns the MIME type of the data for the URI.<br> See Articles.CONTENT_LIST_TYPE and
   * Articles.CONTENT_ITEM_TYPE for further information about the types.
   *
   * @param uri Uri of the request.
   * @return The type string.
   * @throws IllegalArgumentException if the uri is not supported.
   */
  @Override public String getType(Uri uri) {
    AdvancedUriMatcher.Match match = URI_MATCHER.match(uri);
    String type;
    // The bulk URI has no MIME type, so getType throws for it like for any unknown URI.
    switch (match.getCode()) {
      case TVIP_LIST:
        type = ArticleContract.Articles.CONTENT_LIST_TYPE;
        break;
      case TVIP_ITEM:
        type = ArticleContract.Articles.CONTENT_ITEM_TYPE;
        break;
      default:
        throw new IllegalArgumentException("Unsupported URI: " + uri);
    }
    return type;
  }

  /**
   * This content provider does not support to insert data from a external resolver!
   *
   * @throws UnsupportedOperationException
   */
  @Override public Uri insert(Uri uri, ContentValues values) {
    throw new UnsupportedOperationException(
        "This content provider does not support to bulkInsertSystems articles.");
  }

  /**
   * Returns the locally held cameras for the list uri or a single camera for the item uri and
   * requests fresh data from the server unless the sync state blocks it.
   *
   * @param uri Uri of the request.
   * @return A cursor with the columns of Articles.PROJECTION_ALL.
   * @throws IllegalArgumentException if the uri is not supported.
   */
  @Override
  public Cursor query(Uri uri, String[] projection, String selection,
      String[] selectionArgs, String sortOrder) {

    AdvancedUriMatcher.Match match = URI_MATCHER.match(uri);

    Cursor cursor;
    // Built up front but started only when the sync state is not blocking.
    Intent intent = new Intent(this.getContext(), AbusServerRequest.class);
    switch (match.getCode()) {

      case (TVIP_LIST):
        cursor = getTvipCameras();
        // watched before the request starts, so the answer's change is never missed
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        // The key is {table name, row id or ALL_ROWS, "get"}. bulkInsert builds the same key to
        // mark data as available, so both places must build it identically.
        String[] articlesGetMethod =
            { ArticleContract.Articles.TABLE_NAME, Integer.toString(SyncStateConstants.ALL_ROWS), "get" };

        syncStateManager.ensureResourceManaged(articlesGetMethod, COUNTER_LIMIT, TIMER_LIMIT);
        // The break inside this branch skips onUsingDataFromLocalDatabase. Exactly one of the two
        // sync callbacks runs per query.
        if (!syncStateManager.hasBlockingSyncStatus(articlesGetMethod)){
          syncStateManager.onRequestingDataFromServer(articlesGetMethod, null);
          // The whole type list goes to the service as the ARTICLE extra on every list request.
          String[] cameraTypes = prepareCameraTypes();
          intent.putExtra(TaskContract.ARTICLE, cameraTypes);
          this.getContext().startService(intent);
          break;
        }
        syncStateManager.onUsingDataFromLocalDatabase(articlesGetMethod);
        break;
      case (TVIP_ITEM):
        int id = Integer.parseInt(match.getCapturings().get(1));
        // Looked up by external id, because the map is keyed by extId. An unknown id yields an
        // empty cursor, not an exception.
        cursor = getArticle(id);

        // No notification URI is set for the item cursor, so the list notification in bulkInsert
        // does not reach it.
        articlesGetMethod =
            new String[] { ArticleContract.Articles.TABLE_NAME, Integer.toString(id), "get" };
        syncStateManager.ensureResourceManaged(articlesGetMethod, COUNTER_LIMIT, TIMER_LIMIT);
        if (!syncStateManager.hasBlockingSyncStatus(articlesGetMethod)){
          syncStateManager.onRequestingDataFromServer(articlesGetMethod, null);
          intent.putExtra(TaskContract.ID, new String[] { Integer.toString(id) });
          this.getContext().startService(intent);
        } else {
          syncStateManager.onUsingDataFromLocalDatabase(articlesGetMethod);
        }
        break;
      default:
        throw new IllegalArgumentException("Unsupported URI: " + uri);
    }
    return cursor;
  }

  /**
   * This content provider items does not support to update data from a external resolver!
   *
   * @throws UnsupportedOperationException
   */
  @Override public int update(Uri uri, ContentValues values, String selection,
      String[] selectionArgs) {
    throw new UnsupportedOperationException(
        "This content provider does not support to alter articles.");
  }

  /**
   * This content provider items does not support to delete data from a external resolver!
   *
   * @throws UnsupportedOperationException
   */
  @Override public int delete(Uri uri, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException(
        "This content provider does not support to deleteSystem articles.");
  }

  /**
   * This is the internal entry point used to deliver server results. It replaces the whole map,
   * marks the matching get key as answered and notifies list observers. It returns values.length
   * whatever was stored.
   */
  @Override public int bulkInsert(Uri uri, ContentValues[] values) {

    final AdvancedUriMatcher.Match match = URI_MATCHER.match(uri);
    int results;
    switch (match.getCode()) {
      case BULK_INTERNAL_USE_ONLY:
        results = this.bulkInsertArticles(values);
        // A single value is treated as the answer to an item request. For example, one camera with
        // ext id 7 gives the key {"acticles", "7", "get"}, which matches a query for tvips-7. Any
        // other count marks the ALL_ROWS key. Because the map is cleared first, it then holds only
        // that camera.
        int id = SyncStateConstants.ALL_ROWS;
        if (results == 1 && values[0] != null) {
          id = values[0].getAsInteger(Articles.ARTICLES_EXT_ID);
        }

        String[] articlesGetMethod =
            new String[] { ArticleContract.Articles.TABLE_NAME, Integer.toString(id), "get" };
        syncStateManager.onDataFromServerAvailable(articlesGetMethod);
        ContentResolver cr = getContext().getContentResolver();
        // Only the list URI is notified.
        cr.notifyChange(Uri.withAppendedPath(ArticleContract.CONTENT_URI, ArticleContract.TVIPS),
            null);
        break;
      default:
        throw new IllegalArgumentException(
            "For internal use only. Does not support inserts from external resolvers.");
    }

    return values.length;
  }

  /**
   * Clearing first makes each delivery a full replacement. The local id is the map size at insert
   * time, so ext ids 5 and 9 get ids 0 and 1. A repeated ext id overwrites the earlier entry
   * without growing the map, so the next camera reuses that index. A missing ext id, HTTP port or
   * RTSP port throws NullPointerException when unboxed.
   */
  private synchronized int bulkInsertArticles(ContentValues[] values) {

    this.articles.clear();
    for (ContentValues value : values) {
      int id = this.articles.size();
      int extId = value.getAsInteger(Articles.ARTICLES_EXT_ID);
      TvipCamera tvipCamera = new TvipCamera.Builder().id(id)
          .name(value.getAsString(Articles.NAME))
          .extId(extId)
          .hostname(value.getAsString(Articles.HOSTNAME))
          .ip(value.getAsString(Articles.PUBLIC_IP))
          .type(value.getAsString(Articles.TYPE))
          .httpPort(value.getAsInteger(Articles.HTTP_PORT))
          .rtspPort(value.getAsInteger(Articles.RTSP_PORT))
          .username(value.getAsString(Articles.USER_NAME))
          .password(value.getAsString(Articles.PASSWORD))
          .build();
      this.articles.put(extId, tvipCamera);
    }

    return values.length;
  }

  /**
   * Transforms all locally held tvip cameras to a cursor matrix.
   *
   * @return MatrixCursor that contains articles.
   */
  private synchronized Cursor getTvipCameras() {
    // The row values must follow the order of PROJECTION_ALL. HashMap iteration order is
    // unspecified, so row order is arbitrary. Entries that are not TvipCamera are skipped.
    MatrixCursor cursor = new MatrixCursor(ArticleContract.Articles.PROJECTION_ALL);
    for (Integer id : this.articles.keySet()) {
      if (this.articles.get(id) instanceof TvipCamera){
        TvipCamera tvipCamera = (TvipCamera) this.articles.get(id);
        Object[] row = new Object[] { tvipCamera.getId(), tvipCamera.getExtId(), tvipCamera.getName(),
            tvipCamera.getType(), tvipCamera.getHost(), tvipCamera.getIp(), tvipCamera.getHttpPort(),
            tvipCamera.getRtspPort(), tvipCamera.getUserName(), tvipCamera.getPassword()};
        cursor.addRow(row);
      }
    }
    return cursor;
  }

  /**
   * Transforms a specific locally held article to a cursor matrix.
   *
   * @param id external id of the article
   * @return MatrixCursor that contains a single article or none.
   */
  private synchronized Cursor getArticle(int id) {
    MatrixCursor cursor = new MatrixCursor(ArticleContract.Articles.PROJECTION_ALL);
    if (this.articles.containsKey(id)){
      // The cast holds because bulkInsertArticles is the only writer and stores only TvipCamera.
      TvipCamera tvipCamera = (TvipCamera) this.articles.get(id);
      Object[] row = new Object[] { tvipCamera.getId(), tvipCamera.getExtId(), tvipCamera.getName(),
          tvipCamera.getType(), tvipCamera.getHost(), tvipCamera.getIp(), tvipCamera.getHttpPort(),
          tvipCamera.getRtspPort(), tvipCamera.getUserName(), tvipCamera.getPassword()};
      cursor.addRow(row);
    }
    return cursor;
  }

  /**
   * A new array is returned on each call.
   */
  private String[] prepareCameraTypes() {
    String[] cameraTypes = new String[] {"TVIP11502", "TVIP11552", "TVIP11560", "TVIP21502", "TVIP21552", "TVIP21560",
        "TVIP22500", "TVIP31001", "TVIP31501", "TVIP31551", "TVIP32500", "TVIP40000", "TVIP41500",
        "TVIP41550", "TVIP41560", "TVIP41660", "TVIP52501", "TVIP52502", "TVIP61500", "TVIP61550",
        "TVIP61560", "TVIP62000", "TVIP62500", "TVIP71501", "TVIP71551", "TVIP72000", "TVIP72500",
        "TVIP81000", "TVIP81100", "TVIP82000", "TVIP82100", "TVIP82900", "TVIP91100", "TVIP91300",
        "TVIP91600", "TVIP91700", "TVIP92100", "TVIP92300", "TVIP92500", "TVIP92600", "TVIP92610",
        "TVIP92700", "IPCA33500", "IPCA53000", "IPCA62520", "IPCA63500", "IPCA66500",
        "IPCA72520", "IPCA73500", "IPCA76500", "IPCB42500", "IPCB42550", "IPCB71500",
        "IPCB72500", "IPCS82520", "IPCS10020CH1","IPCS10020CH2", "IPCA22500", "IPCA32500", "IPCA52000",
        "IPCA62500", "IPCA62505", "IPCA72500", "IPCB42501", "IPCB42551", "IPCB62500", "IPCB72501",
        "IPCB24500", "IPCB34500", "IPCB64500", "IPCB74500", "IPCS82500", "TVIP11561"
    };
    return cameraTypes;
  }
}
