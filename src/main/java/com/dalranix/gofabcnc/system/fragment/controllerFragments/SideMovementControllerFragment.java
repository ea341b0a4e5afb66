/*
 * Lets the user move the machine head step by step through Utils.app.tableMessenger. A short press
 * on a direction button goes through moveLeft, moveRight, moveBack or moveFront. Each of these
 * either hands the signed step to the messenger's lineListener, if one is registered, or queues a
 * command. A long press always queues a "<GOTOF" command. Every handler reads the step from
 * Utils.app.defaultZoom when pressed, and the speed button changes that shared value together with
 * Utils.app.jogStepIndex. onCreate must read the mode before onCreateView, because bindViews uses
 * it to decide which buttons stay visible.
 */
package com.dalranix.gofabcnc.system.fragment.controllerFragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalranix.gofabcnc.R;

import app.control.MachineListeners;
import app.control.TableMessenger;

import app.core.holder.Utils;

/**
 * Jog pad. With movementType 0, each press moves X or Y by defaultZoom. Mode 1 hides back and front,
 * and mode 2 hides left and right. Any non-zero mode sends "<CC6" for left/right and "<CC7" for
 * back/front instead.
 */
public class SideMovementControllerFragment extends Fragment {
    /**
     * Read from the "movement_type" argument in onCreate. It stays 0 when no arguments are set.
     */
    private int movementType = 0;
    /**
     * Set in onCreateView from Utils.getInstance(getActivity()) just before bindViews. bindViews
     * calls its indexOf, so it must be set first.
     */
    private Utils controlHelper;
    private Button backButton;
    private TextView backButtonText;
    /**
     * Shown in mode 1 to fill the space left by the hidden back and front buttons. Removed in mode
     * 0. Mode 2 leaves them as the layout has them.
     */
    private View spacerLeft;
    private View spacerRight;
    private Button leftButton;
    private TextView leftButtonText;
    private Button rightButton;
    private TextView rightButtonText;
    private Button frontButton;
    private TextView frontButtonText;
    /**
     * Shows the current step label. Each click moves to the next entry in Utils.app.zoomLabels.
     */
    private Button speedXyButton;
    // click listeners
    private View.OnClickListener leftClickListener = view -> moveLeft(view);
    private View.OnClickListener backClickListener = view -> moveBack(view);
    private View.OnClickListener rightClickListener = view -> moveRight(view);
    private View.OnClickListener frontClickListener = view -> moveFront(view);

    //touch listeners
    private View.OnTouchListener leftTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (movementType != 0) {
                Utils.app.tableMessenger.queueMessage(
                    "<GOTO",
                    "<CC6<2<" + '-' + Utils.app.defaultZoom + "<");
            } else {
                TableMessenger messenger = Utils.app.tableMessenger;
                MachineListeners.LineListener lineListener = messenger.listeners.lineListener;
                boolean callbackExists = lineListener != null;
                if (callbackExists) {
                    lineListener.onLine("<" + '-' + Utils.app.defaultZoom, 'x');
                } else {
                    Utils.app.tableMessenger.queueMessage(
                        "<GOTO",
                        "<GOTO" + '<' + '-' + Utils.app.defaultZoom + "<*<*<");
                }
            }

