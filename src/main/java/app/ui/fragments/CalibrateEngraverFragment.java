/*
 * Runs a two-stage engraver calibration screen around one CalibrateStepOneFragment, which is the
 * only page in the ViewPager. The first press of the next button sets calibrationStarted, switches
 * the step fragment to its fire button, shows the previous button and queues <RP> then <ECE>. The
 * second press queues <EM> and removes this fragment. The previous button queues <ECT>, clears
 * calibrationStarted and restores the idle texts, so the next press starts over; the exit button
 * removes the fragment without queueing anything.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dalranix.gofabcnc.R;

import app.adapters.TabPagerAdapter;
import app.calibration.CalibrateStepOneFragment;
import app.control.TableMessenger;
import app.core.holder.Utils;
import app.ui.binding.CalibrateMainBinding;

public class CalibrateEngraverFragment extends Fragment {

  private CalibrateMainBinding binding;

  /**
   * Selects what the next button does: false starts calibration, true finishes it and closes the
   * screen.
   */
  private boolean calibrationStarted = false;

  private TabPagerAdapter stepAdapter;

  /**
   * Subtitle as the layout provides it, kept so that cancelling can restore it after starting has
   * replaced it.
   */
  private CharSequence idleSubTitle;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = CalibrateMainBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    CalibrateStepOneFragment stepOneFragment = new CalibrateStepOneFragment();
    stepAdapter = new TabPagerAdapter(getChildFragmentManager(), getContext());
    stepAdapter.addFragment(stepOneFragment, "");
    binding.viewPager.setAdapter(stepAdapter);
    binding.titleImage.setImageResource(R.drawable.engravercalibrate);
    binding.calibrateTitle.setText(getString(R.string.calibrate_engraver_title));
    // Read here, before any click handler can overwrite the subtitle, so it holds the layout's own
    // text.
    idleSubTitle = binding.calibrateSubTitle.getText();
    binding.exitCalibrateButton.setOnClickListener(v -> dismissSelf(v));
    // The stop button uses a listener shared through Utils rather than a handler defined in this
    // class.
    View.OnClickListener stopClickListener = Utils.getInstance(getActivity()).clickListener;
    binding.stopButton.setOnClickListener(stopClickListener);
    binding.stopButtonGroup.setVisibility(View.VISIBLE);
    binding.previousButtonGroup.setVisibility(View.INVISIBLE);
    binding.nextTextView.setText(getString(R.string.mark_torch));
    // Both handlers capture the same step fragment instance that the adapter shows, so their calls
    // act on the visible page.
    binding.nextButton.setOnClickListener(v -> onStartCalibrationClick(stepOneFragment, v));
    binding.previousButton.setOnClickListener(v -> onCancelCalibrationClick(stepOneFragment, v));
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    binding = null;
  }

  private void onStartCalibrationClick(CalibrateStepOneFragment calibrateStepOneFragment, View view) {
    TableMessenger tableMessenger = Utils.app.tableMessenger;
    // Without a messenger the press is ignored and calibrationStarted keeps its value.
    if (tableMessenger == null) return;

    if (!calibrationStarted) {
      calibrationStarted = true;
      calibrateStepOneFragment.showFireButton();
      binding.previousButtonGroup.setVisibility(View.VISIBLE);
      Utils.app.tableMessenger.queueMessage("<RP>", "<RP>");
      Utils.app.tableMessenger.queueMessage("<ECE>", "<ECE>");
      binding.calibrateTitle.setText(getString(R.string.match_engraver_with_torch));
      binding.calibrateSubTitle.setText(getString(R.string.mark_engraver));
      binding.nextTextView.setText(getString(R.string.finish));
    } else {
      // Finishing queues one message and then removes this fragment from its parent; onDestroyView
      // then clears the binding.
      tableMessenger.queueMessage("<EM>", "<EM>");
      getParentFragmentManager().beginTransaction().remove(this).commit();
    }
  }
  private void onCancelCalibrationClick(CalibrateStepOneFragment calibrateStepOneFragment, View view) {
    TableMessenger tableMessenger = Utils.app.tableMessenger;
    if (tableMessenger != null) {
      tableMessenger.queueMessage("<ECT>", "<ECT>");
    }
    // The reset runs even when there is no messenger, so the screen always returns to its idle
    // state.
    calibrationStarted = false;
    calibrateStepOneFragment.showMovementControls();
    binding.nextTextView.setText(getString(R.string.mark_torch));
    binding.calibrateTitle.setText(getString(R.string.calibrate_engraver_title));
    binding.calibrateSubTitle.setText(idleSubTitle);
    binding.previousButtonGroup.setVisibility(View.INVISIBLE);
  }

  private void dismissSelf(View v) {
    getParentFragmentManager().beginTransaction().remove(this).commit();
  }
}
