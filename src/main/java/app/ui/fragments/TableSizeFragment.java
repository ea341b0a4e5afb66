/*
 * Lets the user pick a table size or pipe-cutter type and then starts step-by-step setup. onResume
 * shows either the five table buttons or the two pipe buttons according to standardTableLayout,
 * and with tips on, onViewCreated highlights the button that matches machineSize. Six buttons call
 * applySize directly with 0 to 5. The mega roller button first asks for a model number with
 * request code 54, and onValueEntered stores it and calls applySize(6). applySize resets every
 * button's label and background, stores selectedTableSize, sets setupPending and opens
 * StepSetupFragment, so each caller marks its own button afterwards.
 */
package app.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.system.onboarding.IntroScreenActivity;

import app.control.MachineListeners;
import app.core.holder.Utils;
import app.dialog.EnterValueDialog;
import app.ui.binding.FragmentTableSettingsBinding;
import app.setup.StepSetupFragment;

public class TableSizeFragment extends ConnectedPageFragment implements MachineListeners.StatusListener, EnterValueDialog.ValueEnteredListener {
  //region local class variables
  private FragmentTableSettingsBinding binding;
  private boolean sizeChosen = false;
  //endregion

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Registers as the messenger's status listener before the layout is inflated.
    Utils.app.tableMessenger.listeners.setStatusListener(this);
    binding = FragmentTableSettingsBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // initialize stuff
    Utils.app.needsRefresh = true;

    // setup the listeners
    binding.button4x4.setOnClickListener(tableSizeClickListener);
    binding.button4x8.setOnClickListener(tableSizeClickListener);
    binding.button4x10.setOnClickListener(tableSizeClickListener);
    binding.button5x10.setOnClickListener(tableSizeClickListener);
    binding.button5x20.setOnClickListener(tableSizeClickListener);
    binding.pipeCutterStandaloneButton.setOnClickListener(tableSizeClickListener);
    binding.pipeCutterMegaRollerButton.setOnClickListener(tableSizeClickListener);

    // Advanced setup navigates to MachineSettingsFragment, while redo setup starts
    // IntroScreenActivity as a separate activity.
    binding.advanceSetupButton.setOnClickListener(v -> onHelpClick(v));
    binding.redoInitialSetupButton.setOnClickListener(v -> onIntroClick(v));
    // Static method reference; its handler needs no fragment state.
    binding.selectTableTextView.setOnClickListener(TableSizeFragment::onReportClick);

