/*
 * Points the app's update check at an UpdateSite that serves a version number and an APK file,
 * then launches main and runs the check. A site announcing versionCode + 1 must show the update
 * dialog, and UPDATE must queue a DownloadManager request for the site's app URI. A site
 * announcing the app's own versionCode must show nothing. Each site is stopped in finally, so the
 * next one can start.
 */
package com.dalranix.gofabcnc.system.service;

import static app.ui.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;

import androidx.fragment.app.DialogFragment;

import com.dalranix.gofabcnc.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.holder.TestApp;
import app.core.holder.Utils;
import updates.UpdateSite;

/** The update check the main screen starts, answered by the stand-in update site. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class UpdateCheckTest {
    /** A later start with the check pointed at the site, and the check run. */
    private static DialogFragment check(UpdateSite site) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Committed before the launch, so the check started by the main screen reads this URL.
        app.getSharedPreferences("my_preferences", 0).edit().putString("update_check_url", site.checkUrl()).commit();
        // Assigns the static Screens.main, which dialogButton below acts on.
        main = TestApp.launch();
        TestApp.runUpdateCheck(site.appUri());
        // Returns null when no fragment carries the update-available title as its tag, that is,
        // when no offer was made.
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.update_available_title));
    }

    @Test
    public void aNewerVersionIsOfferedForDownloadAndTheAppsOwnIsNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        File apk = new File(app.getCacheDir(), "update.apk");
        // Any bytes serve, since only the download request's URI is checked, not the file's
        // contents.
        Files.write(apk.toPath(), new byte[] {1, 2, 3});

        UpdateSite site = new UpdateSite(version + 1, apk).start();
        try {
            assertEquals(true, check(site).getDialog().isShowing());
            dialogButton("UPDATE");
            DownloadManager downloads = (DownloadManager) app.getSystemService(DownloadManager.class);
            // Utils.app.downloadId identifies the request the app enqueued, and its URI must be
            // the site's app URI.
            assertEquals(site.appUri(), shadowOf(shadowOf(downloads).getRequest(Utils.app.downloadId)).getUri().toString());
        } finally {
            site.stop();
        }

        site = new UpdateSite(version, apk).start();
        try {
            // With an equal version, no update dialog fragment exists at all.
            assertNull(check(site));
        } finally {
            site.stop();
        }
    }
}
