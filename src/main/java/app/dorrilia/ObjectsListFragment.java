/*
 * Builds and drives the object list panel for the cutting objects held in RenderView's static
 * lists. refreshList clears the container and calls buildRow for each top-level object, and
 * buildRow calls itself once per child. Each row gets click handlers that read the row's position
 * back from view tags. Taps set selection flags on CutObject instances and the app-wide
 * selectedObjectIds, move the movement step-through to the object's first movement, and switch the
 * extract/ungroup button between modes. Cut-type buttons rewrite an object's cut type and ask the
 * renderer to redraw it, while grouping, extraction and the edit dialog change the shared objects
 * list before the renderer and the list are rebuilt.
 */
package app.dorrilia;

import static com.dalranix.gofabcnc.rendererGL.RenderView.activeMovements;
import static com.dalranix.gofabcnc.rendererGL.RenderView.objects;
import static com.dalranix.gofabcnc.rendererGL.RenderView.selectedIndex;
import static com.dalranix.gofabcnc.rendererGL.RenderView.moveRelativeTo;

import app.ui.binding.ObjectsListBinding;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.cutting.CutObject;
import app.cutting.Movement;
import app.cutting.Vector3;

import app.core.holder.Utils;

import com.dalranix.gofabcnc.R;

import app.dialog.ModifyObjectDialogFragment;

import java.util.Objects;

import logging.Logger;

/**
 * Acts as the EditFinishedListener passed to each ModifyObjectDialogFragment it creates, so the
 * dialog can call back into onEditFinished.
 */
public class ObjectsListFragment extends Fragment implements ModifyObjectDialogFragment.EditFinishedListener {
    /**
     * defaultColor and selectedColor paint a row's name and expand views, disabledColor is not
     * read below, and the four action colors fill the three cut-type buttons: one active color per
     * button, with idleActionColor for the other two.
     */
    int defaultColor;
    int primaryActionColor;
    int secondaryActionColor;
    int tertiaryActionColor;
    int idleActionColor;
    int selectedColor;
    int disabledColor;
    private ObjectsListBinding binding;
    /**
     * Replaced by a fresh instance on every openDetails call, so the one built in onCreateView is
     * only a placeholder.
     */
    private ModifyObjectDialogFragment dialog;
    private boolean isGrouping = false;
    /**
     * Chooses what a tap on the extract/ungroup button does. Row taps set it, and a finished
     * extraction or a long press on that button puts it back to GroupAll.
     */
    private Mode mode;
    /**
     * Positions of the last tapped row, set only by row taps. childIndex stays -1 after a
     * parent-row tap and holds the position inside objects.get(parentIndex).children after a
     * child-row tap.
     */
    int parentIndex = -1;
    int childIndex = -1;

    public ObjectsListFragment() {
        // Starting in GroupAll means the extract button does nothing until a row tap picks another
        // mode.
        mode = Mode.GroupAll;
        selectedColor = Color.rgb(200, 200, 255);
        defaultColor = Color.rgb(100, 100, 255);
        disabledColor = Color.rgb(200, 200, 200);
        idleActionColor = Color.rgb(50, 50, 50);
        // These hex literals carry an FF alpha byte, so they are fully opaque, like the Color.rgb
        // values above.
        primaryActionColor = 0xFF0044AA;
        secondaryActionColor = 0xFF00FF00;
        tertiaryActionColor = 0xFFAAAAFF;

    }

    /**
     * UngroupParent moves every child of parentIndex to the top level, ExtractChild moves only the
     * child at childIndex, and GroupAll makes extractSelected skip both branches and only rebuild.
     */
    private enum Mode {
        UngroupParent,
        ExtractChild,
        GroupAll
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is built here rather than in onCreateView, so each time the fragment resumes it
        // shows the current contents of the shared objects list.
        refreshList();
    }

    /**
     * Ends multi-select and clears highlighted on top-level objects and their direct children.
     * flagged, which drives row colors, is left as is, and no rebuild happens here.
     */
    private void clearSelection(View v) {
        setButtonsEnabled(false);
        Utils.app.multiSelect = false;
        Utils.app.selectedObjectIds.clear();
        for (CutObject obj : objects) {
            obj.highlighted = false;
            for (CutObject child : obj.children) {
                child.highlighted = false;
            }
        }
    }

