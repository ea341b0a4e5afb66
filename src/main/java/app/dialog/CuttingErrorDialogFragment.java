/*
 * Full-screen dialog shown after a cutting error, offering stop, try again, skip this arc and no
 * arc. onCreate sets the theme, onCreateView sets up the dialog window and inflates the layout,
 * and onViewCreated finds the buttons, reads the error number from the arguments and installs the
 * click handlers. Each handler either asks Utils.app.tableMessenger to stop or queues a short
 * command string, then dismisses the dialog.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.dalranix.gofabcnc.R;

import java.util.Objects;

import app.core.holder.Utils;

public class CuttingErrorDialogFragment extends DialogFragment {

    private String numberText = "";
    private String errorMessage;
    /**
     * Stays 0 when the fragment has no arguments, and 0 selects the "<R>" retry command.
     */
    private int errorNumber;
    private Button stopButton;
    private Button tryAgainButton;
    private Button skipButton;
    private Button noArcButton;

    public CuttingErrorDialogFragment() {
    }

    /**
     * Must run before initViews, because setListeners uses the button fields set here.
     */
    private void bindViews(View view) {
        stopButton = (Button) view.findViewById(R.id.stopCuttingButton);
        tryAgainButton = (Button) view.findViewById(R.id.tryAgainButton);
        skipButton = (Button) view.findViewById(R.id.skipThisArcOKButton);
        noArcButton = (Button) view.findViewById(R.id.noArcOKButton);
    }

    private void setListeners() {
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.app.tableMessenger.requestStop();
                // Uses dismissAllowingStateLoss, so the dismiss also goes ahead if the fragment
                // state has already been saved.
                dismissAllowingStateLoss();
            }
        });

        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String messageToSend;
                // Error number 1 retries with "<AOK>". Any other number, such as 2 or the default
                // 0, sends "<R>".
                if (errorNumber == 1) {
                    messageToSend = "<AOK>";
                } else {
                    messageToSend = "<R>";
                }
                // The same string is passed as both arguments, here and in the skip and no-arc
                // handlers.
                Utils.app.tableMessenger.queueMessage(messageToSend, messageToSend);
                dismissAllowingStateLoss();
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.app.tableMessenger.queueMessage("<ASK>", "<ASK>");
                dismissAllowingStateLoss();
            }
        });

        noArcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.app.tableMessenger.queueMessage("<AXX>", "<AXX>");
                dismissAllowingStateLoss();
            }
        });

    }

    private void initViews() {
        tryAgainButton.setText(getString(R.string.try_again));
        setListeners();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bindViews(view);
        if (getArguments() != null) {
            // Bundle.getInt returns 0 when "number" is absent.
            errorNumber = getArguments().getInt("number");
            numberText = String.valueOf(errorNumber);
            errorMessage = getArguments().getString("message");
        }

        initViews();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate so the theme is in place before the dialog is built.
        setStyle(0, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        try {
            // The window is made non-focusable, so it does not take input focus. It also copies
            // the system UI visibility flags from getActivity()'s window decor. Any exception in this block
            // is only logged and inflation continues.
            Objects.requireNonNull(getDialog()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            View decorView = getDialog().getWindow().getDecorView();
            decorView.setSystemUiVisibility(Objects.requireNonNull(getActivity()).getWindow().getDecorView().getSystemUiVisibility());
        } catch (Exception ex) {
            Log.e("TAG", "reGenerateOffsetMovementsForObjectIndex: " + ex.getMessage());
        }
        // Unlike the try block above, this step checks the dialog and its window for null instead
        // of relying on an exception.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View v = inflater.inflate(R.layout.fragment_ark_ok, container, false);
        return v;
    }
}
