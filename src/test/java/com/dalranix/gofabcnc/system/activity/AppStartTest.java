/*
 * Drives a normal launch with Robolectric: app-wide state is reset, onboarding is marked done and
 * the requested permissions are granted, then the launcher intent is run through the splash
 * activity and the intent it starts is followed into MainActivity. The main screen is then checked
 * for laid-out controls, hidden send and play buttons and the not-connected dialog. Finally it is
 * recreated with a file open. The stages are joined only by the intents each one produces.
 */
package com.dalranix.gofabcnc.system.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.dalranix.gofabcnc.Global;

import java.time.Duration;

import org.junit.Test;

import app.core.holder.TestApp;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.core.holder.Utils;
import app.ui.binding.ActivityMainBinding;

/** The app starts as Android starts it: launcher splash, then the main screen with its controls. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AppStartTest {
    @Test
    public void launcherStartsMainScreenWithItsControls() throws Exception {
        // Runs before any activity is built, so the splash and main screen start from reset shared
        // state and not from what an earlier test in the same process left.
        TestApp.resetSingletons();
        // A later start: onboarding done, permissions granted.
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the flag is stored before the splash activity is
        // created below.
        app.getSharedPreferences("my_preferences", 0).edit().putBoolean("finished_onboarding", true).commit();
        // The application object is cast to Global, the app's own Application class, whose
        // requestedPermissions lists what to grant.
        shadowOf(app).grantPermissions(((Global) app).requestedPermissions);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry must be the splash activity, not MainActivity.
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // Advances the main looper's clock by 200 ms, so work the splash posted with a delay
        // inside that window runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // getNextStartedActivity returns null if nothing was started, and the next line then fails
        // with a NullPointerException instead of an assertion message.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Robolectric does not launch started activities itself, so MainActivity is built from the
        // splash's intent, which keeps any extras it carried.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityMainBinding b = main.mainBinding;
        // isShown needs the view and all its ancestors visible, and width > 0 needs a real layout
        // pass, which the 1280x800 qualifier gives. The resource entry name is the failure
        // message, so a failure names the control.
        for (View control : new View[]{b.connectButton, b.bigOpenButtonTouchArea, b.addShapeButton, b.settingsButton, b.switchMachineButton, b.panelViewPager})
            assertTrue(main.getResources().getResourceEntryName(control.getId()), control.isShown() && control.getWidth() > 0);
        // Not connected and no file: nothing to send or play yet; the app offers to connect (103).
        assertEquals(View.INVISIBLE, b.sendButton.getVisibility());
        assertEquals(View.INVISIBLE, b.playButton.getVisibility());
        // The dialog is read from Utils.app.activeDialog, and its fragment tag is its title text.
        DialogFragment dialog = Utils.app.activeDialog;
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("You're Not Connected!", dialog.getTag());

        // Turned with a file open (a configuration change), the screen is recreated with its controls.
        TestApp.result(main, 0, TestApp.file("part.ngc"));
        // recreate() tears the activity down and builds a new one, as a configuration change does.
        // The assertion therefore reads screen.get() and not the old main.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().mainBinding.connectButton.isShown());
    }
}
