/*
 * Dialog fragment that shows the Bluetooth connection guide layout. onCreateView inflates the view
 * binding, and onViewCreated then uses that binding to make the next button ask the main activity
 * to show a BluetoothSettingsFragment.
 */
package app.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.core.holder.Utils;
import app.ui.binding.BluetoothConnectionGuideDialogBinding;
import app.ui.fragments.BluetoothSettingsFragment;

public class BluetoothGuideFragment extends DialogFragment {
    /**
     * Assigned in onCreateView, which runs before onViewCreated reads it to wire the button.
     */
    private BluetoothConnectionGuideDialogBinding binding;

    public BluetoothGuideFragment() {

    }

    public static BluetoothGuideFragment newInstance() {
        return new BluetoothGuideFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e("TAG", " check 4");
        binding.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the shared main activity held in Utils.app. This handler does not dismiss
                // the guide dialog itself.
                Utils.app.mainActivity.showFragment(new BluetoothSettingsFragment(), "Bluetooth Connection Guide", null);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = BluetoothConnectionGuideDialogBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }
}
