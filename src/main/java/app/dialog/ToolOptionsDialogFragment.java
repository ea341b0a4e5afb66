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
public class ToolOptionsDialogFragment extends androidx.fragment.app.d_2 {
  DialogPlasmaOptionsBinding binding;
  private int type; // 1 shows Options for Plasma, 0 shows Options for Torch
  private int buttonOptions; // 1 shows all option buttons, otherwise the edit and delete buttons are hidden

  public ToolOptionsDialogFragment() {
    // Required empty public constructor
  }

  private void onCancelClick(View v) {
    G2();
  }

  private void onConfirmClick(View v) {
    // Only type 1 reports option 2 to the listener. Any other type just dismisses.
    if (type == 1) {
      if (listener != null) {
        listener.onOptionSelected(2);

      }
    }

    G2();
  }

  public static ToolOptionsDialogFragment newInstance(int type, int buttonOptions) {
    ToolOptionsDialogFragment fragment = new ToolOptionsDialogFragment();
    Bundle args = new Bundle();
    args.putInt("type", type);
    args.putInt("button_options", buttonOptions);
    fragment.o2(args);
    return fragment;
  }

  @Override
  public void F1(View view, Bundle savedInstanceState) {
    super.F1(view, savedInstanceState);
    binding.imageView2.setOnClickListener(this::onCancelClick);
    // The edit button acts as the confirm action.
    binding.editButton.setOnClickListener(this::onConfirmClick);

    updateViews();

  }

  /**
   * Held only in a field and not in the arguments, so it must be set on each instance. When it is
   * null, confirm only dismisses.
   */
  private OptionListener listener;

  public interface OptionListener {
    void onOptionSelected(int option);
  }

  public void setOptionListener(OptionListener optionListener) {
    this.listener = optionListener;
  }

  public void updateViews() {
    if (type == 1) {
      binding.title.setText("Plasma Options");
    } else {
      binding.title.setText("Torch Options");
    }

    // INVISIBLE keeps the space of the hidden buttons, so the remaining buttons do not shift.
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
  public void g1(Bundle savedInstanceState) {
    super.g1(savedInstanceState);
    R2(0, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    // Missing arguments leave both values at 0, which gives the torch title and hides edit and
    // delete.
    if (e0() != null) {
      type = e0().getInt("type");
      buttonOptions = e0().getInt("button_options");
    }
  }

  @Override
  public View k1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (Utils.app.immersiveMode) {
      I2().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
      I2().getWindow().getDecorView().setSystemUiVisibility(Z().getWindow().getDecorView().getSystemUiVisibility());
      if (I2() != null && I2().getWindow() != null) {
        I2().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      }
    }
    binding = DialogPlasmaOptionsBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void n1() {
    // The binding is cleared here, so no view code may run after n1. In immersive mode the system
    // bars are hidden again on the activity window.
    super.n1();
    binding = null;
    if (Utils.app.immersiveMode) {
      Utils.hideSystemBars(Utils.app.mainActivity.getWindow().getDecorView());
    }
  }
}
