/*
 * Builds the list of calibration pages from the fragment arguments, then moves through them one
 * page at a time with the previous and next buttons. moveStep is the one place that changes the
 * page: it looks up the title of the target page and uses it to set the header and button looks.
 * Pressing next on the last page sends "<SSZ>" and ends the calibration by removing fragments from
 * the parent manager. The restarting and tableUpdated flags are read once in setupViews, and
 * tableUpdated is cleared the first time next is pressed.
 */
package app.calibration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalranix.gofabcnc.R;

import app.adapters.TabPagerAdapter;
import app.control.MachineListeners;
import app.controlpanel.ControllerFragment;
import app.core.holder.Utils;
import app.dorrilia.EditPanelFragment;
import app.dorrilia.OverviewFragment;
import app.dorrilia.SquaringFragment;
import app.dorrilia.ToolOptionsFragment;
import app.parts.CutOptionsFragment;
import app.parts.ModifyFragment;
import app.parts.PartsPagerFragment;

/**
 * Hosts the Z-calibration steps in a ViewPager and drives the shared title, subtitle and
 * navigation buttons from the title of the page being entered. It stays registered as the
 * machine's empty listener from onCreateView until onDestroyView.
 */
public class CalibrateZFragment extends Fragment implements MachineListeners.EmptyListener {

    /**
     * Comes from Utils.getInstance and supplies the shared click listener for the stop button.
     */
    private Utils controller;

