/*
 * Shows a fixed calibration screen: it only inflates the fragment_calibrate_step_two layout and
 * keeps no listeners, state or arguments of its own.
 */
package app.calibration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dalranix.gofabcnc.R;

public class CalibrateStepTwoFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_calibrate_step_two, container, false);
    }

}
