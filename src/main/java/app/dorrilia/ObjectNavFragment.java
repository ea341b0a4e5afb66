/*
 * Moves a cursor through RenderView.activeMovements, the ordered list of movements, and keeps
 * Utils.app.movementNumber, selectedObject, selectedParent and the render view's highlighted
 * object in step with it. Six buttons drive it: the part pair jumps between runs of movements that
 * share a top-level object, the section pair walks to the edge of the run owned by the selected
 * object, and the segment pair moves one movement. Each handler places the cursor with
 * mainActivity.setMovement, updates the selection with selectFrame, requests a render and then
 * enables or dims the buttons. Scans start at movementNumber and compare each movement's owner
 * with selectedObject.
 */
package app.dorrilia;

import app.ui.binding.FragmentObjectsByStepsBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.core.holder.Utils;

import app.cutting.CutObject;
import app.cutting.Movement;

import com.dalranix.gofabcnc.rendererGL.RenderView;

public class ObjectNavFragment extends Fragment {
	/**
	 * Assigned in onCreateView; every setXEnabled helper and listener registration reads it, so
	 * these handlers can only run after the view has been inflated.
	 */
	private FragmentObjectsByStepsBinding binding;
	
	/**
	 * Finds where the run of movements before startIndex begins. It first highlights movement
	 * startIndex - 1, which replaces selectedObject with that movement's owner when it has one. It
	 * then walks down while movements belong to that owner and lands two past the first one that
	 * does not. Example: if movements 6 to 9 belong to object B, movement 5 belongs to another
	 * object and startIndex is 9, the loop stops at z = 5 and calls setMovement(7).
	 */
	private void selectBackwardFrame(int startIndex) {
		selectFrame(RenderView.activeMovements.get(startIndex - 1));
		
		for(int z = startIndex; z >= 0; z--){
			// Written on every step, so if the scan reaches index 0 the global cursor is already 0
			// before setMovement(0).
			Utils.app.movementNumber = z;
			if(z == 0){ // This is the first movement
				Utils.app.mainActivity.setMovement( 0, true);
				selectFrame(RenderView.activeMovements.get(z));
				break;
			} else if(Utils.app.selectedObject == RenderView.activeMovements.get(z).parentObject) {
				continue;
			} else{
				// Overwrites the z assigned at the top of this pass so that the stored cursor
				// matches the index handed to setMovement.
				Utils.app.movementNumber = z + 2;
				Utils.app.mainActivity.setMovement( z + 2, true);
				break;
			}
		}
		
		// Only the z == 0 branch highlights again inside the loop; the other exits keep the
		// highlight from the first selectFrame call.
		Utils.app.renderView.requestRender();
	}
	
	/**
	 * Walks down from startIndex while movements share the selection's top-level object and stops
	 * at the first one whose top-level object differs. Callers highlight movement startIndex
	 * first, so this scan crosses the run just selected and lands two past the run before it.
	 */
	private void selectBackwardSibling(int startIndex) {
		// True when the selection is a child object, so its top-level object is its parent rather
		// than itself.
		boolean innerLayer = Utils.app.selectedObject.parent != null;
		
		for(int h = startIndex; h >= 0; h--){
			if(h == 0){ // This is the first movement
				Utils.app.mainActivity.setMovement( 3, true);
				// Reads movementNumber after setMovement(3), so the highlighted object is taken
				// from whatever movement the cursor now points at.
				selectFrame(RenderView.activeMovements.get(Utils.app.movementNumber));
				break;
			}
			
			// Movements without an owner cannot be grouped, so they are skipped and the scan goes
			// on past them.
			if(RenderView.activeMovements.get(h).parentObject == null)
				continue;
			
			// Non-null only when the movement's owner is a child. The four branches below together
			// compare the top-level object of movement h (its parent if it has one, otherwise
			// itself) with the top-level object of the selection.
			CutObject inner = RenderView.activeMovements.get(h).parentObject.parent; // for finding sibling
			if( innerLayer ){ // user currently in second layer
				if(inner != null){
					if(RenderView.activeMovements.get(h).parentObject.parent == Utils.app.selectedObject.parent)
						continue;
					else {
						Utils.app.mainActivity.setMovement( h + 2, true);
						break;
					}
				} else {
					if(RenderView.activeMovements.get(h).parentObject == Utils.app.selectedObject.parent)
						continue;
					else{
						Utils.app.mainActivity.setMovement( h + 2, true);
						break;
					}
				}
			} else{ // user currently in first layer
				if(inner != null){
					if(RenderView.activeMovements.get(h).parentObject.parent == Utils.app.selectedObject)
						continue;
					else{
						Utils.app.mainActivity.setMovement( h + 2, true);
						break;
					}
				} else{
					if(RenderView.activeMovements.get(h).parentObject == Utils.app.selectedObject)
						continue;
					else{
						Utils.app.mainActivity.setMovement( h + 2, true);
						break;
					}
				}
			}
		}
		Utils.app.renderView.requestRender();
	}
	
