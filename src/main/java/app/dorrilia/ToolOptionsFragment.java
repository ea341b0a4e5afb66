/*
 * Shows and edits the machine's tool options: the table or pipe tool choice, the three
 * trace-material option buttons, the fire-plasma, monitor-flame, trace-material and find-surface
 * toggles, the mister checkbox, the travel height and the nozzle icon. Each toggle writes its
 * state both to the shared Utils.app object and to Global.preferences, so the next view shows the
 * same state. onCreateView inflates the binding, and onViewCreated registers the fragment with
 * Utils.app and calls bindViews, which restores the saved toggles first and attaches listeners
 * afterwards. onResume then picks the tool button, and onDestroyView unregisters the fragment and
 * drops the binding.
 */
package app.dorrilia;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;

import app.core.holder.Utils;
import app.ui.binding.ToolSelectBinding;

/**
 * Utils.app holds this fragment as its connection listener only from onViewCreated until
 * onDestroyView.
 */
public class ToolOptionsFragment extends Fragment implements Global.ConnectionListener
{
    // Tool mode changes are only sent to the table while this is set
    private boolean listening;
    /**
     * Non-null only between onCreateView and onDestroyView; every listener and helper below
     * dereferences it, so they must only run while the view exists.
     */
    private ToolSelectBinding binding;

    /**
     * Shared by both Z tool buttons, so the handler cannot tell which one was clicked.
     */
    private View.OnClickListener resetClickListener;
    /**
     * Built once in the constructor and attached again to each new binding when the view is
     * recreated.
     */
    private final RadioGroup.OnCheckedChangeListener toolGroupListener;
    private final RadioGroup.OnCheckedChangeListener traceMaterialGroupListener;
    /**
     * One listener serves all four toggles and branches on the view id.
     */
    private CompoundButton.OnCheckedChangeListener toggleListener;

