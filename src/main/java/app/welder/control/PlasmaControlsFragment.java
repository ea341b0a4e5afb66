/*
 * Shows and edits the plasma torch settings kept on the shared Utils.app state: travel height,
 * mister, flame check, maintain height with three trace-material options, find surface and fire
 * plasma. refreshControls copies those flags into the bound views. setUpView runs it and attaches
 * the click and checked-change listeners, both on resume and when the machine start callback
 * fires. Each handler flips a flag on Utils.app, updates its toggle and label, and writes the
 * matching key through Global.preferencesEditor. Travel height is edited in a child
 * EnterValueDialog, and request type 45 is what onValueEntered acts on. The handlers use binding
 * without a null check, so they depend on running while the view exists.
 */
package app.welder.control;

import app.ui.binding.ZToolPlasmaOptionsBinding;

import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;

import app.control.MachineListeners;

import app.dialog.EnterValueDialog;

import app.core.holder.Utils;

public class PlasmaControlsFragment extends Fragment implements EnterValueDialog.ValueEnteredListener, MachineListeners.StartListener {

    private String param1;
    private String param2;

    /**
     * Set in onCreateView and cleared in onDestroyView, so any code touching views must run
     * between the two.
     */
    ZToolPlasmaOptionsBinding binding;

    public PlasmaControlsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       binding =  ZToolPlasmaOptionsBinding.inflate(inflater, container, false);
       return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering the start listener here keeps onMachineStart from calling setUpView after
        // binding is set to null on the next line.
        Utils.app.tableMessenger.listeners.setStartListener(null);
        binding = null;
    }

    /**
     * Packs the title, the request type that onValueEntered switches on, the current text and the
     * keyboard input type into the dialog's arguments.
     */
    private void showValueDialog(int requestType, String title, String current, int inputType) {
        EnterValueDialog newFragment = new EnterValueDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("type", requestType);
        bundle.putString("current", current);
        bundle.putInt("inputType", inputType);

        newFragment.setArguments(bundle);

        // Any earlier dialog under the same tag is removed in the same transaction, so only one
        // value dialog is shown at a time. show commits the transaction, and addToBackStack lets
        // Back undo it.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment prev = getChildFragmentManager().findFragmentByTag("newValueDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        newFragment.show(ft, "newValueDialog");
    }

    /**
     * Kept in a field so that every setUpView call hands the radio group the same listener
     * instance.
     */
    private final RadioGroup.OnCheckedChangeListener radioCheckedListener = (radioGroup, i) -> onTraceMaterialChecked(radioGroup, i);

    /**
     * This handler acts only while traceMaterial (maintain height) is on. Re-selecting the option already in
     * traceMaterialOption writes nothing, so the preference is only rewritten on a real change.
     */
    private void onTraceMaterialChecked(RadioGroup group, int checkedId) {
        // Button ids 1 to 3 map to options 1 to 3. The selected button is passed to
        // setTraceMaterial first with its "on" drawable, and the other two are passed with their
        // "off" drawables. Ids not in the switch cause no change.
        if (Utils.app.traceMaterial) {
            int newOption;
            switch (checkedId) {
                case R.id.trace_material_button_1:
                    if (Utils.app.traceMaterialOption != 1) {
                        newOption = 1;
                        setTraceMaterial(newOption, binding.traceMaterialButton1, R.drawable.thc1on, binding.traceMaterialButton2, R.drawable.thc2off, binding.traceMaterialButton3, R.drawable.thc3off);
                    }
                    break;
                case R.id.trace_material_button_2:
                    if (Utils.app.traceMaterialOption != 2) {
                        newOption = 2;
                        setTraceMaterial(newOption, binding.traceMaterialButton2, R.drawable.thc2on, binding.traceMaterialButton1, R.drawable.thc1off, binding.traceMaterialButton3, R.drawable.thc3off);
                    }
                    break;
                case R.id.trace_material_button_3:
                    if (Utils.app.traceMaterialOption != 3) {
                        newOption = 3;
                        setTraceMaterial(newOption, binding.traceMaterialButton3, R.drawable.thc3on, binding.traceMaterialButton2, R.drawable.thc2off, binding.traceMaterialButton1, R.drawable.thc1off);
                    }
                    break;
            }
        }
    }

    private void onTravelHeightClick(View view) {
        // travelHeight is shown through mmToInch and the shared decimalFormat, and that text
        // becomes the dialog's starting value.
        Global global = Utils.app;
        String current = String.valueOf(global.decimalFormat.format(Utils.mmToInch(global.travelHeight)));
        // Number keyboard with decimal and sign flags, so fractional and negative values can be
        // typed.
        int inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
        // 45 is the travel height request type
        showValueDialog(45, "Enter New Travel Height", current,
                inputType);
    }

    /**
     * Factory method to create a new instance of this fragment using the provided
     * parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PlasmaControlsFragment.
     */
    public static PlasmaControlsFragment newInstance(String param1, String param2) {
        // These keys must match the ones read back in onCreate, or param1 and param2 stay null.
        PlasmaControlsFragment fragment = new PlasmaControlsFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onValueEntered(Double newValue, int type, String current) {

        // Only type 45 is handled, and any other type leaves state and views untouched.
        switch (type) {

            // travel height
            case 45:
                // The entry goes through inchToMm before storage and back through mmToInch for
                // display, so the field shows the stored value in decimalFormat's format rather
                // than the raw text typed.
                Utils.app.travelHeight = Utils.inchToMm(newValue);
                binding.travelHeightEditView.setText(String.valueOf(Utils.app.decimalFormat.format(Utils.mmToInch(Utils.app.travelHeight))));
                // Persisted under setting_travel_height as a float, in the same unit as
                // travelHeight, so the next load starts from this value.
                Global.preferencesEditor.putFloat("setting_travel_height", (float) Utils.inchToMm(newValue.floatValue()));
                Global.preferencesEditor.apply();
                break;
        }
    }

    /**
     * Reapplies every torch flag from Utils.app to the toggles and labels. setChecked does not
     * fire click listeners, so this only changes views, except that setTraceMaterial also rewrites
     * trace_material_option. The firePlasma block runs last so that, when firing is off, it
     * overrides the mister, flame and maintain-height states set above with unchecked, unclickable
     * controls and dead torch icons.
     */
    private void refreshControls() {

        binding.travelHeightEditView.setText(Utils.app.decimalFormat.format(Utils.mmToInch(Utils.app.travelHeight)));

        if (Utils.app.misterActive) {
            binding.misterButton.setChecked(true);
            binding.misterText.setText("Mister ON");
        }
        else {
            binding.misterButton.setChecked(false);
            binding.misterText.setText("Mister OFF");
        }

        // With maintain height on, the stored option picks which torch button shows its "on"
        // drawable. An option outside 1 to 3 leaves the torch buttons as they were.
        if (Utils.app.traceMaterial) {
            binding.maintainHeightButton.setChecked(true);
            binding.maintainHeightText.setText("Maintain Height ON");

            int newOption;

            switch (Utils.app.traceMaterialOption) {
                case 1:
                    newOption = 1;
                    setTraceMaterial(newOption, binding.traceMaterialButton1, R.drawable.thc1on, binding.traceMaterialButton2, R.drawable.thc2off, binding.traceMaterialButton3, R.drawable.thc3off);
                    break;
                case 2:
                    newOption = 2;
                    setTraceMaterial(newOption, binding.traceMaterialButton2, R.drawable.thc2on, binding.traceMaterialButton1, R.drawable.thc1off, binding.traceMaterialButton3, R.drawable.thc3off);
                    break;
                case 3:
                    newOption = 3;
                    setTraceMaterial(newOption, binding.traceMaterialButton3, R.drawable.thc3on, binding.traceMaterialButton2, R.drawable.thc2off, binding.traceMaterialButton1, R.drawable.thc1off);
                    break;
            }
        }
        else {
            // The maintain-height toggle's checked state is not changed on this path. The torch
            // buttons keep their drawables unless the firePlasma block below marks them dead.
            binding.maintainHeightText.setText("Maintain Height OFF");
            Utils.app.traceMaterial = false;
        }

        if (Utils.app.monitorFlame) {
            binding.checkForFlameButton.setChecked(true);
            binding.checkForFlameText.setText("Check for Flame ON");
        }
        else {
            binding.checkForFlameButton.setChecked(false);
            binding.checkForFlameText.setText("Check for Flame OFF");
        }

        if (Utils.app.findSurface) {
            binding.findSurfaceButton.setChecked(true);
            binding.findSurfaceText.setText("FIND SURFACE ON");
        }
        else {
            binding.findSurfaceButton.setChecked(false);
            binding.findSurfaceText.setText("FIND SURFACE OFF");
        }

        if (Utils.app.firePlasma) {
            binding.firePlasmaButton.setChecked(true);
            binding.firePlasmaText.setText("FIRE PLASMA ON");
        }
        else {
            binding.firePlasmaButton.setChecked(false);
            binding.firePlasmaText.setText("FIRE PLASMA OFF");
            // Only the dependent views are forced off here, while their flags on Utils.app keep
            // their values, so turning firing back on and refreshing restores them.
            binding.misterButton.setChecked(false);
            binding.misterText.setText("Mister OFF");
            binding.checkForFlameButton.setChecked(false);
            binding.checkForFlameText.setText("Check for Flame OFF");
            binding.maintainHeightButton.setChecked(false);
            binding.maintainHeightText.setText("Maintain Height OFF");
            binding.checkForFlameButton.setClickable(false);
            binding.maintainHeightButton.setClickable(false);
            binding.misterButton.setClickable(false);
            disableTorchButtons();
        }
    }

    /**
     * Shows the dead drawable on all three torch buttons and makes them unclickable. Only
     * setTraceMaterial makes them clickable again.
     */
    private void disableTorchButtons() {

        binding.traceMaterialButton1.setBackgroundResource(R.drawable.thc1dead);
        binding.traceMaterialButton2.setBackgroundResource(R.drawable.thc2dead);
        binding.traceMaterialButton3.setBackgroundResource(R.drawable.thc3dead);
        binding.traceMaterialButton1.setClickable(false);
        binding.traceMaterialButton2.setClickable(false);
        binding.traceMaterialButton3.setClickable(false);
    }

    /**
     * Uses the same option-to-button mapping as refreshControls. It runs when maintain height is
     * switched on, so the last stored option is redrawn and the buttons are re-enabled.
     */
    private void selectTraceMaterial() {

        int newOption;

        switch (Utils.app.traceMaterialOption) {
            case 1:
                newOption = 1;
                setTraceMaterial(newOption, binding.traceMaterialButton1, R.drawable.thc1on, binding.traceMaterialButton2, R.drawable.thc2off, binding.traceMaterialButton3, R.drawable.thc3off);
                break;
            case 2:
                newOption = 2;
                setTraceMaterial(newOption, binding.traceMaterialButton2, R.drawable.thc2on, binding.traceMaterialButton1, R.drawable.thc1off, binding.traceMaterialButton3, R.drawable.thc3off);
                break;
            case 3:
                newOption = 3;
                setTraceMaterial(newOption, binding.traceMaterialButton3, R.drawable.thc3on, binding.traceMaterialButton2, R.drawable.thc2off, binding.traceMaterialButton1, R.drawable.thc1off);
                break;
        }
    }

    /**
     * rb1 is the button being selected and gets img1, and rb2 and rb3 are the other two. All three
     * become clickable whichever option is passed. The option goes to Utils.app and to
     * trace_material_option, which is applied at once.
     */
    private void setTraceMaterial(int newOption, RadioButton rb1, int img1,
                                  RadioButton rb2, int img2, RadioButton rb3, int img3) {

        binding.traceMaterialButton1.setClickable(true);
        binding.traceMaterialButton2.setClickable(true);
        binding.traceMaterialButton3.setClickable(true);

        Utils.app.traceMaterialOption = newOption;
        Global.preferencesEditor.putInt("trace_material_option", newOption);
        Global.preferencesEditor.apply();
        rb1.setBackgroundResource(img1);
        rb2.setBackgroundResource(img2);
        rb3.setBackgroundResource(img3);
    }

    /**
     * Each case toggles one flag based on its current value, mirrors it in the toggle and label,
     * and queues the preference, which the shared apply at the end persists. The fire-plasma case
     * applies its own edit and returns early after refreshing the tool icon. Unknown view ids
     * return without writing anything.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {

                case R.id.checkForFlameButton:
                    if (Utils.app.monitorFlame) {
                        binding.checkForFlameButton.setChecked(false);
                        binding.checkForFlameText.setText("Check for Flame OFF");
                        Utils.app.monitorFlame = false;
                        Global.preferencesEditor.putBoolean("monitor_flame_checked", false);
                    } else {
                        binding.checkForFlameButton.setChecked(true);
                        binding.checkForFlameText.setText("Check for Flame ON");
                        Utils.app.monitorFlame = true;
                        Global.preferencesEditor.putBoolean("monitor_flame_checked", true);
                    }
                    break;
                case R.id.maintainHeightButton:
                    // Turning maintain height off greys out the torch buttons. Turning it on
                    // redraws the stored option through selectTraceMaterial, which also makes them
                    // clickable.
                    if (Utils.app.traceMaterial) {
                        Utils.app.traceMaterial = false;
                        binding.maintainHeightButton.setChecked(false);
                        binding.maintainHeightText.setText("Maintain Height OFF");
                        disableTorchButtons();
                        Global.preferencesEditor.putBoolean("trace_material_checked", false);
                    }
                    else {
                        Utils.app.traceMaterial = true;
                        binding.maintainHeightButton.setChecked(true);
                        binding.maintainHeightText.setText("Maintain Height ON");
                        selectTraceMaterial();
                        Global.preferencesEditor.putBoolean("trace_material_checked", true);
                    }
                    break;
                case R.id.findSurfaceButton:
                    if (Utils.app.findSurface) {
                        Utils.app.findSurface = false;
                        binding.findSurfaceButton.setChecked(false);
                        binding.findSurfaceText.setText("FIND SURFACE OFF");
                        Global.preferencesEditor.putBoolean("find_surface_checked", false);
                    }
                    else {
                        Utils.app.findSurface = true;
                        binding.findSurfaceButton.setChecked(true);
                        binding.findSurfaceText.setText("FIND SURFACE ON");
                        Global.preferencesEditor.putBoolean("find_surface_checked", true);
                    }
                    break;
                case R.id.firePlasmaButton:
                    // Only the mister, flame and maintain-height views are reset, and their flags
                    // on Utils.app stay as they were.
                    if (Utils.app.firePlasma) {
                        Utils.app.firePlasma = false;
                        binding.firePlasmaButton.setChecked(false);
                        binding.firePlasmaText.setText("FIRE PLASMA OFF");
                        binding.misterButton.setChecked(false);
                        binding.misterText.setText("Mister OFF");
                        binding.checkForFlameButton.setChecked(false);
                        binding.checkForFlameText.setText("Check for Flame OFF");
                        binding.maintainHeightButton.setChecked(false);
                        binding.maintainHeightText.setText("Maintain Height OFF");
                        binding.checkForFlameButton.setClickable(false);
                        binding.maintainHeightButton.setClickable(false);
                        binding.misterButton.setClickable(false);
                        disableTorchButtons();
                        Global.preferencesEditor.putBoolean("fire_plasma_checked", false);
                        Global.preferencesEditor.apply();
                    }
                    else {
                        // The dependent toggles are made clickable first, and then refreshControls
                        // restores each one's checked state from its unchanged flag.
                        Utils.app.firePlasma = true;
                        binding.checkForFlameButton.setClickable(true);
                        binding.maintainHeightButton.setClickable(true);
                        binding.misterButton.setClickable(true);
                        Global.preferencesEditor.putBoolean("fire_plasma_checked", true);
                        Global.preferencesEditor.apply();
                        refreshControls();
                    }

                    // Runs in both directions of the toggle. The return skips the shared apply
                    // below, which this case has already done.
                    Utils.app.mainActivity.updateZToolIcon(true);
                    return;
                case R.id.misterButton:
                    if (Utils.app.misterActive) {
                        Utils.app.misterActive = false;
                        binding.misterButton.setChecked(false);
                        binding.misterText.setText("Mister OFF");
                        Global.preferencesEditor.putBoolean("mister_active_checked", false);
                    }
                    else {
                        Utils.app.misterActive = true;
                        binding.misterButton.setChecked(true);
                        binding.misterText.setText("Mister ON");
                        Global.preferencesEditor.putBoolean("mister_active_checked", true);
                    }
                    break;
                default:
                    return;
            }
            Global.preferencesEditor.apply();
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the null registration in onDestroyView.
        Utils.app.tableMessenger.listeners.setStartListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // setUpView runs from both this method and onMachineStart. Repeated calls are harmless,
        // since setting a listener replaces the previous one.
        setUpView();
    }

    /**
     * Uses binding directly, so it relies on the registration lasting only from onViewCreated to
     * onDestroyView.
     */
    @Override
    public void onMachineStart() {
        setUpView();
    }



    /**
     * Refreshes views before attaching listeners. setTraceMaterial changes only backgrounds and
     * clickability, never the radio group's checked id, so the trace-material listener does not
     * fire during the refresh even when it is already attached.
     */
    public void setUpView() {

        refreshControls();

        binding.travelHeightEditView.setOnClickListener(this::onTravelHeightClick);
        binding.traceMaterialRadioGroup.setOnCheckedChangeListener(radioCheckedListener);


        Log.e("TAG", "setUpView 1 : mister: " + Utils.app.misterInstalled );
        // Mister controls use GONE, so the layout closes the gap when no mister is installed.
        // refreshControls still applies misterActive to the hidden toggle.
        if (Utils.app.misterInstalled) {
            binding.misterButton.setVisibility(View.VISIBLE);
            binding.misterText.setVisibility(View.VISIBLE);
        }
        else {
            binding.misterButton.setVisibility(View.GONE);
            binding.misterText.setVisibility(View.GONE);
        }

        binding.traceMaterialRadioGroup.setOnCheckedChangeListener(radioCheckedListener);
        binding.firePlasmaButton.setOnClickListener(buttonClickListener);
        binding.checkForFlameButton.setOnClickListener(buttonClickListener);
        binding.maintainHeightButton.setOnClickListener(buttonClickListener);
        binding.findSurfaceButton.setOnClickListener(buttonClickListener);
        binding.misterButton.setOnClickListener(buttonClickListener);
    }
}
