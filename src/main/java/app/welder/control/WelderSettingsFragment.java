/*
 * Lets the user edit welder settings: travel height, weld height, feed rate, four on/off toggles
 * and a choice among three trace-material options. Every value lives in fields on Utils.app and is
 * written to Global.preferencesEditor whenever it changes. Heights are kept in millimetres but
 * shown and entered in inches. The numeric fields open an EnterValueDialog whose result returns
 * through onValueEntered, keyed by a type code. On each resume and on each machine-pause callback,
 * bindListeners first redraws every view from Utils.app through refreshViews and then attaches the
 * click and check listeners.
 */
package app.welder.control;

import app.ui.binding.FragmentZToolWelderOptionBinding;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;

import app.control.MachineListeners;

import app.dialog.EnterValueDialog;

import app.core.holder.Utils;

/**
 * Acts both as the dialog's result listener and as the table messenger's pause listener, so a
 * machine pause redraws the screen from the shared state.
 */
public class WelderSettingsFragment extends Fragment implements EnterValueDialog.ValueEnteredListener, MachineListeners.PauseListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Only valid between onCreateView and onDestroyView; onDestroyView sets it to null, so any
     * view access outside that window fails.
     */
    FragmentZToolWelderOptionBinding binding;

    /**
     * Filled from the fragment arguments in onCreate when newInstance supplied them; otherwise
     * stays null.
     */
    private String firstParam;
    private String secondParam;

    public WelderSettingsFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the title, the type code, the current text and the input type into the dialog's
     * arguments; the type code comes back unchanged in onValueEntered, which picks the setting to
     * update from it.
     */
    private void showValueDialog(int type, String titleText, String currentValue, int inputType) {
        EnterValueDialog newFragment = new EnterValueDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", titleText);
        bundle.putInt("type", type);
        bundle.putString("current", currentValue);
        bundle.putInt("inputType", inputType);

        newFragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // Removing an earlier dialog with the same tag in this same transaction keeps at most one
        // value dialog showing in this fragment's child manager.
        Fragment prev = getChildFragmentManager().findFragmentByTag("newValueDialog");
        if (prev != null) fragmentTransaction.remove(prev);
        // With the transaction on the back stack, pressing back reverses it and dismisses the
        // dialog.
        fragmentTransaction.addToBackStack(null);

        newFragment.show(fragmentTransaction, "newValueDialog");
    }

    /**
     * Kept in a field so each bindListeners call attaches the same listener instance rather than a
     * new lambda.
     */
    private final RadioGroup.OnCheckedChangeListener checkChangeListener  = (radioGroup, i) -> onTraceMaterialChecked(radioGroup, i);

    /**
     * Maps the checked radio id to the chosen option, the button to light and the two buttons to
     * dim, then hands all of them to applyTraceOption, which stores and persists the option.
     */
    private void onTraceMaterialChecked(RadioGroup radioGroup, int id) {

        // With Maintain Height off, the choice is ignored, so the buttons keep their dead look and
        // the stored option does not change.
        if(!Utils.app.welderTraceMaterial) {
            return;
        }

        RadioButton btnOn;
        RadioButton btnOff1;
        RadioButton btnOff2;

        int optionOnDrawable;
        int optionOffDrawable1;
        int optionOffDrawable2;
        int newOption;

        switch (id) {
            case R.id.trace_material_button_1:
                // Picking the option that is already stored returns early, so nothing is redrawn
                // or written to preferences again.
                if(Utils.app.welderTraceMaterialOption == 1) return;

                newOption = 1;

                btnOn = binding.traceMaterialButton1;
                btnOff1 = binding.traceMaterialButton2;
                btnOff2 = binding.traceMaterialButton3;

                optionOnDrawable = R.drawable.thc1on;
                optionOffDrawable1 = R.drawable.thc2off;
                optionOffDrawable2 = R.drawable.thc3off;
                break;
            case R.id.trace_material_button_2:
                if(Utils.app.welderTraceMaterialOption == 2) return;

                newOption = 2;

                btnOn = binding.traceMaterialButton2;
                btnOff1 = binding.traceMaterialButton1;
                btnOff2 = binding.traceMaterialButton3;

                optionOnDrawable = R.drawable.thc2on;
                optionOffDrawable1 = R.drawable.thc1off;
                optionOffDrawable2 = R.drawable.thc3off;
                break;
            case R.id.trace_material_button_3:
                if(Utils.app.welderTraceMaterialOption == 3) return;

                newOption = 3;

                btnOn = binding.traceMaterialButton3;
                btnOff1 = binding.traceMaterialButton2;
                btnOff2 = binding.traceMaterialButton1;

                optionOnDrawable = R.drawable.thc3on;
                optionOffDrawable1 = R.drawable.thc2off;
                optionOffDrawable2 = R.drawable.thc1off;
                break;
            // An id from outside the three buttons changes nothing.
            default:
                return;
        }
        applyTraceOption(newOption, btnOn, optionOnDrawable, btnOff1, optionOffDrawable1, btnOff2, optionOffDrawable2);
    }

    /**
     * The stored height is in millimetres, so the current value shown in the dialog is converted
     * to inches and formatted first.
     */
    private void onTravelHeightClicked(View v) {
        showValueDialog(45, "Enter New Travel Height", String.valueOf(Utils.app.decimalFormat.format(Utils.mmToInch(Utils.app.welderTravelHeight))), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }
    private void onWeldHeightClicked(View v) {
        showValueDialog(58, "Enter New Weld Height", String.valueOf(Utils.app.decimalFormat.format(Utils.mmToInch(Utils.app.welderWeldHeight))), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }
    /**
     * The feed rate has no unit conversion; its stored value is passed as plain text.
     */
    private void onFeedRateClicked(View v) {
        showValueDialog(55, "Enter New Feedrate", String.valueOf(Utils.app.welderFeedRate), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    /**
     * Places both strings in the arguments bundle, so they survive a fragment re-creation and are
     * read back in onCreate.
     */
    public static WelderSettingsFragment newInstance(String param1, String param2) {
        WelderSettingsFragment fragment = new WelderSettingsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Redraws every control from the Utils.app fields. It changes no flags of its own, but
     * applyTraceOption does store and persist the trace option again.
     */
    private void refreshViews() {
        binding.travelHeightEditView.setText(Utils.app.decimalFormat.format(Utils.mmToInch(Utils.app.welderTravelHeight)));
        binding.weldHeightEditView.setText(Utils.app.decimalFormat.format(Utils.mmToInch(Utils.app.welderWeldHeight)));
        binding.feedRateEditView.setText(Utils.app.decimalFormat.format(Utils.app.welderFeedRate));

        // Only with Maintain Height on do the trace buttons get drawn and made clickable;
        // otherwise they keep whatever look they last had.
        if (Utils.app.welderTraceMaterial) {
            binding.maintainHeightButton.setChecked(true);
            binding.maintainHeightTextView.setText("Maintain Height ON");

            // A stored option outside 1 to 3 matches no case, so the trace buttons are left as
            // they were drawn before.
            switch (Utils.app.welderTraceMaterialOption){
                case 1:
                    applyTraceOption(1, binding.traceMaterialButton1, R.drawable.thc1on, binding.traceMaterialButton2, R.drawable.thc2off, binding.traceMaterialButton3, R.drawable.thc3off);
                    break;
                case 2:
                    applyTraceOption(2, binding.traceMaterialButton2, R.drawable.thc2on, binding.traceMaterialButton1, R.drawable.thc1off, binding.traceMaterialButton3, R.drawable.thc3off);
                    break;
                case 3:
                    applyTraceOption(3, binding.traceMaterialButton3, R.drawable.thc3on, binding.traceMaterialButton2, R.drawable.thc2off, binding.traceMaterialButton1, R.drawable.thc1off);
                    break;
            }
        }
        else {
            binding.maintainHeightButton.setChecked(false);
            binding.maintainHeightTextView.setText("Maintain Height OFF");
        }

        if (Utils.app.monitorWelderFlame) {
            binding.checkForFlameButton.setChecked(true);
            binding.checkForFlameTextView.setText("Check for Flame ON");
        }
        else{
            binding.checkForFlameButton.setChecked(false);
            binding.checkForFlameTextView.setText("Check for Flame OFF");
        }

        if (Utils.app.welderFindSurface) {
            binding.findSurfaceButton.setChecked(true);
            binding.findSurfaceTextView.setText("FIND SURFACE ON");
        }
        else{
            binding.findSurfaceButton.setChecked(false);
            binding.findSurfaceTextView.setText("FIND SURFACE OFF");
        }

        // This block has to run last: with the welder off, it overrides the flame-check and
        // maintain-height visuals set above. Their flags on Utils.app stay as they are, so those
        // choices return when the welder is turned on.
        if (Utils.app.fireWelder) {
            binding.fireWelderButton.setChecked(true);
            binding.fireWelderTextView.setText("FIRE WELDER ON");
        }
        else {
            binding.fireWelderButton.setChecked(false);
            binding.fireWelderTextView.setText("FIRE WELDER OFF");
            binding.checkForFlameButton.setChecked(false);
            binding.checkForFlameTextView.setText("Check for Flame OFF");
            binding.maintainHeightButton.setChecked(false);
            binding.maintainHeightTextView.setText("Maintain Height OFF");
            binding.checkForFlameButton.setClickable(false);
            binding.maintainHeightButton.setClickable(false);
            disableTraceButtons();
        }
    }

    @Override
    public void onValueEntered(Double value, int type, String resultId) {
        switch (type){
            case (45): {
                // The dialog value is in inches, so it is converted to millimetres for storage,
                // while the field shows the inch value directly, matching what refreshViews shows.
                Utils.app.welderTravelHeight = (float)Utils.inchToMm(value.floatValue());
                binding.travelHeightEditView.setText(Utils.app.decimalFormat.format(value));

                Global.preferencesEditor.putFloat("setting_welder_travel_height", (float)Utils.inchToMm(value.floatValue()));
                Global.preferencesEditor.apply();
                break;
            }
            case (55): {
                // intValue truncates toward zero, so an entry of 12.7 stores and persists 12,
                // while the field still shows the formatted 12.7.
                Utils.app.welderFeedRate = value.intValue();
                binding.feedRateEditView.setText(Utils.app.decimalFormat.format(value));

                Global.preferencesEditor.putInt("setting_welder_feed_rate", value.intValue());
                Global.preferencesEditor.apply();
                break;
            }
            case (58): {
                Utils.app.welderWeldHeight = (float)Utils.inchToMm(value.floatValue());
                binding.weldHeightEditView.setText(Utils.app.decimalFormat.format(value));

                Global.preferencesEditor.putFloat("setting_welder_weld_height", (float)Utils.inchToMm(value.floatValue()));
                Global.preferencesEditor.apply();
                break;
            }

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are only present when the fragment was built through newInstance.
        if (getArguments() != null) {
            firstParam = getArguments().getString(ARG_PARAM1);
            secondParam = getArguments().getString(ARG_PARAM2);
        }

        // Register listeners with main global event class.
        Utils.app.tableMessenger.listeners.setPauseListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the root to the container to the fragment manager.
        binding = FragmentZToolWelderOptionBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners and views are refreshed on every resume, so changes made elsewhere while the
        // fragment was paused show up here.
        bindListeners();
    }

    /**
     * welderTraceMaterialOption is left unchanged, so the previous choice comes back when the
     * buttons are enabled again.
     */
    private void disableTraceButtons() {
        binding.traceMaterialButton1.setBackgroundResource(R.drawable.thc1dead);
        binding.traceMaterialButton2.setBackgroundResource(R.drawable.thc2dead);
        binding.traceMaterialButton3.setBackgroundResource(R.drawable.thc3dead);
        binding.traceMaterialButton1.setClickable(false);
        binding.traceMaterialButton2.setClickable(false);
        binding.traceMaterialButton3.setClickable(false);
    }

    /**
     * Redraws the trace buttons for the stored option without changing it; it is used when
     * Maintain Height is turned back on.
     */
    private void highlightTraceOption() {
        RadioButton btnOn;
        RadioButton btnOff1;
        RadioButton btnOff2;

        int optionOnDrawable;
        int optionOffDrawable1;
        int optionOffDrawable2;
        int newOption;

        switch (Utils.app.welderTraceMaterialOption) {
            case 1:
                newOption = 1;
                btnOn = binding.traceMaterialButton1;
                btnOff1 = binding.traceMaterialButton2;
                btnOff2 = binding.traceMaterialButton3;

                optionOnDrawable = R.drawable.thc1on;
                optionOffDrawable1 = R.drawable.thc2off;
                optionOffDrawable2 = R.drawable.thc3off;
                break;
            case 2:
                newOption = 2;
                btnOn = binding.traceMaterialButton2;
                btnOff1 = binding.traceMaterialButton1;
                btnOff2 = binding.traceMaterialButton3;

                optionOnDrawable = R.drawable.thc2on;
                optionOffDrawable1 = R.drawable.thc1off;
                optionOffDrawable2 = R.drawable.thc3off;
                break;
            case 3:
                newOption = 3;
                btnOn = binding.traceMaterialButton3;
                btnOff1 = binding.traceMaterialButton2;
                btnOff2 = binding.traceMaterialButton1;

                optionOnDrawable = R.drawable.thc3on;
                optionOffDrawable1 = R.drawable.thc2off;
                optionOffDrawable2 = R.drawable.thc1off;
                break;
            // An out-of-range option returns early, so the buttons stay dead and unclickable from
            // disableTraceButtons.
            default:
                return;
        }
        applyTraceOption(newOption, btnOn, optionOnDrawable, btnOff1, optionOffDrawable1, btnOff2, optionOffDrawable2);
    }

    /**
     * The only place that stores the trace option. Every path that lights an option goes through
     * here, which also makes all three buttons clickable again after disableTraceButtons.
     */
    private void applyTraceOption(int optionIndex, RadioButton btnOn, int optionOnDrawable, RadioButton btnOff1, int optionOffDrawable1, RadioButton btnOff2, int optionOffDrawable2) {

        binding.traceMaterialButton1.setClickable(true);
        binding.traceMaterialButton2.setClickable(true);
        binding.traceMaterialButton3.setClickable(true);

        // The option is persisted at once, so the choice survives a restart even if no other
        // setting changes.
        Utils.app.welderTraceMaterialOption = optionIndex;
        Global.preferencesEditor.putInt("trace_material_option", optionIndex);
        Global.preferencesEditor.apply();

        btnOn.setBackgroundResource(optionOnDrawable);
        btnOff1.setBackgroundResource(optionOffDrawable1);
        btnOff2.setBackgroundResource(optionOffDrawable2);
    }

    /**
     * Refreshes first, so the views already show the current state before any listener is
     * attached; setting the listeners again replaces those from the last call.
     */
    private void bindListeners() {

        refreshViews();

        binding.travelHeightEditView.setOnClickListener((v) -> onTravelHeightClicked(v));
        binding.weldHeightEditView.setOnClickListener((v) -> onWeldHeightClicked(v));
        binding.feedRateEditView.setOnClickListener((v) -> onFeedRateClicked(v));
        binding.traceMaterialRadioGroup.setOnCheckedChangeListener(checkChangeListener);
        binding.traceMaterialRadioGroup.setOnCheckedChangeListener(checkChangeListener);

        binding.fireWelderButton.setOnClickListener(buttonClickListener);
        binding.checkForFlameButton.setOnClickListener(buttonClickListener);
        binding.maintainHeightButton.setOnClickListener(buttonClickListener);
        binding.findSurfaceButton.setOnClickListener(buttonClickListener);
    }

    /**
     * Handles all four toggles from one listener. Each case flips its Utils.app flag, updates its
     * own views and queues the new boolean in the preferences editor.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each toggle is driven by its flag on Utils.app rather than by the button's checked
            // state.
            switch (v.getId()) {
                case R.id.fireWelderButton:
                    // Turning the welder off clears only the fireWelder flag; the flame and height
                    // toggles are shown off and made unclickable, but their own flags keep their
                    // values.
                    if (Utils.app.fireWelder) {
                        Utils.app.fireWelder = false;
                        binding.fireWelderButton.setChecked(false);
                        binding.fireWelderTextView.setText("FIRE WELDER OFF");

                        binding.checkForFlameButton.setChecked(false);
                        binding.checkForFlameTextView.setText("Check for Flame OFF");

                        binding.maintainHeightButton.setChecked(false);
                        binding.maintainHeightTextView.setText("Maintain Height OFF");

                        binding.checkForFlameButton.setClickable(false);
                        binding.maintainHeightButton.setClickable(false);
                        // Trace buttons are disabled too, because Maintain Height is no longer
                        // reachable.
                        disableTraceButtons();
                        Global.preferencesEditor.putBoolean("fire_welder_checked", false);
                        Global.preferencesEditor.apply();
                    } else {
                        // Makes the dependent toggles clickable before refreshViews, which then
                        // restores their checked state and the trace buttons from the saved flags.
                        Utils.app.fireWelder = true;
                        binding.checkForFlameButton.setClickable(true);
                        binding.maintainHeightButton.setClickable(true);
                        Global.preferencesEditor.putBoolean("fire_welder_checked", true);
                        Global.preferencesEditor.apply();
                        // If Maintain Height was on before the welder was turned off, refreshViews
                        // lights the stored option again through applyTraceOption.
                        refreshViews();
                    }
                    // This case returns after applying preferences itself, so it skips the shared
                    // apply at the end, and it is the only toggle that updates the main activity's
                    // icon.
                    Utils.app.mainActivity.updateZToolIcon(true);
                    return;
                case R.id.checkForFlameButton:
                    // The flame-check preference is only queued here; the shared apply after the
                    // switch writes it.
                    if (Utils.app.monitorWelderFlame) {
                        binding.checkForFlameButton.setChecked(false);
                        binding.checkForFlameTextView.setText("Check for Flame OFF");
                        Utils.app.monitorWelderFlame = false;
                        Global.preferencesEditor.putBoolean("monitor_welder_flame_checked", false);
                    } else {
                        binding.checkForFlameButton.setChecked(true);
                        binding.checkForFlameTextView.setText("Check for Flame ON");
                        Utils.app.monitorWelderFlame = true;
                        Global.preferencesEditor.putBoolean("monitor_welder_flame_checked", true);

                    }
                    break;
                case R.id.maintainHeightButton:
                    // Turning Maintain Height off leaves the stored trace option alone, so
                    // highlightTraceOption can bring it back when it is turned on again.
                    if (Utils.app.welderTraceMaterial) {
                        Utils.app.welderTraceMaterial = false;
                        binding.maintainHeightButton.setChecked(false);
                        binding.maintainHeightTextView.setText("Maintain Height OFF");
                        disableTraceButtons();
                        Global.preferencesEditor.putBoolean("trace_material_checked", false);
                    } else {
                        Utils.app.welderTraceMaterial = true;
                        binding.maintainHeightButton.setChecked(true);
                        binding.maintainHeightTextView.setText("Maintain Height ON");
                        // Re-lights the stored option and makes the trace buttons clickable again
                        // through applyTraceOption.
                        highlightTraceOption();
                        Global.preferencesEditor.putBoolean("trace_material_checked", true);
                    }
                    break;
                case R.id.findSurfaceButton:
                    if (Utils.app.welderFindSurface) {
                        Utils.app.welderFindSurface = false;
                        binding.findSurfaceButton.setChecked(false);
                        binding.findSurfaceTextView.setText("FIND SURFACE OFF");
                        Global.preferencesEditor.putBoolean("find_surface_checked", false);
                    } else {
                        Utils.app.welderFindSurface = true;
                        binding.findSurfaceButton.setChecked(true);
                        binding.findSurfaceTextView.setText("FIND SURFACE ON");
                        Global.preferencesEditor.putBoolean("find_surface_checked", true);
                    }
                    break;
                // An unknown view id returns before apply, so nothing queued by this listener is
                // written.
                default:
                    return;
            }
            // Writes the preference queued by the flame-check, maintain-height or find-surface
            // case.
            Global.preferencesEditor.apply();
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers again, because onDestroyView cleared the pause listener and a re-created view
        // needs it back.
        Utils.app.tableMessenger.listeners.setPauseListener(this);
    }

    @Override
    public void onMachinePause() {
        bindListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared before binding is set to null, so a later pause cannot call bindListeners and
        // reach views that no longer exist.
        Utils.app.tableMessenger.listeners.setPauseListener(null);
        binding = null;
    }
}