    public ToolOptionsFragment()
    {
        // Starts true so that tool-group changes are sent to the table; onResume is the only place
        // that clears it, and only briefly.
        listening = true;

        resetClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Both Z buttons show status message 108 with an empty detail string.
                Utils.getInstance(getActivity()).showStatusMessage(108, "");
            }
        };

        // The lambdas forward to private methods so those methods can use this instance's binding
        // and fields.
        toolGroupListener = (radioGroup, checkedId) -> { onToolGroupChecked(radioGroup, checkedId); };
        traceMaterialGroupListener = (radioGroup, checkedId) -> { onTraceMaterialGroupChecked(radioGroup, checkedId); };

        toggleListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked)
            {
                // A compound button with any other id matches no case and changes nothing.
                switch (compoundButton.getId()) {
                    case R.id.traceMaterialButton:

                        // Each case keeps the Utils.app flag and the preference key of the same
                        // name in step, which lets restoreToggleStates show this state next time;
                        // apply() queues the write without blocking.
                        Utils.app.traceMaterial = checked;
                        Global.preferencesEditor.putBoolean("trace_material_checked", checked);
                        Global.preferencesEditor.apply();

                        if (checked) {
                            binding.traceMaterialButton.setText(getContext().getString(R.string.trace_material_surface_on));
                            // Turning the toggle on reloads the saved option, defaulting to 1, and
                            // repaints the three buttons as one on and two off. Turning it off
                            // paints all three dead but leaves the saved option alone, so it comes
                            // back when the toggle is turned on again.
                            refreshTraceMaterialButtons();
                        } else {
                            binding.traceMaterialButton.setText(getContext().getString(R.string.trace_material_surface_off));
                            clearTraceMaterialButtons();
                        }
                        break;

                    case R.id.monitorFlameButton:

                        Utils.app.monitorFlame = checked;
                        Global.preferencesEditor.putBoolean("monitor_flame_checked", checked);
                        Global.preferencesEditor.apply();

                        if (checked) {
                            binding.monitorFlameButton.setText(getContext().getString(R.string.monitor_flame_status_on));
                        } else {
                            binding.monitorFlameButton.setText(getContext().getString(R.string.monitor_flame_status_off));
                        }
                        break;

                    case R.id.firePlasmaButton:

                        // Fire plasma drives two other toggles. Each setChecked below re-enters
                        // this listener only when it changes that button's state, and that call
                        // updates the button's own flag, preference and label. Example: unchecking
                        // fire plasma while both are on runs the monitorFlame case and then the
                        // traceMaterial case with false.
                        Global.preferencesEditor.putBoolean("fire_plasma_checked", checked);
                        Global.preferencesEditor.apply();

                        Utils.app.firePlasma = checked;
                        binding.monitorFlameButton.setChecked(checked);
                        binding.traceMaterialButton.setChecked(checked);

                        if (checked) {
                            binding.firePlasmaButton.setText(getContext().getString(R.string.fire_plasma_on));
                            // Also sets the background of the machine-mode button in the main
                            // activity through Utils.app.mainActivity, so that activity's binding
                            // must exist when this runs.
                            Utils.app.mainActivity.mainBinding.machineModeSelectButton.setBackgroundResource(R.drawable.plasma_on_selector);
                        } else {
                            binding.firePlasmaButton.setText(getContext().getString(R.string.fire_plasma_off));
                            Utils.app.mainActivity.mainBinding.machineModeSelectButton.setBackgroundResource(R.drawable.tool_select_selector);
                        }
                        break;

                    case R.id.findSurfaceButton:

                        // Find surface only changes its own flag, preference and label and affects
                        // no other toggle.
                        Utils.app.findSurface = checked;
                        Global.preferencesEditor.putBoolean("find_surface_checked", checked);
                        Global.preferencesEditor.apply();

                        if (checked) {
                            binding.findSurfaceButton.setText(getContext().getString(R.string.find_surface_on));
                        } else {
                            binding.findSurfaceButton.setText(getContext().getString(R.string.find_surface_off));
                        }
                }
            }
        };
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding =ToolSelectBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Cleared again, together with the binding, in onDestroyView.
        Utils.app.setListener(this);

        // Must come after onCreateView, because bindViews reads and wires the binding created
        // there.
        bindViews(view);
    }

    @Override
    public void onResume()
    {
        super.onResume();

       // Machine mode 1 always forces the pipe tool. The table button is hidden and the pipe
       // button is shown and checked, and the return skips the visibility and selection logic
       // below.
       if (Utils.app.machineMode == 1) {

            binding.tableToolButton.setVisibility(View.INVISIBLE);
            binding.pipeToolButton.setVisibility(View.VISIBLE);
            // Cleared before the pipe button is checked so that this check does not queue a
            // tool-mode message. The flag is set back to true once the check is done.
            listening = false;
            binding.pipeToolButton.setChecked(true);
            listening = true;
            return;
        }

        binding.tableToolButton.setVisibility(View.VISIBLE);

        // INVISIBLE hides the pipe button but keeps its space in the layout, so the table button
        // does not move.
        if (Utils.app.pipeVisible) {
            binding.pipeToolButton.setVisibility(View.VISIBLE);
        } else {
            binding.pipeToolButton.setVisibility(View.INVISIBLE);
        }

        // toolSelection 1 selects pipe and any other value, including 0, selects table. listening
        // is true here, so if the check changes the group's selection, a tool-mode message is
        // queued.
        if (Utils.app.toolSelection != 1)
        {
            binding.tableToolButton.setChecked(true);
        } else {
            binding.pipeToolButton.setChecked(true);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Unregisters before the binding is nulled, so connection callbacks stop coming to a
        // fragment with no view.
        Utils.app.setListener(null);

        binding = null;
    }

    private void onToolGroupChecked(RadioGroup radioGroup, int checkedId)
    {
        // RadioGroup calls this for checks made in code as well as by the user, which is why the
        // flag is needed.
        if (listening)
        {
            String command;

            // Any other id, such as -1 when the group's selection is cleared, returns without
            // queuing anything.
            switch (checkedId) {
                case R.id.table_tool_button:
                    // Table tool sends mode 0 and pipe tool sends mode 1, which matches
                    // toolSelection 1 meaning pipe in onResume.
                    command="<TM=0>";
                    break;

                case R.id.pipe_tool_button:
                    command="<TM=1>";
                    break;

                default:
                    return;
            }

            // Both tools pass the same "<TM" first argument, and only the command string differs.
            Utils.app.tableMessenger.queueMessage("<TM", command);
        }
    }

    private void onTraceMaterialGroupChecked(RadioGroup radioGroup, int checkedId)
    {
        // Changes are ignored while trace material is off, so the dead images stay in place and
        // the saved option is not changed.
        if (Utils.app.traceMaterial)
        {
            RadioButton thcButton1;
            RadioButton thcButton2;
            RadioButton thcButton3;
            int imageID1 = 0;
            int imageID2 = 0;
            int imageID3 = 0;
            int option = 0;

            // Each case puts the chosen button first with its on image and the other two after it
            // with off images. Picking the option that is already current returns early. Example:
            // with option 1 current, tapping button 3 gives option 3, thc3on on button 3, thc2off
            // on button 2 and thc1off on button 1.
            switch (checkedId) {

                // default comes first here, but that has no effect, because a Java switch matches
                // by value and not by the order of its cases.
                default:
                    return;

                case R.id.trace_material_button_1:

                    if (Utils.app.traceMaterialOption != 1) {
                        imageID1 = R.drawable.thc1on;
                        imageID2 = R.drawable.thc2off;
                        imageID3 = R.drawable.thc3off;
                        option = 1;
                        thcButton1 = binding.traceMaterialButton1;
                        thcButton2 = binding.traceMaterialButton2;
                        thcButton3 = binding.traceMaterialButton3;
                        break;
                    } else {
                        return;
                    }

                case R.id.trace_material_button_2:

                    if (Utils.app.traceMaterialOption != 2) {
                        imageID1 = R.drawable.thc2on;
                        imageID2 = R.drawable.thc1off;
                        imageID3 = R.drawable.thc3off;
                        option = 2;
                        thcButton1 = binding.traceMaterialButton2;
                        thcButton2 = binding.traceMaterialButton1;
                        thcButton3 = binding.traceMaterialButton3;
                        break;
                    } else {
                        return;
                    }
                case R.id.trace_material_button_3:

                    if (Utils.app.traceMaterialOption != 3) {
                        imageID1 = R.drawable.thc3on;
                        imageID2 = R.drawable.thc2off;
                        imageID3 = R.drawable.thc1off;
                        option = 3;
                        thcButton1 = binding.traceMaterialButton3;
                        thcButton2 = binding.traceMaterialButton2;
                        thcButton3 = binding.traceMaterialButton1;
                        break;
                    } else {
                        return;
                    }
            }

            selectTraceMaterial(option, thcButton1, imageID1, thcButton2, imageID2, thcButton3, imageID3);
        }
    }

    private static void onFlagChecked(CompoundButton compoundButton, boolean checked)
    {
        // The mister checkbox only sets flagEnabled. It is not saved to preferences, so unlike the
        // other toggles it is not restored.
        Utils.app.flagEnabled = checked;
    }

    private void showTravelHeightDialog(View view)
    {
        // The dialog is prefilled with the travel height passed through mmToInch and formatted
        // with the shared decimalFormat, the same text the text view shows; 45 is passed to
        // showInputDialog unchanged.
        Utils.showInputDialog("Enter New Travel Height", String.valueOf(Utils.app.decimalFormat.format(Utils.mmToInch(Utils.app.travelHeight))), 45, getParentFragmentManager());
    }

    private void bindViews(View view)
    {
        binding.travelHeightTextView.setText(String.valueOf(Utils.app.decimalFormat.format(Utils.mmToInch(Utils.app.travelHeight))));

        // Runs before any listener is attached to this binding, so its setChecked calls fire no
        // callbacks. That is why it sets the flags and labels itself.
        restoreToggleStates();

        // This only sets visibility; the checkbox listener below is attached whether or not the
        // mister is active.
        if (Utils.app.misterActive) {
            binding.misterCheckbox.setVisibility(View.VISIBLE);
        } else {
            binding.misterCheckbox.setVisibility(View.INVISIBLE);
        }

        binding.misterCheckbox.setOnCheckedChangeListener((radioGroup, checked) -> { onFlagChecked(radioGroup, checked); });

        binding.travelHeightTextView.setOnClickListener(this::showTravelHeightDialog);
        binding.traceMaterialRadioGroup.setOnCheckedChangeListener(traceMaterialGroupListener);

        // Listeners are attached only after the restore, so from here on every user change is
        // saved.
        binding.firePlasmaButton.setOnCheckedChangeListener(toggleListener);
        binding.monitorFlameButton.setOnCheckedChangeListener(toggleListener);
        binding.traceMaterialButton.setOnCheckedChangeListener(toggleListener);
        binding.findSurfaceButton.setOnCheckedChangeListener(toggleListener);
        binding.toolSelectRadioGroup.setOnCheckedChangeListener(toolGroupListener);

        // These calls apply the Utils.app flags again now that the listeners are attached. After a
        // full restore the buttons already hold these values, so nothing changes and no callback
        // runs. When Global.preferences was null and the restore was skipped, a changed button
        // does run toggleListener, which then saves the flag.
        if (Utils.app.monitorFlame) {
            binding.monitorFlameButton.setChecked(true);
        } else {
            binding.monitorFlameButton.setChecked(false);
        }

        if (Utils.app.traceMaterial) {
            binding.traceMaterialButton.setChecked(true);
        } else {
            binding.traceMaterialButton.setChecked(false);
        }

        if (Utils.app.findSurface) {
            binding.findSurfaceButton.setChecked(true);
        } else {
            binding.findSurfaceButton.setChecked(false);
        }

        // Both Z buttons get the same click listener.
        binding.switchImageZToolButton.setOnClickListener(resetClickListener);
        binding.switchZToolButton.setOnClickListener(resetClickListener);
        // Done last so the Z tool image matches the current nozzleType.
        updateNozzleIcon();
    }

    private void restoreToggleStates()
    {
        int option;
        RadioButton thcButton1 = null;
        RadioButton thcButton2 = null;
        RadioButton thcButton3 = null;
        int imageID1 = 0;
        int imageID2 = 0;
        int imageID3 = 0;

        // With no preferences nothing is restored: the buttons keep their layout defaults and the
        // Utils.app flags are left unchanged.
        if (Global.preferences != null) {

            // Every key here defaults to true, so on the first run, before anything is saved, all
            // four toggles are shown on.
            if (Global.preferences.getBoolean("trace_material_checked", true))
            {
                binding.traceMaterialButton.setChecked(true);
                binding.traceMaterialButton.setText(getContext().getString(R.string.trace_material_surface_on));
                Utils.app.traceMaterial = true;
                // The option defaults to 1. Any value other than 1 to 3 leaves thcButton1 null,
                // and the check below then skips the repaint.
                option = Global.preferences.getInt("trace_material_option", 1);

                switch(option) {

                    case 1:
                        imageID1 = R.drawable.thc1on;
                        imageID2 = R.drawable.thc2off;
                        imageID3 = R.drawable.thc3off;
                        thcButton1 = binding.traceMaterialButton1;
                        thcButton2 = binding.traceMaterialButton2;
                        thcButton3 = binding.traceMaterialButton3;
                        break;

                    case 2:
                        imageID1 = R.drawable.thc2on;
                        imageID2 = R.drawable.thc1off;
                        imageID3 = R.drawable.thc3off;
                        thcButton1 = binding.traceMaterialButton2;
                        thcButton2 = binding.traceMaterialButton1;
                        thcButton3 = binding.traceMaterialButton3;
                        break;

                    case 3:
                        imageID1 = R.drawable.thc3on;
                        imageID2 = R.drawable.thc2off;
                        imageID3 = R.drawable.thc1off;
                        thcButton1 = binding.traceMaterialButton3;
                        thcButton2 = binding.traceMaterialButton2;
                        thcButton3 = binding.traceMaterialButton1;
                        break;

                    default:
                        break;
                }

                if (thcButton1 != null) {
                    // selectTraceMaterial also writes this option back to Utils.app and to
                    // preferences, so the in-memory and saved values match.
                    selectTraceMaterial(option, thcButton1, imageID1, thcButton2, imageID2, thcButton3, imageID3);
                }

            } else {

                binding.traceMaterialButton.setChecked(false);
                binding.traceMaterialButton.setText(getContext().getString(R.string.trace_material_surface_off));
                Utils.app.traceMaterial = false;
                // When off, all three option buttons are painted dead, the same as when the user
                // turns the toggle off.
                clearTraceMaterialButtons();
            }

            if (Global.preferences.getBoolean("monitor_flame_checked", true))
            {
                binding.monitorFlameButton.setChecked(true);
                binding.monitorFlameButton.setText(getContext().getString(R.string.monitor_flame_status_on));
                Utils.app.monitorFlame = true;

            } else {

                binding.monitorFlameButton.setChecked(false);
                binding.monitorFlameButton.setText(getContext().getString(R.string.monitor_flame_status_off));
                Utils.app.monitorFlame = false;
            }

            if (Global.preferences.getBoolean("find_surface_checked", true))
            {
                binding.findSurfaceButton.setChecked(true);
                binding.findSurfaceButton.setText(getContext().getString(R.string.find_surface_on));
                Utils.app.findSurface = true;

            } else {

                binding.findSurfaceButton.setChecked(false);
                binding.findSurfaceButton.setText(getContext().getString(R.string.find_surface_off));
                Utils.app.findSurface = false;
            }

            // Fire plasma is restored from its own key only. Because no listener is attached yet,
            // it does not force the monitor-flame or trace-material state, so a saved combination
            // such as fire plasma off with monitor flame on is kept.
            if (Global.preferences.getBoolean("fire_plasma_checked", true))
            {
                binding.firePlasmaButton.setChecked(true);
                binding.firePlasmaButton.setText(getContext().getString(R.string.fire_plasma_on));
                Utils.app.firePlasma = true;

            } else {

                binding.firePlasmaButton.setChecked(false);
                binding.firePlasmaButton.setText(getContext().getString(R.string.fire_plasma_off));
                Utils.app.firePlasma = false;
            }
        }
    }

    /**
     * Paints all three buttons dead whatever the current option is. The option itself is neither
     * read nor changed here.
     */
    private void clearTraceMaterialButtons()
    {
        binding.traceMaterialButton1.setBackgroundResource(R.drawable.thc1dead);
        binding.traceMaterialButton2.setBackgroundResource(R.drawable.thc2dead);
        binding.traceMaterialButton3.setBackgroundResource(R.drawable.thc3dead);
    }

    private void updateNozzleIcon()
    {
        // nozzleType 3 and 4 each get their own image, and every other value, including 0, falls
        // back to plasmatoolon.
        switch (Utils.app.nozzleType)
        {
            case 3:
                binding.switchImageZToolButton.setBackgroundResource(R.drawable.penon);
                break;

            case 4:
                binding.switchImageZToolButton.setBackgroundResource(R.drawable.laseron);
                break;

            default:
                binding.switchImageZToolButton.setBackgroundResource(R.drawable.plasmatoolon);
        }
    }

    private void refreshTraceMaterialButtons()
    {
        int option;
        RadioButton button1;
        RadioButton button2;
        RadioButton button3;
        int imageID1 = 0;
        int imageID2 = 0;
        int imageID3 = 0;

        // The option comes from preferences rather than Utils.app.traceMaterialOption;
        // selectTraceMaterial sets both, so the two match after any selection.
        option = Global.preferences.getInt("trace_material_option", 1);

        switch(option) {

            case 1:
                imageID1 = R.drawable.thc1on;
                imageID2 = R.drawable.thc2off;
                imageID3 = R.drawable.thc3off;
                button1 = binding.traceMaterialButton1;
                button2 = binding.traceMaterialButton2;
                button3 = binding.traceMaterialButton3;
                break;

            case 2:
                imageID1 = R.drawable.thc2on;
                imageID2 = R.drawable.thc1off;
                imageID3 = R.drawable.thc3off;
                button1 = binding.traceMaterialButton2;
                button2 = binding.traceMaterialButton1;
                button3 = binding.traceMaterialButton3;
                break;

            case 3:
                imageID1 = R.drawable.thc3on;
                imageID2 = R.drawable.thc2off;
                imageID3 = R.drawable.thc1off;
                button1 = binding.traceMaterialButton3;
                button2 = binding.traceMaterialButton2;
                button3 = binding.traceMaterialButton1;
                break;

            default:
                // A saved value other than 1 to 3 leaves the buttons as they are.
                return;
        }

        selectTraceMaterial(option, button1, imageID1, button2, imageID2, button3, imageID3);
    }

    /**
     * b1 is the chosen button and gets i1; b2 and b3 get the images the caller paired with them.
     * The option is stored in Utils.app and in preferences before anything is repainted.
     */
    private void selectTraceMaterial(int materialID, RadioButton b1, int i1, RadioButton b2, int i2, RadioButton b3, int i3)
    {
        Utils.app.traceMaterialOption = materialID;
        Global.preferencesEditor.putInt("trace_material_option", materialID);
        Global.preferencesEditor.apply();
        b1.setBackgroundResource(i1);
        b2.setBackgroundResource(i2);
        b3.setBackgroundResource(i3);
    }
}
