/*
 * Checks numeric text typed into a TextInputLayout and reports each parsed value, tagged with an
 * int kind, to a listener. The constructor reads a fallback value for that kind from the selected
 * program, profile and tip. afterTextChanged writes that fallback back and shows an error when
 * non-empty text fails to parse.
 */
package app.core.holder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import app.control.CutProgram;
import app.control.ModeSettings;
import app.control.Profile;

public class ValueTextWatcher implements TextWatcher {

    private double value;
    private int kind;
    private View view;

    private OnValueChangedListener listener;

    public ValueTextWatcher(View view, int kind, OnValueChangedListener listener) {
        this.kind = kind;
        this.listener = listener;
        this.view = view;

        // The program comes from filteredMaterials when it has entries, otherwise from
        // cutPrograms, both at materialIndex; the profile and tip then come from the program's and
        // profile's own selected indices.
        CutProgram program = null;
        if (!Utils.app.filteredMaterials.isEmpty()) {
            program = Utils.app.filteredMaterials.get(Utils.app.materialIndex);
        } else {
            program = Utils.app.cutPrograms.get(Utils.app.materialIndex);
        }
        Profile profile = null;
        if(program != null){
            profile = program.getThicknesses().get(program.getThicknessIndex());
        }
        ModeSettings step = null;
        if(profile != null){
            step = profile.getTips().get(profile.getTipIndex());
        }

        // initial value, restored when the entered text is not a number
        if (step != null) {
            switch (kind) {
                case 3:
                    value = profile.getPlungeHeight();
                    break;
                case 1:
                    value = Utils.app.feedrate;
                    break;
                case 4:
                    value = profile.getPierceDelay();
                    break;
                case 5:
                    value = profile.getCutHeight();
                    break;
                case 6:
                    value = step.getCutWidth();
                    break;
                case 7:
                    value = profile.getIgniteHeight();
                    break;
                case 8:
                    value = step.getActiveAmps();
                    break;
                case 9:
                    value = step.getActiveVolts();
                    break;
                case 10:
                    value = step.getActiveAir();
                    break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The view must be a TextInputLayout or the casts below fail. A successful parse never
        // updates the field value, so a later reset always restores the constructor-time value.
        if(Utils.app.inputEnabled) {
            double value;
            try {
                value = Double.parseDouble(editable.toString());
                ((TextInputLayout) view).getEditText().setError(null);
                if (listener != null) {
                    listener.onValueChanged(kind, value);
                }
            } catch (NumberFormatException ex) {
                // Empty text is accepted silently, with no listener call. For other bad text,
                // setText re-enters this method: the restored text parses, clears the error and
                // notifies the listener, and only then does the outer setError run, so the message
                // stays visible.
                if (!editable.toString().equals("")) {
                    ((TextInputLayout) view).getEditText().setText(String.valueOf(this.value));
                    ((TextInputLayout) view).getEditText().setError(editable.toString() + " is not a valid value");
                }
            }
        }
    }

    public interface OnValueChangedListener {
        void onValueChanged(int kind, double value);
    }
}
