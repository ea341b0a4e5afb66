/*
 * A tools page fragment that inflates the pen settings layout and keeps its binding only while its
 * view exists.
 */
package app.ui.fragments;

import app.ui.binding.PenSettingsBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CalibrationStepThreeFragment extends ToolsPageFragment {
	private PenSettingsBinding binding;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = PenSettingsBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the binding here stops the fragment from holding the destroyed view hierarchy.
		binding = null;
	}

}
