/*
 * Shows cutting options for the shape selected in the RenderView and writes the user's choices
 * back into that shape's CutObject. RenderView calls onObjectSelected through the listener
 * registered in onAttach; that stores the object in cutSettings and syncs the radio group and
 * three toggles while ignoreChanges is true, so the toggle handler skips its redraw. A user toggle
 * runs checkChangeListener, which updates a flag and label, then redraws the selected object,
 * notifies the main activity and calls refreshControls, which posts updateVisibility to the UI
 * thread. The radio group switches the cut type, and the edit buttons choose a sizer type on the
 * render view.
 */
package app.parts;

import app.core.holder.Utils;
import app.cutting.CutObject;
import app.ui.binding.FragmentCutBinding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.rendererGL.RenderView;

public class CutOptionsFragment extends Fragment implements RenderView.CutOptionsListener {
    /**
     * The selected CutObject, taken by reference from RenderView.objects; null until an object is
     * selected or the list is non-empty at view creation, so most paths check it first.
     */
    private CutObject cutSettings;
    /**
     * Set in onCreateView; onObjectSelected and the public mode methods return early while it is
     * still null.
     */
    private FragmentCutBinding binding;
    // Suppresses redraws while the controls are being set programmatically.
    private boolean ignoreChanges = true;

    private final RadioGroup.OnCheckedChangeListener radioListener = this::onModeChanged;

    /**
     * One handler for all three toggles, dispatched on the button id. For the first two toggles,
     * refreshControls later writes back the value just stored, and since CompoundButton only
     * notifies on an actual change, those setChecked calls do not re-enter here.
     */
    private final CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.pierceAwayFromPathButton:
                    if (cutSettings != null) cutSettings.autoPiercePointsOn = isChecked;
                    
