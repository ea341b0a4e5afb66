/*
 * Edits one cut object, either in RenderView.objects or among the children of one of those
 * objects. It can change the object's name, its position among its siblings, and which top-level
 * object it belongs to. onViewCreated reads the objectId argument, initViews wires the controls,
 * and populateViews finds the object and fills the fields. The arrow buttons and the long-press
 * number entry only move currentIndex within 0..lastIndex. onSaveClick then either reparents the
 * object or renames and reorders it in the shared list, rebuilds every object's buffers, paths and
 * G-code, and notifies the EditFinishedListener.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.holder.Utils;
import app.cutting.CutObject;
import app.cutting.Vector3;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.rendererGL.RenderView;

import java.util.ArrayList;
import java.util.Collections;

public class ModifyObjectDialogFragment extends androidx.fragment.app.DialogFragment implements EnterValueDialog.ValueEnteredListener {
  /**
   * Target zero-based position of the object in its own list, either the top-level list or its
   * parent's children; it is shown one-based in orderTextView.
   */
  private int currentIndex;
  /**
   * Highest valid index of that same list, so navigation and typed positions are clamped to
   * 0..lastIndex.
   */
  private int lastIndex;
  private TextView orderTextView;
  private TextView titleTextView;
  private TextView labelTextView;
  private EditText nameEditText;
  private Spinner parentSpinner;
  private String objectId;
  private String currentValue = "";
  /**
   * Top-level index of the edited object, or of its parent when a child is edited; it stays -1
   * until populateViews finds a match.
   */
  private int parentIndex = -1;
  /**
   * Chosen spinner position: 0 is NONE and position p stands for RenderView.objects.get(p - 1), so
   * newParentIndex - 1 == parentIndex means the parent is unchanged.
   */
  private int newParentIndex = -1;
  /**
   * Index in the parent's children when a child is edited; -1 marks a top-level object.
   */
  private int childIndex = -1;
  /**
   * While true, spinner selections update newParentIndex. populateViews sets it false after
   * attaching the adapter, so the next selection callback is skipped and every later one counts.
   */
  private boolean ignoreSelection = true;
  private EditFinishedListener listener;

  public ModifyObjectDialogFragment() {
  }

  public ModifyObjectDialogFragment(EditFinishedListener eListener) {
    listener = eListener;
  }

  ArrayList<String> spinnerItems = new ArrayList<>();

  /**
   * Opens EnterValueDialog as a child fragment, with the title, task code, current text and input
   * type as arguments. Any earlier dialog with the same tag is removed first, so only one is
   * shown.
   */
  private void showNewValueDialog(int type, String msg, String found, int value) {
    EnterValueDialog editNameDialog = new EnterValueDialog();

    Bundle arguments = new Bundle();
    arguments.putString("title", msg);
    arguments.putInt("type", type);
    arguments.putString("current", found);
    arguments.putInt("inputType", value);
    editNameDialog.setArguments(arguments);

    androidx.fragment.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
    Fragment prev = getChildFragmentManager().findFragmentByTag("newValueDialog");
    if (prev != null) {
      ft.remove(prev);
    }
    ft.addToBackStack(null);
    editNameDialog.show(ft, "newValueDialog");
  }


  private void hideKeyboardOnTouch(View target) {
    if (!(target instanceof EditText)) {
      target.setOnTouchListener(new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
          try {
            Utils.hideKeyboard(requireContext(), target);
          } catch (Exception e) {
            Log.e("TAG", " " + e.getMessage());
          }

          // Returning false leaves the touch unconsumed, so the view's normal click handling still
          // runs.
          return false;
        }
      });
    }
  }

  private void onPrevClick(View v) {
    if (currentIndex > 0) {
      currentIndex--;
    }

    // One-based display: with currentIndex 2 and lastIndex 4 this shows "3/5".
    orderTextView.setText(currentIndex + 1 + "/" + (lastIndex + 1));
  }

  private void onNextClick(View v) {
    if (currentIndex < lastIndex) {
      currentIndex++;
    }

    orderTextView.setText(currentIndex + 1 + "/" + (lastIndex + 1));


  }

  private void onFirstClick(View v) {
    currentIndex = 0;
    orderTextView.setText(currentIndex + 1 + "/" + (lastIndex + 1));
  }

  private void onLastClick(View v) {
    currentIndex = lastIndex;
    orderTextView.setText(currentIndex + 1 + "/" + (lastIndex + 1));
  }

  private void onSaveClick(View v) {

    try {
      Log.d("test668 ", "setupUI: " + this.parentIndex + " - " + this.newParentIndex);
      // Spinner position p maps to top-level index p - 1, so this branch runs only when a
      // different parent, or NONE for a child, was chosen. For example, parentIndex 2 with
      // newParentIndex 3 means no move and goes to the rename branch.
      if (this.parentIndex != this.newParentIndex - 1) {
        if (this.childIndex == -1) {
          // moving a parent -> only to another parent
          CutObject parent = RenderView.objects.get(this.parentIndex);
          // Each child is placed relative to the new parent and attached to it before the moved
          // object drops them, so they end up as its siblings rather than its children.
          for (CutObject child : parent.children) {
            RenderView.moveRelativeTo(child, RenderView.objects.get(newParentIndex - 1).getPosition());
            RenderView.objects.get(newParentIndex - 1).addChild(child);
          }
          parent.children.clear();
          RenderView.moveRelativeTo(parent, RenderView.objects.get(newParentIndex - 1).getPosition());
          parent.inside = true;
          RenderView.objects.get(newParentIndex - 1).addChild(parent);

          // This runs last because the lookups above read through parentIndex and newParentIndex -
          // 1, and removing this element first could shift them.
          RenderView.objects.remove(this.parentIndex);
        } else {
          // moving a child
          if (newParentIndex == 0) {
            RenderView.moveRelativeTo(RenderView.objects.get(this.parentIndex).children.get(this.childIndex), new Vector3(0.0d, 0.0d, 0.0d));
            RenderView.objects.get(this.parentIndex).children.get(this.childIndex).inside = false;
            RenderView.objects.get(this.parentIndex).children.get(this.childIndex).parent = null;
            RenderView.objects.add(RenderView.objects.get(this.parentIndex).children.get(this.childIndex));
          } else {
            RenderView.moveRelativeTo(RenderView.objects.get(this.parentIndex).children.get(this.childIndex), RenderView.objects.get(newParentIndex - 1).getPosition());
            RenderView.objects.get(newParentIndex - 1).addChild(RenderView.objects.get(this.parentIndex).children.get(this.childIndex));
          }

          // The child is removed by index only after it has been added elsewhere, because the
          // lines above reach it through that index.
          RenderView.objects.get(this.parentIndex).children.remove(this.childIndex);
        }
      } else {
        // Parent unchanged: the typed name is applied and the object is moved to currentIndex. For
        // example, childIndex 3 and currentIndex 1 rotate sublist 1..3 by 1, so element 3 lands at
        // 1 and elements 1 and 2 shift to 2 and 3. Moving the other way rotates by -1, and equal
        // indexes change nothing.
        if (childIndex > -1) {
          RenderView.objects.get(parentIndex).children.get(childIndex).name = nameEditText.getText().toString();
          if (currentIndex <= childIndex) {
            Collections.rotate(RenderView.objects.get(parentIndex).children.subList(currentIndex, childIndex + 1), 1);
          } else {
            Collections.rotate(RenderView.objects.get(parentIndex).children.subList(childIndex, currentIndex + 1), -1);
          }
        } else {
          // parentIndex is still -1 when no object matched objectId, and then nothing is changed.
          if (parentIndex > -1) {
            RenderView.objects.get(parentIndex).name = nameEditText.getText().toString();
            if (currentIndex <= parentIndex) {
              Collections.rotate(RenderView.objects.subList(currentIndex, parentIndex + 1), 1);
            } else {
              Collections.rotate(RenderView.objects.subList(parentIndex, currentIndex + 1), -1);
            }
          }
        }
      }

      // Every top-level object is rebuilt after any edit, since moves change positions and
      // ownership across the list. The renderer's layers are then replaced, paths and G-code
      // regenerated, and a redraw requested.
      for (CutObject object : RenderView.objects) {
        object.updateProgramBounds();
        object.buildBuffers(Utils.app.renderView.renderer);
      }
      Utils.app.renderView.renderer.clearAll();
      Utils.app.renderView.renderer.addAllLayers(RenderView.objects);

      Utils.app.renderView.buildPaths();
      Utils.app.renderView.generateGcode();
      Utils.app.renderView.requestRender();
      listener.onEditFinished();
      Utils.app.mainActivity.updateSelectedObject();
    } catch (Exception e) {
      e.printStackTrace();
    }
    dismiss();
  }

  private void initViews(View v) {
    orderTextView = v.findViewById(R.id.objectOrder);
    titleTextView = v.findViewById(R.id.titleTV);
    labelTextView = v.findViewById(R.id.orderLabel);
    nameEditText = v.findViewById(R.id.newNameET);
    Button firstButton = v.findViewById(R.id.toFirstButton);
    Button prevButton = v.findViewById(R.id.left_button);
    Button nextButton = v.findViewById(R.id.right_button);
    Button lastButton = v.findViewById(R.id.toLastButton);
    Button cancelButton = v.findViewById(R.id.cancelNewValueButton);
    Button okButton = v.findViewById(R.id.setButton);

    parentSpinner = v.findViewById(R.id.parentObjectSpinner);

    orderTextView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // Long-pressing the order text asks for a one-based position; 900 is the task code that
        // onValueEntered acts on.
        showNewValueDialog(900, "Enter New Position", String.valueOf(currentIndex + 1), InputType.TYPE_CLASS_NUMBER);

        return true;
      }
    });

    parentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (ignoreSelection) {
          // For a top-level object "NONE" is where it already is, so it keeps its parent index.
          newParentIndex = childIndex == -1 && position == 0 ? parentIndex + 1 : position;
        }
        ignoreSelection = true;

        // a parent object can't be chosen as its own parent
        if (childIndex == -1) {
          // Picking itself resets the spinner to NONE, which fires another callback that maps
          // position 0 back to parentIndex + 1, meaning no move.
          if (parentIndex + 1 == position) {
            parentSpinner.setSelection(0);
          }
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });

    prevButton.setOnClickListener(this::onPrevClick);
    nextButton.setOnClickListener(this::onNextClick);
    firstButton.setOnClickListener(this::onFirstClick);
    lastButton.setOnClickListener(this::onLastClick);

    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Cancel notifies the listener just as a save does, but leaves RenderView.objects
        // untouched.
        listener.onEditFinished();
        dismiss();
      }
    });

    okButton.setOnClickListener(this::onSaveClick);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // In full-screen mode immersive mode is toggled on the activity window and the dialog copies
    // the activity's system UI visibility.
    if (Utils.app.fullScreen) {
      try {

        Utils utils = Utils.getInstance(Utils.app.mainActivity);
        utils.toggleImmersiveMode(requireActivity().getWindow().getDecorView());
        getDialog().getWindow().getDecorView().setSystemUiVisibility(requireActivity().getWindow().getDecorView().getSystemUiVisibility());
      } catch (Exception e) {
        Log.e("TAG", " " + e.getMessage());
      }

      if (getDialog() != null && getDialog().getWindow() != null) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      }
    }

    if (getArguments() != null) {
      objectId = getArguments().getString("objectId");
    }
    // initViews must run first, because populateViews writes to the views it looks up.
    initViews(view);
    populateViews(view);
  }

  @Override
  public void onValueEntered(Double val, int task, String text) {
    // Converts the typed one-based position to zero-based and clamps it. With lastIndex 4,
    // entering 7 gives 6 and then 4 ("5/5"); entering 0 gives -1 and then 0.
    if (task == 900) {
      currentIndex = val.intValue() - 1;
      if (currentIndex > lastIndex) {
        currentIndex = lastIndex;
      }

      if (currentIndex < 0) {
        currentIndex = 0;
      }

      orderTextView.setText(currentIndex + 1 + "/" + (lastIndex + 1));
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Recreated by the system without the caller's listener: close instead of showing an editor
    // that cannot deliver its result.
    if (savedInstanceState != null && listener == null) {
      dismissAllowingStateLoss();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                 Bundle savedInstanceState) {
    try {
      // ADJUST_NOTHING keeps the window from resizing or panning when the keyboard opens; a
      // missing dialog or window is only logged.
      getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
      getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    } catch (Exception e) {
      Log.e("TAG", " " + e.getMessage());
    }

    return inflater.inflate(R.layout.fragment_modify_object_dialog, container, false);

  }

  /**
   * Matches objectId against top-level objects and then against each one's children, and sets the
   * index fields from where the match was found. newParentIndex starts at parentIndex + 1, the
   * spinner position of the current parent.
   */
  public void populateViews(View view) {
    try {
      if (objectId != null) {
        for (CutObject obj : RenderView.objects) {
          if (obj.objectId.toString().equals(objectId)) {
            currentIndex = RenderView.objects.indexOf(obj);
            lastIndex = RenderView.objects.size() - 1;
            if (obj.name != null) {
              currentValue = obj.name;
            } else {
              currentValue = "";
            }
            parentIndex = currentIndex;
            newParentIndex = parentIndex + 1;
            break;
          }
          for (CutObject child : obj.children) {
            if (child.objectId.toString().equals(objectId)) {
              currentIndex = obj.children.indexOf(child);
              lastIndex = obj.children.size() - 1;
              if (child.name != null) {
                currentValue = child.name;
              } else {
                currentValue = "";
              }
              parentIndex = RenderView.objects.indexOf(obj);
              newParentIndex = parentIndex + 1;
              childIndex = currentIndex;
              // This break leaves only the children loop, so the scan continues over the remaining
              // top-level objects.
              break;
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Position 0 is NONE and position i + 1 is top-level object i, so an unnamed third object
    // shows as "Object 3"; onSaveClick relies on this offset of one.
    spinnerItems.add("NONE");

    for (CutObject obj : RenderView.objects) {
      if (obj.name == null || obj.name.equals("")) {
        spinnerItems.add("Object " + (RenderView.objects.indexOf(obj) + 1));
      } else {
        spinnerItems.add(obj.name);
      }
    }

    ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.item_spinner, spinnerItems); // use the custom item view
    adapter.setDropDownViewResource(R.layout.item_dropdown_spinner); // use the custom dropdown view
    parentSpinner.setAdapter(adapter);
    ignoreSelection = false;

    // A top-level object starts on NONE, which onItemSelected treats as its own position; a child
    // starts on its current parent.
    if (childIndex == -1) {
      parentSpinner.setSelection(0);
      labelTextView.setText("Enter new Parent order:");
      titleTextView.setText("Edit Parent Object");
    } else {
      parentSpinner.setSelection(parentIndex + 1);
      labelTextView.setText("Enter new Children order:");
      titleTextView.setText("Edit Child Object");
    }

    orderTextView.setText(currentIndex + 1 + "/" + (lastIndex + 1));

    nameEditText.setText(currentValue);

    // Only the root's direct children get the keyboard-hiding listener; deeper views are not
    // visited.
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View child = ((ViewGroup) view).getChildAt(i);
        hideKeyboardOnTouch(child);
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pairs with the toggleImmersiveMode call in onViewCreated.
    if (Utils.app.fullScreen) {
      try {

        Utils utils = Utils.getInstance(Utils.app.mainActivity);
        utils.toggleImmersiveMode(requireActivity().getWindow().getDecorView());
      } catch (Exception e) {
        Log.e("TAG", " " + e.getMessage());
      }
    }
  }

  /**
   * Called after either a save or a cancel.
   */
  public interface EditFinishedListener {
    void onEditFinished();
  }
}
