package app.dorrilia;

import app.ui.binding.MaterialSelectBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import app.core.holder.Utils;

import com.dalranix.gofabcnc.R;

import app.control.CutProgram;
import app.control.ModeSettings;
import app.control.Profile;

import app.dialog.CutSettingsFragment;

/**
 * Three linked pickers: the cut program (metal switcher), the profile inside it (thickness) and
 * the mode settings inside the profile (tip). The selection is kept outside the view, in
 * Utils.app.materialIndex, each program's thicknessIndex and each profile's tipIndex.
 */
public class EditPanelFragment extends Fragment {
	private MaterialSelectBinding binding = null;
	private CutProgram currentGroup = null;
	private Profile currentItem = null;
	private ModeSettings currentSlot = null;
	private Animation slideOutLeft, slideOutRight, slideInRight, slideInLeft;
	private CutSettingsFragment cutDialog;
	private final int firstKind = 0;
	private final int secondKind = 1;
	private final int thirdKind = 2;
	private final int firstChoice = 0;
	private final int secondChoice = 1;
	private final int thirdChoice = 2;
	private final int fourthChoice = 3;
	
	/**
	 * All three switchers get the same pair because a change at one level also rewrites the text
	 * of the levels below it. Previous uses out-right/in-left and next uses out-left/in-right.
	 */
	private void applyAnimations(Animation out, Animation in){
		binding.metalTextSwitch.setOutAnimation(out);
		binding.metalTextSwitch.setInAnimation(in);
		binding.thicknessTextSwitch.setOutAnimation(out);
		binding.thicknessTextSwitch.setInAnimation(in);
		binding.tipTextSwitch.setOutAnimation(out);
		binding.tipTextSwitch.setInAnimation(in);
	}
	
	/**
	 * If isVisible() is true for the earlier dialog, dismissAllowingStateLoss() is called on it before the reference is
	 * replaced, so cutDialog refers only to the newest one.
	 */
	private void showCutDialog(View view) {
		// The cut settings read the program's first profile, which a program without profiles lacks.
		if(Utils.app.cutPrograms.get(Utils.app.materialIndex).getThicknesses().isEmpty())
			return;
		if(cutDialog != null){
			if(cutDialog.isVisible())
				cutDialog.dismissAllowingStateLoss();
		}
		cutDialog = new CutSettingsFragment();
		cutDialog.show(getParentFragmentManager(), "Edit Cut Dialog");
	}
	
	private void showPreviousItem(View view) {
		if(currentGroup == null)
			return;
		// Wraps backwards. With 4 programs, index 0 goes to 3, and any other index steps down by
		// one.
		if(Utils.app.materialIndex <= 0)
			Utils.app.materialIndex = Utils.app.cutPrograms.isEmpty() ? Utils.app.cutPrograms.size() - 1 : Utils.app.cutPrograms.size() - 1;
		else
			Utils.app.materialIndex--;
		
		applyAnimations(slideOutRight, slideInLeft);
		
		currentGroup = Utils.app.cutPrograms.get(Utils.app.materialIndex);
		refresh(firstChoice);
	}
	
	private void showNextItem(View view) {
		if(currentGroup == null)
			return;
		// Wraps forwards. With 4 programs, index 3 goes back to 0.
		if(Utils.app.materialIndex < Utils.app.cutPrograms.size() - 1)
			Utils.app.materialIndex++;
		else
			Utils.app.materialIndex = 0;
		
		applyAnimations(slideOutLeft, slideInRight);
		
		currentGroup = Utils.app.cutPrograms.get(Utils.app.materialIndex);
		refresh(firstChoice);
	}
	
	private void previousPage(View view) {
		if(currentGroup == null || currentItem == null) // not set up yet
			return;
		currentGroup = Utils.app.cutPrograms.get(Utils.app.materialIndex);
		if(currentGroup.getThicknesses().isEmpty())
			return;
		// thicknessIndex is the selected profile inside the program and wraps the same way as
		// cutIndex. secondChoice keeps the program label and redraws the profile and tip.
		if(currentGroup.getThicknessIndex() > 0 )
			currentGroup.setThicknessIndex(currentGroup.getThicknessIndex() - 1);
		else
			currentGroup.setThicknessIndex(currentGroup.getThicknesses().size() - 1);
		
		applyAnimations(slideOutRight, slideInLeft);
		
		refresh(secondChoice);
	}
	
