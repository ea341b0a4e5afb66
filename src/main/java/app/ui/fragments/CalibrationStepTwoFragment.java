/*
 * A tools page fragment that inflates the welder settings layout and keeps its binding only while
 * its view exists.
 */
package app.ui.fragments;

import app.ui.binding.WelderSettingsBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CalibrationStepTwoFragment extends ToolsPageFragment {
	private WelderSettingsBinding binding;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = WelderSettingsBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the binding here stops the fragment from holding the destroyed view hierarchy.
		binding = null;
	}

}
