/*
 * Shows three setup pages, each a text string with an image, in a ViewPager2 tied to a TabLayout
 * whose tabs are labelled OBJECT 1 to OBJECT 3. The next button advances one page per click and
 * closes the activity once it moves past the last index. currentPage is reloaded from the pager on
 * each click, so swipes between clicks are taken into account.
 */
package com.dalranix.gofabcnc.onboarding;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.adapter.OnboardingPagerAdapter;
import com.dalranix.gofabcnc.model.OnboardingPage;

import java.util.ArrayList;
import java.util.List;

public class OnboardingActivity extends AppCompatActivity {
    private int currentPage;
    private Button nextButton;
    private ViewPager2 pager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_onboarding);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        Button button = (Button) findViewById(R.id.nextButton);
        nextButton = button;
        button.setVisibility(4);
        final List<OnboardingPage> pages = new ArrayList<>();
        pages.add(new OnboardingPage(getString(R.string.controlbox_view), R.drawable.controlbox));
        pages.add(new OnboardingPage(getString(R.string.xy_dipswitch_text), R.drawable.dipswitchxy));
        pages.add(new OnboardingPage(getString(R.string.z_dipswitch_text), R.drawable.dipswitchz));
        pager = (ViewPager2) findViewById(R.id.screenViewPager);
        OnboardingPagerAdapter adapter = new OnboardingPagerAdapter(this);
        adapter.setPages(pages);
        pager.setAdapter(adapter);
        // The mediator makes one tab per adapter item and passes q a label built from the
        // one-based position.
        new TabLayoutMediator(tabLayout, this.pager, (tab, i) -> tab.q("OBJECT " + (i + 1))).attach();
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPage = pager.getCurrentItem();
                // The size check keeps currentPage from growing beyond the page count.
                if (currentPage < pages.size()) {
                    currentPage++;
                    pager.setCurrentItem(currentPage);
                }
                // With three pages, a click on index 2 raises currentPage to 3, which equals the
                // size, so the activity finishes. A click on index 0 only moves to index 1.
                if (currentPage == pages.size()) {
                    finish();
                }
            }
        });
    }
}
