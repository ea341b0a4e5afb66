/*
 * Runs a seven-step engraver calibration wizard inside one layout: showStep sets the title,
 * subtitle, buttons, images and movement-control containers for the current step, and step holds
 * which step is on screen. The Next button moves on in one of two ways. On steps 1, 2 and 4 it
 * calls onProgress directly. On steps 3, 5 and 6 it queues a "<CC" message to the table and stays
 * put until onProgress is called as the registered progress listener. onProgress shows the step
 * after the finished one, and past step 7 it closes the page through the exit button. Two
 * movement-controller child fragments are placed once the view exists and are shown only on the
 * steps that use them.
 */
package app.calibration;

import app.ui.binding.CalibrateEngraverBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.system.fragment.controllerFragments.SideMovementControllerFragment;
import com.dalranix.gofabcnc.system.fragment.controllerFragments.UpDownMovementControllerFragment;

import app.control.MachineListeners;

import app.core.holder.Utils;

public class CalibrationFragment extends Fragment implements MachineListeners.ProgressListener {

    /**
     * Set in onCreateView and nulled in onDestroyView, so showStep and onProgress only work while
     * the view exists.
     */
    private CalibrateEngraverBinding binding;
    /**
     * The step on screen, from 1 to 7. Only showStep assigns it, so every change of step also
     * redraws the screen.
     */
    private int step = 1;
    private String firstParam;
    private String secondParam;

    /**
     * Both strings go into the arguments bundle under "param1" and "param2" so they survive
     * recreation. onCreate copies them back into firstParam and secondParam.
     */
    public static CalibrationFragment newInstance(String param1, String param2) {
        CalibrationFragment fragment = new CalibrationFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and in onViewCreated, and cleared in onDestroyView, so progress reports
        // reach this page only while it has a view.
        Utils.app.tableMessenger.listeners.setProgressListener(this);
        // Arguments are null when the fragment is built with the plain constructor, and then both
        // fields stay null.
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The buttons are wired before the first step is drawn, so the buttons made visible by
        // showStep(1) already respond.
        setupListeners();
        // Every new view starts at step 1, whatever value step held before.
        showStep(1);
        Utils.app.tableMessenger.listeners.setProgressListener(this);
        // replace rather than add, so a recreated view gets one fresh controller per container
        // instead of stacking them. Both containers stay hidden until a step shows them: side
        // movement on steps 3, 4 and 6, up-down movement on step 3.
        getChildFragmentManager().beginTransaction().replace(binding.sideMovementView.getId(), new SideMovementControllerFragment()).commit();
        getChildFragmentManager().beginTransaction().replace(binding.upDownMovementView.getId(), new UpDownMovementControllerFragment()).commit();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        binding = CalibrateEngraverBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared before the listener is removed, so a progress report arriving after this point
        // would find no views.
        binding = null;
        Utils.app.tableMessenger.listeners.setProgressListener(null);
    }

    private void closeFragment(View view) {
        // Removes only this page from its parent manager; the clicked view is not used. Both step
        // 7 paths reach this method through exitButton.callOnClick.
        getParentFragmentManager().beginTransaction().remove(this).commit();
    }

    /**
     * Step 4 shows step 3; the guard keeps step 1 the lowest. Previous is hidden on steps 1 and 7,
     * and invisible views receive no taps.
     */
    private void goToPreviousStep(View view) {
        // For example, on step 4 this gives 3. On step 1 it gives 0, which the guard turns back
        // into 1.
        int previousStep = step - 1;
        showStep(previousStep < 1 ? 1 : previousStep);
    }

    private void goToNextStep(View view) {
        // The next step depends on whether the current step needs the table to act: steps 3, 5 and
        // 6 send a command, steps 1, 2 and 4 advance at once, and step 7 closes the page.
        switch (step) {
            case 7:
                // last step: close the page
                binding.exitButton.callOnClick();
                break;
            case 5:
            case 3:
            case 6:
                // For step 5 the queued text is "<CC1<5<0.0<", passed together with the "<CC"
                // prefix. step does not change here; the screen moves on only when onProgress is
                // called.
                Utils.app.tableMessenger.queueMessage("<CC",
                        "<CC" + 1 + "<" + step + "<" + "0.0" + "<"
                );
                break;
            case 2:
            case 1:
            case 4:
                // No machine action is needed on these steps, so the progress report is made
                // locally. For example, onProgress(1, 2, 0.0) shows step 3 and sets step to 3.
                this.onProgress(1, step, 0.0d);
                break;
        }
        // Redraws whatever step is now current. After the local onProgress call above, that is the
        // step just shown. After a queued command, it is the same step again.
        showStep(step);
    }

