/*
 * Hosts a ViewPager2 with two child pages, a progress fragment and an info fragment, and relays
 * calls from its owner to them. The children are created anew in onViewCreated, so every relay
 * method does nothing before then. The one exception is setStatusText, which falls back to storing
 * the text in Utils.app.cuttingInfoText.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.dalranix.gofabcnc.R;

import app.adapters.FragmentListAdapter;

import java.util.ArrayList;
import java.util.List;

import app.core.holder.Utils;

public class CuttingPagerFragment extends Fragment {

    private ViewPager2 viewPager;
    private FragmentListAdapter pagerAdapter;
    /**
     * Public so callers can reach a child directly; null until onViewCreated runs.
     */
    public CuttingProgressFragment progressFragment;
    public CuttingInfoFragment infoFragment;

    private String[] tabTitles = new String[]{"Cutting Progress", "Cutting Info"};

    public static CuttingPagerFragment newInstance() {
        CuttingPagerFragment fragment = new CuttingPagerFragment();
        return fragment;
    }

    public void recalculateCutting(){
        if(progressFragment != null){
            progressFragment.calculateRemainingTime();
        }
    }

    /**
     * Stops only the countdown; pauseCutting stops the elapsed chronometer instead.
     */
    public void cancelCutting(){
        if(progressFragment != null){
            progressFragment.cancelTimer();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.cuttingViewPager);

        // Each new view gets new children, which replace the references to the previous ones.
        progressFragment = new CuttingProgressFragment();
        infoFragment = new CuttingInfoFragment();

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(progressFragment);
        fragments.add(infoFragment);

        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity.
        pagerAdapter = new FragmentListAdapter(requireActivity(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    public void pauseCutting(){
        if(progressFragment != null){
            progressFragment.pauseTimer();
        }
    }

    public void showCuttingProgress() {
        if(progressFragment != null){
            progressFragment.showProgressView();
        }
    }

    /**
     * Without the info fragment the text is kept in Utils.app.cuttingInfoText, which
     * CuttingInfoFragment shows once its view exists.
     */
    public void setStatusText(String text){
        if(infoFragment != null){
            infoFragment.setStatusText(text);
        }else{
            Utils.app.cuttingInfoText = text;
        }
    }

    /**
     * Checking the box fires the progress fragment's listener only when the state changes, and
     * that listener stores the flag in Utils.app.followCutEnabled.
     */
    public void setToggleChecked(boolean isChecked){
        if(progressFragment != null){
            progressFragment.setToggleChecked(isChecked);
        }
    }

    /**
     * The progress fragment runs startTimerView on the UI thread, which shows the cutting group
     * and starts the elapsed clock.
     */
    public void postStartTimer() {
        if(progressFragment != null){
            progressFragment.postStartTimer();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_cutting, container, false);
    }
}