	/**
	 * Jumps back to the previous run of movements with a different top-level object. Nothing moves
	 * when RenderView.objects holds one object or none; in that case both group buttons are dimmed
	 * at the end.
	 */
	private void onPrevGroupClick(View view) {
		if(RenderView.objects.size() > 1){
			if(Utils.app.selectedObject == null){
				// With nothing selected, the cursor first goes to movement 2. This needs at least
				// three movements, so the list must be larger than 2.
				if(RenderView.activeMovements.size() > 2){
					Utils.app.mainActivity.setMovement( 2, true);
					selectFrame(RenderView.activeMovements.get(2));
					Utils.app.renderView.requestRender();
				}
				else
					return;
			}
			
			// Still null when movement 2 has no owner, because selectFrame leaves the selection
			// unchanged in that case.
			if(Utils.app.selectedObject == null)
				return;
			boolean currentLayer = Utils.app.selectedObject.parent != null;
			
			for(int h = Utils.app.movementNumber; h >= 0; h--){
				// Reaching index 0 means no earlier group exists, so the cursor goes to movement 2
				// and only the forward group button stays usable.
				if(h == 0){
					Utils.app.mainActivity.setMovement( 2, true);
					selectFrame(RenderView.activeMovements.get(Utils.app.movementNumber));
					Utils.app.renderView.requestRender();
					setDownGroupEnabled( true);
					setUpGroupEnabled( false );
					return;
				}
				
				if(RenderView.activeMovements.get(h).parentObject == null)
					continue;
				
				CutObject inner = RenderView.activeMovements.get(h).parentObject.parent;
				
				if( currentLayer ){ // user currently in second layer
					if(inner != null){
						if(RenderView.activeMovements.get(h).parentObject.parent == Utils.app.selectedObject.parent)
							continue;
						else{
							// Selecting movement h makes its owner the selection, so
							// selectBackwardSibling scans the earlier group rather than the one
							// just left.
							selectFrame(RenderView.activeMovements.get(h));
							selectBackwardSibling(h);
							setDownGroupEnabled( true );
							setDownFrameEnabled( true );
							setSiblingRightEnabled( true );
							return;
						}
					} else{
						if(RenderView.activeMovements.get(h).parentObject == Utils.app.selectedObject.parent)
							continue;
						else{
							selectFrame(RenderView.activeMovements.get(h));
							selectBackwardSibling(h);
							setDownGroupEnabled( true );
							setDownFrameEnabled( true );
							setSiblingRightEnabled( true );
							return;
						}
					}
				} else{ // user currently in first layer
					if(inner != null){
						if(RenderView.activeMovements.get(h).parentObject.parent == Utils.app.selectedObject)
							continue;
						else{
							selectFrame(RenderView.activeMovements.get(h));
							selectBackwardSibling(h);
							setDownGroupEnabled( true );
							setDownFrameEnabled( true );
							setSiblingRightEnabled( true );
							return;
						}
					} else{
						if(RenderView.activeMovements.get(h).parentObject == Utils.app.selectedObject)
							continue;
						else{
							selectFrame(RenderView.activeMovements.get(h));
							selectBackwardSibling(h);
							setDownGroupEnabled( true );
							setDownFrameEnabled( true );
							setSiblingRightEnabled( true );
							return;
						}
					}
				}
			}
		}
		setUpGroupEnabled( false );
		setDownGroupEnabled( false );
	}
	