    /**
     * Titles given to addFragment are matched as literal strings in moveStep's switch, so a page
     * added under any other title keeps the current header when it is entered.
     */
    TabPagerAdapter stepAdapter;
    private ViewPager viewPager;
    private ImageView titleImage;
    private TextView calibrateTitle, calibrateSubTitle;
    private Button stopButton, exitCalibrateButton, previousButton, nextButton;
    private Group stopButtonGroup, previousButtonGroup, nextButtonGroup;
    private TextView previousTextView, nextTextView;
    /**
     * Read from the "restarting" and "updated" arguments; when they are set, a status page is
     * placed before Step One, which pushes every step one index later.
     */
    private boolean restarting = false, tableUpdated = false;
    /**
     * Shown only while on Step Four or Step Five and hidden on the earlier steps.
     */
    private LinearLayout upDownButtons;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calibrate_zfragment_main, container, false);
        controller = Utils.getInstance(getActivity());
        // Registered before the views are built and cleared again in onDestroyView.
        Utils.app.tableMessenger.listeners.setEmptyListener(this);

        setupViews(view);

        return view;
    }

    private void setupViews(View view) {
        viewPager = view.findViewById(R.id.viewPager);
        stepAdapter = new TabPagerAdapter(getChildFragmentManager(), getContext());
        // Leaves the adapter with no pages before the branches below add them, so the page order
        // is exactly the order of the addFragment calls.
        stepAdapter.clear();
        // All flags default to false when no arguments are given, which leads to the plain
        // five-step flow with the stop button shown.
        boolean homing = false, prepareToCalibrate = false;
        if (getArguments() != null) {
            restarting = getArguments().getBoolean("restarting");
            tableUpdated = getArguments().getBoolean("updated");
            homing = getArguments().getBoolean("homing");
            prepareToCalibrate = getArguments().getBoolean("prepareToCalibrate");
        }

        viewPager.setAdapter(stepAdapter);
        // The limit of 10 is more than the six pages this fragment can hold, so every step page
        // stays created while the user moves back and forth.
        viewPager.setOffscreenPageLimit(10);
        titleImage = view.findViewById(R.id.titleImage);
        calibrateTitle = view.findViewById(R.id.calibrateTitle);
        calibrateSubTitle = view.findViewById(R.id.calibrateSubTitle);
        stopButton = view.findViewById(R.id.stopButton);
        // The stop button is given the controller's shared listener instead of a handler from this
        // fragment.
        stopButton.setOnClickListener(controller.clickListener);
        stopButtonGroup = view.findViewById(R.id.stopButtonGroup);
        previousButtonGroup = view.findViewById(R.id.previousButtonGroup);
        nextButtonGroup = view.findViewById(R.id.nextButtonGroup);

        // The first page never has a previous page, so the previous controls start hidden.
        previousButtonGroup.setVisibility(View.GONE);

        exitCalibrateButton = view.findViewById(R.id.exitCalibrateButton);
        previousButton = view.findViewById(R.id.previousButton);
        previousTextView = view.findViewById(R.id.previousTextView);

        nextButton = view.findViewById(R.id.nextButton);
        nextTextView = view.findViewById(R.id.nextTextView);

        nextButton.setOnClickListener(nextClickListener);
        previousButton.setOnClickListener(previousClickListener);

        // Default header for Step One; the branches below may overwrite it when a status page
        // comes first.
        showStep(R.drawable.movebutton, getString(R.string.move_torch), getString(R.string.calibrate_step_one_text));

        exitCalibrateButton.setOnClickListener(this::onExitClicked);
        // Homing adds only the homing page and returns early, so none of the five step pages are
        // added and next and stop stay hidden.
        if (homing) {
            stopButtonGroup.setVisibility(View.INVISIBLE);
            nextButtonGroup.setVisibility(View.INVISIBLE);
            previousButtonGroup.setVisibility(View.GONE);
            stepAdapter.addFragment(new CalibrateHomingFragment(), "Homing");
            showStep(R.drawable.homebuttonchecked, "Table Homing...", getString(R.string.please_wait));
            // While homing only the homing page is shown.
            return;

        } else {
            // Restarting puts its status page at index 0, with next hidden; Step One then sits at
            // index 1.
            if (restarting) {
                stopButtonGroup.setVisibility(View.INVISIBLE);
                nextButtonGroup.setVisibility(View.INVISIBLE);
                stepAdapter.addFragment(RestartingFragment.newInstance(getString(R.string.table_restarting)), "Restarting");
                showStep(R.drawable.alarmbutton, getString(R.string.table_restarting), getString(R.string.please_wait));
            } else if (tableUpdated)  {
                stopButtonGroup.setVisibility(View.INVISIBLE);
                stepAdapter.addFragment(RestartingFragment.newInstance(getString(R.string.home_the_table), getString(R.string.calibrate_z_axis)), "Table Updated");

                showStep(R.drawable.settingschecked, "Table Updated!", "Only 2 Steps left...");
                nextButton.setBackgroundResource(R.drawable.homebuttonchecked);
                nextTextView.setText("Home Table");
            }
            else if (prepareToCalibrate) {
                stopButtonGroup.setVisibility(View.INVISIBLE);
                stepAdapter.addFragment(RestartingFragment.newInstance(getString(R.string.prepare_to_calibrate_message)), "Prepare To Calibrate");
                showStep(R.drawable.surfacebackoff, "Prepare to Calibrate", "Z Axis");
                nextButton.setBackgroundResource(R.drawable.movebutton);
                nextTextView.setText("Controller");
                previousButtonGroup.setVisibility(View.GONE);
            }else {
                // Plain flow: Step One is the first page, so the stop group is shown and previous
                // is hidden.
                showStopButton();
            }

            stepAdapter.addFragment(new CalibrateStepOneFragment(), "Step One");
            stepAdapter.addFragment(new CalibrateStepTwoFragment(), "Step Two");
            stepAdapter.addFragment(new FindSurfaceFragment(), "Step Three");
            stepAdapter.addFragment(new CalibrateFourFragment(), "Step Four");
            stepAdapter.addFragment(new CalibrationMessageFragment(), "Step Five");
        }
        upDownButtons = view.findViewById(R.id.upDownButtons);
        // Runs only on the non-homing path, after all pages are added.
        hidePreviousButton();
    }

    /**
     * Sets the header image, title and subtitle together; each step calls it so that all three
     * match the page.
     */
    private void showStep(int drawable, String title, String subtitle) {
        titleImage.setImageResource(drawable);
        calibrateTitle.setText(title);
        calibrateSubTitle.setText(subtitle);
    }

    private final View.OnClickListener previousClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int nextPrevious = -1;
            // Returning to index 0 hides the up/down buttons and the previous button and its
            // label; moveStep also hides the whole previous group.
            if ((viewPager.getCurrentItem() + nextPrevious) == 0) {
                upDownButtons.setVisibility(View.GONE);

                previousButton.setVisibility(View.INVISIBLE);
                previousTextView.setVisibility(View.INVISIBLE);
            }
            moveStep(nextPrevious);
        }
    };

    private final View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the first next press after a table update sets stopRequested and queues the
            // "<EEC" / "<EEC3>" message. The flag is then cleared, so later presses only change
            // the page.
            if (tableUpdated) {
                Utils.app.stopRequested = true;
                Utils.app.tableMessenger.queueMessage("<EEC", "<EEC3>");
                tableUpdated = false;
            }
            int nextPrevious = 1;
            moveStep(nextPrevious);
        }
    };

    /**
     * nextPrevious is +1 or -1. The method updates the previous and stop controls, sets the header
     * for the target page by its title, and finally turns nextPrevious into the absolute index to
     * show.
     */
    private void moveStep(int nextPrevious) {
        // Any target other than index 0 shows previous, and showPreviousButton also hides the stop
        // group.
        if (viewPager.getCurrentItem() + nextPrevious == 0) {
            hidePreviousButton();
        } else {
            showPreviousButton();
        }

        // Next on the last page (index 4 in the plain flow, 5 after a status page) queues "<SSZ>"
        // and returns without changing the page.
        if (viewPager.getCurrentItem() == stepAdapter.getCount() - 1 && nextPrevious == 1) {
            Utils.app.tableMessenger.queueMessage("<SSZ>", "<SSZ>");

            // Calibration is finished: remove every fragment except the parts and cut-control ones.
            for (Fragment s : getParentFragmentManager().getFragments()) {
                // Two different CutOptionsFragment classes are kept: the imported app.parts one
                // and the fully qualified app.dorrilia one.
                boolean partsFragment = s instanceof CutOptionsFragment || s instanceof ModifyFragment || s instanceof PartsPagerFragment;
                boolean cutFragment = s instanceof EditPanelFragment || s instanceof OverviewFragment || s instanceof SquaringFragment || s instanceof app.dorrilia.CutOptionsFragment || s instanceof ToolOptionsFragment;
                // This fragment is not one of the kept types, so it is removed too when it is in
                // the parent manager's list, which in turn runs onDestroyView.
                if (!partsFragment && !cutFragment) {
                    getParentFragmentManager().beginTransaction().remove(s).commit();
                }
            }
            return;
        }
        // The switch runs only when the target index lies inside the adapter, from 0 to getCount()
        // - 1.
        if (viewPager.getCurrentItem() + nextPrevious < stepAdapter.getCount() && viewPager.getCurrentItem() + nextPrevious > -1) {
            switch (stepAdapter.getTabTitle(viewPager.getCurrentItem() + nextPrevious)) {
                //TODO: switch to resources instead of hard coded.
                case "Step One":
                    upDownButtons.setVisibility(View.GONE);
                    // Step One is at index 0 only in the plain flow; after a status page it is at
                    // index 1 and previous stays visible.
                    if (viewPager.getCurrentItem() + nextPrevious == 0) {
                        hidePreviousButton();
                    }
                    showStep(R.drawable.movebutton, getString(R.string.move_torch), getString(R.string.calibrate_step_one_text));
                    // showStopButton also hides previous.
                    showStopButton();
                    nextButton.setBackgroundResource(R.drawable.buttonsurfacez);
                    nextTextView.setText(getString(R.string.calibrate_z));

                    break;
                case "Step Two":
                    upDownButtons.setVisibility(View.GONE);
                    // When coming back to Step Two, this case runs first and its header is then
                    // replaced by the skip block below.
                    showPreviousButton();
                    showStep(R.drawable.alarmbutton, "Double Check!", getString(R.string.did_you_move_torch));
                    nextButton.setBackgroundResource(R.drawable.skipforwardbutton);
                    nextTextView.setText(getString(R.string.next));

                    break;
                case "Step Three":
                    upDownButtons.setVisibility(View.GONE);
                    showStep(R.drawable.buttonsurfacez, getString(R.string.calibrate_z), getString(R.string.find_surface));
                    nextButton.setBackgroundResource(R.drawable.skipforwardbutton);
                    nextTextView.setText(getString(R.string.next));

                    break;
                case "Step Four":
                    upDownButtons.setVisibility(View.VISIBLE);
                    showStep(R.drawable.buttonsurfacez, getString(R.string.calibrate_z), getString(R.string.find_surface));
                    nextTextView.setText(getString(R.string.next));

                    break;
                case "Step Five":
                    upDownButtons.setVisibility(View.VISIBLE);
                    showStep(R.drawable.buttonsurfacez, getString(R.string.calibrate_z), getString(R.string.find_surface));
                    nextTextView.setText(getString(R.string.next));
                    // Entering Step Five also queues the "<SSF>" message.
                    Utils.app.tableMessenger.queueMessage("<SSF>", "<SSF>");

                    break;
                // Reached when going back to index 0 after a table update; it shows next again.
                case "Table Updated":
                    showNextButton();
                    showStep(R.drawable.settingschecked, "Table Updated!", "Only 2 Steps left...");

                    break;
                case "Restarting":
                    showStep(R.drawable.alarmbutton, getString(R.string.table_restarting), getString(R.string.please_wait));
                    break;
            }
        }

        // Turns the step into the absolute target index, e.g. current 2 with -1 gives 1.
        nextPrevious = viewPager.getCurrentItem() + nextPrevious;
        if (stepAdapter.getTabTitle(nextPrevious).equals("Step Two")) {
            // Going back onto step two skips it and returns to step one.
            if (nextPrevious == viewPager.getCurrentItem() - 1) {
                nextPrevious = viewPager.getCurrentItem() - 2;
                showStep(R.drawable.movebutton, getString(R.string.move_torch), getString(R.string.calibrate_step_one_text));
                nextButton.setBackgroundResource(R.drawable.buttonsurfacez);
                nextTextView.setText(getString(R.string.calibrate_z));
                showStopButton();
            }
        }

        // false switches pages without the smooth-scroll animation.
        viewPager.setCurrentItem(nextPrevious, false);
    }

    private void hidePreviousButton() {
        previousButtonGroup.setVisibility(View.GONE);
    }

    private void hideStopGroup() {
        stopButtonGroup.setVisibility(View.GONE);
    }

    private void onExitClicked(View view) {
        // With a controller available, exit shows ControllerFragment through the main activity;
        // otherwise this fragment only removes itself from the parent manager.
        if (Utils.app.controllerAvailable) {
            Utils.app.mainActivity.showFragment(new ControllerFragment(), "Controller Fragment", null);
        } else {
            getParentFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    /**
     * Previous and stop are never shown together: showing one group hides the other.
     */
    private void showPreviousButton() {
        previousButtonGroup.setVisibility(View.VISIBLE);
        hideStopGroup();
    }

    private void showNextButton() {
        nextButtonGroup.setVisibility(View.VISIBLE);
    }

    private void showStopButton() {
        stopButtonGroup.setVisibility(View.VISIBLE);
        hidePreviousButton();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the registration made in onCreateView so the messenger no longer points at this
        // fragment once its views are gone.
        Utils.app.tableMessenger.listeners.setEmptyListener(null);
    }
}
