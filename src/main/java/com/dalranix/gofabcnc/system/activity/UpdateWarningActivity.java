/*
 * Shows a warning screen with a close button, a progress bar and a "show again" checkbox. The
 * button closes the activity, saves the settings file named by the settingsFile string resource
 * and shows the progress bar. The checkbox writes its state into Utils.app.showAgain.
 */
package com.dalranix.gofabcnc.system.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import com.dalranix.gofabcnc.R;

import app.core.holder.FileUtils;
import app.core.holder.Utils;

public class UpdateWarningActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update_warning);

        Button button = (Button) findViewById(R.id.button);

        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);

        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // finish() only asks for the activity to close, so the save and the progress bar
                // change below still run in this same click.
                finish();
                FileUtils.saveSettingsFile(getString(R.string.settingsFile));
                progressBar.setVisibility(View.VISIBLE);
            }
        });

        CheckBox check = (CheckBox) findViewById(R.id.showAgainCheckBox);
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When the shared app holder is not set, the checkbox change is dropped and
                // nothing is stored.
                if (Utils.app != null){
                    Utils.app.showAgain = isChecked;
                }
            }
        });
    }
}
