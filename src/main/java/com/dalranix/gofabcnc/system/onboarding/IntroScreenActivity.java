/*
 * Shows two intro pages in a pager, a dip-switch page and a plasma-selection page created with
 * true. Because user swiping is turned off, the page can change only when code calls the pager.
 */
package com.dalranix.gofabcnc.system.onboarding;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.adapters.FragmentListAdapter;
import app.ui.binding.IntroScreenBinding;
import app.fragment.DipSwitchFragment;
import app.ui.fragments.PlasmaSelectFragment;

import java.util.ArrayList;
import java.util.List;

public class IntroScreenActivity extends AppCompatActivity {

    private IntroScreenBinding binding;
    private FragmentListAdapter adapter;

    boolean introSeen = false;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = IntroScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(DipSwitchFragment.newInstance());
        fragments.add(PlasmaSelectFragment.newInstance(true));

        adapter = new FragmentListAdapter(this, fragments);
        binding.viewPager.setAdapter(adapter);
        // With input disabled, swipes do nothing, so moving past the first page depends on a
        // setCurrentItem call.
        binding.viewPager.setUserInputEnabled(false);
    }
}
