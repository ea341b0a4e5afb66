/*
 * Shows an options panel titled for plasma or torch, whose edit button reports a choice back to
 * the caller. newInstance stores the type and button mode in the arguments, and onCreate reads
 * them back. onCreateView inflates the binding, then onViewCreated wires the close and edit
 * buttons and calls updateViews. The caller registers an OptionListener through setOptionListener,
 * and it receives option 2 only for type 1.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.core.holder.Utils;
import app.ui.binding.DialogPlasmaOptionsBinding;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ToolOptionsDialogFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ToolOptionsDialogFragment extends androidx.fragment.app.DialogFragment {
  /**
   * View binding, set in onCreateView and cleared in onDestroyView.
   */
  DialogPlasmaOptionsBinding binding;
  private int type; // 1 shows Options for Plasma, 0 shows Options for Torch
  private int buttonOptions; // 1 shows all option buttons, otherwise the edit and delete buttons are hidden

  public ToolOptionsDialogFragment() {
    // Required empty public constructor
  }

  private void onCancelClick(View v) {
    dismissAllowingStateLoss();
  }

  /**
   * For type 1 a registered listener receives option 2; other types, or a missing listener, just
   * close the dialog.
   */
  private void onConfirmClick(View v) {
    if (type == 1) {
      if (listener != null) {
        listener.onOptionSelected(2);

      }
    }

    dismissAllowingStateLoss();
  }

  public static ToolOptionsDialogFragment newInstance(int type, int buttonOptions) {
    ToolOptionsDialogFragment fragment = new ToolOptionsDialogFragment();
    Bundle args = new Bundle();
    args.putInt("type", type);
    args.putInt("button_options", buttonOptions);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    binding.imageView2.setOnClickListener(this::onCancelClick);
    binding.editButton.setOnClickListener(this::onConfirmClick);

    updateViews();

  }

  private OptionListener listener;

  public interface OptionListener {
    void onOptionSelected(int option);
  }

  public void setOptionListener(OptionListener optionListener) {
    this.listener = optionListener;
  }

  /**
   * INVISIBLE hides the edit and delete buttons but keeps their layout space, so the other buttons
   * do not shift. Hidden buttons take no clicks, so onConfirmClick is reachable only when
   * buttonOptions is 1.
   */
  public void updateViews() {
    if (type == 1) {
      binding.title.setText("Plasma Options");
    } else {
      binding.title.setText("Torch Options");
    }

    if (buttonOptions == 1) {
      binding.addButton.setVisibility(View.VISIBLE);
      binding.editButton.setVisibility(View.VISIBLE);
      binding.createButton.setVisibility(View.VISIBLE);
      binding.deleteButton.setVisibility(View.VISIBLE);
    } else {
      binding.addButton.setVisibility(View.VISIBLE);
      binding.editButton.setVisibility(View.INVISIBLE);
      binding.createButton.setVisibility(View.VISIBLE);
      binding.deleteButton.setVisibility(View.INVISIBLE);
    }
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Style 0 is DialogFragment.STYLE_NORMAL, here with a translucent full-screen theme and no
    // title bar.
    setStyle(0, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    // Keys that are absent read as 0, which gives the torch title and the reduced button set.
    if (getArguments() != null) {
      type = getArguments().getInt("type");
      buttonOptions = getArguments().getInt("button_options");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The dialog window already exists when onCreateView runs, so its flags are set before
    // inflation. In full-screen mode it is made non-focusable and copies the activity's system UI
    // flags.
    if (Utils.app.fullScreen) {
      getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
      getDialog().getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());
      if (getDialog() != null && getDialog().getWindow() != null) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      }
    }
    binding = DialogPlasmaOptionsBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    // The binding is cleared here, so no view code may run after onDestroyView. In immersive mode the system
    // bars are hidden again on the activity window.
    super.onDestroyView();
    binding = null;
    if (Utils.app.fullScreen) {
      Utils.hideSystemBars(Utils.app.mainActivity.getWindow().getDecorView());
    }
  }
}
