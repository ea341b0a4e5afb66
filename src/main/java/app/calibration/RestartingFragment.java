/*
 * Shows one or two lines of text on the fragment_restarting_table layout. newInstance stores each
 * given string under "text0", "text1" and so on, and onCreateView reads only the first two of
 * them.
 */
package app.calibration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalranix.gofabcnc.R;

public class RestartingFragment extends Fragment {
    public RestartingFragment() {

    }

    public static RestartingFragment newInstance(String ... text) {
        RestartingFragment fragment = new RestartingFragment();
        Bundle args = new Bundle();
        // For example, newInstance("a", "b", "c") stores text0=a, text1=b and text2=c, and text2
        // is never read.
        for (int i = 0; i < text.length; i++) {
            args.putString("text" + i, text[i]);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.fragment_restarting_table, container, false);
        TextView textView = fragment.findViewById(R.id.textView);
        TextView textView2 = fragment.findViewById(R.id.textView2);

        String text0 = getArguments().getString("text0");
        String text1 = getArguments().getString("text1");

        textView.setText(text0);
        // The second text view is shown only when a second string was passed. With no strings at
        // all, text0 is null and the first view shows empty.
        if (text1 != null) {
            textView2.setText(text1);
            textView2.setVisibility(View.VISIBLE);
        }
        return fragment;
    }
}
