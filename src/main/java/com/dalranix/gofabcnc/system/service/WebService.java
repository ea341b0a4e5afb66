/*
 * Runs as a foreground IntentService that fetches the URL given in each intent's "myRequest"
 * extra. onCreate sets up the ongoing notification, first creating a channel on Android O and
 * later. onHandleIntent starts an asynchronous OkHttp call. On a successful response, the body is
 * broadcast under "myResponseMessage" with the PROCESS_RESPONSE action, limited to this app's
 * package, which is the extra that WebReceiver reads. Failures and non-2xx responses are only
 * logged.
 */
package com.dalranix.gofabcnc.system.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.dalranix.gofabcnc.R;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import androidx.core.app.NotificationCompat;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class WebService extends IntentService {
    /**
     * Holds the URL of the latest intent; the local Request in onHandleIntent shadows it, hence
     * this.request.
     */
    private String request = null;

    public WebService() {
        super("WebService");
    }

    /**
     * Only called on API 26 and later, where NotificationChannel exists; IMPORTANCE_NONE keeps the
     * channel silent.
     */
    private String createChannel(String channelId, String channelName) {
        // create notification channel
        NotificationChannel chan = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);

        return channelId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final String WEBSERVICE_CHANNEL_ID;

        // Below Android O there are no channels, so an empty ID is passed and NotificationCompat
        // does not use it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WEBSERVICE_CHANNEL_ID = createChannel("webService", "Background Web Service");
        } else {
            WEBSERVICE_CHANNEL_ID = "";
        }

        Notification notification = new NotificationCompat.Builder(this, WEBSERVICE_CHANNEL_ID)
                .setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setColor(Color.WHITE)
                .setCategory("service")
                .build();
        // startForeground needs a non-zero ID; this notification uses 1.
        startForeground(1, notification);
    }

    @Override
    protected void onHandleIntent(Intent retrieveRequest) { // run in background
        request = retrieveRequest.getStringExtra("myRequest");
        Log.v("WebService", request);

        // Uses a one-element array because the anonymous callback can only read effectively final
        // locals, not assign to them.
        final String[] result = {""};

        // Builds a new client for each intent, with a 3 s connect timeout and 30 s read and write
        // timeouts.
        OkHttpClient client = new OkHttpClient
                .Builder()
                .connectTimeout(3000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .writeTimeout(30000L, TimeUnit.MILLISECONDS)
                .build();

        Request request = new Request.Builder()
                .url(this.request)
                .build();

        // enqueue returns at once and the callback runs on an OkHttp thread, so onHandleIntent
        // finishes before any response arrives.
        client
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("WebService", "onFailure: Failed attempt to retrieve App Version from acmecutter.example website");
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // The try-with-resources closes the body on every path; a non-2xx code
                        // throws into the catch below, so nothing is broadcast.
                        try (ResponseBody responseBody = response.body()) {
                            if (!response.isSuccessful())
                                throw new IOException("Unexpected code " + response);

                            if (responseBody != null) {
                                result[0] = responseBody.string();

                                // pass the response on to the receiver
                                Intent broadcastIntent = new Intent();
                                broadcastIntent.setAction("com.example.acmecutter.intent.action.PROCESS_RESPONSE");
                                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                broadcastIntent.putExtra("myResponseMessage", result[0]);
                                // setPackage limits delivery to receivers in this app.
                                broadcastIntent.setPackage(getPackageName());
                                sendBroadcast(broadcastIntent);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
