/*
 * Runs a four-page intro in a ViewPager2 with swiping turned off, so pages move forward when
 * callers invoke advancePage. onCreate registers the activity in AppState.global.introActivity and
 * builds the pages. Calling advancePage on the last page shows a completion dialog through the
 * global dialog manager, clears that registration and finishes. Finishing records
 * finished_onboarding in the default shared preferences.
 */
package com.dalranix.gofabcnc.onboarding;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.adapter.IntroPagerAdapter;
import com.dalranix.gofabcnc.core.AppState;
import com.dalranix.gofabcnc.databinding.IntroBinding;
import com.dalranix.gofabcnc.fragments.ReadyIntroFragment;

import java.util.ArrayList;
import java.util.List;

public class IntroScreenActivity extends AppCompatActivity {
    private IntroPagerAdapter adapter;
    private IntroBinding binding;

    public void advancePage() {
        // The last index is the item count minus one. With the four pages built in onCreate that
        // is index 3, so a call there ends the intro instead of moving on.
        if (this.binding.pager.getCurrentItem() == this.adapter.getItemCount() - 1) {
            Global g = AppState.global;
            g.dialogManager.showDialog(g.screenManager.getCurrentScreen(), 33, getString(R.string.intro_done_title), getString(R.string.intro_done_message), null);
            // Clears the registration made in onCreate before finishing, so AppState no longer
            // points at this activity.
            AppState.global.introActivity = null;
            finish();
            return;
        }
        ViewPager2 viewPager2 = this.binding.pager;
        // Otherwise go to the current index plus one through j, passing false.
        viewPager2.j(viewPager2.getCurrentItem() + 1, false);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every call to finish, including the one in advancePage, so the flag is written
        // whenever the activity finishes. apply saves asynchronously.
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
        edit.putBoolean("finished_onboarding", true);
        edit.apply();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        IntroBinding introBinding = IntroBinding.inflate(getLayoutInflater());
        this.binding = introBinding;
        setContentView(introBinding.getRoot());
        // Register this activity as the current intro screen in Global
        AppState.global.introActivity = this;
        List<Fragment> pages = new ArrayList<>();
        // Both image pages get the pager's current item as read here, before the adapter is
        // attached.
        pages.add(ImageIntroFragment.newInstance(R.drawable.newapplogo1, binding.pager.getCurrentItem()));
        pages.add(ImageIntroFragment.newInstance(R.drawable.newapplogo2, binding.pager.getCurrentItem()));
        pages.add(TextIntroFragment.newInstance());
        pages.add(ReadyIntroFragment.newInstance(true));
        adapter = new IntroPagerAdapter(this, pages);
        binding.pager.setAdapter(adapter);
        // With swiping off, page changes come from code such as advancePage.
        binding.pager.setUserInputEnabled(false);
    }
}
