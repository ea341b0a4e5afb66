/*
 * Main settings grid that sends taps to other settings pages through the parent's Navigator. At
 * view creation it dims four controls to half alpha when not connected, picks two tile backgrounds
 * by machineType, and shows the machine image looked up from selectedOrder. The attachments,
 * advanced settings and machine image taps check the connection again when clicked and show a
 * connect warning instead of navigating; app settings, file settings and sample cut do not check.
 * onResume sends a null text to any registered text listener.
 */
package app.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;

import app.core.holder.Utils;
import app.ui.binding.FragmentMainSettingsBinding;
import app.control.MachineCatalog;
import app.dialog.CustomDialogFragment;
import androidx.core.content.res.ResourcesCompat;

public class SettingsFragment2 extends NavigableFragment {

  FragmentMainSettingsBinding binding;

  private final String title = "Settings";
  private int spanCount = 5;

  @Override
  public Class getTargetClass() {
    return null;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // navigateTo below goes through this Navigator, so the parent fragment must implement it or
    // this cast throws ClassCastException.
    setNavigator((Navigator)getParentFragment());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = FragmentMainSettingsBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Alpha only dims the controls; their listeners are still attached, and the connection state
    // is checked again when they are clicked.
    if (Utils.app.connectionState != Global.ConnectionState.Connected) {
      binding.attachmentsButton.setAlpha(0.5f);
      binding.advanceSettingsButton.setAlpha(0.5f);
      binding.plasmaSelectorImage.setAlpha(0.5f);
      binding.plasmaSelectorButton.setAlpha(0.5f);
    } else {
      binding.attachmentsButton.setAlpha(1);
      binding.advanceSettingsButton.setAlpha(1);
      binding.plasmaSelectorImage.setAlpha(1);
      binding.plasmaSelectorButton.setAlpha(1);
    }

    // A machineType other than 0 or 1 keeps the backgrounds the layout gives.
    if (Utils.app.machineType == 1) {
      binding.attachmentsButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.misterattachment, null));
      binding.advanceSettingsButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.settings_pipe, null));
    } else if(Utils.app.machineType == 0) {
      binding.attachmentsButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.settings_attachments, null));
      binding.advanceSettingsButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.settings_table, null));
    }

    // Button and handler names differ: attachments opens AccessoriesFragment, advanced settings
    // opens TableSettingsFragment, app settings opens AppSettingsFragment, and file settings opens
    // SettingsFragment.
    binding.attachmentsButton.setOnClickListener(v -> onTableSettingsClick(v));

    // These listener fields are set by field initializers when the fragment is constructed, so
    // they are non-null by the time onViewCreated runs.
    binding.advanceSettingsButton.setOnClickListener(tableSettingsClickListener);
    binding.appSettingsButton.setOnClickListener(attachmentsClickListener);

    binding.sampleCutSettingsButton.setOnClickListener(sampleCutClickListener);

    binding.fileSettingsButton.setOnClickListener(v -> onPipeSettingsClick(v));

    // machineBackground is recomputed from selectedOrder on every view creation and stored
    // globally before it is used.
    Utils.app.machineBackground = MachineCatalog.lookupValue(Utils.app.selectedOrder);
    binding.plasmaSelectorImage.setBackgroundResource(Utils.app.machineBackground);
    binding.plasmaSelectorImage.setOnClickListener( v -> onCalibrateClick(v));
  }

  @Override
  public void onResume() {
    super.onResume();
    if(Utils.app.tableMessenger.listeners.textListener != null) {
      // A null text is passed, so any registered text listener has to accept null.
      Utils.app.tableMessenger.listeners.textListener.onText(null);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any OK result opens TableSettingsFragment, whatever the requestCode.
    if (resultCode == Activity.RESULT_OK) {
      navigateTo(TableSettingsFragment.class, null);
    }
  }

  //region tile definitions
  // TILE LISTS
  private android.view.View.OnClickListener tableSettingsClickListener = new android.view.View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (Utils.app.connectionState == Global.ConnectionState.Connected) {
        navigateTo(TableSettingsFragment.class, null);
      } else {
        Utils.app.mainActivity.showConnectWarning();
      }
    }
  };
  private android.view.View.OnClickListener attachmentsClickListener = v -> onAttachmentsClick(v);
  private android.view.View.OnClickListener sampleCutClickListener = v -> onSampleCutClick(v);

  //endregion

  //region onClicks

  private void onAttachmentsClick(android.view.View view) {
    navigateTo(AppSettingsFragment.class, null);
  }

  private void onSampleCutClick(android.view.View view) {
    int RequestCode = 50;
    String title = "Select a Sample Cut";
    CustomDialogFragment dialogFragment = new CustomDialogFragment();
    // Request code 50 with a null message. What the dialog lists for this code is decided inside
    // CustomDialogFragment.
    dialogFragment.setDialogArgs(RequestCode, title ,null);
    dialogFragment.show(getParentFragmentManager(), "SampleCutDialog");
  }

  private void onTableSettingsClick(android.view.View view) {
    if (Utils.app.connectionState == Global.ConnectionState.Connected) {
      navigateTo(AccessoriesFragment.class, null);
    } else {
      Utils.app.mainActivity.showConnectWarning();
    }
  }

  private void onPipeSettingsClick(android.view.View view) {
    navigateTo(SettingsFragment.class, null);
  }

  private void onCalibrateClick(android.view.View view) {
    if (Utils.app.connectionState == Global.ConnectionState.Connected) {
      navigateTo(CutterSetupFragment.class, null);
      // setupPending is cleared only when navigation happens on a connected machine; without a
      // connection it keeps its value.
      Utils.app.setupPending = false;
    } else {
      Utils.app.mainActivity.showConnectWarning();
    }
  }

  //endregion
}