    private void openDetails(View v) {
        // Only a single selection opens the edit dialog. It receives the selected id under the
        // "objectId" key and reports back through onEditFinished.
        if (Utils.app.selectedObjectIds.size() == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("objectId", Utils.app.selectedObjectIds.get(0));
            dialog = new ModifyObjectDialogFragment(this);
            dialog.setArguments(bundle);
            dialog.show(getParentFragmentManager(), "tag");
        } else if (Utils.app.selectedObjectIds.size() > 1) {
            Utils.getInstance(getActivity()).showStatusMessage(39, "This feature is under development");
        } else {
            Utils.getInstance(getActivity()).showStatusMessage(39, "No Object Selected");
        }
    }

    /**
     * The check counts top-level objects, not selected ones. With two or more, grouping is handed
     * to mainActivity.startGrouping with this fragment as the caller.
     */
    private void groupSelected(View v) {
        if(objects.size() > 1) {
            Utils.getInstance(getActivity()).showStatusMessage(118, "");
            Utils.app.mainActivity.startGrouping(this);
        }
        else
            Utils.getInstance(getActivity()).showStatusMessage(46, "Already Grouped");
    }

    private void extractSelected(View v) {
        // extract children from parent
        if(childIndex == -1 && mode == Mode.UngroupParent) {
            // Only a parent-row tap leaves childIndex at -1 together with UngroupParent mode.
            try {
                if(objects.get(parentIndex).children.isEmpty()) {
                    // object has no children
                    Utils.handlerToastAlert("The Object selected has no Children");
                } else {
                    // i starts at 1 so the children are inserted directly after their parent in
                    // their original order. For example, a parent at 3 with two children puts them
                    // at 4 and 5, and the parent stays at 3.
                    int i=1;
                    for (CutObject obj : objects.get(parentIndex).children) {
                        // Each child is passed to moveRelativeTo with a zero vector, and inside
                        // and parent are cleared before the child becomes a top-level entry.
                        moveRelativeTo(obj, new Vector3(0.0, 0.0, 0.0));
                        obj.inside = false;
                        obj.parent = null;
                        try {
                            // If the insert position is rejected, the child is appended to the end
                            // of the list instead.
                            objects.add(parentIndex + i, obj);
                        }catch(Exception e) {
                            Log.e("ObjectsListFragment", "onCreateView: " + e.getMessage());
                            objects.add(obj);
                        }
                        i++;
                    }
                    // Clearing happens after the loop because removing from children while
                    // iterating it with for-each would throw ConcurrentModificationException. The
                    // parent is still at parentIndex here because every insert went after it.
                    objects.get(parentIndex).children.clear();
                    // remove the parent if it has no movements of its own
                    if(objects.get(parentIndex).movements.isEmpty())
                        objects.remove(parentIndex);
                    // Resetting the mode and hiding the button keeps a second tap from running the
                    // same extraction again on indices that have since shifted.
                    mode = Mode.GroupAll;
                    binding.extractAndUngroupObjectsButton.setVisibility(View.INVISIBLE);
                }
            }catch (Exception e) {
                // Any failure, such as an index outside the list, is only logged. The renderer and
                // list rebuild below still run.
                Log.e("ObjectsListFragment", "Exception extracting child object: " + e.getMessage());
            }
        } else if (mode == Mode.ExtractChild) {
            // extract selected child from parent
            try {
                moveRelativeTo(objects.get(parentIndex).children.get(childIndex), new Vector3(0.0, 0.0, 0.0));
                objects.get(parentIndex).children.get(childIndex).inside = false;
                objects.get(parentIndex).children.get(childIndex).parent = null;
                try {
                    // It goes directly after its parent. If that position is rejected, it is
                    // appended to the end.
                    objects.add(parentIndex + 1, objects.get(parentIndex).children.get(childIndex));
                }catch(Exception e) {
                    Log.e("ObjectsListFragment", "onCreateView: " + e.getMessage());
                    objects.add(objects.get(parentIndex).children.get(childIndex));
                }
                // childIndex is an int, so this removes by position, not by object.
                objects.get(parentIndex).children.remove(childIndex);
                mode = Mode.GroupAll;
                binding.extractAndUngroupObjectsButton.setVisibility(View.INVISIBLE);
            }catch (Exception e) {
                Log.e("ObjectsListFragment", "Exception extracting child object: " + e.getMessage());
            }
        }
        // rebuild all objects
        Utils.app.renderView.rebuildAll();
        // After the list changes, the renderer is rebuilt, the movement is re-selected from
        // RenderView's selectedIndex, and the rows are rebuilt from the new list.
        highlightObject(selectedIndex);
        refreshList();
    }

