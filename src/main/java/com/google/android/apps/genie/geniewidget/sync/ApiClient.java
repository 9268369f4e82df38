/*
 * Sends a protobuf nano request as an HTTP POST to the configured API base URL plus the
 * operation's name, and merges the decoded reply into a message the caller supplies.
 * setAccountName and setTrafficType return the client so they can be chained, and they must run
 * before sendRequest: the account decides whether an OAuth token is fetched, and the traffic type
 * sets a header. sendRequest first tries the offline queue, then checks the network, records the
 * sync in SyncTracker, attaches auth and headers, executes the request, ungzips the body and
 * merges it. Failures are logged and reported as a false result, not thrown.
 */
package com.google.android.apps.genie.geniewidget.sync;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.apps.genie.geniewidget.GenieApplication;
import com.google.android.apps.genie.geniewidget.common.Preconditions;
import com.google.android.apps.genie.geniewidget.utils.AccountUtils;
import com.google.android.apps.genie.geniewidget.utils.AppConfig;
import com.google.android.apps.genie.geniewidget.utils.Logger;
import com.google.android.apps.genie.geniewidget.utils.OfflineQueue;
import com.google.android.apps.genie.geniewidget.utils.StreamUtils;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;

/**
 * Client class for making requests to the API.
 */
public class ApiClient {

    private final Context mContext;
    private final GzipHttpClient httpClient;
    private final SyncTracker syncTracker;
    private String accountName;
    /**
     * Starts as UNKNOWN, so the traffic-type header is sent unless a caller sets this to null.
     */
    private TrafficType trafficType = TrafficType.UNKNOWN;

    public ApiClient(Context context) {
        mContext = context;
        httpClient = GzipHttpClient.create(mContext, true);
        syncTracker = new SyncTracker(mContext);
    }

    /**
     * A null or empty name makes later requests anonymous, so no auth token is fetched.
     */
    public ApiClient setAccountName(String accountName) {
        this.accountName = accountName;
        return this;
    }

    /**
     * The operation's wire name becomes the last path segment; for example, FETCH_NEWS_APP appends
     * "fetchNewsApp" to the base URL's path.
     */
    private String buildUrl(ApiOperation operation) {
        Uri.Builder builder = Uri.parse(AppConfig.getApiUrl()).buildUpon();
        builder.appendPath(operation.toString());
        return builder.build().toString();
    }

    /**
     * Returns null after logging when the token call throws IOException, GoogleAuthException or
     * IllegalArgumentException; sendRequest treats an empty or null token for a signed-in account
     * as failure.
     */
    protected String getAuthToken() {
        String authToken = null;
        try {
            authToken = GoogleAuthUtil.getTokenWithNotification(
                    mContext,
                    accountName,
                    AppConfig.getAuthScope(),
                    null,
                    "com.google.android.apps.genie.geniewidget",
                    null);
        } catch (IOException | GoogleAuthException | IllegalArgumentException e) {
            Logger.error("Exception reported", e);
        }
        return authToken;
    }

    public ApiClient setTrafficType(TrafficType trafficType) {
        this.trafficType = trafficType;
        return this;
    }

    public boolean sendRequest(
            MessageNano response,
            ApiOperation operation,
            MessageNano request
    ) {
        // With offline mode on and a stored response for this operation, the caller's message is
        // filled from the queue and no network call or sync tracking happens.
        if (AppConfig.isOfflineModeEnabled()
                && OfflineQueue.getInstance().loadOfflineResponse(response, operation)) {
            return true;
        }

        if (!GenieApplication.isNetworkAvailable(mContext)) {
            Logger.error("No internet connection");
            return false;
        }

        String url = buildUrl(operation);
        Logger.info("ApiOperation url %s", url);
        // The start is recorded before the auth check, so a request dropped for a missing token
        // still has a start recorded.
        syncTracker.trackSyncStart(accountName, System.currentTimeMillis());

        HttpPost httpPost = new HttpPost(url);
        // Asks the server for gzip; the body is later passed through getUngzippedContent to decode
        // it.
        GzipHttpClient.modifyRequestToAcceptGzipResponse(httpPost);
        httpPost.setEntity(new ByteArrayEntity(MessageNano.toByteArray(request)));

        // Only an anonymous request skips the token fetch; it then carries no Authorization
        // header.
        boolean isAnonymous = TextUtils.isEmpty(accountName) || AccountUtils.isAnonymousAccount(accountName);
        String authToken = isAnonymous ? null : getAuthToken();

        // Don't send request for signed in user with null auth token.
        if (!isAnonymous && TextUtils.isEmpty(authToken)) {
            Logger.error("Signed-in user with null auth token");
            return false;
        }

        setRequestHeaders(httpPost, authToken);

        syncTracker.trackRequest(httpPost);
        syncTracker.trackRequestMessage(request);

        try {

            HttpResponse httpResponse = httpClient.execute(httpPost);

            // Rejects a null response or any status other than 200 before the body is read.
            Preconditions.checkNotNull(httpResponse, "Null response");
            Preconditions.checkArgument(
                    httpResponse.getStatusLine().getStatusCode() == 200,
                    "Invalid response " + httpResponse.getStatusLine()
            );

            syncTracker.trackResponse(httpResponse);

            // The entity is read through ResponseInputStream, which is given this client, then
            // gzip-decoded and read fully into memory.
            byte[] responseData = StreamUtils.toByteArray(
                    GzipHttpClient.getUngzippedContent(new ResponseInputStream(this, httpResponse)));

            Preconditions.checkNotNull(responseData, "Error converting response");
            // An empty body is rejected, not merged into an unchanged message.
            Preconditions.checkArgument(responseData.length > 0, "Empty response");
            // Merging keeps fields already set on the caller's message unless the reply overwrites
            // them.
            MessageNano.mergeFrom(response, responseData);

            syncTracker.trackResponseMessage(response);

            return true;
        } catch (IOException | NullPointerException | IllegalArgumentException e) {
            Logger.error("Exception reported", e);
        }

        return false;
    }

    /**
     * Authorization is added only for a non-empty token; the traffic header carries the enum
     * constant's name, such as "BACKGROUND_POLL"; Content-Type is set on every request.
     */
    private void setRequestHeaders(HttpRequestBase requestBase, String authToken) {
        // Add auth headers.
        if (!TextUtils.isEmpty(authToken)) {
            requestBase.setHeader("Authorization", "OAuth " + authToken);
        }

        if (trafficType != null) {
            requestBase.setHeader("X-API-Traffic-Type", trafficType.name());
            Logger.verbose("setTrafficTypeHeader %s", trafficType);
        }
        requestBase.setHeader("Content-Type", "application/octet-stream");
    }

    /**
     * Describes feature tag send to server side in X-API-Traffic-Type header.
     */
    public enum TrafficType {

        /**
         * Indicates that the traffic type is unknown.
         */
        UNKNOWN,

        /**
         * Indicates that the request is user-initiated.
         */
        USER_INITIATED,

        /**
         * Indicates that the request is a user-facing poll.
         */
        USER_FACING_POLL,

        /**
         * Indicates that the request is a background poll request.
         */
        BACKGROUND_POLL
    }

}
