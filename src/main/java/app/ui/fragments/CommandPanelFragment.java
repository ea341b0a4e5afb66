/*
 * Runs a command console for the machine. A log view is attached to the activity's log handler
 * chain, and typed text plus seven preset buttons queue messages on the shared table messenger.
 * Each button's label is the command it sends; labels load from preferences keys COMMAND_1 to
 * COMMAND_7. A long press opens a value dialog with id 53, and onValueEntered writes the entered
 * text onto the remembered button and saves all seven labels. onCreateView inflates the binding
 * and registers the stop listener, onViewCreated wires the views, and onDestroyView undoes the
 * registrations and drops the binding.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;

import app.ui.binding.CommandPanelBinding;

import app.control.MachineListeners;

import app.dialog.EnterValueDialog;

import app.core.holder.Utils;

import logging.AndroidLogHandler;
import logging.ChainedLogHandler;

public class CommandPanelFragment extends ConnectedPageFragment implements MachineListeners.StopListener, EnterValueDialog.ValueEnteredListener {

    //region CREATE DETTACHED INPUT DIALOG
    private void showInputDialog(int id, String title, String currentValue, int inputType) {
        // The caller's id is stored under "type"; the long-press passes 53, the same value
        // onValueEntered checks.
        EnterValueDialog enterValueDialog = new EnterValueDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("type", id);
        args.putString("current", currentValue);
        args.putInt("inputType", inputType);
        enterValueDialog.setArguments(args);


        // Any earlier dialog with this tag is removed in the same transaction, so at most one is
        // shown. The back-stack entry lets Back dismiss it.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment prev = getChildFragmentManager().findFragmentByTag("newValueDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        enterValueDialog.show(ft, "newValueDialog");
    }
    //endregion

    private CommandPanelBinding binding;
    /**
     * Written by the scroll listener and read by the text watcher; while true, new log text does
     * not jump the view to the bottom.
     */
    private boolean userScrolledUp = false;
    /**
     * The button whose label the open dialog will replace. It is restored by view id after
     * recreation, so onValueEntered needs it non-null.
     */
    private Button editingButton = null;
    /**
     * Kept in a field so onDestroyView can pass the same instance to
     * removeOnScrollChangedListener.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener;

    private void updateBenchButton() {

         if (Utils.app.benchMode) {
            binding.benchButton.setBackgroundResource(R.drawable.panel_green_round_background);
            binding.benchButton.setText("BENCH MODE ON");
        } else {
            binding.benchButton.setBackgroundResource(R.drawable.panel_gray_round_background);
            binding.benchButton.setText("BENCH MODE OFF");
        }

    }

    private void updateConnectionLabel() {

        if (Utils.app.connectionState == Global.ConnectionState.Connected) {
           binding.connectionLabel.setBackgroundResource(R.drawable.panel_green_round_background);
           binding.connectionLabel.setText("CONNECTED");
        } else {
            binding.connectionLabel.setBackgroundResource(R.drawable.panel_gray_round_background);
            binding.connectionLabel.setText("DISCONNECTED");
        }

    }

    private void setupSendButton() {

        // Each call links a new ChainedLogHandler as the root's next handler, writing into
        // logView. onDestroyView sets the root's next to null, so log lines stop reaching the
        // released view.
        AndroidLogHandler root = Utils.app.mainActivity.getLogHandler();
        ChainedLogHandler l = new ChainedLogHandler();
        root.setNext(l);
        l.setDelegate(binding.logView);
        binding.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Utils.hideKeyboard(getContext(), getView());

                // Text is queued exactly as typed, even when empty, and the field is cleared only
                // after queueing.
                Utils.app.tableMessenger.queueMessage(null, binding.commandInput.getText().toString());
                binding.commandInput.setText("");

            }
        });

    }

    private void closeSelf(View v) {
        // commit schedules the removal, so the fragment leaves on a later main-thread pass, not
        // inside this call.
        getParentFragmentManager().beginTransaction().remove(this).commit();
    }

    private void toggleBenchMode(View v) {
        Utils.app.benchMode = !Utils.app.benchMode;
        updateBenchButton();
    }

    /**
     * The label is not changed here; it is redrawn when onConnectionStateChanged fires.
     */
    private static void onConnectClick(View v) {
        if (Utils.app.connectionState == Global.ConnectionState.Connected) Utils.disconnectBluetooth();
        else Utils.app.mainActivity.connectToTable();
    }

    //region COMMAND BUTTONS
    View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View view) {
            // Returning true consumes the long press, so the click listener does not also send the
            // command.
            editingButton = (Button) view;
            showInputDialog(53, "Save New Command", editingButton.getText().toString(), InputType.TYPE_CLASS_TEXT);
            return true;
        }

    };

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            Button thisButton = (Button) view;
            // The visible label is the command itself, so renaming a button changes what it sends.
            Utils.app.tableMessenger.queueMessage(null, thisButton.getText().toString() );

        }
    };

    private void loadCommandLabels() {

        // The defaults "COMMAND 1" to "COMMAND 7" show until a label has been saved.
        binding.commandButton1.setText(Global.preferences.getString("COMMAND_1", "COMMAND 1"));
        binding.commandButton2.setText(Global.preferences.getString("COMMAND_2", "COMMAND 2"));
        binding.commandButton3.setText(Global.preferences.getString("COMMAND_3", "COMMAND 3"));
        binding.commandButton4.setText(Global.preferences.getString("COMMAND_4", "COMMAND 4"));
        binding.commandButton5.setText(Global.preferences.getString("COMMAND_5", "COMMAND 5"));
        binding.commandButton6.setText(Global.preferences.getString("COMMAND_6", "COMMAND 6"));
        binding.commandButton7.setText(Global.preferences.getString("COMMAND_7", "COMMAND 7"));

    }

    private void saveCommandLabels() {

        // All seven labels are written even when only one changed. apply stores them
        // asynchronously.
        Global.preferencesEditor.putString("COMMAND_1", binding.commandButton1.getText().toString());
        Global.preferencesEditor.putString("COMMAND_2", binding.commandButton2.getText().toString());
        Global.preferencesEditor.putString("COMMAND_3", binding.commandButton3.getText().toString());
        Global.preferencesEditor.putString("COMMAND_4", binding.commandButton4.getText().toString());
        Global.preferencesEditor.putString("COMMAND_5", binding.commandButton5.getText().toString());
        Global.preferencesEditor.putString("COMMAND_6", binding.commandButton6.getText().toString());
        Global.preferencesEditor.putString("COMMAND_7", binding.commandButton7.getText().toString());
        Global.preferencesEditor.apply();

    }
    //endregion

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            // With no saved key, View.NO_ID is passed and findViewById returns null, leaving
            // editingButton unset.
            editingButton = view.findViewById(savedInstanceState.getInt("editingButtonId", View.NO_ID));
        }

        updateBenchButton();
        updateConnectionLabel();

        setupSendButton();

        loadCommandLabels();

        //region LOG VIEW
        binding.logView.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            if (!userScrolledUp) {
                try {
                    binding.logScroll.fullScroll(View.FOCUS_DOWN);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }

           public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

           public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        binding.logScroll.getViewTreeObserver().addOnScrollChangedListener(scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                try {
                    //Figure out if user scrolled up to freeze log view
                    if (binding.logScroll.getChildAt(0) != null && ((binding.logScroll.getChildAt(0).getBottom() - 75)
                            <= (binding.logScroll.getHeight() + binding.logScroll.getScrollY()))) {
                        userScrolledUp = false;
                    } else {
                        userScrolledUp = true;
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
        //endregion

        binding.closeButton.setOnClickListener(this::closeSelf);
        binding.benchButton.setOnClickListener(this::toggleBenchMode);
        binding.connectionLabel.setOnClickListener(CommandPanelFragment::onConnectClick);

        //region COMMAND BUTTON LISTENERS
        binding.commandButton1.setOnLongClickListener(longClickListener);
        binding.commandButton2.setOnLongClickListener(longClickListener);
        binding.commandButton3.setOnLongClickListener(longClickListener);
        binding.commandButton4.setOnLongClickListener(longClickListener);
        binding.commandButton5.setOnLongClickListener(longClickListener);
        binding.commandButton6.setOnLongClickListener(longClickListener);
        binding.commandButton7.setOnLongClickListener(longClickListener);

        binding.commandButton1.setOnClickListener(clickListener);
        binding.commandButton2.setOnClickListener(clickListener);
        binding.commandButton3.setOnClickListener(clickListener);
        binding.commandButton4.setOnClickListener(clickListener);
        binding.commandButton5.setOnClickListener(clickListener);
        binding.commandButton6.setOnClickListener(clickListener);
        binding.commandButton7.setOnClickListener(clickListener);

        //endregion

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only while a rename is pending; the id is looked up again in onViewCreated.
        if (editingButton != null) {
            outState.putInt("editingButtonId", editingButton.getId());
        }
    }

    @Override
    public void onValueEntered(Double value, int valueId, String statusText) {

        if (valueId == 53) {
            // The dialog's text is applied and the numeric value is ignored.
            editingButton.setText(statusText);
            saveCommandLabels();
        }

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {

        binding = CommandPanelBinding.inflate(inflater, container, false);

        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // This registration is cleared with null in onDestroyView.
        Utils.app.tableMessenger.listeners.setStopListener(this);

        return binding.getRoot();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these registrations stops callbacks and log output from reaching views after
        // binding is nulled below.
        Utils.app.tableMessenger.listeners.setStopListener(null);
        requireActivity().getWindow().getDecorView().getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        Utils.app.mainActivity.getLogHandler().setNext(null);
        binding = null;
    }

    @Override
    public void onConnectionStateChanged() {
        updateConnectionLabel();
    }
}
