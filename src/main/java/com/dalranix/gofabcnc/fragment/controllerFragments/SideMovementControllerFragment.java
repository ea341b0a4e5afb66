/*
 * Jog controls for the two horizontal axes: four press-and-hold buttons and a speed button.
 * Pressing a direction sends a goto command with three axis fields: the current xySpeed sits in
 * one field, negated for the opposite direction, and "*" fills the others. The press also sets a
 * matching moving flag on Global, and releasing or cancelling the touch clears it. The speed
 * button cycles an index over parallel speedLabels and speedValues arrays. findViews needs app
 * already set, because it reads xySpeed to label the button.
 */
package com.dalranix.gofabcnc.fragment.controllerFragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.util.AppState;

public class SideMovementControllerFragment extends Fragment
{
	private Button backButton;
	private Button leftButton;
	private Button rightButton;
	private Button frontButton;
	private Button speedXyButton;
	private Global app;
	/**
	 * With xySpeed 10, a left press sends "<goto<-10<*<*<", putting the speed negated in the first
	 * axis field. The right button sends the same field unsigned.
	 */
	private final View.OnTouchListener leftTouchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent motionEvent)
		{
			switch (motionEvent.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					app.commandSender.send("<goto<-" + app.xySpeed + "<*<*<");
					app.movingLeft = true;
					AppState.saveState();
					break;
				case MotionEvent.ACTION_UP: // fall through
				case MotionEvent.ACTION_CANCEL: // fall through
				case MotionEvent.ACTION_OUTSIDE:
					app.movingLeft = false;
					break;
			}
			// Returning true for every action, ACTION_DOWN included, keeps the button receiving
			// the later UP or CANCEL event that clears the moving flag.
			return true;
		}
	};
	/**
	 * Back and front share the second axis field: back sends the speed unsigned and front sends it
	 * negated.
	 */
	private final View.OnTouchListener backTouchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent motionEvent)
		{
			switch (motionEvent.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					app.commandSender.send("<goto<*<" + app.xySpeed + "<*<");
					app.movingBack = true;
					AppState.saveState();
					break;
				case MotionEvent.ACTION_UP: // fall through
				case MotionEvent.ACTION_CANCEL: // fall through
				case MotionEvent.ACTION_OUTSIDE:
					app.movingBack = false;
					break;
			}
			return true;
		}
	};
	private final View.OnTouchListener rightTouchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent motionEvent)
		{
			switch (motionEvent.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					app.commandSender.send("<goto<" + app.xySpeed + "<*<*<");
					app.movingRight = true;
					AppState.saveState();
					break;
				case MotionEvent.ACTION_UP: // fall through
				case MotionEvent.ACTION_CANCEL: // fall through
				case MotionEvent.ACTION_OUTSIDE:
					app.movingRight = false;
					break;
			}
			return true;
		}
	};
	private final View.OnTouchListener frontTouchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent motionEvent)
		{
			switch (motionEvent.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					app.commandSender.send("<goto<*<-" + app.xySpeed + "<*<");
					app.movingFront = true;
					AppState.saveState();
					break;
				case MotionEvent.ACTION_UP: // fall through
				case MotionEvent.ACTION_CANCEL: // fall through
				case MotionEvent.ACTION_OUTSIDE:
					app.movingFront = false;
					break;
			}
			return true;
		}
	};
	/**
	 * With four labels and index 3, the next click wraps the index to 0; otherwise it increments.
	 * The label and the value are then read at that same index, so speedValues is relied on to be
	 * at least as long as speedLabels.
	 */
	private final View.OnClickListener speedClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			// cycle through the available speeds
			app.xySpeedIndex = app.xySpeedIndex < app.speedLabels.length - 1 ? app.xySpeedIndex + 1 : 0;
			AppState.saveState();
			speedXyButton.setText(app.speedLabels[app.xySpeedIndex]);
			app.xySpeed = app.speedValues[app.xySpeedIndex];
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState)
	{
		View side_mode_controller_view = inflater.inflate(R.layout.side_movement_controller_fragment, viewGroup, false);
		app = (Global) C().getApplication();
		findViews(side_mode_controller_view);
		return side_mode_controller_view;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private void setListeners()
	{
		leftButton.setOnTouchListener(leftTouchListener);
		rightButton.setOnTouchListener(rightTouchListener);
		
		backButton.setOnTouchListener(backTouchListener);
		frontButton.setOnTouchListener(frontTouchListener);
		
		speedXyButton.setOnClickListener(speedClickListener);
	}
	
	private void findViews(View view)
	{
		backButton = view.findViewById(R.id.back_button);
		leftButton = view.findViewById(R.id.left_button);
		frontButton = view.findViewById(R.id.front_button);
		rightButton = view.findViewById(R.id.right_button);
		speedXyButton = view.findViewById(R.id.speed_xy_button);
		// Rebuilds the label as "x" plus the speed, e.g. "x10" for speed 10, and looks it up in
		// speedLabels so the next click on the speed button continues from the current speed.
		String speedXyString = "x" + app.xySpeed;
		speedXyButton.setText(speedXyString);
		app.xySpeedIndex = app.utils.indexOf(app.speedLabels, speedXyString);
		setListeners();
	}
}
