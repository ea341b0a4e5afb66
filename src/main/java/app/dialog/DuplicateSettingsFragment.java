/*
 * Dialog for editing how objects are duplicated: direction, horizontal or vertical, and spacing.
 * Changing the radio selection writes Utils.app.duplicateHorizontally at once. Cancel restores the
 * value saved when the view was created. Save parses the spacing, converts it from inches to mm,
 * stores it in Utils.app and in preferences, and refreshes the parts panel's duplicate icon. The
 * view binding lives from onCreateView until onDestroyView nulls it.
 */
package app.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;

import java.util.Objects;

import app.parts.PartsPagerFragment;

import app.ui.binding.DuplicateEditDialogBinding;
import app.core.holder.Utils;

public class DuplicateSettingsFragment extends DialogFragment {
    DuplicateEditDialogBinding binding;
    /**
     * Snapshot taken in onViewCreated, so cancel can undo direction changes that were already
     * written to the shared state.
     */
    private boolean initialDuplicateHorizontally;

    private static void onDuplicateModeChanged(RadioGroup radioGroup, int i) {
        // Any other id, including vertical, gives false.
        if (i == R.id.duplicateHorizontally) {
            Utils.app.duplicateHorizontally = true;
        } else {
            Utils.app.duplicateHorizontally = false;
        }
    }

    private void onCancelClick(View view) {
        Utils.app.duplicateHorizontally = initialDuplicateHorizontally;
        dismissAllowingStateLoss();
    }

    private void onSaveClick(View view) {
        try {
            // Empty or non-numeric text throws NumberFormatException; the field then shows an
            // error and the dialog stays open. Zero or negative values are accepted.
            double inch = Double.parseDouble(binding.spaceEditText.getText().toString());

            Utils.app.spaceBetweenObjects = Utils.inchToMm(inch);
            // Stored in mm as a float under "space_between_objects", the key onViewCreated reads
            // back.
            Global.preferencesEditor.putFloat("space_between_objects", (float) Utils.inchToMm(inch));
            // apply writes the preferences asynchronously.
            Global.preferencesEditor.apply();

            // The icon is refreshed only when the parts panel exists; the direction itself is
            // already stored in Utils.app.
            if (Utils.app.mainActivity.partsPanelFragment != null) {

                PartsPagerFragment partsFragment = Utils.app.mainActivity.partsPanelFragment;
                partsFragment.setDuplicateIcon(Utils.app.duplicateHorizontally);

            }

            dismissAllowingStateLoss();
        } catch (NumberFormatException e) {
            binding.spaceEditText.setError("Please enter valid number");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Must be read before the check calls below, since those can fire the listener once it is
        // set.
        initialDuplicateHorizontally = Utils.app.duplicateHorizontally;
        if (Utils.app.duplicateHorizontally) {
            binding.duplicateDirectionGroup.check(R.id.duplicateHorizontally);
        } else {
            binding.duplicateDirectionGroup.check(R.id.duplicateVertically);
        }

        binding.suffixTextView.setText(Utils.app.unitLabel);

        // The stored mm value, or 4 when the key is missing, is converted back to inches for
        // display, which matches the conversion used on save.
        binding.spaceEditText.setText(Utils.app.decimalFormat.format(Utils.mmToInch(Global.preferences.getFloat("space_between_objects", 4f))));
        // The listener is installed after the initial check, so the initial selection does not go
        // through onDuplicateModeChanged.
        binding.duplicateDirectionGroup.setOnCheckedChangeListener((radioGroup1, i) -> onDuplicateModeChanged(radioGroup1, i));
        binding.cancelDuplicateOptionButton.setOnClickListener(v -> onCancelClick(v));
        binding.setDuplicateOptionButton.setOnClickListener(v -> onSaveClick(v));
        Utils.attachHideKeyboardListeners(view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(0, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        try {
            // Either requireNonNull can throw when there is no dialog or window; the exception is
            // logged and inflation still goes ahead.
            Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } catch (Exception ex) {
            Log.e("TAG", " " + ex.getMessage());
        }

        binding = DuplicateEditDialogBinding.inflate(layoutInflater, viewGroup, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the binding does not outlive the view; the handlers that read it must not run
        // after this.
        binding = null;
    }
}
