/*
 * Dialog for choosing whether the surface is found once or every time. onViewCreated checks the
 * radio button that matches Utils.app.findSurfaceMode, confirm writes the chosen mode back and
 * dismisses, and cancel dismisses without changing anything. newInstance stores two strings in the
 * arguments, and onCreate copies them into fields.
 */
package app.dialog;

import app.ui.binding.FindSurfaceBinding;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.dalranix.gofabcnc.R;

import java.util.Objects;

import app.core.holder.Utils;

public class FindSurfaceFragment extends DialogFragment {
    // Values of the find-surface mode setting
    private static final int ONCE = 1;
    private static final int EVERY_TIME = 2;

    FindSurfaceBinding binding;
    private String firstArg;
    private String secondArg;

    private void onCancelClick(View view) {
        dismissAllowingStateLoss();
    }

    private void onConfirmClick(View view) {
        // Any other state, including no checked button (id -1), stores EVERY_TIME.
        if (binding.surfaceModeGroup.getCheckedRadioButtonId() == R.id.findSurfaceOnce) {
            Utils.app.findSurfaceMode = ONCE;
        } else {
            Utils.app.findSurfaceMode = EVERY_TIME;
        }

        dismissAllowingStateLoss();
    }

    public static FindSurfaceFragment newInstance(String param1, String param2) {
        FindSurfaceFragment fragment = new FindSurfaceFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        int modeId;
        // A mode other than ONCE or EVERY_TIME leaves both buttons unchecked, so confirming would
        // then store EVERY_TIME.
        switch (Utils.app.findSurfaceMode) {
            case ONCE:
                modeId = R.id.findSurfaceOnce;
                binding.surfaceModeGroup.check(modeId);
                break;
            case EVERY_TIME:
                modeId = R.id.findSurfaceEveryTime;
                binding.surfaceModeGroup.check(modeId);
                break;
        }
        binding.cancelButton.setOnClickListener(view1 -> onCancelClick(view1));
        binding.confirmButton.setOnClickListener(view1 -> onConfirmClick(view1));
        // The view passed in is the dialog root, so the keyboard handling covers the whole layout.
        Utils.attachHideKeyboardListeners(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstArg = getArguments().getString("param1");
            secondArg = getArguments().getString("param2");
        }
        // Set in onCreate, before the dialog is created, so the translucent full-screen theme
        // applies to it.
        setStyle(0, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Keeps the soft keyboard hidden at first and pans the window instead of resizing it.
            // A missing dialog or window throws inside the try and is only logged.
            Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } catch (Exception ex) {
            Log.e("TAG", " " + ex.getMessage());
        }


        // binding is set only here and nulled in onDestroyView. The click handlers read it, so they rely on
        // the view still existing.
        binding = FindSurfaceBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
