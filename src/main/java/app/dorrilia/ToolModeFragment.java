/*
 * Tool mode selector that switches between table and pipe cutting. A user choice of radio button
 * queues a mode message to the table messenger: TM=1 for pipe and TM=0 for table. switchToPipeMode
 * and switchToTableMode set app state, the main activity's tool select and the descriptive text.
 * They mute the radio listener with listeningEnabled while checking a button, so a mode change
 * made in code sends no message. onResume sets button visibility from machineMode and
 * pipeCutterInstalled. Methods that use modeBinding without a null check need the view to exist.
 */
package app.dorrilia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalranix.gofabcnc.R;

import app.core.holder.Utils;
import app.ui.binding.MachineModeSelectBinding;

public class ToolModeFragment extends Fragment {

    /**
     * Argument keys; newInstance stores values under them and onCreate reads them back, so they
     * survive fragment recreation.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1Value;
    private String param2Value;
    private MachineModeSelectBinding modeBinding;
    /**
     * While false, onModeSelected ignores radio changes, so buttons checked from code send nothing
     * to the machine.
     */
    private boolean listeningEnabled = true;

    public ToolModeFragment() {
        // Required empty public constructor
    }

    public static ToolModeFragment newInstance(String param1, String param2) {
        ToolModeFragment fragment = new ToolModeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // In machine mode 1 only the pipe button is shown and checked; listening is turned off
        // first so this check queues no TM message.
        if(Utils.app.machineMode == 1){
            modeBinding.tableToolButton.setVisibility(View.INVISIBLE);
            modeBinding.pipeToolButton.setVisibility(View.VISIBLE);
            listeningEnabled = false;
            modeBinding.pipeToolButton.setChecked(true);
            return;
        } else{
            modeBinding.tableToolButton.setVisibility(View.VISIBLE);
        }

        // Outside mode 1 the pipe button is visible only when a pipe cutter is installed.
        if(Utils.app.pipeCutterInstalled){
            modeBinding.pipeToolButton.setVisibility(View.VISIBLE);
        } else{
            modeBinding.pipeToolButton.setVisibility(View.INVISIBLE);
        }

        if(Utils.app.machineMode != 1){
            // Listening is not lowered here, so if it is on and the table button was not already
            // checked, this change reaches onModeSelected and queues TM=0.
            modeBinding.tableToolButton.setChecked(true);
        } else{
            modeBinding.pipeToolButton.setChecked(true);
        }
    }

    /**
     * Safe to call when no view exists, because modeBinding is null before onCreateView and after
     * onDestroyView.
     */
    public void hidePipeIndicator(){
        if(modeBinding != null){
            modeBinding.pipeToolButton.setVisibility(View.INVISIBLE);
        }
    }

    public void showPipeIndicator(){
        if(modeBinding != null){
            modeBinding.pipeToolButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs a live view, since modeBinding is used without a null check. The main activity is told
     * first, then the button and texts are updated with listening off.
     */
    public void switchToPipeMode(){
        listeningEnabled = false;
        Utils.app.pipeModeActive = true;
        Utils.app.mainActivity.showPipeCutterSelect();
        modeBinding.pipeToolButton.setChecked(true);
        modeBinding.tableModeTextView.setText("Pipe Mode");
        modeBinding.tableModeDescription.setText("Machine is in Pipe Mode \n\nMake sure you have the Pipe Cutter Attachment Installed and the X Axis (ORANGE Cable) Connected");
        listeningEnabled = true;
    }

    /**
     * Mirror of switchToPipeMode for table mode, with the same view requirement and listener
     * muting.
     */
    public void switchToTableMode(){
        listeningEnabled = false;
        Utils.app.pipeModeActive = false;
        Utils.app.mainActivity.showToolSelect();
        modeBinding.tableToolButton.setChecked(true);
        modeBinding.tableModeTextView.setText("Table Mode");
        modeBinding.tableModeDescription.setText("Machine is in Table Mode \n\n Make sure you have the X Axis (ORANGE Cable) Connected correctly");
        listeningEnabled = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1Value = getArguments().getString(ARG_PARAM1);
            param2Value = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        modeBinding.toolSelectRadioGroup.setOnCheckedChangeListener(modeChangeListener);
    }

    private void onModeSelected(RadioGroup radioGroup, int selectedId){
        // Changes made from code with listening off end here without queuing anything.
        if(!listeningEnabled) return;
        switch(selectedId){
            // Any other checked id queues nothing.
            case R.id.pipe_tool_button:
                // Queued through the table messenger rather than sent directly; TM=1 requests pipe
                // mode and TM=0 table mode.
                Utils.app.tableMessenger.queueMessage("<TM", "<TM=1>");
                break;
            case R.id.table_tool_button:
                Utils.app.tableMessenger.queueMessage("<TM", "<TM=0>");
                break;
        }
    }

    private final RadioGroup.OnCheckedChangeListener modeChangeListener = (radioGroup, selectedId) -> onModeSelected(radioGroup, selectedId);

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        modeBinding = MachineModeSelectBinding.inflate(inflater, container, false);
        return modeBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so hidePipeIndicator and showPipeIndicator become no-ops until the next
        // onCreateView.
        modeBinding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        modeBinding = null;
    }
}
