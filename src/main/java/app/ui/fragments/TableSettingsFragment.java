/*
 * Offers four buttons for table update, table settings, Z calibration and THC calibration, each
 * wired to a listener field while onCreateView runs. The update listener only opens a warning
 * dialog with request code 10, and the table settings listener opens one with code 47 that
 * navigates to ToggleSettingsFragment when onConfirm is called. The THC listener goes straight to
 * InitialSetupFragment. Navigation goes through the Navigator taken from the parent fragment in
 * onActivityCreated, and onViewCreated sends a null text to any registered text listener.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalranix.gofabcnc.R;

import app.core.holder.Utils;
import app.dialog.CustomDialogFragment;
import androidx.core.content.res.ResourcesCompat;

/**
 * Table settings page. Views are looked up by id in onCreateView, and labels and backgrounds switch on
 * machineType.
 */
public class TableSettingsFragment extends MainPageFragment{
    //region class variables
    private int warningCode = 10;

    //region button definitions
    private Button updateTableButton;
    private Button tableSettingsButton;
    private Button calibrateZButton;
    private Button calibrateThcButton;
    //endregion area

    private TextView calibrateZLabel;

    //endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_table_settings, container, false);
        // The listener fields are assigned when the fragment is constructed, so they already exist
        // when bindViews wires them here.
        bindViews(view);
        return view;
    }

    //region onClick function overrides
    private View.OnClickListener updateTableListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CustomDialogFragment customDialogFragment = new CustomDialogFragment();
            // No callback is attached, so what follows the dialog depends only on how request code
            // 10 is handled once the dialog closes.
            customDialogFragment.setDialogArgs(warningCode,
                    "WARNING!",
                    getString(R.string.update_table_warning));
            customDialogFragment.show(getParentFragmentManager(),"UpdateTableWarning");
        }
    };

    private View.OnClickListener initialSetupListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CustomDialogFragment customDialogFragment = new CustomDialogFragment();
            // Request code 47. The confirm callback is attached before show and navigates to
            // ToggleSettingsFragment.
            customDialogFragment.setDialogArgs(47,
                    "WARNING!",
                    getString(R.string.initial_setup_warning));

            // Subscribe to callback
            customDialogFragment.setListener(new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    navigateTo(ToggleSettingsFragment.class,null);
                }
            });
            customDialogFragment.show(getParentFragmentManager(),"Initial Setup Warning");

        }
    };

    private View.OnClickListener calibrateZListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // machineType 1 skips the warning and opens CutterSetupFragment with "option" set
            // to 1. Any other value only shows the warning dialog and does not navigate.
            if (Utils.app.machineType == 1) {
                Bundle args = new Bundle();
                args.putInt("option", 1);
                navigateTo(CutterSetupFragment.class, args);
            }  else {
                CustomDialogFragment customDialogFragment = new CustomDialogFragment();
                // No callback is set for code 24, so closing the dialog leaves the user on this
                // page.
                customDialogFragment.setDialogArgs(24,
                        "WARNING !",
                        "DO NOT Calibrate your Z Axis unless specifically Instructed to do so by Example Machine Works.\n\nCalibrating your Z Axis will not Fix any issues and can cause your Z Axis to Malfunction!");
                customDialogFragment.show(getParentFragmentManager(),"Calaibration Warning");
            }
        }
    };

    private View.OnClickListener calibrateThcListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Navigates with no arguments and shows no warning first.
            navigateTo(InitialSetupFragment.class, null);
        }
    };
    //endregion

    public interface ConfirmCallback {
        /**
         * Single-method callback that the table settings dialog calls when the user confirms.
         */
        void onConfirm();
    }

    /**
     * Must run before onViewCreated, which uses these fields without null checks. onCreateView calls it before
     * returning the view.
     */
    private void bindViews(View view) {
        updateTableButton = view.findViewById(R.id.updateTableButton);
        tableSettingsButton = view.findViewById(R.id.tableSettingsButton);
        calibrateZButton = view.findViewById(R.id.calibrateZButton);
        calibrateThcButton = view.findViewById(R.id.calibrateTHCButton);

        calibrateZLabel = view.findViewById(R.id.calibrateZTV);

        // Wiring needs all four buttons: an id missing from the layout leaves a field null, and
        // setClickListeners then throws NullPointerException.
        setClickListeners();
    }

    private void setClickListeners(){
        updateTableButton.setOnClickListener(updateTableListener);
        tableSettingsButton.setOnClickListener(initialSetupListener);
        calibrateZButton.setOnClickListener(calibrateZListener);
        calibrateThcButton.setOnClickListener(calibrateThcListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (Utils.app.tableMessenger.listeners.textListener != null) {
            // A null text is passed, so any registered text listener has to accept null.
            Utils.app.tableMessenger.listeners.textListener.onText(null);
        }

        // Only 1 selects the pipe images and the "Calibrate" label; every other value, not just 0,
        // gets the table images and "Calibrate Z".
        if (Utils.app.machineType == 1) {
            updateTableButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.updatebuttonpipe, null));
            tableSettingsButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.pipesettingsmain, null));
            calibrateZLabel.setText("Calibrate");
        } else {
            updateTableButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.updatebuttonnew, null));
            tableSettingsButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.tablesettingsmain, null));
            calibrateZLabel.setText("Calibrate Z");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The parent fragment must implement NavigableFragment.Navigator, or this cast throws
        // ClassCastException.
        setNavigator((NavigableFragment.Navigator)getParentFragment());
    }
}