	private void nextPage(View view) {
		currentGroup = Utils.app.cutPrograms.get(Utils.app.materialIndex);
		if(currentGroup == null || currentItem == null || currentGroup.getThicknesses().isEmpty()) // not set up yet
			return;
		if(currentGroup.getThicknessIndex() < currentGroup.getThicknesses().size() - 1)
			currentGroup.setThicknessIndex(currentGroup.getThicknessIndex() + 1 );
		else
			currentGroup.setThicknessIndex(0);
		
		applyAnimations(slideOutLeft, slideInRight);
		
		refresh(secondChoice);
	}
	
	private void previousFrame(View view) {
		if(Utils.app.cutPrograms.isEmpty())
			return;
		// This handler does not depend on currentGroup. It needs only a non-empty program list and
		// a non-empty selected program, so get(thicknessIndex) has an item to return. The tipIndex
		// wraps from 0 to the last tip.
		if(Utils.app.cutPrograms.get(Utils.app.materialIndex).getThicknesses().isEmpty())
			return;
		currentGroup = Utils.app.cutPrograms.get(Utils.app.materialIndex);
		currentItem = currentGroup.getThicknesses().get(currentGroup.getThicknessIndex());
		if(currentItem.getTipIndex() > 0)
			currentItem.setTipIndex(currentItem.getTipIndex() - 1);
		else
			currentItem.setTipIndex(currentItem.getTips().size() - 1);
		
		// Only the tip switcher animates, because thirdChoice leaves the program and profile text
		// untouched.
		binding.tipTextSwitch.setOutAnimation(slideOutRight);
		binding.tipTextSwitch.setInAnimation(slideInLeft);
		
		refresh( thirdChoice);
	}
	
	private static void showTipDialog(View view) {
		Utils.getInstance(Utils.app.mainActivity).showStatusMessage(51, "This Tip Has X% live left");
	}
	
	private void nextFrame(View view) {
		if(currentGroup == null || currentItem == null || currentSlot == null) // not set up yet
			return;
		currentGroup = Utils.app.cutPrograms.get(Utils.app.materialIndex);
		if(currentGroup.getThicknesses().isEmpty())
			return;
		currentItem = currentGroup.getThicknesses().get(currentGroup.getThicknessIndex());
		if(currentItem.getTipIndex() < currentItem.getTips().size() - 1)
			currentItem.setTipIndex(currentItem.getTipIndex() + 1);
		else
			currentItem.setTipIndex(0);
		
		binding.tipTextSwitch.setOutAnimation(slideOutLeft);
		binding.tipTextSwitch.setInAnimation(slideInRight);
		
		refresh( thirdChoice);
	}
	
	/**
	 * Quality maps to mode 0 with getFeedRate(); anything else maps to mode 1 with getFeedRateAlt().
	 * refresh then overwrites feedrate with getActiveFeedRate(). fourthChoice stops refresh from
	 * setting the radio buttons again from inside this handler.
	 */
	private void onModeChanged(RadioGroup radioGroup, int id) {
		if(id == binding.qualityRadioButton.getId()){
			currentSlot.setCutQuality(0);
			Utils.app.feedrate = currentSlot.getFeedRate();
		}else {
			currentSlot.setCutQuality(1);
			Utils.app.feedrate = currentSlot.getFeedRateAlt();
		}
		refresh(fourthChoice);
	}
	
