package de.selredex.androidipcam.abusserver;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract class, used in the article provider. Defines the URI paths and database table columns.
 */
public class ArticleContract {

  /**
   * The provider authority must match the declaration in the manifest. TVIPS is the list path. For
   * the item pattern TVIP, the provider parses the first capture as the external camera id. BULK
   * is accepted only by bulkInsert, and getType and query reject it. Articles.CONTENT_URI equals
   * the list URI that bulkInsert notifies. TABLE_NAME is also the first element of every
   * sync-state key, so renaming it changes those keys. PROJECTION_ALL fixes the column order of
   * the rows the provider builds.
   */
  public static final String AUTHORITY = "com.abus-server.androidipcam.provider";
  
  /** The matcher for all tvip cameras. One of the data paths **/
  public static final String TVIPS = "tvips";
  /** The matcher for a single tvip camera. One of the data paths **/
  public static final String TVIP = "tvips-#";
  /** The matcher for bulking data. For internal use only! **/
  public static final String BULK = "bulk";

  /** Base URI */
  public static final Uri CONTENT_URI =
      Uri.parse("content://" + AUTHORITY);

  /**
   * Defines table and column names
   */
  public static final class Articles implements BaseColumns {

    /** Base MIME type */
    public static final String VND_COM_ABUS_SERVER_SECVEST = "/vnd.com.abus-server.secvest";

    /** Type declaration for several articles */
    public static final String CONTENT_LIST_TYPE =
        ContentResolver.CURSOR_DIR_BASE_TYPE + VND_COM_ABUS_SERVER_SECVEST;

    /** Type declaration for one article */
    public static final String CONTENT_ITEM_TYPE =
        ContentResolver.CURSOR_ITEM_BASE_TYPE + VND_COM_ABUS_SERVER_SECVEST;

    /** Access itemUri for items */
    public static final Uri CONTENT_URI =
        Uri.withAppendedPath(ArticleContract.CONTENT_URI, ArticleContract.TVIPS);

    /** Table name. **/
    public static final String TABLE_NAME = "acticles";

    /** The identifier of the article sent from the server **/
    public static final String ARTICLES_EXT_ID = "articles_ext_id";

    /** The name of the article **/
    public static final String NAME = "name";

    /** The type of the article **/
    public static final String TYPE = "type";

    /** The host name of the article **/
    public static final String HOSTNAME = "hostname";

    /** The public ip of the article **/
    public static final String PUBLIC_IP = "public_ip";

    /** The http port of the article **/
    public static final String HTTP_PORT = "http_port";

    /** The rtsp port of the article **/
    public static final String RTSP_PORT = "rtsp_port";

    /** User name to log in into an article **/
    public static final String USER_NAME = "username";

    /** Password to log in into an article **/
    public static final String PASSWORD = "password";

    /**
     * All articles projection
     */
    public static final String[] PROJECTION_ALL =
        {_ID, ARTICLES_EXT_ID, NAME, TYPE, HOSTNAME, PUBLIC_IP, HTTP_PORT, RTSP_PORT, USER_NAME, PASSWORD};

    /** Datatype of the article id. **/
    public static final String TYPE_ARTICLE_ID = "INTEGER";

    /** Datatype of the articles extension id. **/
    public static final String TYPE_ARTICLES_EXT_ID = "INTEGER";

    /** Datatype of the article name. **/
    public static final String TYPE_NAME = "TEXT";

    /** Datatype of the article type. **/
    public static final String TYPE_TYPE = "TEXT";

    /** Datatype of the host name. **/
    public static final String TYPE_HOSTNAME = "TEXT";

    /** Datatype of the public ip. **/
    public static final String TYPE_PUBLIC_IP = "TEXT";

    /** Datatype of the http port. **/
    public static final String TYPE_HTTP_PORT = "INTEGER";

    /** Datatype of the rtsp port. **/
    public static final String TYPE_RTSP_PORT = "INTEGER";

    /** Datatype of the user name. **/
    public static final String TYPE_USER_NAME = "TEXT";

    /** Datatype of the password. **/
    public static final String TYPE_PASSWORD = "TEXT";
  }
}
