/*
 * Shows a full-screen dialog for viewing and editing the cut settings of the current material,
 * thickness and tip. Two parallel selections are resolved at the same Utils.app.materialIndex. The
 * A set from defaultMaterials supplies reference values, and the B set from cutPrograms holds the
 * values that are shown and written. Fields show values converted with Utils.mmToInch,
 * ValueTextWatcher reports each edit back through onValueChanged, and onSaveClick converts the
 * edits back with Utils.inchToMm into the B objects and the matching Utils.app globals before
 * writing the metals file. A default checkbox switches between locked A values and editable edited
 * values, and its state is kept in preferences.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.rendererGL.RenderView;

import app.control.CutProgram;
import app.control.ModeSettings;
import app.control.Profile;

import app.core.holder.Utils;
import app.core.holder.ValueTextWatcher;
import app.core.holder.FileUtils;

import app.ui.binding.DialogEditCutSettingsBinding;

import java.util.Objects;

/**
 * Implements OnValueChangedListener so each ValueTextWatcher can hand its parsed number back,
 * tagged with one of the kind constants below.
 */
public class CutSettingsFragment extends DialogFragment implements ValueTextWatcher.OnValueChangedListener {
    /**
     * Snapshot of the B values taken in onViewCreated, in display units. These fill the fields
     * when the dialog opens, savedFeedrate decides whether feedrate is written on save, and
     * savedThc decides how the saved-THC checkbox starts.
     */
    public int savedFeedrate;
    public double savedIgnite;
    public double savedPlunge;
    public double savedCutHeight;
    public double savedCutWidth;
    public double savedPierceDelay;
    public int savedAmps;
    public int savedAir;
    public double savedThc;
    public boolean autoThc;
    private Utils helper;
    private DialogEditCutSettingsBinding binding;
    private Activity activity;
    /**
     * A objects come from defaultMaterials and B objects from cutPrograms. All six are resolved at
     * the start of onViewCreated and stay null before it runs.
     */
    private CutProgram materialA, materialB;
    private ModeSettings tipA, tipB;
    private Profile thicknessA, thicknessB;

    /**
     * Live values of the nine fields in display units. onValueChanged updates them as the user
     * types, onSettingsDefaultClick puts them back when the default box is unchecked, and
     * onSaveClick writes them out.
     */
    private int feedrateValue;
    private double igniteValue;
    private double plungeValue;
    private double cutHeightValue;
    private double cutWidthValue;
    private double pierceDelayValue;
    private int ampsValue;
    private int airValue;
    private double thcValue;

    /**
     * Tags passed to each ValueTextWatcher and matched in onValueChanged. They must stay final
     * with literal initializers, because switch case labels need compile-time constants.
     */
    private final int kindFeedrate = 1;
    private final int kindIgnite = 2;
    private final int kindPlunge = 3;
    private final int kindCutHeight = 4;
    private final int kindCutWidth = 5;
    private final int kindPierceDelay = 6;
    private final int kindAmps = 7;
    private final int kindAir = 8;
    private final int kindThc = 9;

    /**
     * Parallel arrays for the five length and speed fields that get Utils.app.unitLabel as a
     * suffix. Pierce delay, amps, air and THC have no entry here. The views are looked up in
     * onViewCreated.
     */
    private int[] suffixViewIds = new int[]{R.id.feedrateSuffix, R.id.igniteSuffix, R.id.plungeSuffix, R.id.cutHeightSuffix, R.id.cutWidthSuffix};
    private TextView[] suffixViews = new TextView[suffixViewIds.length];

