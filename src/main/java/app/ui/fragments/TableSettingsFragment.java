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
import y.f_2;

/**
 * Table settings page. Views are looked up by id in k1, and labels and backgrounds switch on
 * attachmentType.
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
    public View k1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_table_settings, container, false);
        bindViews(view);
        return view;
    }

    //region onClick function overrides
    private View.OnClickListener updateTableListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CustomDialogFragment customDialogFragment = new CustomDialogFragment();
            customDialogFragment.setDialogArgs(warningCode,
                    "WARNING!",
                    G0(R.string.update_table_warning));
            customDialogFragment.U2(u0(),"UpdateTableWarning");
        }
    };

    private View.OnClickListener initialSetupListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CustomDialogFragment customDialogFragment = new CustomDialogFragment();
            // Request code 47. The confirm callback is attached before U2 and navigates to
            // ToggleSettingsFragment.
            customDialogFragment.setDialogArgs(47,
                    "WARNING!",
                    G0(R.string.initial_setup_warning));

            // Subscribe to callback
            customDialogFragment.setListener(new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    navigateTo(ToggleSettingsFragment.class,null);
                }
            });
            customDialogFragment.U2(u0(),"Initial Setup Warning");

        }
    };

    private View.OnClickListener calibrateZListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // attachmentType 1 skips the warning and opens CutterSetupFragment with "option" set
            // to 1. Any other value only shows the warning dialog and does not navigate.
            if (Utils.app.attachmentType == 1) {
                Bundle args = new Bundle();
                args.putInt("option", 1);
                navigateTo(CutterSetupFragment.class, args);
            }  else {
                CustomDialogFragment customDialogFragment = new CustomDialogFragment();
                customDialogFragment.setDialogArgs(24,
                        "WARNING !",
                        "DO NOT Calibrate your Z Axis unless specifically Instructed to do so by Example Machine Works.\n\nCalibrating your Z Axis will not Fix any issues and can cause your Z Axis to Malfunction!");
                customDialogFragment.U2(u0(),"Calaibration Warning");
            }
        }
    };

    /**
     * Opens InitialSetupFragment with no arguments.
     */
    private View.OnClickListener calibrateThcListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            navigateTo(InitialSetupFragment.class, null);
        }
    };
    //endregion

    public interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * Must run before F1, which uses these fields without null checks. k1 calls it before
     * returning the view.
     */
    private void bindViews(View view) {
        updateTableButton = view.findViewById(R.id.updateTableButton);
        tableSettingsButton = view.findViewById(R.id.tableSettingsButton);
        calibrateZButton = view.findViewById(R.id.calibrateZButton);
        calibrateThcButton = view.findViewById(R.id.calibrateTHCButton);

        calibrateZLabel = view.findViewById(R.id.calibrateZTV);

        setClickListeners();
    }

    private void setClickListeners(){
        updateTableButton.setOnClickListener(updateTableListener);
        tableSettingsButton.setOnClickListener(initialSetupListener);
        calibrateZButton.setOnClickListener(calibrateZListener);
        calibrateThcButton.setOnClickListener(calibrateThcListener);
    }

    @Override
    public void F1(View view, Bundle savedInstanceState) {
        super.F1(view, savedInstanceState);

        // Assumes Utils.app.tableMessenger is set; only the text listener is null-checked.
        if (Utils.app.tableMessenger.uiCallbacks.textListener != null) {
            Utils.app.tableMessenger.uiCallbacks.textListener.onText(null);
        }

        // Any value other than 1 gets the table styling and the "Calibrate Z" label.
        if (Utils.app.attachmentType == 1) {
            updateTableButton.setBackground(f_2.a(A0(), R.drawable.updatebuttonpipe, null));
            tableSettingsButton.setBackground(f_2.a(A0(), R.drawable.pipesettingsmain, null));
            calibrateZLabel.setText("Calibrate");
        } else {
            updateTableButton.setBackground(f_2.a(A0(), R.drawable.updatebuttonnew, null));
            tableSettingsButton.setBackground(f_2.a(A0(), R.drawable.tablesettingsmain, null));
            calibrateZLabel.setText("Calibrate Z");
        }
    }

    @Override
    public void o1() {
        super.o1();
    }

    @Override
    public void a1(Bundle savedInstanceState) {
        super.a1(savedInstanceState);
        setNavigator((NavigableFragment.Navigator)t0());
    }
}
