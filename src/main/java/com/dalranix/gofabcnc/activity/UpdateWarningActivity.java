/*
 * Shows an update warning with a confirm button and a "show again" checkbox. Confirming closes the
 * screen, deletes the settings file named by the settingsFile string resource and shows the
 * progress bar. The checkbox writes its state into the shared Global held by AppState.
 */
package com.dalranix.gofabcnc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.util.AppState;
import com.dalranix.gofabcnc.util.FileUtils;

public class UpdateWarningActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_warning);
		final Global app = (Global) getApplication();
		Button button = findViewById(R.id.button);
		final ProgressBar progressBar = findViewById(R.id.progressBar);
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
				FileUtils.deleteFile(getString(R.string.settingsFile));
				progressBar.setVisibility(View.VISIBLE);
			}
		});
		final CheckBox checkBox = findViewById(R.id.showAgainCheckBox);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isCheked)
			{
				// Reads Global through AppState rather than the local application reference. The
				// change is ignored while no Global is stored there.
				Global global = AppState.global;
				if (global == null) return;
				global.showUpdateWarningAgain = isCheked;
			}
		});
	}
}
