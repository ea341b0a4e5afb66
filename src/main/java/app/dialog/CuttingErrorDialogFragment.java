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

import androidx.fragment.app.d_2;

import com.dalranix.gofabcnc.R;

import java.util.Objects;

import app.core.holder.Utils;

/**
 * Shown on a cutting error. Each button sends one message through the table messenger, or requests
 * a stop, before G2 runs.
 */
public class CuttingErrorDialogFragment extends d_2 {

    private String numberText = "";
    private String errorMessage;
    private int errorNumber;
    private Button stopButton;
    private Button tryAgainButton;
    private Button skipButton;
    private Button noArcButton;

    public CuttingErrorDialogFragment() {
    }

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
                G2();
            }
        });

        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String messageToSend;
                // Error number 1 retries with "<AOK>" and every other number with "<R>". The same
                // string is passed as both arguments.
                if (errorNumber == 1) {
                    messageToSend = "<AOK>";
                } else {
                    messageToSend = "<R>";
                }
                Utils.app.tableMessenger.queueMessage(messageToSend, messageToSend);
                G2();
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.app.tableMessenger.queueMessage("<ASK>", "<ASK>");
                G2();
            }
        });

        noArcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.app.tableMessenger.queueMessage("<AXX>", "<AXX>");
                G2();
            }
        });

    }

    private void initViews() {
        tryAgainButton.setText(G0(R.string.try_again));
        setListeners();
    }

    @Override
    public void F1(View view, Bundle savedInstanceState) {
        // Views are bound and arguments read before initViews, so the listeners see errorNumber.
        // Without arguments errorNumber stays 0, and retry sends "<R>".
        bindViews(view);
        if (e0() != null) {
            errorNumber = e0().getInt("number");
            numberText = String.valueOf(errorNumber);
            errorMessage = e0().getString("message");
        }

        initViews();
        super.F1(view, savedInstanceState);
    }

    @Override
    public void g1(Bundle savedInstanceState) {
        super.g1(savedInstanceState);
        R2(0, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View k1(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        try {
            // The window is made non-focusable, so it does not take input focus. It also copies
            // the system UI visibility flags from Z()'s window decor. Any exception in this block
            // is only logged and inflation continues.
            Objects.requireNonNull(I2()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            View decorView = I2().getWindow().getDecorView();
            decorView.setSystemUiVisibility(Objects.requireNonNull(Z()).getWindow().getDecorView().getSystemUiVisibility());
        } catch (Exception ex) {
            Log.e("TAG", "reGenerateOffsetMovementsForObjectIndex: " + ex.getMessage());
        }
        // Checked again here because the block above may have stopped partway.
        if (I2() != null && I2().getWindow() != null) {
            I2().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View v = inflater.inflate(R.layout.fragment_ark_ok, container, false);
        return v;
    }
}
