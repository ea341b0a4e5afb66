/*
 * Forwards straight to MainActivity after hiding the status and navigation bars, then finishes
 * itself so the splash is not left on the back stack.
 */
package com.dalranix.gofabcnc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreenActivity extends AppCompatActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		hideSystemUi();
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		finish();
	}

	/**
	 * Sticky immersive mode lets a swipe show the bars briefly before they hide again. The LAYOUT
	 * flags lay content out as if the bars were already hidden.
	 */
	private void hideSystemUi()
	{
		getWindow().getDecorView().setSystemUiVisibility(
			View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide the navigation bar
				| View.SYSTEM_UI_FLAG_FULLSCREEN); // hide the status bar
	}
}
