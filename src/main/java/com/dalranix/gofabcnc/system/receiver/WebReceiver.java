/*
 * Handles the version-check broadcast by parsing its "myResponseMessage" JSON. When "success" is
 * true, it stores appURI and compares latestVersion with the installed versionCode. If the site's
 * version is newer, it marks updateAvailable and, unless ignoreUpdate is set, shows the update
 * dialog.
 */
package com.dalranix.gofabcnc.system.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.core.holder.Utils;

import com.dalranix.gofabcnc.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WebReceiver extends BroadcastReceiver {
    private String tag = "WebReceiver";

    private String lastMessage = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        String json = intent.getStringExtra("myResponseMessage");
        Log.v(tag, json);
        try {
            JSONObject jsonObj = new JSONObject(json);

            // getBoolean and getInt throw JSONException on a missing or mistyped key; that is
            // caught below, so the broadcast is dropped.
            Boolean success = jsonObj.getBoolean("success");

            if (success) {
                int latest_version = jsonObj.getInt("latestVersion");
                Log.e("TAG", "onReceive: latest app version in website: " + latest_version);

                Utils.app.appUri = jsonObj.getString("appURI");

                // Update only for a strictly higher number: 12 against 11 counts, 11 against 11
                // does not.
                if (latest_version > Utils.app.versionCode) {
                    Utils.app.updateAvailable = true;
                    if (!Utils.app.ignoreUpdate) {

                        Utils.showDialogFragment(Utils.app.mainActivity.getSupportFragmentManager(), 28,
                                context.getString(R.string.update_available_title),
                                "There is newer version of this application available. Would you like to Update the Acme Cutter software?");
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
