/*
 * Shows a running cut: an elapsed-time chronometer counting up, a countdown of the estimated
 * remaining time, live readings delivered through the feed listener, and status labels for the
 * current tool option and pass. Shared state lives in Utils.app and in RenderView statics; the
 * fragment reads it to compute remaining time and writes followCutEnabled when the checkbox
 * changes. Callers use showProgressView to show the preparing state, then postStartTimer to swap
 * in the cutting group and start the clock. calculateRemainingTime or refreshCountdown restart the
 * countdown. onFeed, updateThcVisibility and updateStatusLabel need a live view.
 */
package app.ui;

import app.ui.binding.FragmentCuttingScreenBinding;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.rendererGL.RenderView;

import app.control.MachineListeners;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.core.holder.Utils;

public class CuttingProgressFragment extends Fragment implements MachineListeners.FeedListener {
    private FragmentCuttingScreenBinding binding;
    /**
     * Milliseconds the elapsed chronometer had shown when pauseTimer stopped it; startTimerView
     * subtracts this from now to resume, and resetTimer sets it to zero.
     */
    private long pausedElapsed;
    /**
     * True only while the elapsed chronometer runs, so it is neither started nor paused twice.
     */
    private boolean isRunning = false;
    /**
     * The most recently started countdown; resetCountdown and cancelTimer cancel it.
     */
    private CountDownTimer countDownTimer;
    private long remainingMillis = Long.MAX_VALUE;

    private static void onRunToggled(CompoundButton buttonView, boolean isChecked) {
        Utils.app.followCutEnabled = isChecked;
        // Unchecking refreshes the selected object in the render view; checking only stores the
        // flag.
        if (!Utils.app.followCutEnabled) {
            Utils.app.renderView.refreshSelectedObject();
        }
    }

    /**
     * estimatedTime is taken as seconds, so 90 gives 90000 ms. The chronometer only starts
     * when a view exists, so without one isRunning stays false and a later call can still start
     * it.
     */
    private void startTimerView() {
        remainingMillis = Utils.estimatedTime() * 1000L;
        if(binding != null) {
            binding.preparingText.setVisibility(View.GONE); // Hide the "Preparing" image
            binding.cuttingGroup.setVisibility(View.VISIBLE);
            // updateThcVisibility reads binding without a null check, so it has to stay inside
            // this block.
            updateThcVisibility();
        }

        if (!isRunning) {
            if(binding != null) {
                // Example: a pausedElapsed of 30000 puts the base 30 s in the past, so the display
                // resumes at 00:30.
                binding.elapsedTimeChronometer.setBase(SystemClock.elapsedRealtime() - pausedElapsed); // Resume from paused time
                binding.elapsedTimeChronometer.start();
                isRunning = true;
            }
        }
    }

    /**
     * Cancels the running countdown first so that two timers do not both write the remaining-time
     * text; when there is none yet, it only starts one from remainingMillis.
     */
    private void resetCountdown() {

        if (countDownTimer != null) {
            countDownTimer.cancel();

            formatRemaining();
        }

        // Restart the countdown timer with the current remaining time
        startCountdown(remainingMillis);
    }

    private void formatRemaining(){
        long hours = TimeUnit.MILLISECONDS.toHours(remainingMillis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(remainingMillis) -
                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(remainingMillis));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(remainingMillis) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(remainingMillis));

        @SuppressLint("DefaultLocale") String timeLeft = hours > 0
                ? String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Utils.app.tableMessenger.listeners.setFeedListener(this);
        // The saved state is applied before the listener is attached, so restoring it does not
        // call onRunToggled.
        binding.checkboxFollowCut.setChecked(Utils.app.followCutEnabled);
        binding.checkboxFollowCut.setOnCheckedChangeListener((buttonView, isChecked) -> onRunToggled(buttonView, isChecked));
        // A base equal to now makes the elapsed display start from zero.
        binding.elapsedTimeChronometer.setBase(SystemClock.elapsedRealtime());

        // Remaining time is computed only once Utils.app.lines has entries.
        if(!Utils.app.lines.isEmpty()){
            calculateRemainingTime();
        }

