/*
 * Runs as a foreground IntentService that performs one HTTP GET per incoming intent and hands the
 * outcome back by broadcast. onCreate posts the foreground notification, creating its channel on
 * newer Android versions. onHandleIntent takes the URL from the myRequest extra and fetches it
 * with a fresh client. It then broadcasts either the body of a 200 response or an error message
 * under myResponseMessage, and receivers must tell these apart from the content itself.
 */
package com.dalranix.gofabcnc.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dalranix.gofabcnc.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class WebService extends IntentService {

    /**
     * Overwritten by every handled intent, so it holds the last requested URL.
     */
    private String requestUrl = null;

    public WebService() {
        super("WebService");
    }

    /**
     * Registers a channel with no importance and private lockscreen visibility, then returns the
     * same id so the caller can assign it in one step.
     */
    private String createChannel(String channelID, String channelName) {
        NotificationChannel chan = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager notificationService = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationService.createNotificationChannel(chan);
        return channelID;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String CHANNEL_ID = "";
        // Channels exist from API 26, and a notification posted there needs a registered one;
        // older versions skip creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CHANNEL_ID = "webService";
            CHANNEL_ID = createChannel(CHANNEL_ID, "Background Web Service");
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .m(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .n(-1)
                .f("service")
                .b();
        // Promotes the service to the foreground with notification id 1 as soon as it is created.
        startForeground(1, notification);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Every caught exception replaces this with its message, which may itself be null.
        String response = null;
        String request = intent.getStringExtra("myRequest");
        Log.v("WebService", request);
        // Each intent gets its own client, which is shut down in the finally block, so no
        // connection state carries over between requests.
        HttpClient httpclient = new DefaultHttpClient();
        try {
            requestUrl = request;

            // Prepare a request object
            HttpGet httpget = new HttpGet(requestUrl);

            // Execute the request
            HttpResponse httpresponse;
            HttpParams httpParameters = httpclient.getParams();
            // Set the timeout in milliseconds until a connection is established.
            int timeoutConnection = 3000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = 30000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            // Also limits how long to wait for a free connection from the manager, to 30000 ms.
            ConnManagerParams.setTimeout(httpParameters, 30000);
            httpresponse = httpclient.execute(httpget);
            // Analyze the response status code
            StatusLine statusLine = httpresponse.getStatusLine();
            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The whole body is buffered in memory, and toString decodes it with the platform
                // default charset.
                httpresponse.getEntity().writeTo(out);
                out.close();
                response = out.toString();
            } else {
                // Close the connection
                Log.w("HTTP1:", statusLine.getReasonPhrase());
                // The body is closed before throwing so the connection is released. The
                // IOException thrown next is caught below, which makes the reason phrase the
                // broadcast text.
                httpresponse.getEntity().getContent().close();
                throw new IOException(statusLine.getReasonPhrase());
            }
        } catch (ClientProtocolException e) {
            // ClientProtocolException extends IOException, so this catch has to come first to be
            // reached.
            Log.w("HTTP2:", e);
            response = e.getMessage();
        } catch (IOException e) {
            Log.w("HTTP3:", e);
            response = e.getMessage();
        } catch (Exception e) {
            Log.w("HTTP4:", e);
            response = e.getMessage();
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        // The Intent to broadcast to all application components
        // interested in the fact that new data has arrived.
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("org.example.cutterapp.intent.action.PROCESS_RESPONSE");
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra("myResponseMessage", response);
        // Limiting the broadcast to this package keeps other apps from receiving the response.
        broadcastIntent.setPackage(getPackageName());
        sendBroadcast(broadcastIntent);
    }
}
