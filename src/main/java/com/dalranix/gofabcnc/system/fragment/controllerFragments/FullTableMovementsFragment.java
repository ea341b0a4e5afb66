/*
 * Sends whole-table moves to the machine from eight buttons, through Utils.app.tableMessenger. A
 * short press queues that button's fixed command with 0 in its last field. A long press stores the
 * button's command prefix in pendingCommand and opens an EnterValueDialog that asks for a
 * feedrate. When a value comes back, onValueEntered converts it with Utils.inchToMm, keeps it in
 * Utils.app.fullTableFeedrate, and queues the stored prefix with the value added. onCreateView
 * inflates the layout, and bindViews then wires both listeners to every button.
 */
package com.dalranix.gofabcnc.system.fragment.controllerFragments;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;

import app.dialog.EnterValueDialog;

import app.core.holder.Utils;

public class FullTableMovementsFragment
        extends Fragment implements EnterValueDialog.ValueEnteredListener {
    /**
     * Set by onButtonLongClick and read by onValueEntered. It keeps the prefix of the last
     * long-pressed button until another long press replaces it.
     */
    String pendingCommand = "";
    private Button backButton;
    private Button topLeftButton;
    private Button fullLeftButton;
    private Button bottomLeftButton;
    private Button fullForwardButton;
    private Button bottomRightButton;
    private Button fullRightButton;
    private Button topRightButton;
    /**
     * Each call pairs a key, which is the code closed with ">", with the full command, which has 0
     * in its last field. Example: the full forward button queues key "<GBB>" with command
     * "<GBB<0<".
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.full_forward_button:
                    Utils.app.tableMessenger.queueMessage("<GBB>", "<GBB<0<");
                    break;
                case R.id.bottom_left_button:
                    Utils.app.tableMessenger.queueMessage("<GBL>", "<GBL<0<");
                    break;
                case R.id.full_left_button:
                    Utils.app.tableMessenger.queueMessage("<GLL>", "<GLL<0<");
                    break;
                case R.id.top_left_button:
                    Utils.app.tableMessenger.queueMessage("<GTL>", "<GTL<0<");
                    break;
                case R.id.full_back_button:
                    Utils.app.tableMessenger.queueMessage("<GTT>", "<GTT<0<");
                    break;
                case R.id.bottom_right_button:
                    Utils.app.tableMessenger.queueMessage("<GBR>", "<GBR<0<");
                    break;
                case R.id.full_right_button:
                    Utils.app.tableMessenger.queueMessage("<GRR>", "<GRR<0<");
                    break;
                case R.id.top_right_button:
                    Utils.app.tableMessenger.queueMessage("<GTR>", "<GTR<0<");
                    break;
                default:
                    break;
            }
            // This runs on every click, even for an id that no case matches and that sends
            // nothing.
            Utils.vibrateDevice();
        }
    };
    /**
     * Passes each long press to onButtonLongClick. Its true result uses up the event, so a long
     * press does not also fire the short-press command.
     */
    private View.OnLongClickListener longClickListener =
        v -> onButtonLongClick(v);

    public FullTableMovementsFragment() {
        // Required empty public constructor
    }

    /**
     * All eight buttons share one click listener and one long-click listener, which tell the
     * buttons apart by view id. The fields must already be set by bindViews, or these calls fail
     * on null.
     */
    private void setButtonListeners() {
        backButton.setOnClickListener(clickListener);
        topLeftButton.setOnClickListener(clickListener);
        fullLeftButton.setOnClickListener(clickListener);
        bottomLeftButton.setOnClickListener(clickListener);
        fullForwardButton.setOnClickListener(clickListener);
        bottomRightButton.setOnClickListener(clickListener);
        fullRightButton.setOnClickListener(clickListener);
        topRightButton.setOnClickListener(clickListener);

        backButton.setOnLongClickListener(longClickListener);
        topLeftButton.setOnLongClickListener(longClickListener);
        fullLeftButton.setOnLongClickListener(longClickListener);
        bottomLeftButton.setOnLongClickListener(longClickListener);
        fullForwardButton.setOnLongClickListener(longClickListener);
        bottomRightButton.setOnLongClickListener(longClickListener);
        fullRightButton.setOnLongClickListener(longClickListener);
        topRightButton.setOnLongClickListener(longClickListener);
    }

    /**
     * Packs title, type, current and inputType into the dialog's arguments. A dialog already
     * showing under the tag "newValueDialog" is removed in the same transaction, so the new one
     * replaces it instead of stacking on top. addToBackStack lets the back key pop the dialog.
     */
    private void showValueDialog(
        int type, String title, String current, int inputType) {
        EnterValueDialog newDialog = new EnterValueDialog();
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putInt("type", type);
        data.putString("current", current);
        data.putInt("inputType", inputType);
        newDialog.setArguments(data);

        FragmentTransaction ft = getChildFragmentManager()
            .beginTransaction();
        Fragment prev = getChildFragmentManager()
            .findFragmentByTag("newValueDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        newDialog.show(ft, "newValueDialog");
    }

    /**
     * The type and throwAway arguments are not read; only the number and pendingCommand decide
     * what is sent.
     */
    @Override
    public void onValueEntered(Double returnData, int type, String throwAway) {
        // user entered new value.
        Utils.app.fullTableFeedrate = Utils.inchToMm(returnData);
        // Example: with pendingCommand "<GBL<" and Utils.inchToMm giving 25.4, the command is
        // "<GBL<25.4<", and the regex "<$" swaps only the trailing "<" to give the key "<GBL>".
        String command = pendingCommand + Utils.inchToMm(returnData) + "<";
        Utils.app.tableMessenger.queueMessage(pendingCommand.replaceAll("<$", ">"), command);
    }

    /**
     * An id that matches no case leaves pendingCommand as it was, so the dialog's result goes out
     * with the previous prefix.
     */
    private boolean onButtonLongClick(View v) {
        switch (v.getId()) {
            case R.id.full_forward_button:
                pendingCommand = "<GBB<";
                break;
            case R.id.bottom_left_button:
                pendingCommand = "<GBL<";
                break;
            case R.id.full_left_button:
                pendingCommand = "<GLL<";
                break;
            case R.id.top_left_button:
                pendingCommand = "<GTL<";
                break;
            case R.id.full_back_button:
                pendingCommand = "<GTT<";
                break;
            case R.id.bottom_right_button:
                pendingCommand = "<GBR<";
                break;
            case R.id.full_right_button:
                pendingCommand = "<GRR<";
                break;
            case R.id.top_right_button:
                pendingCommand = "<GTR<";
                break;
            default:
                break;
        }

        // Only the label in the dialog title follows Global.measurementInMm. The stored feedrate
        // is shown after passing through Utils.mmToInch and the app's decimalFormat.
        String displayUnit = "IN/min";
        if (Global.measurementInMm) {
            displayUnit = "MM/min";
        }

        String currentFeedRate =
            Utils.app.decimalFormat.format(Utils.mmToInch(Utils.app.fullTableFeedrate));
        // Allows decimal and signed numbers on the keyboard the dialog opens.
        int inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
        // Passed into the dialog's arguments as "type". onValueEntered gets a type back but does
        // not read it.
        int type = 57;
        showValueDialog(
            type,
            "Enter Feedrate " + displayUnit,
            currentFeedRate,
            inputType);

        // True marks the long press as handled.
        return true;
    }

    /**
     * Looks up the eight buttons by id in the inflated root, then wires them. It has to run before
     * any button can be pressed.
     */
    private void bindViews(View view) {
        backButton =
            view.findViewById(R.id.full_back_button);
        topLeftButton =
            view.findViewById(R.id.top_left_button);
        fullLeftButton =
            view.findViewById(R.id.full_left_button);
        bottomLeftButton =
            view.findViewById(R.id.bottom_left_button);
        fullForwardButton =
            view.findViewById(R.id.full_forward_button);
        bottomRightButton =
            view.findViewById(R.id.bottom_right_button);
        fullRightButton =
            view.findViewById(R.id.full_right_button);
        topRightButton =
            view.findViewById(R.id.top_right_button);

        setButtonListeners();
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

// Inflate the layout for this fragment
        View rootView =
            inflater.inflate(R.layout.full_table_movements_fragment, container, false);

        // Runs on the new root before it is returned, so the buttons are wired as soon as the view
        // exists. The false above leaves attaching the view to the fragment manager.
        bindViews(rootView);

        return rootView;
    }
}
