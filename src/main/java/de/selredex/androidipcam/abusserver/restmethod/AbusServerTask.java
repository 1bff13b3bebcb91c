/*
 * Fetches the article list from the remote server with HTTP basic credentials, parses the body
 * into camera rows, bulk-inserts them through the content resolver and reports the HTTP status to
 * an optional ResultReceiver. The constructor reads all settings from the start extras: a filter
 * by ID or ARTICLE, credentials from the extras or from secure preferences, and the receiver.
 * run() then does the request, parsing and delivery on the calling thread, so it blocks that
 * thread until the call returns.
 */
package de.selredex.androidipcam.abusserver.restmethod;

import android.app.Service;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import de.selredex.androidipcam.abusserver.ArticleContract;
import de.selredex.androidipcam.abusserver.TaskContract;
import de.selredex.androidipcam.abusserver.processor.Article;
import de.selredex.androidipcam.abusserver.processor.ArticleParser;
import de.selredex.androidipcam.abusserver.processor.Filter;
import de.selredex.androidipcam.abusserver.processor.TvipCamera;
import de.selredex.androidipcam.camera.restmethod.CameraConstants;
import de.selredex.androidipcam.utils.SecurePreferencesManager;

import java.util.List;

public class AbusServerTask implements Runnable {

    private static final String TAG = "AbusServerRestMethod";

    /**
     * Every insert from this task targets the bulk path appended to the article contract uri.
     */
    private static final Uri CONTENT_URI = Uri.withAppendedPath(ArticleContract.CONTENT_URI, "bulk");

    private final Service context;
    private final Filter filter;
    private final SecurePreferencesManager securePreferencesManager;

    private ResultReceiver resultReceiver;
    private String user;
    private String password;

    public AbusServerTask(Service context, Bundle extras) {
        this.context = context;
        securePreferencesManager = new SecurePreferencesManager(this.context);
        // The filter is read before any response exists; when neither key is present it stays
        // null, so nothing is parsed or inserted, but the code is still reported.
        filter = getFilter(extras);
        initializeCredentials(extras);
        resultReceiver = getResultReceiver(extras);
    }

    @Override
    public void run() {
        Log.d(TAG, "run()");

        // execute returns null only when the HTTP call throws an IOException; any status, error
        // codes included, yields a response whose code is passed on.
        ResponseAbusServer response = requestArticlesAsJson();

        if(response != null) {
            int code = response.getCode();
            String data = response.getData();
            ContentValues[] preparedArticles = prepareArticlesForInsert(data, filter);
            processResult(code, preparedArticles);
        } else {
            // no response from the server is reported as a request timeout
            processResult(CameraConstants.NO_REPLY, null);
        }
    }

    /**
     * Inserts only when there is at least one row, so a null or empty array skips the resolver,
     * and sends the code in either case; the receiver gets the code with no bundle.
     */
    private void processResult(int code, ContentValues[] preparedArticles) {
        if(preparedArticles != null && preparedArticles.length > 0) {
            context.getContentResolver().bulkInsert(CONTENT_URI, preparedArticles);
        }

        if(resultReceiver != null) {
            resultReceiver.send(code, null);
        }
    }

    private ResponseAbusServer requestArticlesAsJson() {
        RequestAbusServer request = new RequestAbusServer.Builder()
                .credentials(user, password)
                .build();

        AbusServer abusServer = new AbusServer();
        ResponseAbusServer response = abusServer.execute(request);

        return response;
    }

    /**
     * Returns null when the body or the filter is missing; otherwise it returns one row per parsed
     * article in parse order, so three parsed articles fill rows 0 to 2.
     */
    private ContentValues[] prepareArticlesForInsert(String data, Filter filter) {
        ContentValues[] preparedArticles = null;

        if(data != null && filter != null) {
            List<Article> articles = ArticleParser.parse(data, filter);
            preparedArticles = new ContentValues[articles.size()];

            for (int i=0; i<articles.size(); i++) {
                TvipCamera article = (TvipCamera) articles.get(i);
                preparedArticles[i] = prepareArticle(article, i);
            }
        }

        return preparedArticles;
    }

    /**
     * Maps one parsed camera to values under fixed column names, with articles_ext_id holding its
     * external id.
     */
    private ContentValues prepareArticle(final TvipCamera article, final int position) {
        ContentValues preparedArticle = new ContentValues();

        preparedArticle.put("articles_ext_id", article.getExtId());

        preparedArticle.put("name", article.getName());
        preparedArticle.put("hostname", article.getHost());
        preparedArticle.put("public_ip", article.getIp());

        preparedArticle.put("http_port", article.getHttpPort());
        preparedArticle.put("rtsp_port", article.getRtspPort());
        preparedArticle.put("type", article.getType());
        preparedArticle.put("username", article.getUserName());
        preparedArticle.put("password", article.getPassword());

        return preparedArticle;
    }

    /**
     * ID wins over ARTICLE when both keys are present; the filter keeps the key name together with
     * the string array stored under it.
     */
    private Filter getFilter(Bundle extras) {
        Filter filter = null;

        if(extras.containsKey(TaskContract.ID)) {
            filter = new Filter(TaskContract.ID, extras.getStringArray(TaskContract.ID));
        } else if (extras.containsKey(TaskContract.ARTICLE)) {
            filter = new Filter(TaskContract.ARTICLE, extras.getStringArray(TaskContract.ARTICLE));
        }

        return filter;
    }

    private ResultReceiver getResultReceiver(Bundle extras) {
        ResultReceiver resultReceiver = null;

        if(extras.containsKey("result_receiver")) {
            resultReceiver = extras.getParcelable("result_receiver");
        }

        return resultReceiver;
    }

    /**
     * Extras take precedence over stored preferences. Each source counts only when both its user
     * key and its password key are present, so a user without a password falls through to the next
     * source; if neither source is complete, empty values are used.
     */
    private void initializeCredentials(Bundle extras) {
        if(extras.containsKey("user") && extras.containsKey("password")) {
            this.user = extras.getString("user");
            this.password = extras.getString("password");
        } else if(securePreferencesManager.hasValue("key_abus_user") && securePreferencesManager.hasValue("key_abus_password")) {
            this.user = securePreferencesManager.getValue("key_abus_user");
            this.password = securePreferencesManager.getValue("key_abus_password");
        } else {
            this.user = "";
            this.password = "";
        }
    }
}