    /**
     * Cancels a pending ungroup or extract. Returning true consumes the long press, so the
     * button's click handler does not also run.
     */
    private boolean resetGrouping(View view) {
        mode = Mode.GroupAll;
        binding.extractAndUngroupObjectsButton.setVisibility(View.INVISIBLE);
        return true;
    }

    /**
     * Called with true when a long press starts multi-select and with false by clearSelection. It
     * shows or hides the cancel and edit buttons and recolors their text to match.
     */
    private void setButtonsEnabled(boolean b) {
        binding.cancelObjectSelection.setEnabled(b);
        binding.editObjectButton.setEnabled(b);
        if (b) {
            binding.cancelObjectSelection.setVisibility(View.VISIBLE);
            binding.editObjectButton.setVisibility(View.VISIBLE);
            binding.cancelObjectSelection.setTextColor(getResources().getColor(R.color.black));
            binding.editObjectButton.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            binding.cancelObjectSelection.setVisibility(View.INVISIBLE);
            binding.editObjectButton.setVisibility(View.INVISIBLE);
            binding.cancelObjectSelection.setTextColor(getResources().getColor(R.color.gray));
            binding.editObjectButton.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    /*******************************Dynamic Object List************************************************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        // Views and listeners are wired here, but rows are not built until onResume, which runs
        // after this and needs binding.objectList.
        binding = ObjectsListBinding.inflate(inflater, container, false);
        dialog = new ModifyObjectDialogFragment(this);
        binding.cancelObjectSelection.setOnClickListener((v) -> clearSelection(v));
        binding.editObjectButton.setOnClickListener((v) -> openDetails(v));
        binding.groupAllObjectsButton.setOnClickListener((View v) -> groupSelected(v));
        binding.extractAndUngroupObjectsButton.setOnClickListener((v) -> extractSelected(v));
        binding.extractAndUngroupObjectsButton.setOnLongClickListener((v) -> resetGrouping(v));
        // A null indicator hides the expandable list's default group arrow.
        binding.expandableList.setGroupIndicator(null);

        return binding.getRoot();
    }

    /**
     * Adds one row to parent and, for a top-level row, a nested row for each child. A child row
     * hides its own child container, so nesting stops at one level. Handlers find a row through
     * tags: the row's views carry index, and the holding container carries -1 or the parent's
     * position.
     */
    void buildRow(LinearLayout parent, int parentPos, int childPos) {
        // check that we have a parent
        if(objects == null) return;
        // A null entry at parentPos is skipped without adding a row.
        if(objects.get(parentPos) == null) return;

        // object to hold row top level Id
        int index;
        boolean isParent;
        // childPos > -1 marks a child row, whose index is childPos within the parent's children.
        // childPos == -1 marks a parent row, whose index is parentPos.
        if(childPos > -1) {
            if(objects.get(parentPos).children.get(childPos) == null)
                return;
            isParent = false;
            index = childPos;
        } else {
            isParent = true;
            index = parentPos;
        }

        //Prepare view
        View row = getLayoutInflater().inflate(R.layout.objectview, parent, false);
        RelativeLayout top = row.findViewById(R.id.objectLayout);
        TextView expand = row.findViewById(R.id.objectExpand);
        TextView name = row.findViewById(R.id.objectName);
        TextView plasmaEngrave = row.findViewById(R.id.objectPlasmaEngrave);
        TextView plasma = row.findViewById(R.id.objectPlasma);
        TextView engraver = row.findViewById(R.id.objectEngraver);
        LinearLayout child = row.findViewById(R.id.objectChildList);
        // The params come from inflating with parent as the layout root, which is why the cast to
        // LinearLayout.LayoutParams matches.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) row.getLayoutParams();
        row.setLayoutParams(params);

        // adjust padding between rows
        if(isParent) {
            // Top-level rows after the first get a 10 pixel top gap and child rows get 2, so
            // groups stand apart from each other.
            if(parentPos > 0)
                row.setPadding(0, 10, 0, 0);
        } else {
            row.setPadding(0, 2, 0, 0);
        }

        // Appending at the current child count keeps rows in the same order as the objects list.
        parent.addView(row, parent.getChildCount());

        // top level
        top.setTag(index);
        // p is the tag of the LinearLayout holding the tapped view. refreshList tags the top list
        // -1, and the end of buildRow tags a nested list with its parent's position, so p == -1
        // marks a top-level row and s is the row's own index.
        top.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view1) {
                highlightRow(view1);
                int p = (int) ((LinearLayout)view1.getParent()).getTag();
                int s = (int) view1.getTag();
                // The ungroup button appears only when the tapped object has children. Otherwise
                // the mode falls back to GroupAll.
                if(p == -1) {
                    // this is a parent object
                    Logger.error("ObjectsListFragment", "Pressed Parent Object: " + s);
                    try {
                        if(objects.get(s).children.size() > 0) {
                            binding.extractAndUngroupObjectsButton.setVisibility(View.VISIBLE);
                            binding.extractAndUngroupObjectsButton.setText("UNGROUP PARENT");
                            mode = Mode.UngroupParent;
                        } else {
                            mode = Mode.GroupAll;
                            binding.extractAndUngroupObjectsButton.setVisibility(View.INVISIBLE);
                        }
                    }catch(Exception e) {
                        Log.e("ObjectsListFragment", "onClick: " + e.getMessage());
                        refreshList();
                    }
                    // These positions are what extractSelected later works on.
                    parentIndex = s;
                    childIndex = -1;
                    Log.e("TAG", "onItem Click: parent");
                    // In multi-select, tapping a highlighted object deselects it. Tapping any
                    // other object clears every highlight and leaves only this object selected.
                    if (Utils.app.multiSelect) {
                        if (objects.get(s).highlighted) {
                            objects.get(s).highlighted = false;
                            Utils.app.selectedObjectIds.remove(objects.get(s).objectId.toString());
                        } else {
                            // remove any object selection
                            for (CutObject obj : objects) {
                                obj.highlighted = false;
                                for (CutObject child : obj.children) {
                                    child.highlighted = false;
                                }
                            }
                            Utils.app.selectedObjectIds.clear();
                            objects.get(s).highlighted = true;
                            Utils.app.selectedObjectIds.add(objects.get(s).objectId.toString());
                        }
                    } else {
                        // remove any object selection
                        for (CutObject obj : objects) {
                            obj.flagged = false;
                            for (CutObject c : obj.children) {
                                c.flagged = false;
                            }
                        }
                        // Select Object in Movements
                        try {
                            objects.get(s).flagged = true;
                            // find first movement with parent set to this object
                            highlightObject(s);
                        } catch (Exception e) {
                            refreshList();
                            e.printStackTrace();
                        }
                    }
                } else {
                    // this is a child object
                    Logger.error("ObjectsListFragment", "Pressed Child Object: " + s + " of Parent Object: " + p);
                    // Every child-row tap arms ExtractChild for this child, whatever its state.
                    binding.extractAndUngroupObjectsButton.setVisibility(View.VISIBLE);
                    binding.extractAndUngroupObjectsButton.setText("EXTRACT CHILD");
                    mode = Mode.ExtractChild;
                    parentIndex = p;
                    childIndex = s;
                    Log.e("TAG", "onItem Click: child");
                    if (Utils.app.multiSelect) {
                        if (objects.get(p).children.get(s).highlighted) {
                            objects.get(p).children.get(s).highlighted = false;
                            Utils.app.selectedObjectIds.remove(objects.get(p).children.get(s).objectId.toString());
                        } else {
                            // remove any object selection
                            for (CutObject obj : objects) {
                                obj.highlighted = false;
                                for (CutObject child : obj.children) {
                                    child.highlighted = false;
                                }
                            }
                            Utils.app.selectedObjectIds.clear();
                            objects.get(p).children.get(s).highlighted = true;
                            Utils.app.selectedObjectIds.add(objects.get(p).children.get(s).objectId.toString());
                        }
                    } else {
                        // find first movement with parent set to this object
                        try {
                            // remove any object selection
                            for (CutObject obj : objects) {
                                obj.flagged = false;
                                for (CutObject c : obj.children) {
                                    c.flagged = false;
                                }
                            }
                            objects.get(p).children.get(s).flagged = true;
                            // i tracks the position in activeMovements, and setMovement receives i
                            // + 1 for the first movement whose parent object matches the child. A
                            // match at position 4 sends 5. selectItem then uses whatever
                            // Utils.app.movementNumber holds after that call.
                            int i = -1;
                            for (Movement move : activeMovements) {
                                i++;
                                if (move.parentObject != null && move.parentObject.objectId == objects.get(p).children.get(s).objectId) {
                                    // select object parent of first movement found
                                    Utils.app.mainActivity.setMovement(i + 1, true);
                                    selectItem(activeMovements.get(Utils.app.movementNumber));
                                    // redraw
                                    Utils.app.renderView.requestRender();
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // Traced through: the first block makes highlighted true and adds the id, so the second
        // block's test is always true and it clears that same flag and id. Because false is
        // returned, the click handler then runs in multi-select mode, finds the object
        // unhighlighted and leaves it as the only selection.
        top.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view1) {
                int p = (int) ((LinearLayout)view1.getParent()).getTag();
                int s = (int) view1.getTag();
                if(p == -1) {
                    Log.e("TAG", "onItemLongClick: parent");
                    if(objects.get(s).highlighted) {
                        // nothing here
                    } else {
                        // select this object
                        objects.get(s).highlighted = true;
                        Utils.app.selectedObjectIds.add(objects.get(s).objectId.toString());
                    }
                    // remove all secondary highlight
                    for (CutObject obj : objects) {
                        obj.flagged = false;
                        for (CutObject c : obj.children) {
                            c.flagged = false;
                        }
                    }
                    if(objects.get(s).highlighted) {
                        objects.get(s).highlighted = false;
                        Utils.app.selectedObjectIds.remove(objects.get(s).objectId.toString());
                    } else {
                        // remove any object selection
                        for (CutObject obj : objects) {
                            obj.highlighted = false;
                            for (CutObject child : obj.children) {
                                child.highlighted = false;
                            }
                        }
                        Utils.app.selectedObjectIds.clear();
                        objects.get(s).highlighted = true;
                        Utils.app.selectedObjectIds.add(objects.get(s).objectId.toString());
                    }
                } else {
                    Log.e("TAG", "onItemLongClick: child");
                    // selected object is a child object
                    if(objects.get(p).children.get(s).highlighted) {
                        // nothing here
                    } else {
                        // select this object
                        objects.get(p).children.get(s).highlighted = true;
                        Utils.app.selectedObjectIds.add(objects.get(p).children.get(s).objectId.toString());
                    }
                    for (CutObject obj : objects) {
                        obj.flagged = false;
                        for (CutObject c : obj.children) {
                            c.flagged = false;
                        }
                    }
                    if(objects.get(p).children.get(s).highlighted) {
                        objects.get(p).children.get(s).highlighted = false;
                        Utils.app.selectedObjectIds.remove(objects.get(p).children.get(s).objectId.toString());
                    } else {
                        // remove any object selection
                        for (CutObject obj : objects) {
                            obj.highlighted = false;
                            for (CutObject child : obj.children) {
                                child.highlighted = false;
                            }
                        }
                        Utils.app.selectedObjectIds.clear();
                        objects.get(p).children.get(s).highlighted = true;
                        Utils.app.selectedObjectIds.add(objects.get(p).children.get(s).objectId.toString());
                    }
                }
                // The click handler that follows reads this flag, so it has to be set before
                // returning.
                Utils.app.multiSelect = true;
                setButtonsEnabled(true);
                // not consumed, so the click listener also runs
                return false;
            }
        });

        // expand
        expand.setTag(index);
        ViewGroup.LayoutParams l =  expand.getLayoutParams();
        // Parent rows always get a 50 wide expand column and child rows get 16, which indents
        // children. Only a parent with children shows "-", because its child list starts visible.
        if(isParent && objects.get(index).children.size() > 0) {
            l.width = 50;
            expand.setText("-");
        }
        else { // not a parent with children
            expand.setText("");
            if(isParent) {
                l.width = 50;
            } else {
                l.width = 16;
            }
        }
        expand.setLayoutParams(l);
        // Only parent rows with children react. The tap flips this row's own child container,
        // captured from buildRow, between VISIBLE and GONE and sets the text to "-" or "+". A
        // rebuild puts every group back to expanded.
        expand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view1) {
                // The expand view sits inside a RelativeLayout, so the container tag is read two
                // levels up instead of one.
                int p = (int) ((LinearLayout) ((RelativeLayout)view1.getParent()).getParent()).getTag();
                int s = (int) view1.getTag();
                if(p == -1) {
                    // this is a parent object
                    Logger.error("ObjectsListFragment", "Pressed Parent Object: " + s);
                    try {
                        if(objects.get(s).children.size() > 0) {
                            if(child.getVisibility() == View.VISIBLE) {
                                child.setVisibility(View.GONE);
                                expand.setText("+");
                            } else {
                                child.setVisibility(View.VISIBLE);
                                expand.setText("-");
                            }
                        }
                    }catch(Exception e) {
                        Log.e("ObjectsListFragment", "onClick: " + e.getMessage());
                    }
                }
            }
        });

        // name
        name.setTag(index);
        try {
            if(childPos == -1) { // parent
                // Empty names are replaced with a one-based default and written back to the
                // object, so later rebuilds keep it. For example, parentPos 0 becomes "Parent 1"
                // and childPos 2 becomes "Child 3".
                if(Objects.equals(objects.get(parentPos).name, ""))
                    objects.get(parentPos).name = "Parent " + (parentPos + 1);
                name.setText(objects.get(parentPos).name);
                // Row color follows flagged, so a plain tap shows on the next rebuild.
                // highlightRow colors the tapped row right away.
                if (objects.get(parentPos).flagged) {
                    name.setBackgroundColor(selectedColor);
                    expand.setBackgroundColor(selectedColor);
                } else {
                    name.setBackgroundColor(defaultColor);
                    expand.setBackgroundColor(defaultColor);
                }
            } else { // child
                if(Objects.equals(objects.get(parentPos).children.get(childPos).name, ""))
                    objects.get(parentPos).children.get(childPos).name = "Child " + (childPos + 1);
                name.setText(objects.get(parentPos).children.get(childPos).name);
                if (objects.get(parentPos).children.get(childPos).flagged) {
                    name.setBackgroundColor(selectedColor);
                    expand.setBackgroundColor(selectedColor);
                } else {
                    name.setBackgroundColor(defaultColor);
                    expand.setBackgroundColor(defaultColor);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        // plasma engrave
        plasmaEngrave.setTag(index);
        // A parent tap sets CUT_OUTSIDE on the parent and each direct child, redraws it and
        // rebuilds the list. A child tap changes only the child and redraws top-level position p,
        // since the child is drawn as part of its parent. On that path only this row's buttons are
        // recolored.
        plasmaEngrave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view1) {
                int p = (int) ((LinearLayout) ((RelativeLayout)view1.getParent()).getParent()).getTag();
                int s = (int) view1.getTag();
                if(p == -1) {
                    // this is a parent object
                    Logger.error("ObjectsListFragment", "Pressed Parent Object: " + s);
                    objects.get(s).setCutType(CutObject.CUT_OUTSIDE);
                    for(CutObject b : objects.get(s).children) {
                        b.setCutType(CutObject.CUT_OUTSIDE);
                    }
                    Utils.app.renderView.startReDrawObject(s);
                    refreshList();
                } else {
                    // this is a child object
                    Logger.error("ObjectsListFragment", "Pressed Child Object: " + s + " of Parent Object: " + p);
                    objects.get(p).children.get(s).setCutType(CutObject.CUT_OUTSIDE);
                    Utils.app.renderView.startReDrawObject(p);
                }
                plasmaEngrave.setBackgroundColor(primaryActionColor);
                plasma.setBackgroundColor(idleActionColor);
                engraver.setBackgroundColor(idleActionColor);
                Utils.app.mainActivity.resetStepThru();
            }
        });

        // plasma
        plasma.setTag(index);
        // Same pattern as the button above, with CUT_ON_LINE and secondaryActionColor marking the
        // active button.
        plasma.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view1) {
                int p = (int) ((LinearLayout) ((RelativeLayout)view1.getParent()).getParent()).getTag();
                int s = (int) view1.getTag();
                if(p == -1) {
                    // this is a parent object
                    Logger.error("ObjectsListFragment", "Pressed Parent Object: " + s);
                    objects.get(s).setCutType(CutObject.CUT_ON_LINE);
                    for(CutObject b : objects.get(s).children) {
                        b.setCutType(CutObject.CUT_ON_LINE);
                    }
                    Utils.app.renderView.startReDrawObject(s);
                    refreshList();
                } else {
                    // this is a child object
                    Logger.error("ObjectsListFragment", "Pressed Child Object: " + s + " of Parent Object: " + p);
                    objects.get(p).children.get(s).setCutType(CutObject.CUT_ON_LINE);
                    Utils.app.renderView.startReDrawObject(p);
                }
                plasmaEngrave.setBackgroundColor(idleActionColor);
                plasma.setBackgroundColor(secondaryActionColor);
                engraver.setBackgroundColor(idleActionColor);
                Utils.app.mainActivity.resetStepThru();
            }
        });

        // engraver
        engraver.setTag(index);
        // Same pattern again, with CUT_INSIDE and tertiaryActionColor.
        engraver.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view1) {
                int p = (int) ((LinearLayout) ((RelativeLayout)view1.getParent()).getParent()).getTag();
                int s = (int) view1.getTag();
                if(p == -1) {
                    // this is a parent object
                    Logger.error("ObjectsListFragment", "Pressed Parent Object: " + s);
                    objects.get(s).setCutType(CutObject.CUT_INSIDE);
                    for(CutObject b : objects.get(s).children) {
                        b.setCutType(CutObject.CUT_INSIDE);
                    }
                    Utils.app.renderView.startReDrawObject(s);
                    refreshList();
                } else {
                    // this is a child object
                    Logger.error("ObjectsListFragment", "Pressed Child Object: " + s + " of Parent Object: " + p);
                    objects.get(p).children.get(s).setCutType(CutObject.CUT_INSIDE);
                    Utils.app.renderView.startReDrawObject(p);
                }
                plasmaEngrave.setBackgroundColor(idleActionColor);
                plasma.setBackgroundColor(idleActionColor);
                engraver.setBackgroundColor(tertiaryActionColor);
                Utils.app.mainActivity.resetStepThru();
            }
        });
        // Initial button colors come from the stored cut type. A cutType matching none of the
        // three constants leaves the backgrounds as inflated.
        try {
            if(childPos == -1) { // parent
                if(objects.get(parentPos).cutType == CutObject.CUT_OUTSIDE) {
                    plasmaEngrave.setBackgroundColor(primaryActionColor);
                    plasma.setBackgroundColor(idleActionColor);
                    engraver.setBackgroundColor(idleActionColor);
                }
                if(objects.get(parentPos).cutType == CutObject.CUT_ON_LINE) {
                    plasmaEngrave.setBackgroundColor(idleActionColor);
                    plasma.setBackgroundColor(secondaryActionColor);
                    engraver.setBackgroundColor(idleActionColor);
                }
                if(objects.get(parentPos).cutType == CutObject.CUT_INSIDE) {
                    plasmaEngrave.setBackgroundColor(idleActionColor);
                    plasma.setBackgroundColor(idleActionColor);
                    engraver.setBackgroundColor(tertiaryActionColor);
                }
            } else { // child
                if(objects.get(parentPos).children.get(childPos).cutType == CutObject.CUT_OUTSIDE) {
                    plasmaEngrave.setBackgroundColor(primaryActionColor);
                    plasma.setBackgroundColor(idleActionColor);
                    engraver.setBackgroundColor(idleActionColor);
                }
                if(objects.get(parentPos).children.get(childPos).cutType == CutObject.CUT_ON_LINE) {
                    plasmaEngrave.setBackgroundColor(idleActionColor);
                    plasma.setBackgroundColor(secondaryActionColor);
                    engraver.setBackgroundColor(idleActionColor);
                }
                if(objects.get(parentPos).children.get(childPos).cutType == CutObject.CUT_INSIDE) {
                    plasmaEngrave.setBackgroundColor(idleActionColor);
                    plasma.setBackgroundColor(idleActionColor);
                    engraver.setBackgroundColor(tertiaryActionColor);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        // update View Display
        child.setTag(index);
        if(childPos == -1 && objects.get(parentPos).children.size() > 0) {
            child.setVisibility(View.VISIBLE);
            // Children are added to this row's own container, so their handlers see parentPos as p
            // instead of -1.
            for (int i = 0; i < objects.get(parentPos).children.size(); i++) {
                // adds a new row to this group
                buildRow(child, parentPos, i);
            }
        } else {
            child.setVisibility(View.GONE);
        }
    }

    /**
     * Drops every row and rebuilds from objects. The -1 tag is what makes handlers treat rows in
     * this container as top-level. It needs binding, so it is valid only after onCreateView.
     */
    void refreshList() {
        binding.objectList.removeAllViews();
        binding.objectList.setTag(-1);
        for (int i = 0; i < objects.size(); i++) {
            buildRow(binding.objectList, i, -1);
        }
    }

    /**
     * Walks the whole view tree under view and resets each name and expand view to defaultColor,
     * reaching nested child rows through the recursion.
     */
    public void resetHighlight(View view) {
        if(view.getId() == R.id.objectName | view.getId() == R.id.objectExpand )
            view.setBackgroundColor(defaultColor);
        if(view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                resetHighlight(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Records the movement's object and that object's parent on Utils.app. The renderer selection
     * changes only when the object is itself a top-level entry: a child is not in objects, so
     * indexOf returns -1 and the renderer is left alone.
     */
    public void selectItem(Movement m) {
        Utils.app.selectedObject = m.parentObject;
        if(m.parentObject != null) {
            Utils.app.selectedParent = m.parentObject.parent;
            // now find the parents index
            int p = objects.indexOf(m.parentObject);
            if(p != -1) {
                Utils.app.renderView.setSelectedObject(p);
            }
        }
    }

    /**
     * Finds the first active movement whose parent object shares objects.get(s)'s objectId and
     * passes its position to setMovement. For the object at 0 it adds one, so a match at position
     * 3 sends 4 there and 3 for any other s. With no match nothing changes.
     */
    private void highlightObject(int s) {
        int i = -1;
        for (Movement move : activeMovements) {
            i++;
            if (move.parentObject != null) {
                if (move.parentObject.objectId == objects.get(s).objectId) {
                    // select object parent of first movement found
                    if(s == 0)
                        Utils.app.mainActivity.setMovement(i + 1, true);
                    else
                        Utils.app.mainActivity.setMovement(i , true);
                    selectItem(activeMovements.get(Utils.app.movementNumber));
                    // redraw
                    Utils.app.renderView.requestRender();
                    break;
                }
            }
        }
    }

    /**
     * v must be a RelativeLayout containing the name and expand views, as the row handlers pass.
     * Every row is reset first, so only one row shows selectedColor.
     */
    public void highlightRow(View v) {
        resetHighlight(binding.objectList);
        RelativeLayout r = (RelativeLayout) v;
        r.findViewById(R.id.objectName).setBackgroundColor(selectedColor);
        r.findViewById(R.id.objectExpand).setBackgroundColor(selectedColor);
    }

    /**
     * Clicking the cancel button runs clearSelection, and the rebuild then shows any name or cut
     * type changed in the dialog.
     */
    @Override
    public void onEditFinished() {
        // deselect all
        binding.cancelObjectSelection.callOnClick();
        refreshList();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
