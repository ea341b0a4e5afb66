/*
 * Runs the last onboarding step as two screens in one view: a feedback message, then a prompt to
 * recover material settings from a backup file. Tapping the root view moves from the first screen
 * to the second. A tap on the second screen saves the finished flag, removes the fragment and
 * notifies the app listener. The materials button, visible only on the second screen, opens a file
 * picker. screen is set in onCreate, binding in onCreateView, and both are first used in
 * onViewCreated.
 */
package app.fragment;

import app.ui.binding.FeedbackBinding;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;

import java.util.Objects;

import app.core.holder.FileUtils;
import app.core.holder.Utils;

public class RecoveryFragment extends Fragment {
    FeedbackBinding binding;
    private Screen screen;
    /**
     * Bound to the whole root view, so a tap anywhere advances the screen.
     */
    private void onFeedbackClicked(View v) {
        advanceScreen();
    }

    private void onRecoverClicked(View v) {
        // If the fragment is detached, requireNonNull throws and the exception is caught and
        // logged here, as is any picker failure; the picker uses request code 0.
        try {
            FileUtils.openFilePicker(Objects.requireNonNull(getActivity()), 0);
        } catch (Exception e) {
            Log.e("TAG", "reGenerateOffsetMovementsForObjectIndex: " + e.getMessage());
        }
    }

    private enum Screen {
        feedbackScreen,
        recoverMaterialSettingsScreen
    }


    public RecoveryFragment() {
        // Required empty public constructor
    }


    public static RecoveryFragment newInstance() {
        return new RecoveryFragment();
    }

    /**
     * From feedbackScreen it only switches state; from recoverMaterialSettingsScreen it saves the
     * flag, removes this fragment and calls the listener. updateScreen runs on both paths.
     */
    private void advanceScreen() {
        switch (screen) {
            case feedbackScreen:
                screen = Screen.recoverMaterialSettingsScreen;
                break;
            case recoverMaterialSettingsScreen:
                Global.preferencesEditor.putBoolean("finished_onboarding", true);
                Global.preferencesEditor.apply();

                getParentFragmentManager()
                        .beginTransaction()
                        .remove(this)
                        .commit();
                Utils.app.listener.onOnboardingFinished();
                break;
        }

        updateScreen();
    }

    private void updateScreen() {
        switch (screen) {
            case feedbackScreen:
                binding.feedbackTextMessage.setText(getString(R.string.feedback));
                // INVISIBLE hides the button but keeps its layout space, so the message does not
                // shift when the button appears.
                binding.materialsButton.setVisibility(View.INVISIBLE);
                break;
            case recoverMaterialSettingsScreen:
                binding.feedbackTextMessage.setText("Press Recover Button if you have a metals Settings Backup file");
                binding.materialsButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // binding is already set by onCreateView, and screen by onCreate, so the first screen can
        // be drawn here.
        updateScreen();

        view.setOnClickListener(this::onFeedbackClicked);
        binding.materialsButton.setOnClickListener(this::onRecoverClicked);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The state is not taken from savedInstanceState, so every creation starts again on the
        // feedback screen.
        screen = Screen.feedbackScreen;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflates with the fragment's own inflater and without the container; the fragment
        // manager attaches the returned root.
        binding = FeedbackBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }
}
