/*
 * Edits three engraver values (feed rate, pre delay and post delay) and offers a test-engrave
 * toggle and a calibration button. Tapping a field opens an input dialog with a request code, and
 * onValueEntered matches that code, shows the value, stores its long part on Utils.app and writes
 * it to preferences. The toggle only queues <EO> or <EF>; the icon changes when the messenger
 * reports coolant code 1 and onCoolant redraws it from Utils.app.engraverOn. The value and coolant
 * listeners are registered while the view exists and are cleared in onDestroyView.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;

import app.control.MachineListeners;
import app.control.TableMessenger;
import app.core.holder.Utils;
import app.dialog.CustomDialogFragment;
import app.dialog.EnterValueDialog;
import app.calibration.CalibrationFragment;
import app.ui.binding.EngraverSettingsBinding;

import androidx.core.content.ContextCompat;

public class EngraverSettingsFragment extends ToolsPageFragment implements EnterValueDialog.ValueEnteredListener, MachineListeners.CoolantListener {

  private EngraverSettingsBinding binding;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = EngraverSettingsBinding.inflate(inflater, container, false);
    // The value listener is set on Utils.app here, the coolant listener in onViewCreated. onDestroyView clears both.
    Utils.app.primaryValueListener = this;
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Utils.app.tableMessenger.listeners.setCoolantListener(this);

    // Set initial values
    binding.feedrateEditInput.setText(String.valueOf(Utils.app.engraverFeedRate));
    binding.engraverPreDelayEditText.setText(String.valueOf(Utils.app.engraverPreDelay));
    binding.engraverPostDelayEditText.setText(String.valueOf(Utils.app.engraverPostDelay));
    updateEngraverIcon();
    binding.testEngraveButton.setOnClickListener(v -> onEngraverToggleClick(v));
    binding.calibrateEngraveButton.setOnClickListener(EngraverSettingsFragment::onCalibrateEngraverClick);

    binding.feedrateEditInput.setOnClickListener(v -> onFeedRateClick(v));
    binding.engraverPreDelayEditText.setOnClickListener(v -> onPreDelayClick(v));
    binding.engraverPostDelayEditText.setOnClickListener(v -> onPostDelayClick(v));
    applyFieldBackgrounds();
  }

  /**
   * Codes 47, 49 and 52 match the codes that the three field click handlers pass to
   * showInputDialog; any other code changes nothing.
   */
  @Override
  public void onValueEntered(Double var, int requestCode, String stringVal){
    if(requestCode == 47){
      binding.feedrateEditInput.setText(String.valueOf(var));
      // longValue truncates toward zero: entering 12.7 shows "12.7" now but stores 12, so the
      // field reads "12" the next time the view is created.
      Utils.app.engraverFeedRate = var.longValue();
      Global.preferencesEditor.putLong("ENGRAVER_FEED_RATE", Utils.app.engraverFeedRate);
      // apply writes the preference change asynchronously and reports no failure.
      Global.preferencesEditor.apply();
    }
    if(requestCode == 49){
      binding.engraverPreDelayEditText.setText(String.valueOf(var));
      Utils.app.engraverPreDelay = var.longValue();
      Global.preferencesEditor.putLong("ENGRAVER_PRE_DELAY", Utils.app.engraverPreDelay);
      Global.preferencesEditor.apply();
    }
    if(requestCode == 52){
      binding.engraverPostDelayEditText.setText(String.valueOf(var));
      Utils.app.engraverPostDelay = var.longValue();
      Global.preferencesEditor.putLong("ENGRAVER_POST_DELAY", Utils.app.engraverPostDelay);
      Global.preferencesEditor.apply();
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The parent fragment must implement NavigableFragment.Navigator, or this cast throws
    // ClassCastException.
    setNavigator((NavigableFragment.Navigator)getParentFragment());
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Both callbacks write to binding, so they are detached here before binding is set to null
    // below.
    Utils.app.tableMessenger.listeners.setCoolantListener(null);
    Utils.app.primaryValueListener = null;
    binding = null;
  }

  // onClicks
  private void onEngraverToggleClick(android.view.View view) {
    TableMessenger tableMessenger = Utils.app.tableMessenger;
    if (tableMessenger != null) {
      // The branch follows the engraver state held on Utils.app, not the button's checked state.
      if (!Utils.app.engraverOn) {
        if (Utils.app.connectionState == Global.ConnectionState.Connected) {
          // Turning on requires a connection. Turning off is queued whatever the connection state.
          Utils.app.tableMessenger.queueMessage("<EO>", "<EO>");
        } else {
          // No message was sent, so the toggle is unchecked again before the warning is shown.
          binding.testEngraveButton.setChecked(false);
          CustomDialogFragment customDialogFragment = new CustomDialogFragment();
          customDialogFragment.setDialogArgs(49, "WARNING!", "Please connect to table first.");
          customDialogFragment.show(getParentFragmentManager(), "Initial Setup Warning");
        }
      } else {
        tableMessenger.queueMessage("<EF>", "<EF>");
      }
    }
  }

  /**
   * Touches only global state, so it can be static. The calibration fragment is created with both
   * arguments null.
   */
  private static void onCalibrateEngraverClick(android.view.View view) {
    Utils.app.mainActivity.showFragment(CalibrationFragment.newInstance(null, null),"engraver calibration",null );
  }

  private void onFeedRateClick(android.view.View view) {
    // The field's current text is passed as the dialog's starting value, with 47 as the request
    // code handled in onValueEntered.
    Utils.showInputDialog("Enter Engraver Feedrate", binding.feedrateEditInput.getText().toString(), 47, getParentFragmentManager());
  }

  private void onPreDelayClick(android.view.View view) {
    Utils.showInputDialog("Enter Engraver Pre Delay", binding.engraverPreDelayEditText.getText().toString(), 49, getParentFragmentManager());
  }

  private void onPostDelayClick(android.view.View view) {
    Utils.showInputDialog("Enter Engraver Post Delay", binding.engraverPostDelayEditText.getText().toString(), 52, getParentFragmentManager());
  }

  @Override
  public void onCoolant(int CoolantCode, boolean enabled) {
    // Only coolant code 1 refreshes the icon. The icon follows Utils.app.engraverOn, not the
    // enabled argument.
    if (CoolantCode == 1) {
      updateEngraverIcon();
    }
  }

  private void updateEngraverIcon() {
    if (Utils.app.engraverOn) {
      binding.testEngraveButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.engraveron));
    } else {
      binding.testEngraveButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.engraveroff));
    }
  }

  private void applyFieldBackgrounds() {
    // Set in code, so these backgrounds replace whatever the layout defines for the three fields.
    binding.feedrateEditInput.setBackgroundResource(R.drawable.rounded_black_edittext);
    binding.engraverPreDelayEditText.setBackgroundResource(R.drawable.rounded_black_edittext);
    binding.engraverPostDelayEditText.setBackgroundResource(R.drawable.rounded_black_edittext);
  }
}