    // setup the tips
    if (Utils.app.showTips) {
      View viewToHighlight = null;

      // The highlight uses machineSize, not the applySize indices. For pipe attachments, 0 is
      // standalone and 1 is mega roller. Values outside the listed cases highlight nothing.
      if (Utils.app.machineType == 1) {
        switch(Utils.app.machineSize) {
          case 0:
            viewToHighlight = binding.pipeCutterStandaloneButton;
            break;
          case 1:
            viewToHighlight = binding.pipeCutterMegaRollerButton;
            break;
        }
      }else if (Utils.app.machineType == 0) {
        // highlight selected table size
        switch(Utils.app.machineSize) {
          case 0:
            viewToHighlight = binding.button4x4;
            break;
          case 1:
            viewToHighlight = binding.button4x8;
            break;
          case 2:
            viewToHighlight = binding.button4x10;
            break;
          case 3:
            viewToHighlight = binding.button5x10;
            break;
          case 4:
            viewToHighlight = binding.button5x20;
            break;
        }
      }
      // Stays null when machineType is neither 0 nor 1 or when machineSize has no matching case,
      // and then nothing is highlighted.
      if (viewToHighlight != null) {
        viewToHighlight.setBackgroundResource(R.drawable.rounded_corner_darkorange);
      }
    }
  }

  @Override
  public void onStatus(int code, String message, int stream) {

  }

  @Override
  public void onResume() {
    super.onResume();
    updateSizeVisibility();
  }

  // =================================================================================================================
  // Button listeners
  // =================================================================================================================

  private android.view.View.OnClickListener tableSizeClickListener = new android.view.View.OnClickListener() {
    @Override
    public void onClick(View v) {
      sizeChosen = true;

      switch(v.getId()) {
        case R.id.button_4x4:
          // applySize runs first because it resets all seven buttons. Tapping 4x8 calls
          // applySize(1), which restores every default label and background, and only then does
          // 4x8 get the please-wait text and dark orange background.
          applySize(0);
          binding.button4x4.setText(getString(R.string.please_wait));
          binding.button4x4.setBackgroundResource(R.drawable.rounded_corner_darkorange);
          break;
        case R.id.button_4x8:
          applySize(1);
          binding.button4x8.setText(getString(R.string.please_wait));
          binding.button4x8.setBackgroundResource(R.drawable.rounded_corner_darkorange);
          break;
        case R.id.button_4x10:
          applySize(2);
          binding.button4x10.setText(getString(R.string.please_wait));
          binding.button4x10.setBackgroundResource(R.drawable.rounded_corner_darkorange);
          break;
        case R.id.button_5x10:
          applySize(3);
          binding.button5x10.setText(getString(R.string.please_wait));
          binding.button5x10.setBackgroundResource(R.drawable.rounded_corner_darkorange);
          break;
        case R.id.button_5x20:
          applySize(4);
          binding.button5x20.setText(getString(R.string.please_wait));
          binding.button5x20.setBackgroundResource(R.drawable.rounded_corner_darkorange);
          break;
        case R.id.button_pipe_cutter_standalone:
          applySize(5);
          binding.pipeCutterStandaloneButton.setText(getString(R.string.please_wait));
          binding.pipeCutterStandaloneButton.setBackgroundResource(R.drawable.rounded_corner_darkorange);
          break;
        case R.id.button_pipe_cutter_megaRoller:
          // No applySize here: the current modelNumber is offered for editing, and this fragment
          // receives the result as listener for request code 54 in onValueEntered.
          Utils.showInputDialogFull("Enter Model Number", "SET", String.valueOf(Utils.app.modelNumber), 54, getParentFragmentManager(), TableSizeFragment.this);
          break;
      }
    }
  };

  //region onClicks
  private void onHelpClick(android.view.View view) {
    navigateTo(MachineSettingsFragment.class,null);
  }

  private void onIntroClick(android.view.View view) {
    Intent intent = new Intent(getActivity(), IntroScreenActivity.class);
    startActivity(intent);
  }

  private static void onReportClick(android.view.View view) {
    // Unlike the other calls in this file, the first argument is null and only the second carries
    // <RR>.
    Utils.app.tableMessenger.queueMessage(null, "<RR>");
  }
  //endregion

  //region Helpers
  private void applySize(int size){
    binding.button4x4.setText(getString(R.string.table_size_1));
    binding.button4x8.setText(getString(R.string.table_size_2));
    binding.button4x10.setText(getString(R.string.table_size_3));
    binding.button5x10.setText(getString(R.string.table_size_4));
    binding.button5x20.setText(getString(R.string.table_size_5));
    binding.pipeCutterStandaloneButton.setText(getString(R.string.table_size_pipe_cutter));
    binding.pipeCutterMegaRollerButton.setText(getString(R.string.table_size_pipe_cutter_mega_roller));

    binding.button4x4.setBackgroundResource(R.drawable.darkerroundedlayout);
    binding.button4x8.setBackgroundResource(R.drawable.darkerroundedlayout);
    binding.button4x10.setBackgroundResource(R.drawable.darkerroundedlayout);
    binding.button5x10.setBackgroundResource(R.drawable.darkerroundedlayout);
    binding.button5x20.setBackgroundResource(R.drawable.darkerroundedlayout);
    binding.pipeCutterStandaloneButton.setBackgroundResource(R.drawable.darkerroundedlayout);
    binding.pipeCutterMegaRollerButton.setBackgroundResource(R.drawable.darkerroundedlayout);

    // The chosen size reaches setup through Utils.app; StepSetupFragment is created with no
    // arguments.
    Utils.app.selectedTableSize = size;
    Utils.app.setupPending = true;
    // Opening setup comes last, after the size and setupPending have been stored for it to read.
    Utils.app.mainActivity.showFragment(new StepSetupFragment(), "Step by Step Setup", null);
  }

  private void updateSizeVisibility() {
    // Shows either the five table buttons or the two pipe buttons, never both. It runs from onResume, so
    // it reflects standardTableLayout each time onResume runs.
    if (Utils.app.standardTableLayout) {
      binding.pipeCutterStandaloneButton.setVisibility(View.GONE);
      binding.pipeCutterMegaRollerButton.setVisibility(View.GONE);
      binding.button4x4.setVisibility(View.VISIBLE);
      binding.button4x8.setVisibility(View.VISIBLE);
      binding.button4x10.setVisibility(View.VISIBLE);
      binding.button5x10.setVisibility(View.VISIBLE);
      binding.button5x20.setVisibility(View.VISIBLE);
    } else {
      binding.pipeCutterStandaloneButton.setVisibility(View.VISIBLE);
      binding.pipeCutterMegaRollerButton.setVisibility(View.VISIBLE);
      binding.button4x4.setVisibility(View.GONE);
      binding.button4x8.setVisibility(View.GONE);
      binding.button4x10.setVisibility(View.GONE);
      binding.button5x10.setVisibility(View.GONE);
      binding.button5x20.setVisibility(View.GONE);
    }
  }
  //end Helpers

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setNavigator((NavigableFragment.Navigator)getParentFragment());
  }

  @Override
  public void onValueEntered(Double var, int requestCode, String stringVal) {
    if (requestCode == 54) {
      // Truncated toward zero: entering 3.9 stores 3 as modelNumber.
      final long newTableSize = var.longValue();
      Utils.app.modelNumber = newTableSize;
      // Same order as the other buttons: applySize(6) resets every button, then the mega roller
      // button is marked. Any other request code does nothing.
      applySize(6);
      binding.pipeCutterMegaRollerButton.setText(getString(R.string.please_wait));
      binding.pipeCutterMegaRollerButton.setBackgroundResource(R.drawable.rounded_corner_darkorange);
    }
  }
}