	/**
	 * Forward counterpart of onPrevGroupClick. It lands one past the first movement whose
	 * top-level object differs from the selection's, or on the last movement if no such movement
	 * comes first.
	 */
	private void onNextGroupClick(View view) {
		if(RenderView.objects.size() > 1){
			if(Utils.app.selectedObject == null){
				if(RenderView.activeMovements.size() > 2){
					Utils.app.mainActivity.setMovement( 2, true);
					selectFrame(RenderView.activeMovements.get(2));
					Utils.app.renderView.requestRender();
				}
				else
					return;
			}
			
			if(Utils.app.selectedObject == null)
				return;
			int currentLayer = Utils.app.selectedObject.parent != null ? 1 : 0;
			
			for(int h = Utils.app.movementNumber; h < RenderView.activeMovements.size(); h++){
				// Checked before the ownerless skip, so the last movement is always reached even
				// when it has no owner, and h + 1 below never passes the end of the list.
				if(h == RenderView.activeMovements.size() - 1){
					Utils.app.mainActivity.setMovement( RenderView.activeMovements.size() - 1, true);
					selectFrame(RenderView.activeMovements.get(RenderView.activeMovements.size() - 1));
					Utils.app.renderView.requestRender();
					setDownGroupEnabled( false );
					setUpGroupEnabled( true );
					return;
				} else if(RenderView.activeMovements.get(h).parentObject == null)
					continue;
				
				CutObject inner = RenderView.activeMovements.get(h).parentObject.parent;
				
				if(currentLayer == 1){ // user currently in second layer
					if(inner != null){
						if(RenderView.activeMovements.get(h).parentObject.parent == Utils.app.selectedObject.parent)
							continue;
						else{
							selectFrame(RenderView.activeMovements.get(h + 1));
							Utils.app.mainActivity.setMovement( h + 1, true);
							Utils.app.renderView.requestRender();
							setUpGroupEnabled( true );
							setUpFrameEnabled( true );
							setSiblingLeftEnabled( true );
							return;
						}
					} else{
						if(RenderView.activeMovements.get(h).parentObject == Utils.app.selectedObject.parent)
							continue;
						else{
							selectFrame(RenderView.activeMovements.get(h + 1));
							Utils.app.mainActivity.setMovement( h + 1, true);
							Utils.app.renderView.requestRender();
							setUpGroupEnabled( true );
							setUpFrameEnabled( true );
							setSiblingLeftEnabled( true );
							return;
						}
					}
				} else{ // user currently in first layer
					if(inner != null){
						if(RenderView.activeMovements.get(h).parentObject.parent == Utils.app.selectedObject)
							continue;
						else{
							selectFrame(RenderView.activeMovements.get(h + 1));
							Utils.app.mainActivity.setMovement( h + 1, true);
							Utils.app.renderView.requestRender();
							setUpGroupEnabled( true );
							setUpFrameEnabled( true );
							setSiblingLeftEnabled( true );
							return;
						}
					} else{
						if(RenderView.activeMovements.get(h).parentObject == Utils.app.selectedObject)
							continue;
						else{
							selectFrame(RenderView.activeMovements.get(h + 1));
							Utils.app.mainActivity.setMovement( h + 1, true);
							Utils.app.renderView.requestRender();
							setUpGroupEnabled( true );
							setUpFrameEnabled( true );
							setSiblingLeftEnabled( true );
							return;
						}
					}
				}
			}
		}
		setUpGroupEnabled( false );
		setDownGroupEnabled( false );
	}
	
