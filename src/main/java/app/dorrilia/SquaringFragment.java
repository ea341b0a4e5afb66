/*
 * Single-checkbox fragment for squaring; the checkbox label changes between the squaring_on and
 * squaring_off strings as it is toggled. No state outside the view is read or written by the shown
 * code.
 */
package app.dorrilia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalranix.gofabcnc.R;

public class SquaringFragment extends Fragment {

    private CheckBox squaringCheck;

    public SquaringFragment() {
        // Required empty public constructor
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindSquaring(view);
    }

    private void bindSquaring(View view){
        squaringCheck = view.findViewById(R.id.squaringButton);
        // The label only changes on a toggle, so it keeps its layout text until the first change.
        squaringCheck.setOnCheckedChangeListener(squaringListener);
    }

    /**
     * Reads squaringCheck directly, so it can only fire after bindSquaring has set that field.
     */
    private CheckBox.OnCheckedChangeListener squaringListener = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            squaringCheck.setText(isChecked ? getString(R.string.squaring_on) : getString(R.string.squaring_off));
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_square_material, container, false);
    }
}
