package com.dalranix.gofabcnc.system.activity;

import app.ui.binding.SplashscreenBinding;
import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

/**
 * Splash screen: hides the system bars, then after 200 ms opens MainActivity and closes itself.
 */
public class SplashScreenActivity extends AppCompatActivity {
    private SplashscreenBinding binding;

/*
 * Hide android status bar application as full screen
 */
private void hideSystemUi() {
    View decorView = getWindow().getDecorView();
    decorView.setSystemUiVisibility(
            // Set the content to appear under the system bars so that the content
            // doesn't resize when the system bars hide and show.
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // Hide the nav bar and status bar
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            // Keep the bars hidden; a swipe shows them only for a moment.
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
}

private void startMainActivity(Intent intent) {
    startActivity(intent);
    // Finishing here takes the splash off the back stack, so Back from MainActivity does not
    // return to it.
    finish();
}

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getSupportActionBar().hide();

    binding = SplashscreenBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    hideSystemUi();

    Intent i = new Intent(getApplicationContext(), MainActivity.class);
    // A Handler made with no arguments posts to the current thread's looper, here the main thread,
    // so the activity start runs on the UI thread.
    Handler handler = new Handler();
    handler.postDelayed(() -> {
        startMainActivity(i);
    }, 200);
}
}
