/*
 * Shows the pen tool's speed and travel height from Utils.app and edits them through
 * EnterValueDialog, using request codes 802 and 803. Unlike preset editing, each value entered in
 * onValueEntered is applied immediately: it is written to the preference store, copied into the
 * Utils.app field and shown in the edit view. The fields are filled once when the view is created.
 */
package app.welder.control;

import app.ui.binding.PenOptionsBinding;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalranix.gofabcnc.Global;

import app.core.holder.Utils;
import app.dialog.EnterValueDialog;

public class PenToolFragment extends Fragment implements EnterValueDialog.ValueEnteredListener {

    private String param1;
    private String param2;
    PenOptionsBinding binding;

    public PenToolFragment() {
        // Required empty public constructor
    }

    /**
     * Any dialog already under the "newValueDialog" tag is removed in the same transaction, so one
     * value dialog shows at a time; the type code matches the codes onValueEntered handles.
     */
    private void showValueDialog(final int type, final String title, final String current, final int inputType) {
        EnterValueDialog newValueDialog = new EnterValueDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("type", type);
        args.putString("current", current);
        args.putInt("inputType", inputType);
        newValueDialog.setArguments(args);
        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment prev = getChildFragmentManager().findFragmentByTag("newValueDialog");
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.addToBackStack(null);
        newValueDialog.show(transaction, "newValueDialog");
    }

    private void showSpeedDialog(View v) {
        // The dialog starts from the field's current text, not from Utils.app, so it shows
        // whatever the field last displayed.
        showValueDialog(802, "New Speed", String.valueOf(binding.speedEditView.getText()), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
    }

    private void showTravelHeightDialog(View v) {
        showValueDialog(803, "New Travel Height", String.valueOf(binding.travelHeightEditView.getText()), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PenToolFragment.
     */
    public static PenToolFragment newInstance(String param1, String param2) {
        PenToolFragment fragment = new PenToolFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Filled only here, not on resume; later changes reach the fields only through
        // onValueEntered.
        binding.speedEditView.setText(String.valueOf(Utils.app.penToolSpeed));
        binding.travelHeightEditView.setText(String.valueOf(Utils.app.penToolTravelHeight));

        binding.speedEditView.setOnClickListener(this::showSpeedDialog);
        binding.travelHeightEditView.setOnClickListener(this::showTravelHeightDialog);
    }

    @Override
    public void onValueEntered(Double value, int requestCode, String tag) {
        switch (requestCode) {
            case 802: {
                // Speed is saved and kept as an int, so any fraction is dropped. The field
                // shows the same int: 12.7 is stored as 12 and displayed as "12".
                Global.preferencesEditor.putInt("setting_pen_tool_speed", value.intValue());
                Global.preferencesEditor.apply();

                Utils.app.penToolSpeed = value.intValue();
                binding.speedEditView.setText(String.valueOf(value.intValue()));
                break;
            }
            // Travel height is kept as a float. The field shows String.valueOf of the Double, so
            // 2.5 shows as "2.5" and 3 as "3.0". Codes other than 802 and 803 are ignored.
            case 803: {
                Global.preferencesEditor.putFloat("setting_pen_tool_travel_height", value.floatValue());
                Global.preferencesEditor.apply();

                Utils.app.penToolTravelHeight = value.floatValue();
                binding.travelHeightEditView.setText(String.valueOf(value));
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reads the values newInstance put into the arguments; they stay null when the
            // fragment has none.
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = PenOptionsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding drops the view references once the view is gone; the listeners set
        // in onViewCreated are on views of that binding.
        binding = null;
    }
}
