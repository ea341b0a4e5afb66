/*
 * Runs a full-screen onboarding pager with no title bar and three pages: the control box and two
 * dip-switch images, each with its text. Tabs show one-based labels. The next button moves forward
 * one page and closes the activity once it steps past the last page.
 */
package com.dalranix.gofabcnc.system.onboarding;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.adapters.OnboardingAdapter;
import app.cutting.DipSwitchItem;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.dalranix.gofabcnc.R;

import java.util.ArrayList;
import java.util.List;

public class OnboardingActivity extends AppCompatActivity {

    private ViewPager2 viewPager;

    private OnboardingAdapter pagerAdapter;

    private TabLayout tabLayout;

    private Button nextButton;

    private int currentPage;

    /**
     * Labels are one-based page numbers: position 0 gives "OBJECT 1" and position 2
     * gives "OBJECT 3".
     */
    private static void setTabLabel(TabLayout.Tab tab, int position) {
        tab.setText("OBJECT " + (position + 1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // remove title
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        setContentView(R.layout.activity_onboarding);

        tabLayout = findViewById(R.id.tabLayout);
        nextButton = findViewById(R.id.nextButton);
        // The button starts hidden, and nothing in this method makes it visible again.
        nextButton.setVisibility(View.INVISIBLE);

        List<DipSwitchItem> items = new ArrayList<>();
        items.add(new DipSwitchItem(getString(R.string.controlbox_view), R.drawable.controlbox));
        items.add(new DipSwitchItem(getString(R.string.xy_dipswitch_text), R.drawable.dipswitchxy));
        items.add(new DipSwitchItem(getString(R.string.z_dipswitch_text), R.drawable.dipswitchz));

        viewPager = findViewById(R.id.screenViewPager);
        pagerAdapter = new OnboardingAdapter(this);
        pagerAdapter.setItems(items);
        viewPager.setAdapter(pagerAdapter);

        // attach() links the tabs to the pager, and the callback names each tab from its position.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            setTabLabel(tab, position);
        }).attach();

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the live page first, so swipes are counted; with three items, index 1 goes
                // to 2, while index 2 goes to 3, equals items.size() and calls finish().
                currentPage = viewPager.getCurrentItem();

                if (currentPage < items.size()) {
                    currentPage++;
                    viewPager.setCurrentItem(currentPage);
                }

                if (currentPage == items.size()) {
                    finish();
                }
            }
        });
    }
}
