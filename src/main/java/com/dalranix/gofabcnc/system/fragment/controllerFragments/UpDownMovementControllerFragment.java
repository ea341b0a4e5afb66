/*
 * Gives the user a Z-axis jog panel with up, down and speed buttons. When the up or down button is
 * pressed, a GOTO command string built from Utils.app.defaultSpeed is passed to
 * tableMessenger.queueMessage, and the matching moving flag is set. Releasing, cancelling or
 * leaving the button clears that flag but sends nothing. The speed button steps
 * Utils.app.zSpeedIndex through the shared label and value arrays and stores the chosen speed in
 * defaultSpeed, which the next press then uses. onCreateView fetches appHelper before bindViews,
 * because bindViews needs it to find the saved speed's index before it attaches the listeners.
 */
package com.dalranix.gofabcnc.system.fragment.controllerFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.dalranix.gofabcnc.R;

import app.core.holder.Utils;

public class UpDownMovementControllerFragment extends Fragment {
    private Button downButton;
    private Button upButton;
    private Button speedButton;
    private Utils appHelper;


    /**
     * Only ACTION_DOWN sends a command; the release cases only reset movingZUp, so the flag is
     * true only while the button is held.
     */
    private View.OnTouchListener upTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int actionTaken = event.getAction();
            switch (actionTaken) {
                case MotionEvent.ACTION_DOWN:
                    // jog the Z axis up at the selected speed
                    Utils.app.tableMessenger.queueMessage("<GOTO", "<GOTO<*<*<" + Utils.app.defaultSpeed + "<");

                    Utils.app.movingZUp = true;
                    Utils.vibrateDevice();

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    Utils.app.movingZUp = false;
                    break;
            }
            // Returning true consumes every event, so the button's own onTouchEvent never runs for
            // these touches.
            return true;
        }
    };

    private View.OnTouchListener downTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int actionTaken = event.getAction();
            switch (actionTaken) {
                // Same as the up jog but the speed is sent negated, e.g. defaultSpeed 5 sends
                // "<GOTO<*<*<-5<".
                case MotionEvent.ACTION_DOWN:
                    // jog the Z axis down at the selected speed
                    Utils.app.tableMessenger.queueMessage("<GOTO", "<GOTO<*<*<-" + Utils.app.defaultSpeed + "<");

                    Utils.app.movingZDown = true;
                    Utils.vibrateDevice();

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    Utils.app.movingZDown = false;
                    break;
            }
            return true;
        }
    };

    /**
     * Called only from bindViews, after all three buttons have been found; calling it earlier
     * would hit null buttons.
     */
    private void setListeners()
    {
        upButton.setOnTouchListener(upTouchListener);
        downButton.setOnTouchListener(downTouchListener);

        speedButton.setOnClickListener(speedClickListener);
    }

    private void bindViews(View view)
    {
        upButton = (Button) view.findViewById(R.id.z_up_button);
        downButton = (Button) view.findViewById(R.id.z_down_button);

        speedButton = (Button) view.findViewById(R.id.z_speed_button);

        // The label must match an entry in zoomLabels exactly, e.g. defaultSpeed 10 gives "x10", so
        // the speed cycle resumes from the current speed.
        String savedSpeed = "x" + Utils.app.defaultSpeed;
        speedButton.setText(savedSpeed);
        // The index is what speedClickListener steps from, so it has to line up with the label
        // just shown; with labels {"x1","x5","x10"} and defaultSpeed 10 it becomes 2.
        Utils.app.zSpeedIndex = appHelper.indexOf(Utils.app.zoomLabels, savedSpeed);

        setListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.up_down_movement_controller_fragment, container, false);

        // Must be set before bindViews, which calls appHelper.indexOf.
        appHelper = Utils.getInstance(getActivity());

        bindViews(view);

        return view;
    }

    /**
     * zoomLabels and zoomValues are read at the same index, so zoomValues must be at least as long
     * as zoomLabels; with three labels the index goes 0, 1, 2 and then wraps to 0.
     */
    private View.OnClickListener speedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // cycle through the available speeds
            if (Utils.app.zSpeedIndex < Utils.app.zoomLabels.length - 1) {
                Utils.app.zSpeedIndex++;
            } else {
                Utils.app.zSpeedIndex = 0;
            }
            Utils.vibrateDevice();
            speedButton.setText(Utils.app.zoomLabels[Utils.app.zSpeedIndex]);
            // The new speed is only stored here; the next up or down press sends it.
            Utils.app.defaultSpeed = Utils.app.zoomValues[Utils.app.zSpeedIndex];
        }
    };
}