            return true;
        }
    };
    private View.OnTouchListener backTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (movementType != 0) {
                Utils.app.tableMessenger.queueMessage(
                    "<GOTO",
                    "<CC7<2<" + Utils.app.defaultZoom + "<");
            } else {
                TableMessenger messenger = Utils.app.tableMessenger;
                MachineListeners.LineListener lineListener = messenger.listeners.lineListener;
                boolean callbackExists = lineListener != null;
                if (callbackExists) {
                    lineListener.onLine("<" + Utils.app.defaultZoom, 'y');
                } else {
                    Utils.app.tableMessenger.queueMessage(
                        "<GOTO",
                        "<GOTO<*<" + Utils.app.defaultZoom + "<*<");
                }
            }

            return true;
        }
    };
    private View.OnTouchListener rightTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (movementType != 0) {
                Utils.app.tableMessenger.queueMessage(
                    "<GOTO",
                    "<CC6<2<" + Utils.app.defaultZoom + "<");
            } else {
                TableMessenger messenger = Utils.app.tableMessenger;
                MachineListeners.LineListener lineListener = messenger.listeners.lineListener;
                boolean callbackExists = lineListener != null;
                if (callbackExists) {
                    lineListener.onLine("<" + Utils.app.defaultZoom, 'x');
                } else {
                    Utils.app.tableMessenger.queueMessage(
                        "<GOTO",
                        "<GOTO<" + Utils.app.defaultZoom + "<*<*<");
                }
            }

            return true;
        }
    };
    private View.OnTouchListener frontTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (movementType != 0) {
                Utils.app.tableMessenger.queueMessage(
                    "<GOTO",
                    "<CC7<2<" + '-' + Utils.app.defaultZoom + "<");
            } else {
                TableMessenger messenger = Utils.app.tableMessenger;
                MachineListeners.LineListener lineListener = messenger.listeners.lineListener;
                boolean callbackExists = lineListener != null;
                if (callbackExists) {
                    lineListener.onLine("<" + '-' + Utils.app.defaultZoom, 'y');
                } else {
                    Utils.app.tableMessenger.queueMessage(
                        "<GOTO",
                        "<GOTO<*<" + '-' + Utils.app.defaultZoom + "<*<");
                }
            }

            return true;
        }
    };
    /**
     * Long presses ignore movementType and the lineListener. Each one queues "<GOTOF" with the
     * same field layout as "<GOTO": first field for X, second for Y, a third field, and "*" in
     * every field it leaves out. Example: with defaultZoom printing as 1.0, a long press on left
     * queues "<GOTOF<-1.0<*<*<".
     */
    private View.OnLongClickListener leftLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Utils.app.tableMessenger.queueMessage(
                "<GOTOF",
                "<GOTOF" + '<' + '-' + Utils.app.defaultZoom + "<*<*<");
            // True uses up the long press, so moveLeft does not also run when the finger lifts.
            return true;
        }
    };
    /**
     * Puts the positive step in the second field. Example: with step 1.0 it gives
     * "<GOTOF<*<1.0<*<".
     */
    private View.OnLongClickListener backLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Utils.app.tableMessenger.queueMessage(
                "<GOTOF",
                "<GOTOF" + '<' + '*' + '<' + Utils.app.defaultZoom + "<*<");
            return true;
        }
    };
    /**
     * Puts the positive step in the first field, the mirror of the left long press.
     */
    private View.OnLongClickListener rightLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Utils.app.tableMessenger.queueMessage(
                "<GOTOF",
                "<GOTOF<" + Utils.app.defaultZoom + "<*<*<");
            return true;
        }
    };
    /**
     * Puts the negative step in the second field. Example: with step 1.0 it gives
     * "<GOTOF<*<-1.0<*<".
     */
    private View.OnLongClickListener frontLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Utils.app.tableMessenger.queueMessage(
                "<GOTOF",
                "<GOTOF" + '<' + '*' + '<' + '-' + Utils.app.defaultZoom + "<*<");
            return true;
        }
    };

    private View.OnClickListener speedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Steps to the next label and wraps to 0 after the last; with four labels, index 3
            // goes to 0. zoomLabels and zoomValues must line up index by index.
            Utils.app.jogStepIndex = Utils.app.jogStepIndex <
                Utils.app.zoomLabels.length -
                    1 ? Utils.app.jogStepIndex + 1 : 0;
            Utils.vibrateDevice();
            speedXyButton.setText(Utils.app.zoomLabels[Utils.app.jogStepIndex]);
            // All move handlers read defaultZoom when pressed, so the new step applies from the
            // next press on.
            Utils.app.defaultZoom = Utils.app.zoomValues[Utils.app.jogStepIndex];
        }
    };

    /**
     * Each direction button gets a click handler and a long-click handler, and the speed button
     * gets only a click handler. This runs at the end of bindViews, after every field is set.
     */
    @SuppressLint ("ClickableViewAccessibility")
    private void setButtonListeners() {
        leftButton.setOnClickListener(leftClickListener);
        rightButton.setOnClickListener(rightClickListener);
        backButton.setOnClickListener(backClickListener);
        frontButton.setOnClickListener(frontClickListener);
        leftButton.setOnLongClickListener(leftLongClickListener);
        rightButton.setOnLongClickListener(rightLongClickListener);
        backButton.setOnLongClickListener(backLongClickListener);
        frontButton.setOnLongClickListener(frontLongClickListener);

        speedXyButton.setOnClickListener(speedClickListener);
    }

    /**
     * With a non-zero mode, this queues "<CC6<2<" followed by the negative step. In mode 0, a
     * registered lineListener gets "<-" plus the step with axis 'x', and nothing is queued.
     * Without a listener, it queues "<GOTO" with the negative step in the first field. Example:
     * with step 1.0 in mode 0 and no listener, it sends "<GOTO<-1.0<*<*<".
     */
    private void moveLeft(View view) {
        if (movementType != 0) {
            Utils.app.tableMessenger.queueMessage(
                "<GOTO",
                "<CC6<2<" + '-' + Utils.app.defaultZoom + "<");
        } else {
            TableMessenger messenger = Utils.app.tableMessenger;
            MachineListeners.LineListener lineListener = messenger.listeners.lineListener;
            boolean callbackExists = lineListener != null;
            if (callbackExists) {
                lineListener.onLine("<" + '-' + Utils.app.defaultZoom, 'x');
            } else {
                Utils.app.tableMessenger.queueMessage(
                    "<GOTO",
                    "<GOTO" + '<' + '-' + Utils.app.defaultZoom + "<*<*<");
            }
        }
    }

    /**
     * Like moveLeft, but the step is positive and goes on Y. The mode command is "<CC7", the
     * listener gets axis 'y', and the "<GOTO" form puts the step in the second field, as in
     * "<GOTO<*<1.0<*<".
     */
    private void moveBack(View view) {
        if (movementType != 0) {
            Utils.app.tableMessenger.queueMessage(
                "<GOTO",
                "<CC7<2<" + Utils.app.defaultZoom + "<");
        } else {
            TableMessenger messenger = Utils.app.tableMessenger;
            MachineListeners.LineListener lineListener = messenger.listeners.lineListener;
            boolean callbackExists = lineListener != null;
            if (callbackExists) {
                lineListener.onLine("<" + Utils.app.defaultZoom, 'y');
            } else {
                Utils.app.tableMessenger.queueMessage(
                    "<GOTO",
                    "<GOTO<*<" + Utils.app.defaultZoom + "<*<");
            }
        }
    }

    /**
     * The positive form of moveLeft: "<CC6<2<" plus the step, the listener gets axis 'x', or
     * "<GOTO<1.0<*<*<" for a step of 1.0.
     */
    private void moveRight(View view) {
        if (movementType != 0) {
            Utils.app.tableMessenger.queueMessage(
                "<GOTO",
                "<CC6<2<" + Utils.app.defaultZoom + "<");
        } else {
            TableMessenger messenger = Utils.app.tableMessenger;
            MachineListeners.LineListener lineListener = messenger.listeners.lineListener;
            boolean callbackExists = lineListener != null;
            if (callbackExists) {
                lineListener.onLine("<" + Utils.app.defaultZoom, 'x');
            } else {
                Utils.app.tableMessenger.queueMessage(
                    "<GOTO",
                    "<GOTO<" + Utils.app.defaultZoom + "<*<*<");
            }
        }
    }

    /**
     * The negative form of moveBack: "<CC7<2<-" plus the step, the listener gets axis 'y', or
     * "<GOTO<*<-1.0<*<" for a step of 1.0.
     */
    private void moveFront(View view) {
        if (movementType != 0) {
            Utils.app.tableMessenger.queueMessage(
                "<GOTO",
                "<CC7<2<" + '-' + Utils.app.defaultZoom + "<");
        } else {
            TableMessenger messenger = Utils.app.tableMessenger;
            MachineListeners.LineListener lineListener = messenger.listeners.lineListener;
            boolean callbackExists = lineListener != null;
            if (callbackExists) {
                lineListener.onLine("<" + '-' + Utils.app.defaultZoom, 'y');
            } else {
                Utils.app.tableMessenger.queueMessage(
                    "<GOTO",
                    "<GOTO<*<" + '-' + Utils.app.defaultZoom + "<*<");
            }
        }
    }

    public SideMovementControllerFragment() {
        // required empty public constructor
    }

    /**
     * The mode goes into the arguments so that it survives when the fragment is recreated. onCreate
     * reads it back.
     */
    public static SideMovementControllerFragment newInstance(int movement_type) {
        SideMovementControllerFragment fragment = new SideMovementControllerFragment();
        Bundle args = new Bundle();
        args.putInt("movement_type", movement_type);
        fragment.setArguments(args);
        return fragment;
    }

    private void bindViews(View view) {
        backButton = view.findViewById(R.id.back_button);
        backButtonText = view.findViewById(R.id.back_button_textView);

        leftButton = view.findViewById(R.id.left_button);
        leftButtonText = view.findViewById(R.id.left_button_textView);

        frontButton = view.findViewById(R.id.front_button);
        frontButtonText = view.findViewById(R.id.frontTextView);

        rightButton = view.findViewById(R.id.right_button);
        rightButtonText = view.findViewById(R.id.rightButtonTextView);

        speedXyButton = view.findViewById(R.id.speed_xy_button);
        spacerLeft = view.findViewById(R.id.spacerLeft);
        spacerRight = view.findViewById(R.id.spacerRight);

        // Built as "x" plus defaultZoom, so it must match an entry in zoomLabels exactly for
        // indexOf to find it. A step printed as 1.0 gives "x1.0".
        String speed = "x" + Utils.app.defaultZoom;
        speedXyButton.setText(speed);
        // Becomes the index the speed button moves on from, so the next press shows the label
        // after the one that matched.
        Utils.app.jogStepIndex = controlHelper.indexOf(Utils.app.zoomLabels, speed);

        // INVISIBLE keeps the hidden buttons' space in the layout, so the remaining pair stays
        // where it is. Any mode other than 1 or 2, including 0, shows all four buttons and sets
        // the spacers to GONE so they take no space.
        if (movementType == 1) {
            backButton.setVisibility(View.INVISIBLE);
            backButtonText.setVisibility(View.INVISIBLE);

            frontButton.setVisibility(View.INVISIBLE);
            frontButtonText.setVisibility(View.INVISIBLE);

            spacerLeft.setVisibility(View.VISIBLE);
            spacerRight.setVisibility(View.VISIBLE);
        } else if (movementType == 2) {
            leftButton.setVisibility(View.INVISIBLE);
            leftButtonText.setVisibility(View.INVISIBLE);

            rightButton.setVisibility(View.INVISIBLE);
            rightButtonText.setVisibility(View.INVISIBLE);
        } else {
            spacerLeft.setVisibility(View.GONE);
            spacerRight.setVisibility(View.GONE);
        }

        // Wired only after every view above is found and the visibility is set.
        setButtonListeners();
    }

    /**
     * Runs before onCreateView in the fragment lifecycle, so movementType is already set when
     * bindViews reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            movementType = getArguments().getInt("movement_type");
        }
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView =
            inflater.inflate(R.layout.side_movement_controller_fragment, container, false);

        // Taken before bindViews because bindViews uses it at once to find the step label's index.
        controlHelper = Utils.getInstance(getActivity());

        bindViews(rootView);

        return rootView;
    }
}
