package app.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.adapters.FragmentListAdapter;
import app.core.holder.Utils;
import app.fragment.DipSwitchFragment;
import app.ui.binding.FragmentAttachmentSelectionSetupBinding;
import app.ui.binding.StepByStepSetupBinding;
import app.ui.fragments.PlasmaSelectFragment;

/**
 * Step by step setup, opened after a table size is chosen (TableSizeFragment), from the plasma
 * selector (CutterSetupFragment) and after the table restarts. The attachment selection is shown
 * first, over the pager; Next sends the pending table size and the attachment changes, then
 * uncovers the pager with the DIP switch pictures and the plasma cutter picker.
 */
public class StepSetupFragment extends Fragment {

    /**
     * Handed to the DIP switch and plasma cutter pages.
     */
    public interface DipSwitchListener {
    }

    private final DipSwitchListener dipSwitchListener = new DipSwitchListener() { };

    private StepByStepSetupBinding binding;
    private FragmentAttachmentSelectionSetupBinding attachmentBinding;

    /**
     * Tool numbers as in AccessoriesFragment: engraver 1, mister 2, pen 3, laser 4, pipe cutter 5,
     * welder 8. Only a box whose state differs from the installed flag sends <AT{tool}<{0/1}<, 0 to
     * install (the table reports installed tools with 0).
     */
    private static void sendAttachment(int tool, CheckBox checkBox, boolean installed) {
        if (checkBox.isChecked() != installed)
            Utils.app.tableMessenger.queueMessage("<AT", "<AT" + tool + "<" + (checkBox.isChecked() ? 0 : 1) + '<');
    }

    private void onNextClick(View view) {
        // A size chosen in TableSizeFragment is sent once; its index is the profile index 0 to 6.
        if (Utils.app.setupPending) {
            Utils.app.setupPending = false;
            Utils.app.machineModel = Utils.app.selectedTableSize;
            Utils.app.sendSettingsPending = true;
            Utils.setSettingsAndSend(Utils.getCurrentSettings());
        }
        sendAttachment(1, attachmentBinding.engraverCheckbox, Utils.app.engraverInstalled);
        sendAttachment(2, attachmentBinding.misterCheckbox, Utils.app.misterInstalled);
        sendAttachment(3, attachmentBinding.penCheckbox, Utils.app.penInstalled);
        sendAttachment(4, attachmentBinding.laserCheckbox, Utils.app.laserInstalled);
        sendAttachment(5, attachmentBinding.pipeCutterCheckbox, Utils.app.pipeCutterInstalled);
        sendAttachment(8, attachmentBinding.welderCheckbox, Utils.app.welderInstalled);
        attachmentBinding.getRoot().setVisibility(View.GONE);
    }

    private void onCancelClick(View view) {
        getParentFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = StepByStepSetupBinding.inflate(inflater, container, false);
        attachmentBinding = FragmentAttachmentSelectionSetupBinding.inflate(inflater, binding.getRoot(), true);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        attachmentBinding.engraverCheckbox.setChecked(Utils.app.engraverInstalled);
        attachmentBinding.misterCheckbox.setChecked(Utils.app.misterInstalled);
        attachmentBinding.penCheckbox.setChecked(Utils.app.penInstalled);
        attachmentBinding.laserCheckbox.setChecked(Utils.app.laserInstalled);
        attachmentBinding.pipeCutterCheckbox.setChecked(Utils.app.pipeCutterInstalled);
        attachmentBinding.welderCheckbox.setChecked(Utils.app.welderInstalled);
        attachmentBinding.nextButton.setOnClickListener(this::onNextClick);
        attachmentBinding.cancelButton.setOnClickListener(this::onCancelClick);

        DipSwitchFragment dipSwitchFragment = DipSwitchFragment.newInstance();
        dipSwitchFragment.setListener(dipSwitchListener);
        PlasmaSelectFragment plasmaSelectFragment = PlasmaSelectFragment.newInstance(true);
        plasmaSelectFragment.setCallback(dipSwitchListener);
        List<Fragment> pages = new ArrayList<>();
        pages.add(dipSwitchFragment);
        pages.add(plasmaSelectFragment);
        binding.viewPager.setAdapter(new FragmentListAdapter(requireActivity(), pages));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        attachmentBinding = null;
    }
}
