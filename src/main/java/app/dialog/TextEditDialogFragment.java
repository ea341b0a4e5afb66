/*
 * Edits the app-wide notes text in Utils.app.notes inside a full-screen dialog. onViewCreated
 * adjusts the window, adds keyboard-hiding touch listeners across the view tree, fills the editor
 * from Utils.app.notes and wires the buttons. Save writes the text back and asks the main activity
 * to refresh its UI, while cancel only closes the dialog.
 */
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

public class TextEditDialogFragment extends androidx.fragment.app.DialogFragment {
  private String paramOne;
  private String paramTwo;
  private FragmentNotesDialogBinding binding;

  private void onCancelClick(View v) {
    // dismissAllowingStateLoss closes the dialog even when the activity's state has already been
    // saved.
    dismissAllowingStateLoss();
  }

  private void onSaveClick(View v) {
    Utils.app.notes = binding.notesEditText.getText().toString();
    Utils.app.mainActivity.updateUiOnUiThread();
    dismissAllowingStateLoss();
  }

  /**
   * Both strings go into the arguments and are read back into paramOne and paramTwo in onCreate.
   */
  public static TextEditDialogFragment newInstance(String param1, String param2) {
    TextEditDialogFragment fragment = new TextEditDialogFragment();
    Bundle args = new Bundle();
    args.putString("param1", param1);
    args.putString("param2", param2);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    try {
      getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

      if (Utils.app.fullScreen) {
        // In full-screen mode the window is made non-focusable and takes the activity's system UI
        // visibility flags, matching the activity's bar state.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getDialog().getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());
        if (getDialog() != null && getDialog().getWindow() != null) {
          getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
   * Walks the whole view tree recursively. Every view except an EditText gets a touch listener
   * that hides the keyboard and returns false, so the touch still reaches the view's own handling.
   */
  public void setupUI(View view) {
    if (!(view instanceof EditText)) {
      view.setOnTouchListener(new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
          try {
            Context context = getContext();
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
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Style 0 is DialogFragment.STYLE_NORMAL; the theme fills the screen without a title bar.
    setStyle(0, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    if (getArguments() != null) {
      paramOne = getArguments().getString("param1");
      paramTwo = getArguments().getString("param2");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                 Bundle savedInstanceState) {
    binding = FragmentNotesDialogBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onDestroy() {
    // The binding is valid only between onCreateView and onDestroy.
    binding = null;
    super.onDestroy();
  }

}
