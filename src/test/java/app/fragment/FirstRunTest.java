/*
 * Runs a fresh install's start-up through the Screens helpers, which keep the launched activity in
 * the shared static main. The test builds the activity with nothing saved, steps through the
 * feedback page, and checks the onboarding flag in preferences. It then answers the permission
 * request twice by hand: first every permission is refused, then they are granted through the
 * shadow application. The permission dialog's next button is clicked after each answer.
 */
package app.fragment;

import static app.ui.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.holder.Utils;
import app.dialog.PermissionsDialogFragment;

/** A first start: the feedback pages, then the permissions, then the main screen's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class FirstRunTest {
    @Test
    public void feedbackPagesThenPermissionsThenMainStart() throws Exception {
        // Resetting the singletons before building MainActivity keeps an earlier test's saved
        // flags and granted permissions from carrying in.
        firstStart();
        View feedback = find(RecoveryFragment.class).requireView();
        // A click on the page's root view moves it on: after the first click the materials button
        // must show, and the second click ends onboarding.
        click(feedback);
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.materialsButton).getVisibility());
        click(feedback);
        assertTrue(Global.preferences.getBoolean("finished_onboarding", false));

        // Asked for the permissions; a refusal is remembered and explained at the next ask.
        click(view(PermissionsDialogFragment.class, R.id.nextButton));
        // Robolectric records the request instead of showing a system prompt, so the permission
        // array the app asked for is read back from the shadow activity.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(Utils.app.requestedPermissions, asked);
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // The result is delivered directly, with the app's own request code and every entry
        // denied, as a user refusing all of them would.
        main.onRequestPermissionsResult(Utils.app.permissionRequestCode, asked, denied);
        click(view(PermissionsDialogFragment.class, R.id.nextButton));
        assertEquals(main.getString(R.string.permission_request_rationale),
                ((TextView) view(PermissionsDialogFragment.class, R.id.dialogMessage)).getText().toString());
        assertTrue(Global.preferences.getBoolean("SHOW_PERMISSION_RATIONALE", false));

        // Granted: the main screen starts and offers to connect.
        shadowOf(main.getApplication()).grantPermissions(asked);
        // Once the permissions are granted through the shadow application, the same button leads
        // on to the main screen; its connect prompt is found by the active dialog's tag.
        click(view(PermissionsDialogFragment.class, R.id.nextButton));
        assertEquals("You're Not Connected!", Utils.app.activeDialog.getTag());
    }
}
