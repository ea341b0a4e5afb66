/*
 * Shows the homing calibration page, whose update button checks the shared Utils.app.stopRequested
 * flag: if it is set, it queues the same "<EEC" / "<EEC3>" message that CalibrateZFragment's next
 * button sends on an updated table; otherwise it resets the table state through the Utils
 * controller.
 */
package app.calibration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.dalranix.gofabcnc.R;

import app.core.holder.Utils;

public class CalibrateHomingFragment extends Fragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Utils controller = Utils.getInstance(getActivity());
        ((Button) view.findViewById(R.id.buttonUpdateHomingStop)).setOnClickListener(v -> {
            if(Utils.app.stopRequested){
                Utils.app.tableMessenger.queueMessage("<EEC", "<EEC3>");
            }else controller.resetTableState();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calibrate_homing, container, false);
    }
}