	/**
	 * Walks back over movements owned directly by selectedObject. Unlike the group scan, child and
	 * parent count as different owners here. At the first movement with another owner it hands off
	 * to selectBackwardFrame. The trailing button states apply only when movementNumber is
	 * negative, because then the loop body never runs.
	 */
	private void onFirstFrameClick(View view) {
		for(int h = Utils.app.movementNumber; h >= 0; h--){
			Utils.app.movementNumber = h;
			// Indexes 0 to 3 count as the start. setMovement gets 0, while the highlighted
			// object comes from movement h.
			if(h <= 3){ // This is first movement
				Utils.app.mainActivity.setMovement( 0, true);
				selectFrame(RenderView.activeMovements.get(h));
				Utils.app.renderView.requestRender();
				setDownGroupEnabled( true );
				setDownFrameEnabled( true );
				setUpGroupEnabled( false );
				setUpFrameEnabled( false );
				return;
			}
			
			if(Utils.app.selectedObject != RenderView.activeMovements.get(h).parentObject){
				selectBackwardFrame(h);
				setDownGroupEnabled( true );
				setDownFrameEnabled( true );
				setSiblingRightEnabled( true );
				return;
			}
		}
		setDownGroupEnabled( true );
		setDownFrameEnabled( true );
		setUpGroupEnabled( false );
		setUpFrameEnabled( false );
	}
	
	/**
	 * Walks forward while movements belong directly to selectedObject and stops one past the first
	 * movement with another owner. Example: with the selection owning movements 4 to 6 and
	 * movement 7 owned by something else, starting at 4 gives movementNumber 8.
	 */
	private void onLastFrameClick(View view) {
		for(int h = Utils.app.movementNumber; h < RenderView.activeMovements.size(); h++){
			Utils.app.movementNumber = h;
			if(h == RenderView.activeMovements.size() - 1){ // This is last movement
				Utils.app.mainActivity.setMovement( h, true);
				selectFrame(RenderView.activeMovements.get(Utils.app.movementNumber));
				Utils.app.renderView.requestRender();
				setDownGroupEnabled( false );
				setDownFrameEnabled( false );
				setUpGroupEnabled( true );
				setUpFrameEnabled( true );
				return;
			}
			
			if(Utils.app.selectedObject != RenderView.activeMovements.get(h).parentObject){
				Utils.app.movementNumber = h + 1;
				selectFrame(RenderView.activeMovements.get(h + 1));
				Utils.app.mainActivity.setMovement( h + 1, true);
				Utils.app.renderView.requestRender();
				setUpGroupEnabled( true );
				setUpFrameEnabled( true );
				setSiblingLeftEnabled( true );
				return;
			}
		}
		setDownGroupEnabled( false );
		setDownFrameEnabled( false );
		setUpGroupEnabled( true );
		setUpFrameEnabled( true );
	}
	
	/**
	 * The only bounds come from the enabled state set by updateNavButtons: backward buttons are
	 * off at index 0 or below, and forward buttons are off at the last index. selectFrame reads
	 * movementNumber after setMovement has run.
	 */
	private void onPrevFrameClick(View view) {
		Utils.app.mainActivity.setMovement( Utils.app.movementNumber - 1, true);
		selectFrame(RenderView.activeMovements.get(Utils.app.movementNumber));
		Utils.app.renderView.requestRender();
		updateNavButtons();
		
	}
	
	/**
	 * Same steps as onPrevFrameClick in the other direction; updateNavButtons then dims the
	 * forward buttons once the last index is reached.
	 */
	private void onNextFrameClick(View view) {
		Utils.app.mainActivity.setMovement( Utils.app.movementNumber + 1, true);
		selectFrame(RenderView.activeMovements.get(Utils.app.movementNumber));
		Utils.app.renderView.requestRender();
		updateNavButtons();
	}
	
	/**
	 * Each of these six helpers turns one button on or off and sets its alpha to 0.3 when off, so
	 * disabled buttons look dimmed rather than hidden.
	 */
	private void setUpGroupEnabled(boolean enabled) {
		if(enabled) {
			binding.partLeftButton.setEnabled( true );
			binding.partLeftButton.setAlpha( 1 );
		}
		else {
			binding.partLeftButton.setEnabled( false );
			binding.partLeftButton.setAlpha( 0.3f );
		}
	}
	
	private void setDownGroupEnabled(boolean enabled) {
		if(enabled) {
			binding.partRightButton.setEnabled( true );
			binding.partRightButton.setAlpha( 1 );
		}
		else {
			binding.partRightButton.setEnabled( false );
			binding.partRightButton.setAlpha( 0.3f );
		}
	}
	
