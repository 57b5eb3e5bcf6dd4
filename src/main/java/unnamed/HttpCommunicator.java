/*
 * Sends a RequestEntity over Apache HttpClient and returns the response body as bytes. The static
 * doGet appends the entity's header map to the URL as a query string and turns most failures into
 * byte content. doPost first checks AppConfig.networkType, then sets proxy, timeouts and optional
 * gzip, and follows 301/302 itself by recursing. After a 200 reply it does bookkeeping chosen by
 * requestType: it updates AppConfig time fields, writes PrefsHelper preferences and clears
 * AppDatabase records through the handle opened in the constructor, then reads the body. Any other
 * failure becomes an HttpException; each call builds its own client and shuts it down afterwards.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Proxy;
import android.os.Build;
import android.util.Log;

import com.jalvaza.web.model.RequestEntity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

public final class HttpCommunicator {

    /**
     * Fetched once in the constructor; only the success bookkeeping in doPost uses it, so the
     * static doGet never touches it.
     */
    private SQLiteDatabase database;
    /**
     * Needed by doPost for the pre-API-13 proxy lookup and for every PrefsHelper and AppDatabase
     * call.
     */
    public Context context;

    /**
     * Opens database 0 from AppDatabase once; the success bookkeeping in doPost clears records
     * through it.
     */
    public HttpCommunicator(Context context) {
        this.context = context;
        this.database = AppDatabase.getInstance(context).getDatabase(0);
    }

    public static byte[] doGet(RequestEntity entity) {
        HashMap params = entity.headers;
        String url;
        if (entity.url.contains("?"))
            url = entity.url + "&";
        else {
            url = entity.url + "?";
        }
        if (params != null) {
            Iterator iterator = params.entrySet().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                // Only the last entry gets no trailing "&", which is why the iterator is checked
                // again before appending.
                if (iterator.hasNext())
                    url = url + key + "=" + value + "&";
                else
                    url = url + key + "=" + value;
            }
        }
        // Starting empty means a non-200 reply ends as a zero-length array.
        String s = new String();
        HttpGet httpGet = new HttpGet(url);
        HttpClient client = new DefaultHttpClient();
        try {
            HttpResponse response = client
                    .execute(httpGet);
            // A non-200 status aborts the request and returns empty bytes, and a caught exception
            // returns its message bytes (empty bytes when it has no message), so callers get bytes
            // rather than null on these paths.
            if (response.getStatusLine().getStatusCode() == 200) {
                // EntityUtils.toString uses the entity's declared charset, falling back to
                // ISO-8859-1 when none is declared; the final getBytes re-encodes with the
                // platform default charset.
                s = EntityUtils.toString(response.getEntity());
                // Strips carriage returns, so "\r\n" line endings come back as "\n".
                s = s.replaceAll("\r", "");
            } else {
                httpGet.abort();
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            if (e.getMessage() != null)
                s = e.getMessage().toString();
        } catch (IOException e) {
            e.printStackTrace();
            if (e.getMessage() != null)
                s = e.getMessage().toString();
        } finally {
            // Each call releases its own connection manager, as doPost does.
            client.getConnectionManager().shutdown();
        }
        return s.getBytes();
    }

    public final byte[] doPost(RequestEntity entity)
            throws HttpException {
        // A networkType of -1 stops the call before any client is built, so the finally block has
        // nothing to shut down.
        if (AppConfig.networkType == -1)
            throw new HttpException("Http Invalid!");
        byte[] requestData = entity.requestData;
        byte[] responseBytes = null;
        HttpClient client = null;
        try {
            HttpPost post = new HttpPost(entity.url);
            // Gzip is requested only for request types 20001 and 20002 when networkType is not 4;
            // the same test later decides whether to decompress, so the two conditions must stay
            // identical.
            if ((AppConfig.networkType != 4)
                    && ((entity.requestType == 20001) || (entity.requestType == 20002)))
                post.setHeader("Accept-Encoding", "gzip");
            HttpParams params = new BasicHttpParams();
            // A proxy is configured only for network types 3 and 4; other types connect directly.
            if ((AppConfig.networkType == 3)
                    || (AppConfig.networkType == 4)) {
                String proxyHost;
                int proxyPort;
                // From API level 13 the proxy comes from the http.proxyHost and http.proxyPort
                // system properties (port 80 when unset); older releases read it from
                // android.net.Proxy.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                    proxyHost = System.getProperties().getProperty("http.proxyHost");
                    proxyPort = Integer.parseInt(System.getProperties().getProperty(
                            "http.proxyPort", "80"));
                } else {
                    proxyHost = Proxy.getHost(this.context);
                    proxyPort = Proxy.getPort(this.context);
                }
                // With no proxy host found, no default proxy is set and the request goes direct.
                if (proxyHost != null)
                    params.setParameter(
                            "http.route.default-proxy", new HttpHost(proxyHost, proxyPort));
            }
            // Connect timeout, socket read timeout and buffer size all come from AppConfig; the
            // two timeouts are in milliseconds.
            HttpConnectionParams.setConnectionTimeout(
                    params, AppConfig.connectTimeout);
            HttpConnectionParams
                    .setSoTimeout(params,
                            AppConfig.readTimeout);
            HttpConnectionParams
                    .setSocketBufferSize(params,
                            AppConfig.bufferSize);
            // Automatic redirects are off so 301 and 302 replies reach the explicit branch below
            // instead of being followed by the client.
            HttpClientParams.setRedirecting(params, false);
            // The client exists only from here on; an exception thrown before this line leaves it
            // null, which the finally block checks.
            client = new DefaultHttpClient(params);
            Log.i("HttpCommunicator: ", "doPost() url == "
                    + entity.url);
            // A null requestData sends the POST with no body.
            if (requestData != null) {
                post.setEntity(new ByteArrayEntity(requestData));
            }
            HttpResponse response = client.execute(post,
                    new BasicHttpContext());
            if (response.getStatusLine()
                    .getStatusCode() == 200) {
                // Record the successful upload for the request type
                switch (entity.requestType) {
                    // Types with no case here, including 20001 and 20002, get no bookkeeping. All
                    // of this runs before the body is read, so a later read or decompression
                    // failure still leaves the records cleared and the times updated.
                    default:
                        break;
                    // Type 11 only stamps the navigation update time under the send_record
                    // preferences.
                    case 11:
                        PrefsHelper.putPref(this.context, "send_record",
                                "send_navigate_update_time",
                                System.currentTimeMillis());
                        break;
                    // Types 31 to 35 share one pattern: reset AppConfig.sessionStartTime, persist
                    // it as current_statistics_time, then delete app click records by a vt marker
                    // (31 uses "&vt=2", 32 "&vt=3", 33 "&vt=4", 34 "&vt=5", 35 "&vt=6").
                    case 31:
                        AppConfig.sessionStartTime = System
                                .currentTimeMillis();
                        PrefsHelper.putPref(this.context, "config",
                                "current_statistics_time",
                                AppConfig.sessionStartTime);
                        AppDatabase.getInstance(this.context)
                                .deleteAppClick(this.database, "&vt=2");
                        break;
                    case 32:
                        AppConfig.sessionStartTime = System
                                .currentTimeMillis();
                        PrefsHelper.putPref(this.context, "config",
                                "current_statistics_time",
                                AppConfig.sessionStartTime);
                        AppDatabase.getInstance(this.context)
                                .deleteAppClick(this.database, "&vt=3");
                        break;
                    // Type 36 keeps its own timestamp, lastUploadTime stored as
                    // mainicon_statistics_time, and clears the main-icon click table.
                    case 36:
                        AppConfig.lastUploadTime = System
                                .currentTimeMillis();
                        PrefsHelper.putPref(this.context, "config",
                                "mainicon_statistics_time",
                                AppConfig.lastUploadTime);
                        AppDatabase.getInstance(this.context)
                                .clearMainiconClickRecord(this.database);
                        break;

                    // Type 17 follows the same pattern with lastCheckTime, spirit_statistics_time
                    // and the spirit click table.
                    case 17:
                        AppConfig.lastCheckTime = System
                                .currentTimeMillis();
                        PrefsHelper.putPref(this.context, "config",
                                "spirit_statistics_time",
                                AppConfig.lastCheckTime);
                        AppDatabase.getInstance(this.context)
                                .clearSpiritClickRecord(this.database);
                        break;
                    // Type 12 only sets a flag in preferences and touches no database table.
                    case 12:
                        PrefsHelper.putPref(this.context, "send_record",
                                "is_send_active", true);
                        break;
                    // Type 15 clears news click counts without recording any time.
                    case 15:
                        AppDatabase.getInstance(this.context)
                                .clearNewsClickCount(this.database);
                        break;

                    // Type 13 stamps the active-user send time and resets isActiveUser to false,
                    // so both preference writes happen together.
                    case 13:
                        PrefsHelper.putPref(this.context, "send_record",
                                "send_active_user_time",
                                System.currentTimeMillis());
                        PrefsHelper.putPref(this.context, "send_record",
                                "isActiveUser", false);
                        break;
                    // Type 38 only stamps the alive-user send time.
                    case 38:
                        PrefsHelper.putPref(this.context, "send_record",
                                "send_alive_user_time",
                                System.currentTimeMillis());
                        break;
                    case 33:
                        AppConfig.sessionStartTime = System
                                .currentTimeMillis();
                        PrefsHelper.putPref(this.context, "config",
                                "current_statistics_time",
                                AppConfig.sessionStartTime);
                        AppDatabase.getInstance(this.context)
                                .deleteAppClick(this.database, "&vt=4");
                        break;
                    case 34:
                        AppConfig.sessionStartTime = System
                                .currentTimeMillis();
                        PrefsHelper.putPref(this.context, "config",
                                "current_statistics_time",
                                AppConfig.sessionStartTime);
                        AppDatabase.getInstance(this.context)
                                .deleteAppClick(this.database, "&vt=5");
                        break;
                    // Type 18 clears class-more click counts without recording any time.
                    case 18:
                        AppDatabase.getInstance(this.context)
                                .clearClassMoreClickCount(this.database);
                        break;
                    // Type 19 uses lastSyncTime, stored as towcode_statistics_time, and clears the
                    // towcode click table.
                    case 19:
                        AppConfig.lastSyncTime = System.currentTimeMillis();
                        PrefsHelper.putPref(this.context, "config",
                                "towcode_statistics_time",
                                AppConfig.lastSyncTime);
                        AppDatabase.getInstance(this.context)
                                .clearTowcodeClickRecord(this.database);
                        break;
                    // Types 26 to 30 delete file click records by vt marker without touching any
                    // timestamp: 26 uses "&vt=2", 27 "&vt=3", 28 "&vt=4", 29 "&vt=5", 30 "&vt=6".
                    case 28:
                        AppDatabase.getInstance(this.context)
                                .deleteFileClickRecord(this.database,
                                        "&vt=4");
                        break;
                    case 29:
                        AppDatabase.getInstance(this.context)
                                .deleteFileClickRecord(this.database,
                                        "&vt=5");
                        break;
                    case 30:
                        AppDatabase.getInstance(this.context)
                                .deleteFileClickRecord(this.database,
                                        "&vt=6");
                        break;
                    case 35:
                        AppConfig.sessionStartTime = System
                                .currentTimeMillis();
                        PrefsHelper.putPref(this.context, "config",
                                "current_statistics_time",
                                AppConfig.sessionStartTime);
                        AppDatabase.getInstance(this.context)
                                .deleteAppClick(this.database, "&vt=6");
                        break;
                    case 27:
                        AppDatabase.getInstance(this.context)
                                .deleteFileClickRecord(this.database,
                                        "&vt=3");
                        break;
                    case 26:
                        AppDatabase.getInstance(this.context)
                                .deleteFileClickRecord(this.database,
                                        "&vt=2");
                        break;
                }
                HttpEntity responseEntity = response.getEntity();
                if ((AppConfig.networkType != 4)
                        && ((entity.requestType == 20001) || (entity.requestType == 20002))) {
                    // The response body was requested gzip-compressed
                    BufferedInputStream bufferedStream = new BufferedInputStream(
                            responseEntity.getContent());
                    GZIPInputStream gzipStream = null;
                    try {
                        gzipStream = new GZIPInputStream(bufferedStream);
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        // The loop copies the inflated stream 100 bytes at a time until read
                        // returns -1 at the end of the gzip data.
                        byte[] buffer = new byte[100];
                        while (true) {
                            int read = gzipStream.read(buffer);
                            if (read == -1)
                                break;
                            outputStream.write(buffer, 0, read);
                        }
                        responseBytes = outputStream.toByteArray();
                    } catch (Exception e) {
                        throw new HttpException(e.getMessage());
                    } finally {
                        if (gzipStream != null) {
                            // Closing the gzip stream also closes the buffered stream and the
                            // entity content beneath it.
                            gzipStream.close();
                        }
                    }
                } else {
                    // When the body was not requested gzipped, the whole entity is read into
                    // memory as is.
                    responseBytes = EntityUtils
                            .toByteArray(responseEntity);
                }
            } else if ((response.getStatusLine().getStatusCode() == 302)
                    || (response.getStatusLine().getStatusCode() == 301)) {
                // Takes the first Location header and runs doPost again with entity.url replaced,
                // so the caller's entity keeps the redirected URL.
                entity.url = response
                        .getHeaders("location")[0].getValue();
                // The recursive call repeats the network check, the bookkeeping and its own client
                // shutdown for the new URL, and its bytes become this call's result.
                responseBytes = doPost(entity);
            } else {
                // Any other status fails with its code in the message, for example "Http Response
                // Code : 404".
                throw new HttpException("Http Response Code : "
                        + response.getStatusLine()
                        .getStatusCode());
            }
        } catch (SocketTimeoutException e) {
            throw new HttpException(e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            throw new HttpException(e.getMessage());
        } finally {
            // Releases this call's connections whether it returned, threw or redirected.
            if (client != null) {
                client.getConnectionManager()
                        .shutdown();
            }
        }
        return responseBytes;
    }
}
