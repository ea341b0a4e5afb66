/*
 * Handles the broadcast that carries a web response and parses it as JSON. When the response
 * reports success, it records the app URI, and if the offered version code exceeds the installed
 * one it flags an update and prompts for it.
 */
package com.dalranix.gofabcnc.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.core.AppState;

import org.json.JSONException;
import org.json.JSONObject;

public class WebReceiver extends BroadcastReceiver {

    private Global app;
    private String tag = "WebReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The context must be an Activity, since its Application is taken as the Global instance
        // holding the update state.
        app = (Global) ((Activity) context).getApplication();
        String response = intent.getStringExtra("myResponseMessage");
        Log.v(tag, response);
        try {
            JSONObject jsonResponse = new JSONObject(response);
            if (jsonResponse.getBoolean("success")) {
                int versionFileCode = jsonResponse.getInt("latestVersion");
                app.appUri = jsonResponse.getString("appURI");
                // For example, latestVersion 12 against versionCode 11 marks an update, while
                // equal codes do nothing.
                if (versionFileCode > app.versionCode) {
                    app.updateAvailable = true;
                    if (!app.updatePromptDisabled) {
                        AppState.showPrompt(app.screenManager.getCurrentScreen(), 28, context.getString(R.string.update_available_title),
                                "There is newer version of this application available. Would you like to Update the Example Cutter software?");
                    }
                }
            }
        } catch (JSONException e) {
            // Text that is not JSON, such as an error message placed in the extra, or a missing
            // key ends up here and is only printed.
            e.printStackTrace();
        }

    }
}