    private void setupListeners() {
        binding.exitButton.setOnClickListener(this::closeFragment);

        binding.backButton.setOnClickListener(this::goToPreviousStep);

        binding.nextButton.setOnClickListener(this::goToNextStep);
    }

    /**
     * Each case sets every view's visibility, so the screen never depends on which step came
     * before. A number outside 1 to 7 still changes step but leaves all views as they were.
     */
    private void showStep(int newStep) {
        this.step = newStep;
        switch(step) {
            case 1:
                binding.calibrateTitle.setVisibility(View.VISIBLE);
                binding.calibrateTitle.setText("Calibrate Engraver");
                binding.calibrateSubTitle.setVisibility(View.VISIBLE);
                binding.calibrateSubTitle.setText("This process requires using the Engraver and actually Engraving \n\n" +
                        "Make sure you use a piece of Scrap Metal for this process");
                binding.backButton.setVisibility(View.INVISIBLE);
                binding.backTextView.setVisibility(View.INVISIBLE);
                binding.nextButton.setVisibility(View.VISIBLE);
                binding.nextTextView.setVisibility(View.VISIBLE);
                binding.sideMovementView.setVisibility(View.INVISIBLE);
                binding.upDownMovementView.setVisibility(View.INVISIBLE);
                binding.markSpotImage.setVisibility(View.INVISIBLE);
                binding.stepImage.setVisibility(View.INVISIBLE);
                binding.congratulationImage.setVisibility(View.INVISIBLE);
                break;
            case 2:
                binding.calibrateTitle.setVisibility(View.VISIBLE);
                binding.calibrateTitle.setText("Draw Crosshairs on the Metal");
                binding.calibrateSubTitle.setVisibility(View.INVISIBLE);
                binding.backButton.setVisibility(View.VISIBLE);
                binding.backTextView.setVisibility(View.VISIBLE);
                binding.nextButton.setVisibility(View.VISIBLE);
                binding.nextTextView.setVisibility(View.VISIBLE);
                binding.sideMovementView.setVisibility(View.INVISIBLE);
                binding.upDownMovementView.setVisibility(View.INVISIBLE);
                binding.markSpotImage.setVisibility(View.VISIBLE);
                binding.stepImage.setVisibility(View.INVISIBLE);
                binding.congratulationImage.setVisibility(View.INVISIBLE);
                break;
            case 3:
                binding.calibrateTitle.setVisibility(View.VISIBLE);
                binding.calibrateTitle.setText("Move Torch over Crosshairs");
                binding.calibrateSubTitle.setVisibility(View.INVISIBLE);
                binding.backButton.setVisibility(View.VISIBLE);
                binding.backTextView.setVisibility(View.VISIBLE);
                binding.nextButton.setVisibility(View.VISIBLE);
                binding.nextTextView.setVisibility(View.VISIBLE);
                binding.sideMovementView.setVisibility(View.VISIBLE);
                binding.upDownMovementView.setVisibility(View.VISIBLE);
                binding.markSpotImage.setVisibility(View.INVISIBLE);
                binding.stepImage.setVisibility(View.VISIBLE);
                // Steps 3, 4 and 6 share stepImage and differ only in which drawable they load
                // into it.
                binding.stepImage.setImageResource(R.drawable.move_torch_background);
                binding.congratulationImage.setVisibility(View.INVISIBLE);
                break;
            case 4:
                binding.calibrateTitle.setVisibility(View.VISIBLE);
                binding.calibrateTitle.setText("Move Engraver over Crosshairs");
                binding.calibrateSubTitle.setVisibility(View.INVISIBLE);
                binding.backButton.setVisibility(View.VISIBLE);
                binding.backTextView.setVisibility(View.VISIBLE);
                binding.nextButton.setVisibility(View.VISIBLE);
                binding.nextTextView.setVisibility(View.VISIBLE);
                binding.sideMovementView.setVisibility(View.VISIBLE);
                binding.upDownMovementView.setVisibility(View.INVISIBLE);
                binding.markSpotImage.setVisibility(View.INVISIBLE);
                binding.stepImage.setVisibility(View.VISIBLE);
                binding.stepImage.setImageResource(R.drawable.move_engraver_background);
                binding.congratulationImage.setVisibility(View.INVISIBLE);
                break;
            case 5:
                binding.calibrateTitle.setVisibility(View.VISIBLE);
                binding.calibrateTitle.setText("Fire Engraver");
                binding.calibrateSubTitle.setVisibility(View.VISIBLE);
                binding.calibrateSubTitle.setText("Pressing \"Next Step\" will Fire the Engraver \n\n" +
                        "While the Engraver is running, you'll make Adjustments on the X/Y AXIS to make sure the Engraver is Centered on the Mark");
                binding.backButton.setVisibility(View.VISIBLE);
                binding.backTextView.setVisibility(View.VISIBLE);
                binding.nextButton.setVisibility(View.VISIBLE);
                binding.nextTextView.setVisibility(View.VISIBLE);
                binding.sideMovementView.setVisibility(View.INVISIBLE);
                binding.upDownMovementView.setVisibility(View.INVISIBLE);
                binding.markSpotImage.setVisibility(View.INVISIBLE);
                binding.stepImage.setVisibility(View.INVISIBLE);
                binding.congratulationImage.setVisibility(View.INVISIBLE);
                break;
            case 6:
                binding.calibrateTitle.setVisibility(View.VISIBLE);
                binding.calibrateTitle.setText("Move Engraver over Crosshairs");
                binding.calibrateSubTitle.setVisibility(View.INVISIBLE);
                binding.backButton.setVisibility(View.VISIBLE);
                binding.backTextView.setVisibility(View.VISIBLE);
                binding.nextButton.setVisibility(View.VISIBLE);
                binding.nextTextView.setVisibility(View.VISIBLE);
                binding.sideMovementView.setVisibility(View.VISIBLE);
                binding.upDownMovementView.setVisibility(View.INVISIBLE);
                binding.markSpotImage.setVisibility(View.INVISIBLE);
                binding.stepImage.setVisibility(View.VISIBLE);
                binding.stepImage.setImageResource(R.drawable.fire_engraver_background);
                binding.congratulationImage.setVisibility(View.INVISIBLE);
                break;
            case 7:
                binding.calibrateTitle.setVisibility(View.VISIBLE);
                binding.calibrateTitle.setText("CONGRATULATIONS!!");
                binding.calibrateSubTitle.setVisibility(View.VISIBLE);
                binding.calibrateSubTitle.setText("Your Engraver is now Calibrated");
                // Back is hidden on the last step, so the only way on is Next, which closes the
                // page.
                binding.backButton.setVisibility(View.INVISIBLE);
                binding.backTextView.setVisibility(View.INVISIBLE);
                binding.nextButton.setVisibility(View.VISIBLE);
                binding.nextTextView.setVisibility(View.VISIBLE);
                binding.sideMovementView.setVisibility(View.INVISIBLE);
                binding.upDownMovementView.setVisibility(View.INVISIBLE);
                binding.markSpotImage.setVisibility(View.INVISIBLE);
                binding.stepImage.setVisibility(View.INVISIBLE);
                binding.congratulationImage.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onProgress(int tool, int finishedStep, double value) {
        // The step after the finished one is shown: 6 leads to 7. After step 7 the page closes
        // instead. tool and value are not used here.
        int nextProgress = finishedStep + 1;
        // For example, finishedStep 7 gives 8, which is past the last step, so the page is removed
        // instead of drawing a step.
        if(nextProgress > 7) {
            binding.exitButton.callOnClick();
        }
        else {
            showStep(nextProgress);
        }
    }
}
