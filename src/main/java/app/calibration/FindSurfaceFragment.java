/*
 * Calibration screen with one button, findSurfaceButton. Each click queues <FSF> on the shared
 * table messenger, without checking the connection state first.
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

public class FindSurfaceFragment extends Fragment {

    private Button findSurfaceButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calibrate_three, container, false);
        findSurfaceButton = view.findViewById(R.id.findSurfaceButton);
        findSurfaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap queues another <FSF>; repeated taps are not merged.
                Utils.app.tableMessenger.queueMessage("<FSF>", "<FSF>");
            }
        });
        return view;
    }
}