	private void initListeners() {
		slideOutLeft = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_left);
		slideOutRight = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right);
		slideInRight = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);
		slideInLeft = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left);
		
		binding.editCutSettingsButton.setOnClickListener( this::showCutDialog);
		binding.metalLeftButton.setOnClickListener(this::showPreviousItem);
		binding.metalRightButton.setOnClickListener(this::showNextItem);
		binding.thicknessLeftButton.setOnClickListener(this::previousPage);
		binding.thicknessRightButton.setOnClickListener(this::nextPage);
		
		binding.tipLeftButton.setOnClickListener(this::previousFrame);
		binding.tipLifeBar.setOnClickListener(EditPanelFragment::showTipDialog);
		binding.tipRightButton.setOnClickListener(this::nextFrame);
		
		binding.qualityRadioGroup.setOnCheckedChangeListener(
				(radioGroup, i) -> onModeChanged(radioGroup, i
				));
		
		// This runs after the listener is attached, so a state change here also goes through
		// onModeChanged. On first creation currentSlot is still null, and refresh sets the buttons
		// instead.
		if(currentSlot != null){
			if(currentSlot.getCutQuality() == 0)
				binding.qualityRadioButton.setChecked(true);
			else
				binding.speedRatioButton.setChecked(true);
		}
		
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated( view, savedInstanceState);
		initListeners();

		// -1 means no program has been chosen yet. It must become a valid index before refresh
		// calls get(cutIndex).
		if(Utils.app.materialIndex == -1)
			Utils.app.materialIndex = 0;
		
		// -1 matches no choice constant, so every level is redrawn, the same as with firstChoice.
		refresh(-1);
	}
	
	public void dismissCutDialog() {
		if(cutDialog != null){
			cutDialog.dismiss();
			cutDialog = null;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = MaterialSelectBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}
	
	/**
	 * part names the level that changed. firstChoice or -1 rereads the program and everything
	 * below it. secondChoice starts at the profile. thirdChoice redraws only the tip and the
	 * values. fourthChoice also leaves the tip text and radio buttons alone. Nothing happens when
	 * there are no programs or the view is gone.
	 */
	public void refresh(int part) {
		if(!Utils.app.cutPrograms.isEmpty() && binding != null){
			if (part != thirdChoice && part != secondChoice && part != fourthChoice) {
				currentGroup = Utils.app.cutPrograms.get(Utils.app.materialIndex);
				binding.metalTextSwitch.setText(currentGroup.getName());
				if (currentGroup.getThicknesses().isEmpty()) {
					binding.thicknessTextSwitch.setText("Empty");
					// An empty program shows "Empty" and stops before any profile, slot or global
					// is touched, and before onCutSettingsChanged runs.
					return;
				}
			}
			currentItem = currentGroup.getThicknesses().get(currentGroup.getThicknessIndex());
			
			//get mode settings. Go through 3 nested lists
			if (currentItem != null)
				currentSlot = currentItem.getTips().get(currentItem.getTipIndex());
			
			if (part != thirdChoice && part != fourthChoice && (currentItem != null)) {
				String tip = currentItem.getName() + "Ga";
				binding.thicknessTextSwitch.setText(tip);
				Utils.app.mainActivity.applyMaterial(Utils.app.materialIndex);
			}
			
			if (currentSlot != null) {
				
				if (part != fourthChoice)
					binding.tipTextSwitch.setText(currentSlot.getName());
				String note = currentSlot.getName();
				//get all data from current slot instance
				int amps = currentSlot.getActiveAmps();
				int air = currentSlot.getActiveAir();
				double cutWidth = currentSlot.getCutWidth();
				int mode = currentSlot.getCutQuality();
				
				if(part != fourthChoice){
					if (mode == 0)
						binding.qualityRadioButton.setChecked(true);
					else
						binding.speedRatioButton.setChecked(true);
				}
				
				// set the global ones
				Utils.app.modeSettings = currentSlot;
				Utils.app.feedrate = currentSlot.getActiveFeedRate();
				Utils.app.modeLabel = note;
				
				Utils.app.amps = amps;
				Utils.app.airPressure = air;
				Utils.app.materialCutWidth = cutWidth;
				
				String str = Integer.toString( amps );
				binding.ampsTextView.setText( str);
				
				str = Integer.toString( air );
				binding.airTextView.setText( str);
			}
			// This is called whenever programs and the view exist, even if no slot was found.
			Utils.app.mainActivity.onAction();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// With binding null, refresh does nothing until the view is created again.
		binding = null;
	}
}
