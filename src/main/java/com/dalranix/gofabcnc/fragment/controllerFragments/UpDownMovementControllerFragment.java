/*
 * Jog controls for the vertical axis: two press-and-hold buttons and a speed button. It is built
 * like the horizontal controller but uses the third axis field, zSpeed and zSpeedIndex. A press
 * sends a goto command and sets movingUp or movingDown on Global; release, cancel or an outside
 * touch clears the flag. The speed button advances zSpeedIndex over speedLabels, wrapping to zero,
 * then copies the matching entry of speedValues into zSpeed.
 */
package com.dalranix.gofabcnc.fragment.controllerFragments;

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

public class UpDownMovementControllerFragment extends Fragment
{
	private Button zUpButton;
	private Button zDownButton;
	private Button zSpeedButton;
	private Global app;
	/**
	 * With zSpeed 5, an up press sends "<goto<*<*<5<" and the down button sends "<goto<*<*<-5<".
	 */
	private final View.OnTouchListener zUpTouchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent)
		{
			switch (motionEvent.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					app.commandSender.send("<goto<*<*<" + app.zSpeed + "<");
					app.movingUp = true;
					AppState.saveState();
					break;
				case MotionEvent.ACTION_UP: // fall through
				case MotionEvent.ACTION_CANCEL: // fall through
				case MotionEvent.ACTION_OUTSIDE:
					app.movingUp = false;
					break;
			}
			// The touch is consumed on every action so the button keeps getting events through to
			// the release that clears movingUp.
			return true;
		}
	};
	private final View.OnTouchListener zDownTouchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent)
		{
			switch (motionEvent.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					app.commandSender.send("<goto<*<*<-" + app.zSpeed + "<");
					app.movingDown = true;
					AppState.saveState();
					break;
				case MotionEvent.ACTION_UP: // fall through
				case MotionEvent.ACTION_CANCEL: // fall through
				case MotionEvent.ACTION_OUTSIDE:
					app.movingDown = false;
					break;
			}
			return true;
		}
	};
	private final View.OnClickListener speedClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			// cycle through the available speeds
			app.zSpeedIndex = app.zSpeedIndex < app.speedLabels.length - 1 ? app.zSpeedIndex + 1 : 0;
			AppState.saveState();
			zSpeedButton.setText(app.speedLabels[app.zSpeedIndex]);
			app.zSpeed = app.speedValues[app.zSpeedIndex];
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState)
	{
		View up_down_controller_view = inflater.inflate(R.layout.up_down_movement_controller_fragment, viewGroup, false);
		app = (Global) C().getApplication();
		findViews(up_down_controller_view);
		return up_down_controller_view;
	}
	
	private void setListeners()
	{
		zUpButton.setOnTouchListener(zUpTouchListener);
		zDownButton.setOnTouchListener(zDownTouchListener);
		zSpeedButton.setOnClickListener(speedClickListener);
	}
	
	private void findViews(View view)
	{
		zUpButton = view.findViewById(R.id.z_up_button);
		zDownButton = view.findViewById(R.id.z_down_button);
		zSpeedButton = view.findViewById(R.id.z_speed_button);
		// Builds the label, e.g. "x5" for zSpeed 5, both to show on the button and to find the
		// current position in speedLabels. setListeners runs last because it needs all three
		// buttons already found.
		String zSpeedText = "x" + app.zSpeed;
		zSpeedButton.setText(zSpeedText);
		app.zSpeedIndex = app.utils.indexOf(app.speedLabels, zSpeedText);
		setListeners();
	}
}