        binding.thcAverageText.setText(String.valueOf(Utils.app.thcAverage));
        // Each new view starts in the preparing state until startTimerView swaps in the cutting
        // group.
        showProgressView();
    }

    public void calculateRemainingTime(){
        // Segment 0 takes the full estimate, seconds times 1000, and returns without restarting
        // the countdown.
        if(Utils.app.currentSegment == 0){
            remainingMillis = Utils.estimatedTime() * 1000L;
            return;
        }
        long elapsed = binding == null ? 0 : SystemClock.elapsedRealtime() - binding.elapsedTimeChronometer.getBase();
        (RenderView.activeMovements.isEmpty()
                ? RenderView.undoMovements
                : RenderView.activeMovements).size();

        double time = 0;
        int targetSegmentIndex = Utils.app.currentSegment;

        try {
            // For option 4 from pass 2 on, time = m[-11] + (m[seg-1] - m[-10]) + (pass - 2) ×
            // (m[-11] - m[-10]), where m is the movementTypeColors lookup; for example, m[-11]=5,
            // m[seg-1]=3, m[-10]=1 and pass 3 give 5 + 2 + 4 = 11.
            if(Utils.app.zToolOption == 4) {
                if(Utils.app.currentPass >= 2){
                    double firstPassDuration = RenderView.movementTypeColors.get(-11);
                    double finalPassDuration = (RenderView.movementTypeColors.get(targetSegmentIndex - 1) - RenderView.movementTypeColors.get(-10));
                    int remainingFinalPasses = Utils.app.currentPass - 2;
                    double currentCompensationSum = firstPassDuration + finalPassDuration;
                    double totalAdjustedLength = currentCompensationSum + (remainingFinalPasses * (RenderView.movementTypeColors.get(-11) - RenderView.movementTypeColors.get(-10)));
                    time = totalAdjustedLength;
                }else{
                    time = RenderView.movementTypeColors.get(targetSegmentIndex - 1);
                }
            }else{
                time = RenderView.movementTypeColors.get(targetSegmentIndex - 1);
            }

            double totalAdjustedLength = Utils.getTotalLength() - time;
            // The difference is scaled by 60000, so it is read as minutes: a total of 10 minus a
            // time of 4 gives 360000 ms, shown as 06:00.
            remainingMillis = (long) (totalAdjustedLength * 60000.0);
        } catch (Exception e) {
            // Any failure in the lookups is logged and sets remaining time to 0, and the countdown
            // below is still restarted.
            Log.e("TAG", "calculateRemainingTime: " + e.getMessage() );
            remainingMillis = 0;
        }

        resetCountdown();
    }

    public void cancelTimer(){
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    public void refreshCountdown() {
        // When the segment is 0, calculateRemainingTime returns without restarting, so the
        // resetCountdown below is what starts the countdown from the full estimate.
        calculateRemainingTime();
        resetCountdown();
    }

    public void startCountdown(long millisUntilFinished) {
        
        // Ticks every 1000 ms from millisUntilFinished down to 0.
        countDownTimer = new CountDownTimer(millisUntilFinished, 1000) {
            @SuppressLint("DefaultLocale")
            @Override
            public void onTick(long millisUntilFinished) {

                // Update remainingMillis as the countdown ticks
                remainingMillis = millisUntilFinished;

                // Example: 3725000 ms is 1 h, 62 − 60 = 2 min and 3725 − 3720 = 5 s, shown as
                // 1:02:05; under an hour, 125000 ms shows as 02:05.
                long hours = TimeUnit.MILLISECONDS.toHours(remainingMillis);
                long minutes = TimeUnit.MILLISECONDS.toMinutes(remainingMillis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(remainingMillis));
                long seconds = TimeUnit.MILLISECONDS.toSeconds(remainingMillis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(remainingMillis));

                String timeLeft = hours > 0
                        ? String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds)
                        : String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);

                // Ticks can arrive after onDestroyView has cleared binding.
                if(binding != null)
                    binding.remainingTimeChronometer.setText(timeLeft);

                // Calls the empty onFinish itself once the display reaches zero.
                if (hours == 0 && minutes == 0 && seconds == 0) {
                    onFinish();
                }
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    /**
     * Stops only the elapsed chronometer; the countdown keeps running until cancelTimer. With no
     * view nothing changes, so isRunning stays true.
     */
    public void pauseTimer(){
        if(isRunning) {
            if(binding != null) {
                binding.elapsedTimeChronometer.stop();
                pausedElapsed = SystemClock.elapsedRealtime() - binding.elapsedTimeChronometer.getBase();
                isRunning = false;
            }
        }
    }

    /**
     * The reverse of startTimerView: the preparing text shows and the cutting group is gone.
     */
    public void showProgressView() {
        if(binding != null) {
            binding.preparingText.setVisibility(View.VISIBLE); // Show the "Preparing" image
            binding.cuttingGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFeed(double value, double avg, boolean armUp) {
        // binding is used without a check; the listener is removed in onPause and onStop, and both
        // run before onDestroyView clears binding.
        binding.thcValueText.setText(String.valueOf(value));
        binding.thcAverageText.setText(String.valueOf(avg));
        binding.ledImage.setImageResource(armUp ? com.dalranix.gofabcnc.R.drawable.ledon : com.dalranix.gofabcnc.R.drawable.ledoff);
    }

    public void setToggleChecked(boolean isChecked){
        if(binding != null) {
            binding.checkboxFollowCut.setChecked(isChecked);
        }
    }

    public void setProgressValue(double value){
        if(binding != null) {
            // The cast truncates toward zero, so 42.9 sets 42.
            binding.progressBarCutTime.setProgress((int) value);
        }
    }

    public void updateThcVisibility(){
        // A missing key counts as false; INVISIBLE keeps the group's layout space, unlike GONE.
        boolean isOn = Global.preferences.getBoolean("thc_view_group_visibility",false);

        if(isOn){
            binding.viewGroupThc.setVisibility(View.VISIBLE);
        }else{
            binding.viewGroupThc.setVisibility(View.INVISIBLE);
        }
    }


    public void postStartTimer() {
        // The chronometer and views have to be changed on the UI thread, and requireActivity
        // throws IllegalStateException when the fragment is detached.
        requireActivity().runOnUiThread(() -> startTimerView());
    }

    public void resetTimer(){
        if(binding != null) {
            binding.elapsedTimeChronometer.stop();
            binding.elapsedTimeChronometer.setText("00:00");
            // Zeroing pausedElapsed makes the next startTimerView count from 00:00.
            pausedElapsed = 0;
            isRunning = false;
        }
    }

    public void updateStatusLabel(){
        // All pass labels are hidden first, and only option 4 shows them again.
        binding.passesStatusLabel1.setVisibility(View.INVISIBLE);
        binding.passesStatusCurrent.setVisibility(View.INVISIBLE);
        binding.passesStatusLabel2.setVisibility(View.INVISIBLE);
        binding.passesStatusTotal.setVisibility(View.INVISIBLE);

        switch(Utils.app.zToolOption){
            case 0:
            // default shares the case 0 branch; Java picks it only when no other label matches, so
            // option 2, for example, shows CUTTING.
            default:
                binding.cuttingStatusText.setText("CUTTING");
                break;
            case 4:
                binding.passesStatusLabel1.setVisibility(View.VISIBLE);
                binding.passesStatusCurrent.setVisibility(View.VISIBLE);
                binding.passesStatusLabel2.setVisibility(View.VISIBLE);
                binding.passesStatusTotal.setVisibility(View.VISIBLE);

                // Pass 0 shows ENGRAVING, 1 of 1; pass 2 shows CUTTING, 2 of the preset's pass
                // count.
                if(Utils.app.currentPass == 0) {
                    binding.cuttingStatusText.setText("ENGRAVING");
                    binding.passesStatusCurrent.setText("1");
                    binding.passesStatusTotal.setText("1");
                }else{
                    binding.cuttingStatusText.setText("CUTTING");
                    binding.passesStatusCurrent.setText(String.valueOf(Utils.app.currentPass));
                    binding.passesStatusTotal.setText(String.valueOf(Utils.app.cutPresets.get(Utils.app.getPresetIndex()).getPasses()));
                }
                break;
            case 1:
                binding.cuttingStatusText.setText("ENGRAVING");
                break;
            case 3:
                binding.cuttingStatusText.setText("DRAWING");
                break;
            case 8:
                binding.cuttingStatusText.setText("WELDING");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCuttingScreenBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Utils.app and its messenger may be null here, so registration is skipped rather than
        // throwing.
        if(Utils.app != null && Utils.app.tableMessenger != null) {
            Utils.app.tableMessenger.listeners.setFeedListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(Utils.app != null && Utils.app.tableMessenger != null) {
            Utils.app.tableMessenger.listeners.setFeedListener(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null; // Prevent memory leaks
    }

    @Override
    public void onStop() {
        super.onStop();
        if(Utils.app != null && Utils.app.tableMessenger != null) {
            Utils.app.tableMessenger.listeners.setFeedListener(null);
        }
    }
}
