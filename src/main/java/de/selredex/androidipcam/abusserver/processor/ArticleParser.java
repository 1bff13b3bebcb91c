/*
 * Turns a JSON array string or a Cursor into a list of TvipCamera objects typed as Article, with
 * one JSON overload that keeps only elements matching a Filter. Both JSON overloads build each
 * camera through constructTvipCamera, which needs every field to be present.
 */
package de.selredex.androidipcam.abusserver.processor;

import android.database.Cursor;
import android.util.Log;

import de.selredex.androidipcam.abusserver.ArticleContract.Articles;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleParser {

  private static final String ARTICLE = "article";

  private static final String ID = "id";

  private static final String NAME = "name";

  private static final String HOSTNAME = "hostname";

  private static final String PUBLIC_IP = "public_ip";

  private static final String HTTP_PORT = "http_port";

  private static final String RTSP_PORT = "rtsp_port";

  private static final String USER_NAME = "username";

  private static final String PASSWORD = "password";

  /**
   * Keeps an element only when its string under filter.key equals one of filter.value exactly; for
   * example, with key "article" and value {"TVIP11502"}, an element whose article is "TVIP11502"
   * is kept and one with "IPCA33500" is skipped. If an element lacks filter.key, getString throws
   * and parsing stops.
   */
  public static List<Article> parse(String parsableArticles, Filter filter) {

    List<Article> articles = new LinkedList<Article>();

    try {
      JSONArray jsonArticles = new JSONArray(parsableArticles);
      Log.d("ArticleParser", "parse(): num articles " + jsonArticles.length());
      for (int i = 0; i < jsonArticles.length(); i++) {
        JSONObject jsonArticle = jsonArticles.getJSONObject(i);
        String article = jsonArticle.getString(filter.key);
        if (containsArticle(filter, article)) {
          articles.add(constructArticle(jsonArticle));
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return articles;
  }

  /**
   * Unfiltered variant: every element becomes an article, and a JSONException stops parsing the
   * same way, returning the articles built before it.
   */
  public static List<Article> parse(String parsableArticles) {

    List<Article> articles = new LinkedList<Article>();

    try {
      JSONArray jsonArticles = new JSONArray(parsableArticles);
      Log.d("ArticleParser", "parse(): num articles " + jsonArticles.length());
      for (int i = 0; i < jsonArticles.length(); i++) {
        JSONObject jsonArticle = jsonArticles.getJSONObject(i);
        articles.add(constructArticle(jsonArticle));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return articles;
  }

  private static Article constructArticle(JSONObject jsonCamera)
      throws JSONException {
    TvipCamera tvipCamera = constructTvipCamera(jsonCamera);
    return tvipCamera;
  }

  /**
   * JSON "id" becomes extId and "article" becomes type; the local id is never set, so it stays 0.
   * Every getInt or getString throws on a missing key, so one incomplete element stops the whole
   * parse.
   */
  private static TvipCamera constructTvipCamera(JSONObject jsonTvipCamera)
      throws JSONException {
    TvipCamera.Builder builder = new TvipCamera.Builder();
    TvipCamera cameraAbus = builder.extId(jsonTvipCamera.getInt(ID))
        .name(jsonTvipCamera.getString(NAME))
        .hostname(jsonTvipCamera.getString(HOSTNAME))
        .ip(jsonTvipCamera.getString(PUBLIC_IP))
        .httpPort(jsonTvipCamera.getInt(HTTP_PORT))
        .rtspPort(jsonTvipCamera.getInt(RTSP_PORT))
        .type(jsonTvipCamera.getString(ARTICLE))
        .username(jsonTvipCamera.getString(USER_NAME))
        .password(jsonTvipCamera.getString(PASSWORD))
        .build();
    return cameraAbus;
  }

  /**
   * Linear, case-sensitive scan that stops at the first match; an empty value array always gives
   * false.
   */
  private static boolean containsArticle(Filter filter, String article) {
    boolean contains= false;
    for (String criteria : filter.value) {
      if (article.equals(criteria)) {
        contains = true;
        break;
      }
    }
    return contains;
  }

  /**
   * Reads rows from first to last using the column names in Articles; _ID is not read, so id stays
   * 0 and an empty cursor gives an empty list. The one builder is reused for every row.
   */
  public static List<Article> parse(Cursor cursor) {

    List<Article> articles = new LinkedList<Article>();
    TvipCamera.Builder caBuilder = new TvipCamera.Builder();
    if (cursor.moveToFirst()) {
      do {
        caBuilder.extId(cursor.getInt(cursor.getColumnIndex(Articles.ARTICLES_EXT_ID)))
            .name(cursor.getString(cursor.getColumnIndex(Articles.NAME)))
            .hostname(cursor.getString(cursor.getColumnIndex(Articles.HOSTNAME)))
            .ip(cursor.getString(cursor.getColumnIndex(Articles.PUBLIC_IP)))
            .type(cursor.getString(cursor.getColumnIndex(Articles.TYPE)))
            .httpPort(cursor.getInt(cursor.getColumnIndex(Articles.HTTP_PORT)))
            .rtspPort(cursor.getInt(cursor.getColumnIndex(Articles.RTSP_PORT)))
            .username(cursor.getString(cursor.getColumnIndex(Articles.USER_NAME)))
            .password(cursor.getString(cursor.getColumnIndex(Articles.PASSWORD)))
            .build();
        // Each build copies the builder's current fields into a new TvipCamera, so cameras made
        // from earlier rows keep their own values.
        articles.add(caBuilder.build());
      } while (cursor.moveToNext());
    }
    return articles;
  }
}
