/*
 * Calibration screen that either offers a fire checkbox for the table or shows movement controls
 * in its place. The checkbox queues <EO> when ticked while the app is connected and <EF> when
 * unticked, both through the shared table messenger. Ticking it while not connected unticks it at
 * once. showFireButton and showMovementControls swap which of the two controls is visible, and
 * both need onViewCreated to have run first so the fields are set.
 */
package app.calibration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;

import app.core.holder.Utils;
import app.ui.fragments.CalibrateEngraverFragment;

public class CalibrateStepOneFragment extends Fragment {

    LinearLayout upDownLayout;
    CheckBox fireButton;

    private void onFireCheckedChanged(CompoundButton view, boolean state) {
        // With no messenger the box toggles freely and nothing is sent.
        if (Utils.app.tableMessenger != null) {
            if (state) {
                if (Utils.app.connectionState == Global.ConnectionState.Connected) {
                    Utils.app.tableMessenger.queueMessage("<EO>", "<EO>");
                } else {
                    // Unticking here runs the listener again with false, which queues <EF>, since
                    // the messenger is still non-null.
                    fireButton.setChecked(false);
                }
            } else {
                Utils.app.tableMessenger.queueMessage("<EF>", "<EF>");
            }
        }
    }

    public void showFireButton() {
        upDownLayout.setVisibility(View.INVISIBLE);
        fireButton.setVisibility(View.VISIBLE);
    }

    public void showMovementControls() {
        upDownLayout.setVisibility(View.VISIBLE);
        fireButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_calibrate_step_one, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        upDownLayout = view.findViewById(R.id.upDownMovements);

        fireButton = view.findViewById(R.id.fireEngraverButton);
        fireButton.setOnCheckedChangeListener((v, b) -> onFireCheckedChanged(v, b));

        // Only inside a CalibrateEngraverFragment is the movement row forced visible; otherwise
        // the visibility from the layout stands.
        if (getParentFragment() instanceof CalibrateEngraverFragment) {
            upDownLayout.setVisibility(View.VISIBLE);
            upDownLayout.requestLayout();
        }
    }
}