	private void setUpFrameEnabled(boolean enabled) {
		if(enabled) {
			binding.sectionLeftButton.setEnabled( true );
			binding.sectionLeftButton.setAlpha( 1 );
		}
		else {
			binding.sectionLeftButton.setEnabled( false );
			binding.sectionLeftButton.setAlpha( 0.3f );
		}
	}
	
	private void setDownFrameEnabled(boolean enabled) {
		if(enabled) {
			binding.sectionRightButton.setEnabled( true );
			binding.sectionRightButton.setAlpha( 1 );
		}
		else {
			binding.sectionRightButton.setEnabled( false );
			binding.sectionRightButton.setAlpha( 0.3f );
		}
	}
	
	private void setSiblingLeftEnabled(boolean enabled) {
		if(enabled) {
			binding.segmentLeftButton.setEnabled( true );
			binding.segmentLeftButton.setAlpha( 1 );
		}
		else {
			binding.segmentLeftButton.setEnabled( false );
			binding.segmentLeftButton.setAlpha( 0.3f );
		}
	}
	
	private void setSiblingRightEnabled(boolean enabled) {
		if(enabled) {
			binding.segmentRightButton.setEnabled( true );
			binding.segmentRightButton.setAlpha( 1 );
		}
		else {
			binding.segmentRightButton.setEnabled( false );
			binding.segmentRightButton.setAlpha( 0.3f );
		}
	}
	
	/**
	 * Sets all six buttons from the cursor position alone. Example: with 5 movements,
	 * movementNumber 4 dims the three forward buttons and movementNumber 0 dims the three backward
	 * ones. With an empty list the bound is -1, so the forward buttons are always dimmed.
	 */
	private void updateNavButtons() {
		if(Utils.app.movementNumber >= RenderView.activeMovements.size() - 1){
			setDownGroupEnabled( false );
			setDownFrameEnabled( false );
			setSiblingRightEnabled( false );
		} else{
			setDownGroupEnabled( true );
			setDownFrameEnabled( true );
			setSiblingRightEnabled( true );
		}
		if(Utils.app.movementNumber <= 0){
			setUpGroupEnabled( false );
			setUpFrameEnabled( false );
			setSiblingLeftEnabled( false );
		} else{
			setUpGroupEnabled( true );
			setUpFrameEnabled( true );
			setSiblingLeftEnabled( true );
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = FragmentObjectsByStepsBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated( view, savedInstanceState );
		// The part buttons jump by group, the section buttons go to the first or last frame of the
		// selected object, and the segment buttons step one movement.
		binding.partLeftButton.setOnClickListener( this::onPrevGroupClick );
		binding.partRightButton.setOnClickListener( this::onNextGroupClick );
		binding.sectionLeftButton.setOnClickListener( this::onFirstFrameClick );
		binding.sectionRightButton.setOnClickListener( this::onLastFrameClick );
		binding.segmentLeftButton.setOnClickListener( this::onPrevFrameClick );
		binding.segmentRightButton.setOnClickListener( this::onNextFrameClick );
	}
	
	/**
	 * Makes the movement's owner the selection and highlights a top-level object in the render
	 * view. Ownerless movements change nothing. For a child owner, selectedParent is set and the
	 * parent's index is highlighted. For a top-level owner, selectedParent keeps its earlier
	 * value.
	 */
	public void selectFrame(Movement m) {
		if(m.parentObject != null){
			Utils.app.selectedObject = m.parentObject;
			if(Utils.app.selectedObject.parent != null){
				Utils.app.selectedParent = m.parentObject.parent;
				int loc = RenderView.objects.indexOf(Utils.app.selectedParent);
				// An owner that is not in RenderView.objects gets no highlight, but selectedObject
				// has already been replaced.
				if( loc == -1 )
					return;
				Utils.app.renderView.setSelectedObject(loc);
			} else{
				int loc = RenderView.objects.indexOf(Utils.app.selectedObject);
				if( loc == -1 )
					return;
				Utils.app.renderView.setSelectedObject(loc);
			}
		}
	}
}
