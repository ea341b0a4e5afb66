/*
 * Shows a single message screen. The fragment_calibrate_five layout is inflated, and once the view
 * exists its messageTextView gets the string stored under the "text" argument.
 */
package app.calibration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalranix.gofabcnc.R;

public class CalibrationMessageFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_calibrate_five, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the text view keeps its layout text; a bundle that lacks "text" passes
        // null, which shows as empty.
        if (getArguments() != null) {
            String message = getArguments().getString("text");
            TextView tv = view.findViewById(R.id.messageTextView);
            tv.setText(message);
        }

    }
}
