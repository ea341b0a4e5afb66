/*
 * A tools page fragment showing the pipe cutter settings layout. Its calibration button asks the
 * main activity to show the pipe calibration fragment from app.calibration, tagged "pipe
 * calibration".
 */
package app.ui.fragments;

import app.core.holder.Utils;
import app.ui.binding.PipeCutterSettingsBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PipeCalibrationFragment extends ToolsPageFragment {
	PipeCutterSettingsBinding binding;

	private static void startPipeCalibration(View clickedView) {
		// The fully qualified name is needed because that class has the same simple name as this
		// one; both newInstance arguments are passed as null.
		Utils.app.mainActivity.showFragment(
				app.calibration.PipeCalibrationFragment.newInstance(null, null),
				"pipe calibration", null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// onCreateView has already set binding by the time this runs, so the button exists.
		binding.calibrationButton.setOnClickListener((clickedView) -> startPipeCalibration(clickedView));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = PipeCutterSettingsBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the binding here stops the fragment from holding the destroyed view hierarchy.
		binding = null;
	}

}
