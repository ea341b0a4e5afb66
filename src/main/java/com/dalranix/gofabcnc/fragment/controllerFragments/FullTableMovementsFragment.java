/*
 * Shows eight buttons, each sending one fixed three-letter command in angle brackets through the
 * app's commandSender and then saving app state. One click listener serves every button and picks
 * the command by the clicked view's id. onCreateView sets the Global reference before inflating,
 * and findButtons looks up and wires the buttons right after inflation, so no click can arrive
 * before app is set.
 */
package com.dalranix.gofabcnc.fragment.controllerFragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.util.AppState;

public class FullTableMovementsFragment extends Fragment
{
	private Button backButton;
	private Button topLeftButton;
	private Button leftButton;
	private Button bottomLeftButton;
	private Button forwardButton;
	private Button bottomRightButton;
	private Button rightButton;
	private Button topRightButton;
	/**
	 * Assigned in onCreateView before any listener is attached, so the click listener never reads
	 * it unset.
	 */
	private Global app;
	private final View.OnClickListener buttonClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			// Each case maps one layout id to one command. An id with no case sends nothing but
			// still reaches the save below.
			switch (view.getId())
			{
				case R.id.full_back_button:
				{
					app.commandSender.send("<gtt>");
					break;
				}
				case R.id.top_left_button:
				{
					app.commandSender.send("<gtl>");
					break;
				}
				case R.id.full_left_button:
				{
					app.commandSender.send("<gll>");
					break;
				}
				case R.id.bottom_left_button:
				{
					app.commandSender.send("<gbl>");
					break;
				}
				case R.id.full_forward_button:
				{
					app.commandSender.send("<gbb>");
					break;
				}
				case R.id.bottom_right_button:
				{
					app.commandSender.send("<gbr>");
					break;
				}
				case R.id.full_right_button:
				{
					app.commandSender.send("<grr>");
					break;
				}
				case R.id.top_right_button:
				{
					app.commandSender.send("<gtr>");
					break;
				}
			}
			AppState.saveState();
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState)
	{
		// Cast to Global because commandSender lives on the application object; the listener reads
		// this field on every click.
		app = (Global) ((Activity) J()).getApplication();
		View view = inflater.inflate(R.layout.full_table_movements_fragment, viewGroup, false);
		findButtons(view);
		return view;
	}
	
	private void findButtons(View view)
	{
		backButton = view.findViewById(R.id.full_back_button);
		topLeftButton = view.findViewById(R.id.top_left_button);
		leftButton = view.findViewById(R.id.full_left_button);
		bottomLeftButton = view.findViewById(R.id.bottom_left_button);
		forwardButton = view.findViewById(R.id.full_forward_button);
		bottomRightButton = view.findViewById(R.id.bottom_right_button);
		rightButton = view.findViewById(R.id.full_right_button);
		topRightButton = view.findViewById(R.id.top_right_button);
		// Listeners are attached only after all eight lookups, because setButtonListeners
		// dereferences every button field and would throw on one still null.
		setButtonListeners();
	}
	
	private void setButtonListeners()
	{
		backButton.setOnClickListener(buttonClickListener);
		topLeftButton.setOnClickListener(buttonClickListener);
		leftButton.setOnClickListener(buttonClickListener);
		bottomLeftButton.setOnClickListener(buttonClickListener);
		forwardButton.setOnClickListener(buttonClickListener);
		bottomRightButton.setOnClickListener(buttonClickListener);
		rightButton.setOnClickListener(buttonClickListener);
		topRightButton.setOnClickListener(buttonClickListener);
	}
}
