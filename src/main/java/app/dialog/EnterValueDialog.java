/*
 * Asks for a single value in a dialog and delivers it through ValueEnteredListener. The listener
 * is taken from setValueListener or resolved in onAttach, and it is cleared in onDetach.
 * onCreateView only inflates the layout. onViewCreated reads the arguments first, then wires the
 * views and installs the hide-keyboard touch handlers. The "type" argument decides whether the
 * input is parsed as a double and whether the current value is shown. In full-screen mode,
 * immersive mode is toggled in onViewCreated and toggled again in onPause.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;

import com.dalranix.gofabcnc.R;

import java.util.Objects;

import app.core.holder.Utils;

public class EnterValueDialog extends DialogFragment {

    private TextView titleView;
    private TextView currentValueView;
    private Group currentGroup;
    private EditText newValueInput;
    /**
     * Read from the "type" argument, with a default of 0, which means numeric parsing. Types 6, 53
     * and 46 send raw text. Only 6 and 46 also hide the current-value group.
     */
    private int valueType;
    private String currentValue;
    private String title;
    private String confirmButtonText;
    /**
     * Applied to the input only when a non-empty title was supplied.
     */
    private int inputType;
    private Activity activity;

    public interface ValueEnteredListener {
        void onValueEntered(Double value, int valueType, String entireInput);
    }

    /**
     * Package-private so it can be set directly. It stays null when no host implements the
     * interface, and then confirm just closes the dialog.
     */
    ValueEnteredListener listener;

    /**
     * Types 6, 53 and 46 pass the text unparsed. Any other type must parse as a double, so empty
     * text fails too. Double.parseDouble accepts forms such as " 2.5 " or "1e3". On a parse
     * failure the field is cleared, an error is shown and dismiss() is skipped. With no listener,
     * nothing is parsed and only dismiss() runs.
     */
    private void submitValue(View view) {
        try {
            Double value;
            if (listener != null) {
                if (valueType != 6 && valueType != 53 && valueType != 46) {
                    value = Double.parseDouble(newValueInput.getText().toString());
                    // For numeric types entireInput is null, and for the raw-text types value is
                    // null. The receiver reads whichever argument matches valueType.
                    listener.onValueEntered(value, valueType, null);
                } else {
                    listener.onValueEntered(null, valueType, newValueInput.getText().toString());
                }
            }
            dismiss();
        } catch (NumberFormatException e) {
            newValueInput.setText("", TextView.BufferType.EDITABLE);
            newValueInput.setError("Please enter a valid number");
        }
    }

    private void setUpViews(View view) {
        titleView = (TextView) view.findViewById(R.id.titleTV);
        currentValueView = (TextView) view.findViewById(R.id.currentValTV);
        currentGroup = (Group) view.findViewById(R.id.currentGroup);
        newValueInput = (EditText) view.findViewById(R.id.newValueET);
        Button cancelButton = (Button) view.findViewById(R.id.cancelNewValueButton);
        Button confirmButton = (Button) view.findViewById(R.id.setButton);
        // Type 53 passes raw text but still shows the current value, unlike 6 and 46.
        if (valueType == 6 || valueType == 46) {
            currentGroup.setVisibility(View.GONE);
        }
        // If the "title" argument is missing, getString gives null and this block is skipped. The
        // title, current value and input type then all keep their layout defaults.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            try {
                currentValueView.setText(currentValue);
            } catch (IllegalArgumentException e) {
                Log.e("EnterValueFragment ", "setUpViews: " + e.getMessage());
            }
            newValueInput.setInputType(inputType);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A null or empty argument keeps the button label from the layout.
        if (confirmButtonText != null && !confirmButtonText.isEmpty()) {
            confirmButton.setText(confirmButtonText);
        }
        confirmButton.setOnClickListener(this::submitValue);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (Utils.app.fullScreen) {
            try {
                // The same toggle runs again in onPause, so the calls pair up across one
                // show-and-pause cycle.
                Utils.getInstance(activity).toggleImmersiveMode(Objects.requireNonNull(getActivity()).getWindow().getDecorView());
                Objects.requireNonNull(getDialog()).getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());
                if (getDialog() != null && getDialog().getWindow() != null)
                    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (Exception e) {
                Log.e("TAG", " " + e.getMessage());
            }
        }
        // The arguments are read here, after the view is inflated but before setUpViews, which
        // depends on them. Missing int keys give 0.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            confirmButtonText = getArguments().getString("confirmationButtonText");
            currentValue = getArguments().getString("current");
            inputType = getArguments().getInt("inputType");
            valueType = getArguments().getInt("type");
        }
        setUpViews(view);
        setUpTouchToHideKeyboard(view);
    }

    public void setValueListener(ValueEnteredListener valueEnteredListener) {
        this.listener = valueEnteredListener;
    }

    /**
     * Walks the whole view tree recursively. Each view that is not an EditText gets a touch
     * listener that hides the keyboard and returns false, so the touch still reaches the view's
     * normal handling. Any touch listener the view already had is replaced.
     */
    public void setUpTouchToHideKeyboard(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        Utils.hideKeyboard(Objects.requireNonNull(getContext()), view);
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
                setUpTouchToHideKeyboard(innerView);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context has to be an Activity. This cast is outside the try, so any other
        // context throws here.
        activity = (Activity) context;
        // A listener set through setValueListener before attach is kept. Otherwise getParentFragment() is tried,
        // then the activity. If getParentFragment() returns an object that doesn't implement the interface, the
        // cast throws, the activity is not tried, and listener stays null.
        if (listener == null) {
            try {
                //if resides on a fragment
                listener = (ValueEnteredListener) getParentFragment();
                if (listener == null) {
                    listener = (ValueEnteredListener) activity;
                }
            } catch (ClassCastException e) {
                //neither the fragment nor the activity implements the listener
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // With ADJUST_NOTHING the keyboard covers the dialog without resizing or panning it.
            // Window errors are printed and inflation goes ahead anyway.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        View view = inflater.inflate(R.layout.fragment_enter_value_dialog, container, false);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener lets a later onAttach resolve it again, and stops a detached
        // dialog from holding a reference to its old host.
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Utils.app.fullScreen) {
            try {
                // Repeats the toggle from onViewCreated. Failures, such as a missing activity, are
                // only logged.
                Utils.getInstance(activity).toggleImmersiveMode(Objects.requireNonNull(getActivity()).getWindow().getDecorView());
            } catch (Exception e) {
                Log.e("TAG", " " + e.getMessage());
            }
        }
    }
}
