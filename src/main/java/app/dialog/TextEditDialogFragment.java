package app.dialog;

import app.ui.binding.FragmentNotesDialogBinding;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import java.util.Objects;

import app.core.holder.Utils;

/**
 * Full-screen dialog that edits the notes held in Utils.app.notes. Saving notifies the main
 * activity.
 */
public class TextEditDialogFragment extends androidx.fragment.app.d_2 {
  private String paramOne;
  private String paramTwo;
  private FragmentNotesDialogBinding binding;

  private void onCancelClick(View v) {
    G2();
  }

  private void onSaveClick(View v) {
    Utils.app.notes = binding.notesEditText.getText().toString();
    Utils.app.mainActivity.onNotesSaved();
    G2();
  }

  public static TextEditDialogFragment newInstance(String param1, String param2) {
    TextEditDialogFragment fragment = new TextEditDialogFragment();
    Bundle args = new Bundle();
    args.putString("param1", param1);
    args.putString("param2", param2);
    fragment.o2(args);
    return fragment;
  }

  @Override
  public void F1(View view, Bundle savedInstanceState) {
    super.F1(view, savedInstanceState);

    try {
      I2().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

      if (Utils.app.immersiveMode) {
        // Only in immersive mode is the window made not focusable and given the activity's system
        // UI visibility.
        I2().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        I2().getWindow().getDecorView().setSystemUiVisibility(Z().getWindow().getDecorView().getSystemUiVisibility());
        if (I2() != null && I2().getWindow() != null) {
          I2().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    setupUI(view);
    binding.notesEditText.setText(Utils.app.notes);

    binding.cancelButton.setOnClickListener(this::onCancelClick);
    binding.saveButton.setOnClickListener(this::onSaveClick);
  }

  /**
   * Walks the whole view tree and adds a touch listener to every view except text fields, so a
   * touch outside the notes field hides the keyboard. Returning false keeps normal touch handling.
   */
  public void setupUI(View view) {
    if (!(view instanceof EditText)) {
      view.setOnTouchListener(new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
          try {
            Context context = g0();
            // Without a context this throws, and the exception is only logged, so the keyboard
            // stays up.
            Objects.requireNonNull(context);
            Utils.hideKeyboard(context, view);
          } catch (Exception e) {
            Log.e("TAG", " " + e.getMessage());
          }

          return false;
        }
      });
    }

    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View innerView = ((ViewGroup) view).getChildAt(i);
        setupUI(innerView);
      }
    }
  }

  public TextEditDialogFragment() {
    // Required empty public constructor
  }

  @Override
  public void g1(Bundle savedInstanceState) {
    super.g1(savedInstanceState);
    R2(0, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    if (e0() != null) {
      paramOne = e0().getString("param1");
      paramTwo = e0().getString("param2");
    }
  }

  @Override
  public View k1(LayoutInflater inflater, ViewGroup container,
                 Bundle savedInstanceState) {
    binding = FragmentNotesDialogBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void l1() {
    // The binding is valid only between k1 and l1.
    binding = null;
    super.l1();
  }

}