    public boolean firstRun = true;
    private View.OnFocusChangeListener focusListener = this::onEditFocusChanged;
    private View.OnClickListener testCutListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The button picks the label and a mode: 0 for the feedrate button, 1 for the height
            // button, and 2 for any other button, which here means thcTestButton.
            int mode = 0;
            String text;
            if (view.getId() == R.id.testCutFeedrateButton) {
                text = "Cut Speed";
                mode = 0;
            } else if (view.getId() == R.id.testCutHeightButton) {
                text = "Cut Height";
                mode = 1;
            } else {
                text = "Cut Voltage";
                mode = 2;
            }
            Bundle params = new Bundle();
            params.putInt("isTCFeedrate", mode);
            // The amps and air values in the message are the B values that setAmps and
            // setAirPressure write.
            String message = getString(R.string.test_cut_message, text, materialB.getName(), thicknessB.getName(), tipB.getName(), tipB.getActiveAmps(), tipB.getActiveAir());
            helper.showMessageDialog(getParentFragmentManager(), 27, "Test Cut", message, params);
        }
    };
    private View.OnClickListener helpListener = this::onHelpClick;
    private View.OnClickListener verifyListener = this::onVerifyClick;


    /**
     * Gives all nine EditTexts the same drawable. Callers pass the disabled style when defaults
     * are locked and the black style when fields are editable.
     */
    private void setEditBackground(int res) {
        binding.feedrateInput.getEditText().setBackgroundResource(res);
        binding.igniteInput.getEditText().setBackgroundResource(res);
        binding.plungeInput.getEditText().setBackgroundResource(res);
        binding.cutheightInput.getEditText().setBackgroundResource(res);
        binding.cutwidthInput.getEditText().setBackgroundResource(res);
        binding.piercedelayInput.getEditText().setBackgroundResource(res);
        binding.ampsInput.getEditText().setBackgroundResource(res);
        binding.airInput.getEditText().setBackgroundResource(res);
        binding.thcInput.getEditText().setBackgroundResource(res);
    }

    // Refills an input left empty with the stored value, in the units shown, once it loses focus.
    private void onEditFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            TextView editText;
            String newValue;

            // The focus listener is registered on the EditTexts and passes their TextInputLayout,
            // so v is always a layout here and the cast holds.
            switch (v.getId()) {
                // Each refill uses the stored B value, not the last typed one. Feedrate is cast to
                // int after conversion, and the heights and cut width go through decimalFormat.
                // Pierce delay, amps, air and THC are written unconverted. The refill's setText
                // also reaches the field's ValueTextWatcher.
                case R.id.feedrate_input:
                    editText = ((TextInputLayout) v).getEditText();
                    if (editText.getText().toString().equals("")) {
                        newValue = String.valueOf((int) Utils.mmToInch(tipB.getActiveFeedRate()));
                        editText.setText(newValue);
                    }
                    break;

                case R.id.ignite_input:
                    editText = ((TextInputLayout) v).getEditText();
                    if (editText.getText().toString().equals("")) {
                        newValue = Utils.app.decimalFormat.format(Utils.mmToInch(thicknessB.getIgniteHeight()));
                        editText.setText(newValue);
                    }
                    break;

                case R.id.plunge_input:
                    editText = ((TextInputLayout) v).getEditText();
                    if (editText.getText().toString().equals("")) {
                        newValue = Utils.app.decimalFormat.format(Utils.mmToInch(thicknessB.getPlungeHeight()));
                        editText.setText(newValue);
                    }
                    break;

                case R.id.cutheight_input:
                    editText = ((TextInputLayout) v).getEditText();
                    if (editText.getText().toString().equals("")) {
                        newValue = Utils.app.decimalFormat.format(Utils.mmToInch(thicknessB.getCutHeight()));
                        editText.setText(newValue);
                    }
                    break;

                case R.id.cutwidth_input:
                    editText = ((TextInputLayout) v).getEditText();
                    if (editText.getText().toString().equals("")) {
                        newValue = Utils.app.decimalFormat.format(Utils.mmToInch(tipB.getCutWidth()));
                        editText.setText(newValue);
                    }
                    break;

                case R.id.piercedelay_input:
                    editText = ((TextInputLayout) v).getEditText();
                    if (editText.getText().toString().equals("")) {
                        newValue = String.valueOf(thicknessB.getPierceDelay());
                        editText.setText(newValue);
                    }
                    break;

                case R.id.amps_input:
                    editText = ((TextInputLayout) v).getEditText();
                    if (editText.getText().toString().equals("")) {
                        newValue = String.valueOf(tipB.getActiveAmps());
                        editText.setText(newValue);
                    }
                    break;

                case R.id.air_input:
                    editText = ((TextInputLayout) v).getEditText();
                    if (editText.getText().toString().equals("")) {
                        newValue = String.valueOf(tipB.getActiveAir());
                        editText.setText(newValue);
                    }
                    break;

                case R.id.thc_input:
                    editText = ((TextInputLayout) v).getEditText();
                    if (editText.getText().toString().equals("")) {
                        newValue = String.valueOf(tipB.getActiveVolts());
                        editText.setText(newValue);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Registers the listener on the inner EditText but passes the outer layout to
     * onEditFocusChanged. The switch there matches on layout ids such as R.id.feedrate_input.
     */
    private void listenForFocus(TextInputLayout layout) {
        layout.getEditText().setOnFocusChangeListener((v, hasFocus) -> onEditFocusChanged(layout, hasFocus));
    }

    /**
     * Maps the three help buttons to help IDs 41, 42 and 43. Any button other than the first two
     * falls to 43, and showHelp maps the ID back to a string resource.
     */
    private void onHelpClick(View view) {
        int helpID;
        if (view.getId() == R.id.pierceHelpButton) helpID = 41;
        else if (view.getId() == R.id.plasmaSettingsHelpButton) helpID = 42;
        else helpID = 43;
        showHelp(helpID);
    }

    /**
     * Reads the current text of one height field, converts it with inchToMm, and queues a table
     * message whose key is the prefix alone and whose body wraps the number between the prefix and
     * a trailing "<". A clicked view that is neither the ignite nor the cut-height verify button
     * sends plunge with "<THP".
     */
    private void onVerifyClick(View view) {
        try {
            if (view.getId() == R.id.verifyIgniteButton) {
                Utils.app.tableMessenger.queueMessage("<THI", "<THI" + Utils.inchToMm(Double.parseDouble(binding.igniteInput.getEditText().getText().toString())) + "<");
            } else if (view.getId() == R.id.cutheightVerifyButton) {
                Utils.app.tableMessenger.queueMessage("<THC", "<THC" + Utils.inchToMm(Double.parseDouble(binding.cutheightInput.getEditText().getText().toString())) + "<");
            } else {
                Utils.app.tableMessenger.queueMessage("<THP", "<THP" + Utils.inchToMm(Double.parseDouble(binding.plungeInput.getEditText().getText().toString())) + "<");
            }
        } catch (NumberFormatException ex) {
            Log.e("TAG", " " + ex.getMessage());
        }
    }

    /**
     * Wired to useSavedTHCCheckbox in onViewCreated, so it runs for user clicks and for
     * programmatic setChecked calls alike.
     */
    private void onDefaultsToggled(CompoundButton cb, boolean isChecked) {
        // This writes to tipB as soon as the box changes, not on save. Cancel does not undo
        // it. setChecked calls elsewhere fire it too, whenever they change the box state.
        setAutoThcFlag(isChecked);
    }

    /**
     * Runs after the click has toggled the box, so isChecked already holds the new state. Checked
     * locks every field and shows the A reference values. Unchecked unlocks them and restores the
     * edited values.
     */
    private void onSettingsDefaultClick(View view) {
        try {
            if (binding.defaultCheckbox.isChecked()) {
                setEditBackground(R.drawable.rounded_disabled_edittext);
                Utils.app.customCutSettings = false;

                // A values are converted to display units before binding. Each bind writes text,
                // which passes through the watchers registered in onViewCreated.
                bindFeedrate((int) Utils.mmToInch(tipA.getActiveFeedRate()), false);
                bindIgnite(Utils.mmToInch(thicknessA.getIgniteHeight()), false);
                bindPlunge(Utils.mmToInch(thicknessA.getPlungeHeight()), false);
                bindCutHeight(Utils.mmToInch(thicknessA.getCutHeight()), false);
                bindCutWidth(Utils.mmToInch(thicknessA.getTips().get(thicknessA.getTipIndex()).getCutWidth()), false);
                bindPierceDelay(thicknessA.getPierceDelay(), false);
                bindAmps(tipA.getActiveAmps(), false);
                bindAirPressure(tipA.getActiveAir(), false);
                bindThc(tipA.getActiveVolts(), false);
                // Unchecking here goes through onDefaultsToggled and turns the auto THC flag off
                // on tipB.
                binding.useSavedTHCCheckbox.setChecked(false);
            } else {
                // Setting customCutSettings here decides which branch onSaveClick takes.
                Utils.app.customCutSettings = true;
                setEditBackground(R.drawable.rounded_black_edittext);

                bindFeedrate(feedrateValue, true);
                bindIgnite(igniteValue, true);
                bindPlunge(plungeValue, true);
                bindCutHeight(cutHeightValue, true);
                // Connected in machine state 8, 9 or 10, cut width stays locked to the A tip's
                // width, matching the lock applied in attachTouchHandlers.
                if (Utils.app.connectionState == Global.ConnectionState.Connected && (Utils.app.systemStatus == 10 || Utils.app.systemStatus == 9 || Utils.app.systemStatus == 8)) {
                    bindCutWidth(Utils.mmToInch(thicknessA.getTips().get(thicknessA.getTipIndex()).getCutWidth()), false);
                } else {
                    bindCutWidth(cutWidthValue, true);
                }
                bindPierceDelay(pierceDelayValue, true);
                bindAmps(ampsValue, true);
                bindAirPressure(airValue, true);
                bindThc(thcValue, true);
                // Re-checking the box writes the flag to tipB through onDefaultsToggled. When
                // savedThc is 0 the box is left as the checked branch set it, which is unchecked.
                if (savedThc != 0) {
                    binding.useSavedTHCCheckbox.setChecked(true);
                }
            }
        } catch (Exception ex) {
            Log.e("TAG", " " + ex.getMessage());
        }
    }

    private void onDismissClick(View view) {
        dismiss();
    }

    /**
     * Stores the default-box state first, then writes either the edited values or the A values
     * into the B objects and globals, saves the metals file, notifies the main activity and
     * closes. An exception skips dismiss, so the dialog stays open.
     */
    private void onSaveClick(View view) {
        try {
            Global.preferencesEditor.putBoolean("cut_settings_default_values", binding.defaultCheckbox.isChecked());
            Global.preferencesEditor.apply();

            if (Utils.app.customCutSettings) {
                if (!binding.feedrateInput.getEditText().getText().toString().equals("")) {
                    // Feedrate is the only field written only when it differs from the snapshot.
                    // The other non-empty fields are written every time.
                    if (savedFeedrate != feedrateValue) {
                        setFeedrate(feedrateValue);
                    }
                }
                if (!binding.igniteInput.getEditText().getText().toString().equals("")) {
                    setIgnite(igniteValue);
                }
                if (!binding.plungeInput.getEditText().getText().toString().equals("")) {
                    setPlunge(plungeValue);
                }
                if (!binding.cutheightInput.getEditText().getText().toString().equals("")) {
                    setCutHeight(cutHeightValue);
                }
                if (!binding.cutwidthInput.getEditText().getText().toString().equals("")) {
                    // The width check compares against the selected tip on thicknessB before
                    // setCutWidth runs, so it sees the old width, and styles are reapplied only
                    // when the width changes. Moving setCutWidth above this block would always
                    // make them equal.
                    if (!RenderView.objects.isEmpty()) {
                        Utils.app.materialCutWidth = Utils.inchToMm(cutWidthValue);
                        if (thicknessB.getTips().get(thicknessB.getTipIndex()).getCutWidth() != Utils.inchToMm(cutWidthValue)) {
                                helper.showStatusMessage(30, "Applying Styles");
                                Utils.app.mainActivity.applyNewStyles(false);
                        }

                    }
                    // When tipB is present, setCutWidth overwrites materialCutWidth with the
                    // mm value.
                    setCutWidth(cutWidthValue);
                }
                if (!binding.piercedelayInput.getEditText().getText().toString().equals("")) {
                    setPierceDelay(pierceDelayValue);
                }
                if (!binding.ampsInput.getEditText().getText().toString().equals("")) {
                    setAmps(ampsValue);
                }
                if (!binding.airInput.getEditText().getText().toString().equals("")) {
                    setAirPressure(airValue);
                }
                if (!binding.thcInput.getEditText().getText().toString().equals("")) {
                    setThc(thcValue);
                }
            } else {
                // With defaults on, A values are turned into display units and handed to the same
                // setters. The setters convert lengths and feed back to mm for the B objects, so B
                // ends up matching A.
                setFeedrate((int) Utils.mmToInch(tipA.getActiveFeedRate()));
                setIgnite(Utils.mmToInch(thicknessA.getIgniteHeight()));
                setPlunge(Utils.mmToInch(thicknessA.getPlungeHeight()));
                setCutHeight(Utils.mmToInch(thicknessA.getCutHeight()));
                setCutWidth(Utils.mmToInch(thicknessA.getTips().get(thicknessA.getTipIndex()).getCutWidth()));
                setPierceDelay(thicknessA.getPierceDelay());
                setAmps(tipA.getActiveAmps());
                setAirPressure(tipA.getActiveAir());

                double thcValue = tipA.getActiveVolts();
                setThc(thcValue);
            }
            // Runs in both branches, so the saved-THC flag on tipB always follows the checkbox at
            // save time.
            setAutoThcFlag(binding.useSavedTHCCheckbox.isChecked());
            // The metals file is written only after every setter has run, so it captures the full
            // set of changes.
            FileUtils.saveMetalsFile();
            Utils.app.mainActivity.onAction();
            dismiss();
        } catch (Exception ex) {
            Log.e("TAG", " " + ex.getMessage());
        }
    }

    /**
     * Each bind method sets whether the TextInputLayout is enabled and writes the value as text.
     * Feedrate, amps and air are ints and use String.valueOf. The length fields go through
     * decimalFormat.
     */
    private void bindFeedrate(int value, boolean enabled) {
        binding.feedrateInput.setEnabled(enabled);
        binding.feedrateInput.getEditText().setText(String.valueOf(value));
    }

    private void bindIgnite(double value, boolean enabled) {
        binding.igniteInput.setEnabled(enabled);
        binding.igniteInput.getEditText().setText(Utils.app.decimalFormat.format(value));
    }

    private void bindPlunge(double value, boolean enabled) {
        binding.plungeInput.setEnabled(enabled);
        binding.plungeInput.getEditText().setText(Utils.app.decimalFormat.format(value));
    }

    private void bindCutHeight(double value, boolean enabled) {
        binding.cutheightInput.setEnabled(enabled);
        binding.cutheightInput.getEditText().setText(Utils.app.decimalFormat.format(value));
    }

    private void bindCutWidth(double value, boolean enabled) {
        binding.cutwidthInput.setEnabled(enabled);
        binding.cutwidthInput.getEditText().setText(Utils.app.decimalFormat.format(value));
    }

    /**
     * Pierce delay and THC use String.valueOf, so 2.0 appears as "2.0", while onViewCreated
     * formats pierce delay with decimalFormat.
     */
    private void bindPierceDelay(double value, boolean enabled) {
        binding.piercedelayInput.setEnabled(enabled);
        binding.piercedelayInput.getEditText().setText(String.valueOf(value));
    }

    private void bindAmps(int value, boolean enabled) {
        binding.ampsInput.setEnabled(enabled);
        binding.ampsInput.getEditText().setText(String.valueOf(value));
    }

    private void bindAirPressure(int value, boolean enabled) {
        binding.airInput.setEnabled(enabled);
        binding.airInput.getEditText().setText(String.valueOf(value));
    }

    private void bindThc(double value, boolean enabled) {
        binding.thcInput.setEnabled(enabled);
        binding.thcInput.getEditText().setText(String.valueOf(value));
    }

    /**
     * Each setter writes the B object only when it is non-null and always writes the Utils.app
     * global. Amps, air, THC and pierce delay pass through unconverted. Lengths and feed go to the
     * B objects in mm but stay in display units in the globals.
     */
    private void setAirPressure(int value) {
        if (tipB != null) {
            tipB.setAir(value);
        }
        Utils.app.airPressure = value;
    }

    private void setAmps(int value) {
        if (tipB != null) {
            tipB.setAmps(value);
        }
        Utils.app.amps = value;
    }

    private void setCutHeight(Double value) {
        if (thicknessB != null) {
            thicknessB.setCutHeight(Utils.inchToMm(value));
        }
        Utils.app.cutHeight = value;
    }

    /**
     * Unlike the other setters, the global materialCutWidth is updated only when tipB exists, and
     * it is stored in mm, not display units.
     */
    private void setCutWidth(Double value) {
        if (tipB != null) {
            tipB.setCutWidth(Utils.inchToMm(value));
            Utils.app.materialCutWidth = Utils.inchToMm(value);
        }
        Log.e("TAG", "setMaterialCutWidth: " + tipB.getCutWidth() + " value: " + value);
    }

    /**
     * The mm value is cast to int, so a converted result of 1270.9 is stored on tipB as 1270. The
     * global keeps the display-unit integer.
     */
    private void setFeedrate(int value) {
        if (tipB != null) {
            tipB.setFeedRate((int) Utils.inchToMm(value));
        }

        Utils.app.feedrate = value;
    }

    private void setIgnite(Double value) {
        if (thicknessB != null) {
            thicknessB.setIgniteHeight(Utils.inchToMm(value));
        }
        Utils.app.igniteHeight = value;
    }

    private void setPierceDelay(Double value) {
        if (thicknessB != null) {
            thicknessB.setPierceDelay(value);
        }
        // The global keeps only the whole part, so 1.75 becomes 1. thicknessB keeps the fraction.
        Utils.app.pierceDelay = value.longValue();
    }

    private void setPlunge(Double value) {
        if (thicknessB != null) {
            thicknessB.setPlungeHeight(Utils.inchToMm(value));
        }
        Utils.app.plungeHeight = value;
    }

    private void setThc(double value) {
        if (tipB != null) {
            tipB.setVolts(value);
        }
        Utils.app.thc = value;
    }

    /**
     * Touches only tipB and no global. It is called from the checkbox listener and again on save.
     */
    private void setAutoThcFlag(boolean autoThcEnabled) {
        if (tipB != null) {
            tipB.setUseSavedThc(autoThcEnabled);
        }
    }

    /**
     * Help ID 41 maps to the pierce text and 42 to the settings text. Every other ID, including
     * 43, shows the cutting text. The help ID is also passed on to showStatusMessage.
     */
    private void showHelp(int helpID) {
        int textID;
        if (helpID == 41) textID = R.string.pierce_help;
        else if (helpID == 42) textID = R.string.plasma_help;
        else textID = R.string.cutting_help;

        helper.showStatusMessage(helpID, getString(textID));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A and B are both indexed by the same materialIndex, each through its own material's
        // thickness index and that thickness's tip index.
        materialA = Utils.app.defaultMaterials.get(Utils.app.materialIndex);
        thicknessA = materialA.getThicknesses().get(materialA.getThicknessIndex());
        tipA = thicknessA.getTips().get(thicknessA.getTipIndex());

        materialB = Utils.app.cutPrograms.get(Utils.app.materialIndex);
        thicknessB = materialB.getThicknesses().get(materialB.getThicknessIndex());
        tipB = thicknessB.getTips().get(thicknessB.getTipIndex());

        // The loop finds views by the ids in suffixViewIds and labels each with the current unit.
        for (int i = 0; i < suffixViews.length; i++) {
            suffixViews[i] = view.findViewById(suffixViewIds[i]);
            suffixViews[i].setText(Utils.app.unitLabel);
        }

        // The snapshot and the live values start equal, so an untouched field writes back its own
        // value on save.
        if (!Utils.app.cutPrograms.isEmpty()) {
            savedFeedrate = (int) Utils.mmToInch(tipB.getActiveFeedRate());
            savedIgnite = Utils.mmToInch(thicknessB.getIgniteHeight());
            savedPlunge = Utils.mmToInch(thicknessB.getPlungeHeight());
            savedCutHeight = Utils.mmToInch(thicknessB.getCutHeight());
            savedCutWidth = Utils.mmToInch(tipB.getCutWidth());
            savedPierceDelay = thicknessB.getPierceDelay();
            savedAmps = tipB.getActiveAmps();
            savedAir = tipB.getActiveAir();
            savedThc = tipB.getActiveVolts();
            autoThc = tipB.isActiveUseSavedThc();

            feedrateValue = (int) Utils.mmToInch(tipB.getActiveFeedRate());
            igniteValue = Utils.mmToInch(thicknessB.getIgniteHeight());
            plungeValue = Utils.mmToInch(thicknessB.getPlungeHeight());
            cutHeightValue = Utils.mmToInch(thicknessB.getCutHeight());
            cutWidthValue = Utils.mmToInch(tipB.getCutWidth());
            pierceDelayValue = thicknessB.getPierceDelay();
            ampsValue = tipB.getActiveAmps();
            airValue = tipB.getActiveAir();
            thcValue = tipB.getActiveVolts();
            autoThc = tipB.isActiveUseSavedThc();
        }

        if (tipB != null) {
            // Cut quality 0 shows the quality string. Any other value shows the speed string,
            // underlined across its full length.
            String modeString = getString(tipB.getCutQuality() == 0 ? R.string.quality : R.string.speed);
            SpannableString modeSpanString = new SpannableString(modeString);
            modeSpanString.setSpan(new UnderlineSpan(), 0, modeSpanString.length(), 0);
            binding.qualityCutTextView.setText(modeSpanString);
        }

        binding.useSavedTHCCheckbox.setOnCheckedChangeListener((cb, isChecked) -> onDefaultsToggled(cb, isChecked));
        binding.defaultCheckbox.setOnClickListener(v -> onSettingsDefaultClick(v));
        binding.cancelButton.setOnClickListener(v -> onDismissClick(v));
        binding.confirmButton.setOnClickListener(v -> onSaveClick(v));

        binding.materialTextView.setText(materialB.getName());
        binding.thicknessTextView.setText(thicknessB.getName());
        binding.tipTextView.setText(String.valueOf(thicknessB.getTips().get(thicknessB.getTipIndex()).getName()));

        // When the preference has never been stored, it defaults to true, so a first opening
        // starts locked. Locked fields still show the B snapshot here; A values appear only after
        // the box is toggled.
        if (Global.preferences.getBoolean("cut_settings_default_values", true)) {
            binding.defaultCheckbox.setChecked(true);
            setEditBackground(R.drawable.rounded_disabled_edittext);
            Utils.app.customCutSettings = false;
            binding.feedrateInput.setEnabled(false);
            binding.igniteInput.setEnabled(false);
            binding.plungeInput.setEnabled(false);
            binding.cutheightInput.setEnabled(false);
            binding.cutwidthInput.setEnabled(false);
            binding.piercedelayInput.setEnabled(false);
            binding.ampsInput.setEnabled(false);
            binding.airInput.setEnabled(false);
            binding.thcInput.setEnabled(false);
        } else {
            binding.defaultCheckbox.setChecked(false);
            Utils.app.customCutSettings = true;
            setEditBackground(R.drawable.rounded_black_edittext);
        }

        // The initial text is set before any ValueTextWatcher is attached, so filling the fields
        // does not call onValueChanged.
        try {
            binding.feedrateInput.getEditText().setText(String.valueOf(savedFeedrate));
            binding.igniteInput.getEditText().setText(Utils.app.decimalFormat.format(savedIgnite));
            binding.plungeInput.getEditText().setText(Utils.app.decimalFormat.format(savedPlunge));
            binding.cutheightInput.getEditText().setText(Utils.app.decimalFormat.format(savedCutHeight));
            binding.cutwidthInput.getEditText().setText(Utils.app.decimalFormat.format(savedCutWidth));
            binding.piercedelayInput.getEditText().setText(Utils.app.decimalFormat.format(savedPierceDelay));
            binding.ampsInput.getEditText().setText(String.valueOf(savedAmps));
            binding.airInput.getEditText().setText(String.valueOf(savedAir));
            binding.thcInput.getEditText().setText(String.valueOf(savedThc));
        } catch (Exception ex) {
            Log.e("TAG", " " + ex.getMessage());
        }

        // Each watcher is given its layout, its kind tag and this fragment as the listener.
        binding.feedrateInput.getEditText().addTextChangedListener(new ValueTextWatcher(binding.feedrateInput, kindFeedrate, this));
        binding.igniteInput.getEditText().addTextChangedListener(new ValueTextWatcher(binding.igniteInput, kindIgnite, this));
        binding.plungeInput.getEditText().addTextChangedListener(new ValueTextWatcher(binding.plungeInput, kindPlunge, this));
        binding.cutheightInput.getEditText().addTextChangedListener(new ValueTextWatcher(binding.cutheightInput, kindCutHeight, this));
        binding.cutwidthInput.getEditText().addTextChangedListener(new ValueTextWatcher(binding.cutwidthInput, kindCutWidth, this));
        binding.piercedelayInput.getEditText().addTextChangedListener(new ValueTextWatcher(binding.piercedelayInput, kindPierceDelay, this));
        binding.ampsInput.getEditText().addTextChangedListener(new ValueTextWatcher(binding.ampsInput, kindAmps, this));
        binding.airInput.getEditText().addTextChangedListener(new ValueTextWatcher(binding.airInput, kindAir, this));
        binding.thcInput.getEditText().addTextChangedListener(new ValueTextWatcher(binding.thcInput, kindThc, this));

        listenForFocus(binding.feedrateInput);
        listenForFocus(binding.igniteInput);
        listenForFocus(binding.plungeInput);
        listenForFocus(binding.cutheightInput);
        listenForFocus(binding.cutwidthInput);
        listenForFocus(binding.piercedelayInput);
        listenForFocus(binding.ampsInput);
        listenForFocus(binding.airInput);
        listenForFocus(binding.thcInput);

        binding.testCutFeedrateButton.setOnClickListener(testCutListener);
        binding.testCutHeightButton.setOnClickListener(testCutListener);
        binding.thcTestButton.setOnClickListener(testCutListener);
        binding.pierceHelpButton.setOnClickListener(helpListener);
        binding.plasmaSettingsHelpButton.setOnClickListener(helpListener);
        binding.cuttingHelpButton.setOnClickListener(helpListener);

        binding.verifyIgniteButton.setOnClickListener(verifyListener);
        binding.verifyPlungeButton.setOnClickListener(verifyListener);
        binding.cutheightVerifyButton.setOnClickListener(verifyListener);

        // The matching test-cut button starts selected for the current Global.testCutMode, and
        // neither is selected in other modes.
        if (Global.testCutMode == Global.cutModeSpeedTest)
            binding.testCutFeedrateButton.setSelected(true);
        if (Global.testCutMode == Global.cutModeHeightTest)
            binding.testCutHeightButton.setSelected(true);

        // Order matters: the enabled flag is checked last and wins, so the box ends checked even
        // when savedThc is 0. The listener is already attached, so any state change here also
        // writes the flag to tipB.
        if (savedThc == 0) binding.useSavedTHCCheckbox.setChecked(false);
        if (tipB.isActiveUseSavedThc()) binding.useSavedTHCCheckbox.setChecked(true);
        // Starts from the dialog's root view and walks the whole view tree.
        attachTouchHandlers(view);
    }

    @Override
    public void onValueChanged(int kind, double newValue) {
        switch (kind) {
            case kindFeedrate:
                feedrateValue = (int) newValue;
                break;
            case kindIgnite:
                igniteValue = newValue;
                break;
            case kindPlunge:
                plungeValue = newValue;
                break;
            case kindCutHeight:
                cutHeightValue = newValue;
                break;
            case kindCutWidth:
                cutWidthValue = newValue;
                break;
            case kindPierceDelay:
                pierceDelayValue = newValue;
                break;
            case kindAmps:
                ampsValue = (int) newValue;
                break;
            case kindAir:
                airValue = (int) newValue;
                break;
            case kindThc:
                thcValue = newValue;
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            Objects.requireNonNull(getDialog()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception ex) {
            Log.e("TAG", " " + ex.getMessage());
        }
        binding = DialogEditCutSettingsBinding.inflate(inflater, container, false);

        activity = getActivity();
        helper = Utils.getInstance(getActivity());
        // Back presses and outside touches do not close the dialog. Only the cancel and confirm
        // buttons call dismiss.
        setCancelable(false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        if (Utils.app.fullScreen)
            Utils.hideSystemBars(Utils.app.mainActivity.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first. Because it recurses, the machine-state check at the top
     * also runs for every descendant.
     */
    public void attachTouchHandlers(View b) {
        // In machine states 8, 9 and 10 the cut width is locked and the test cut buttons are hidden.
        if (Utils.app.connectionState == Global.ConnectionState.Connected && (Utils.app.systemStatus == 10 || Utils.app.systemStatus == 9 || Utils.app.systemStatus == 8)) {
            binding.cutwidthInput.setEnabled(false);
            binding.cutwidthInput.getEditText().setText(Utils.app.decimalFormat.format(Utils.mmToInch(thicknessA.getTips().get(thicknessA.getTipIndex()).getCutWidth())));
            binding.testCutFeedrateButton.setVisibility(View.INVISIBLE);
            binding.testCutHeightButton.setVisibility(View.INVISIBLE);
            binding.thcTestButton.setVisibility(View.INVISIBLE);
        }

        // Touching any view other than a text field hides the keyboard.
        if (!(b instanceof EditText)) {
            b.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Utils.hideKeyboard(getContext(), b);
                    // Returning false lets the touch continue to the view's own handling, so
                    // buttons and checkboxes still work after the keyboard is hidden.
                    return false;
                }
            });
        }

        // Children of each ViewGroup are visited in index order, so nested layouts get the same
        // keyboard-hiding listener.
        if (b instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) b).getChildCount(); i++) {
                View innerView = ((ViewGroup) b).getChildAt(i);
                attachTouchHandlers(innerView);
            }
        }
    }
}
