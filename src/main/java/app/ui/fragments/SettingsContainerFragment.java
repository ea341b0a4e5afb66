/*
 * Hosts the settings pages in a child container, switching between them through onNavigate and
 * setting the header title. onCreate takes the child fragment manager and registers as the shared
 * text listener, onViewCreated wires the header controls and opens the first page from the
 * mainSettings argument, and onDestroy clears the listener. Each page is a NavigableFragment
 * created by reflection; the exit button moves to the page's target class, and a null target
 * removes the whole container. onText picks a title from the current page's type unless explicit
 * text is given.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;

import app.control.MachineListeners;

import app.core.holder.FileUtils;
import app.core.holder.Utils;

public class SettingsContainerFragment extends NavigableFragment implements NavigableFragment.Navigator, MachineListeners.TextListener {

    /**
     * Child fragment manager taken in onCreate; pages are placed in settings_fragment_container
     * through it.
     */
    FragmentManager fragmentManager;

    private ImageView backgroundImage;
    /**
     * Set as soon as a page transaction is committed, before the page attaches, so the exit button
     * and onText already see the new page.
     */
    private NavigableFragment currentFragment;

    private TextView titleView;
    /**
     * Counts taps on the version text; reset after each 15th tap.
     */
    private int tapCount = 0;
    private Button exitButton;

    private View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // While the alert manager reports processing, its idle flag is cleared before leaving
            // the page.
            if (Global.alertManager.processing)
                Global.alertManager.idle = false;

            if (currentFragment != null) {
                // Only these four page types save settings.json on exit.
                if ((currentFragment instanceof AccessoriesFragment) || (currentFragment instanceof EngraverSettingsFragment)
                        || (currentFragment instanceof WaterSprayerFragment) || (currentFragment instanceof AppSettingsFragment))
                    FileUtils.saveSettingsFile("settings.json");

                // Moves to whatever class the current page returns as its target; null removes
                // this container.
                onNavigate(currentFragment.getTargetClass(), null);
            }
        }
    };

    private void onVersionTapped(View view) {
        tapCount++;
        // Example: the 15th tap makes tapCount 15, passes the check, resets it to 0 and shows
        // status message 112.
        if (tapCount > 14) {
            tapCount = 0;
            Utils.getInstance(getActivity()).showStatusMessage(112, "");
        }
    }

    private void onBackgroundTapped(View view) {
        regenerateOffsets();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        exitButton = view.findViewById(R.id.exitSettingsButton);
        backgroundImage = view.findViewById(R.id.settingsBackgroundImage);
        titleView = view.findViewById(R.id.settingsTitle);
        TextView appVersionTV = view.findViewById(R.id.appVersionTextView);
        appVersionTV.setText(Utils.app.versionName);
        appVersionTV.setOnClickListener(this::onVersionTapped);

        exitButton.setOnClickListener(exitClickListener);
        backgroundImage.setOnClickListener(this::onBackgroundTapped);

        // With getArguments() present, a false mainSettings opens TableSizeFragment and true opens SettingsFragment2.
        // Without getArguments(), SettingsFragment2 opens.
        if (getArguments() != null) {
            if (!getArguments().getBoolean("mainSettings"))
                onNavigate(TableSizeFragment.class, null);
            else
                onNavigate(SettingsFragment2.class, null);
        } else
            onNavigate(SettingsFragment2.class, null);

        Log.e("TAG", "onViewCreated: not null ++++++" );
        navigator = SettingsContainerFragment.this;
    }

    @Override
    public Class getTargetClass() {
        return null;
    }

    @Override
    public void onNavigate(Class targetFragmentClass, Bundle bundle) {


        // This local shadows the field; once the container is added, pages go to the child manager
        // stored in onCreate.
        FragmentManager fragmentManager = !isAdded() ? getParentFragmentManager() : this.fragmentManager;
        // A null target ends the settings flow by removing the container itself from its parent
        // manager.
        if (targetFragmentClass == null) {
            if (getParentFragmentManager() != null)
                getParentFragmentManager().beginTransaction()
                        .remove(this)
                        .commit();
            return;
        }
        try {
            // newInstance needs an accessible no-argument constructor; if instantiation fails the
            // exception is printed and currentFragment keeps the previous page.
            final NavigableFragment newFragment = (NavigableFragment) targetFragmentClass.newInstance();
            newFragment.setArguments(bundle);
            if (fragmentManager != null)
                fragmentManager.beginTransaction().replace(R.id.settings_fragment_container,
                        newFragment, "SETTINGS_FRAGMENT").commit();

            currentFragment = newFragment;
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getChildFragmentManager();
        // Registered here and cleared in onDestroy, so text updates reach only a live container.
        Utils.app.tableMessenger.listeners.setTextListener(SettingsContainerFragment.this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.app.tableMessenger.listeners.setTextListener(null);
    }

    @Override
    public void onText(String text) {
        Log.e("TAG", "setTitle: inside");
        // The type checks run in order and the first match wins; a page matching none of them gets
        // the main title.
        if (currentFragment instanceof AccessoriesFragment) {

            titleView.setText("Attachment Settings");
        } else if (currentFragment instanceof TableSettingsFragment) {
            titleView.setText("Machine Settings");
        } else if (currentFragment instanceof CutterSetupFragment) {
            titleView.setText("Plasma Settings");
        } else if (currentFragment instanceof AppSettingsFragment) {
            titleView.setText("App Settings");
        } else if (currentFragment instanceof SettingsFragment) {
            titleView.setText("File Settings");
        } else {
            titleView.setText("Main Settings");
        }
        // Non-null text replaces the type-based title; AppSettingsFragment passes null, so the
        // type-based title stays.
        if (text != null)
            titleView.setText(text);
    }
}