                    if (!isChecked) {
                        binding.pierceAwayFromPathButton.setText(getContext().getString(R.string.pierce_away_from_the_cutting_path_off));
                        binding.editPierceButton.setVisibility(View.INVISIBLE);
                        // editOffsetButton serves both toggles, so it is hidden only when offset
                        // is also off; e.g. pierce off while offset is on leaves it visible.
                        if (cutSettings == null || !cutSettings.offsetOn) binding.editOffsetButton.setVisibility(View.INVISIBLE);
                    } else {
                        binding.pierceAwayFromPathButton.setText(getContext().getString(R.string.pierce_away_from_the_cutting_path_on));
                        binding.editPierceButton.setVisibility(View.VISIBLE);
                        binding.editOffsetButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.compensateTipSizeButton:
                    if (cutSettings != null) cutSettings.offsetOn = isChecked;
                    
                    if (!isChecked) {
                        binding.compensateTipSizeButton.setText(getContext().getString(R.string.compensate_for_tip_size_off));
                        if (cutSettings == null || !cutSettings.autoPiercePointsOn) binding.editOffsetButton.setVisibility(View.INVISIBLE);
                    } else {
                        binding.compensateTipSizeButton.setText(getContext().getString(R.string.compensate_for_tip_size_on));
                        binding.editOffsetButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.reverseOutsideButton:
                    // Acts only when the value differs, so a repeated event with the same state
                    // does not reverse the movements of the object and its children a second time.
                    if (!RenderView.objects.isEmpty() && RenderView.getCurrentObject().inside != isChecked) {
                        RenderView.getCurrentObject().inside = isChecked;
                        for (CutObject actObject : RenderView.getCurrentObject().children) {
                            actObject.inside = isChecked;
                            actObject.reverseMovements();
                        }
                        RenderView.getCurrentObject().reverseMovements();
                    }

                    if (isChecked) {
                        binding.reverseOutsideButton.setText(getContext().getString(R.string.reverseOutsideOn));
                    } else {
                        binding.reverseOutsideButton.setText(getContext().getString(R.string.reverseOutsideOff));
                        
                    }
                    break;
            }
            
            // False only after initial setup, so checks made programmatically by onViewCreated and
            // onObjectSelected update labels without redrawing.
            if (!ignoreChanges) {
                
                Utils.app.renderView.startReDrawObject(RenderView.selectedIndex);
                Utils.app.mainActivity.updateSelectedObject();
                refreshControls();
                
            }
        }
    };

    /**
     * Copies the stored flags into the toggles and shows the pierce edit button when auto pierce
     * is on, then decides the reverse toggle from the buttons' own state, which still works when
     * cutSettings is null.
     */
    private void refreshControls() {
        if (cutSettings != null) {
            binding.pierceAwayFromPathButton.setChecked(cutSettings.autoPiercePointsOn);
            binding.compensateTipSizeButton.setChecked(cutSettings.offsetOn);
            binding.reverseOutsideButton.setChecked(cutSettings.inside);
            
            if (cutSettings.autoPiercePointsOn) {
                binding.editPierceButton.setVisibility(View.VISIBLE);
            } else {
                binding.editPierceButton.setVisibility(View.INVISIBLE);
            }
        }

        // Reads the buttons rather than cutSettings, so at view creation the app-level defaults
        // decide whether the reverse toggle is shown.
        if (binding.pierceAwayFromPathButton.isChecked() || binding.compensateTipSizeButton.isChecked()) {
            binding.reverseOutsideButton.setVisibility(View.VISIBLE);
        } else {
            binding.reverseOutsideButton.setVisibility(View.INVISIBLE);
        }

        scheduleUiUpdate();
    }

    /**
     * Returning on null keeps updateVisibility from dereferencing cutSettings; runOnUiThread runs
     * the task at once when already on the UI thread, otherwise it posts it.
     */
    private void scheduleUiUpdate() {
        if (cutSettings == null) return;
        Utils.app.mainActivity.runOnUiThread(this::updateVisibility);
    }

    private void updateVisibility() {
        // The two conditions are exact opposites: the edit group and delete button are shown when
        // either flag is on and hidden when both are off.
        if (!cutSettings.autoPiercePointsOn && !cutSettings.offsetOn) {
            binding.editGroup.setVisibility(View.INVISIBLE);
            binding.deleteStyleButton.setVisibility(View.INVISIBLE);
            binding.editGroup.requestLayout();
        }
        if (cutSettings.autoPiercePointsOn || cutSettings.offsetOn) {
            binding.editGroup.setVisibility(View.VISIBLE);
            binding.deleteStyleButton.setVisibility(View.VISIBLE);
            binding.editGroup.requestLayout();
        }
    }

    private final View.OnClickListener clickListener = view -> handleSizerClick(view);

    /**
     * Resets the parts panel's select button background when that panel exists, then sets the
     * render view's sizer type for the clicked id; an id matching no case only gets the background
     * reset.
     */
    private static void handleSizerClick(View view) {
        if (Utils.app.mainActivity.partsPanelFragment != null) {
            Utils.app.mainActivity.partsPanelFragment.binding.selectButton.setBackgroundResource(R.drawable.pointerbutton);
        }

        switch (view.getId()) {
            case R.id.editPierceButton:
                Utils.app.renderView.setSizerType(Utils.app.editPierceSizerType);
                break;
            case R.id.editOffsetButton:
                Utils.app.renderView.setSizerType(Utils.app.editOffsetSizerType);
                break;
            case R.id.deleteStyle:
                Utils.app.renderView.setSizerType(Utils.app.deleteStyleSizerType);
                break;
        }
    }

    /**
     * i is the checked button id; plasma_button selects CUT_ON_LINE and any other id takes the
     * inside branch. ignoreChanges is not consulted here, so a programmatic radio check in
     * onObjectSelected also runs this method when the checked button changes.
     */
    private void onModeChanged(RadioGroup radioGroup, int i) {
        if (i == R.id.plasma_button) {
            if (!RenderView.objects.isEmpty()) RenderView.objects.get(RenderView.selectedIndex).setCutType(CutObject.CUT_ON_LINE);
            binding.pierceAwayFromPathButton.setVisibility(View.VISIBLE);
            binding.compensateTipSizeButton.setVisibility(View.VISIBLE);
            binding.engraverTextView.setVisibility(View.INVISIBLE);

            refreshControls();
        } else {
            if (!RenderView.objects.isEmpty()) RenderView.objects.get(RenderView.selectedIndex).setCutType(CutObject.CUT_INSIDE);
            binding.engraverTextView.setVisibility(View.VISIBLE);
            binding.pierceAwayFromPathButton.setVisibility(View.INVISIBLE);
            binding.compensateTipSizeButton.setVisibility(View.INVISIBLE);
            binding.reverseOutsideButton.setVisibility(View.INVISIBLE);
            binding.editBackground.setVisibility(View.INVISIBLE);
            binding.editGroup.setVisibility(View.INVISIBLE);
            binding.editGroup.requestLayout();
            binding.editPierceButton.setVisibility(View.INVISIBLE);
            binding.editOffsetButton.setVisibility(View.INVISIBLE);
            // Unchecking a toggle that was on fires checkChangeListener, which clears its flag
            // and, once setup is done, redraws.
            binding.pierceAwayFromPathButton.setChecked(false);
            binding.compensateTipSizeButton.setChecked(false);
            binding.reverseOutsideButton.setChecked(false);
            // Clears the flags directly as well, so cutSettings ends with all three off even for
            // buttons that were already unchecked and raised no event.
            if (cutSettings != null) {
                cutSettings.autoPiercePointsOn = false;
                cutSettings.inside = false;
                cutSettings.offsetOn = false;
            }
        }
        
        // With no objects there is nothing at selectedIndex to redraw.
        if (!RenderView.objects.isEmpty()) {
            Utils.app.renderView.startReDrawObject(RenderView.selectedIndex);
            Utils.app.mainActivity.updateSelectedObject();
        }
    }

    @Override
    public void onObjectSelected(CutObject cutObject) {
        if (binding == null) return;
        // Held true while controls are set from the new object, so checkChangeListener updates
        // labels and visibility but skips the redraw.
        ignoreChanges = true;

        cutSettings = cutObject;

        if (cutSettings.cutType == CutObject.CUT_INSIDE) {
            binding.engraverButton.setChecked(true);
            binding.engraverTextView.setVisibility(View.VISIBLE);
        } else {
            binding.plasmaButton.setChecked(true);
            binding.engraverTextView.setVisibility(View.INVISIBLE);
        }

        refreshControls();

        ignoreChanges = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Listeners are attached before the initial setChecked calls below, so those calls go
        // through checkChangeListener and set labels and visibility.
        binding.cutRadioGroup.setOnCheckedChangeListener(radioListener);

        
        binding.pierceAwayFromPathButton.setOnCheckedChangeListener(checkChangeListener);
        binding.compensateTipSizeButton.setOnCheckedChangeListener(checkChangeListener);
        binding.reverseOutsideButton.setOnCheckedChangeListener(checkChangeListener);

        binding.editPierceButton.setOnClickListener(clickListener);
        binding.editOffsetButton.setOnClickListener(clickListener);
        binding.deleteStyleButton.setOnClickListener(clickListener);
        
        // ignoreChanges is still true from its initializer here, so these app-level defaults
        // trigger no redraw.
        binding.pierceAwayFromPathButton.setChecked(Utils.app.pierceAwayFromPathChecked);
        binding.compensateTipSizeButton.setChecked(Utils.app.compensateTipSizeChecked);
        binding.reverseOutsideButton.setChecked(Utils.app.reverseOutsideChecked);

        if (!RenderView.objects.isEmpty()) {
            cutSettings = RenderView.objects.get(RenderView.selectedIndex);
        }
        attachTouchHandlers(view);

        // Pushes the radio group's current choice onto the selected object.
        if (!RenderView.objects.isEmpty()) {
            if (binding.engraverButton.isChecked()) {
                RenderView.objects.get(RenderView.selectedIndex).setCutTypeInside();
            } else {
                RenderView.objects.get(RenderView.selectedIndex).setCutTypeOnLine();
            }
        }

        refreshControls();

        // From here on user changes to the toggles trigger redraws.
        ignoreChanges = false;
    }

    
    public void clearModeGroup() {
        // Clears editRadioGroup, not the cut-type group; does nothing before the view is created.
        if (binding != null) binding.editRadioGroup.clearCheck();
    }

    
    public void hideModeOption() {
        if (binding != null) binding.engraverButton.setVisibility(View.INVISIBLE);
    }

    
    /**
     * Walks the whole view tree recursively. Each view except EditText gets a touch listener that
     * hides the keyboard and returns false, so the touch still reaches the view's normal handling;
     * skipping EditText keeps a tap on a field from closing the keyboard.
     */
    public void attachTouchHandlers(View view) {
        if (!(view instanceof EditText))
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    Utils.hideKeyboard(getContext(), view);
                    return false;
                }
            });

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                attachTouchHandlers(innerView);
            }
        }
    }
    
    public void showModeOption() {
        if (binding != null) binding.engraverButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without a renderView at attach time this fragment is never registered, so onObjectSelected
        // will not be called.
        if (Utils.app != null && Utils.app.renderView != null) {
            Utils.app.renderView.setCutOptionsListener(this);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Passing false leaves the root unattached; the fragment framework adds the returned view
        // to the container itself.
        binding = FragmentCutBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }
}
