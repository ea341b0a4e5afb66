/*
 * Binds the objects list layout: a ConstraintLayout root with buttons for cancelling a selection,
 * editing, grouping and ungrouping objects, plus an expandable list, a linear container and a
 * scroll view. inflate creates the tree and calls bind. bind resolves each of the seven children
 * by id in order and throws at the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.dalranix.gofabcnc.R;

/**
 * Every instance comes from bind, so all seven public fields are guaranteed non-null.
 */
public final class ObjectsListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelObjectSelection;

  @NonNull
  public final Button editObjectButton;

  /**
   * Exposed as found; the binding attaches no adapter to the expandable list.
   */
  @NonNull
  public final ExpandableListView expandableList;

  @NonNull
  public final Button extractAndUngroupObjectsButton;

  @NonNull
  public final Button groupAllObjectsButton;

  @NonNull
  public final LinearLayout objectList;

  @NonNull
  public final ScrollView objectScroll;

  /**
   * Private; only bind calls it, after all lookups succeed.
   */
  private ObjectsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelObjectSelection, @NonNull Button editObjectButton,
      @NonNull ExpandableListView expandableList,
      @NonNull Button extractAndUngroupObjectsButton, @NonNull Button groupAllObjectsButton,
      @NonNull LinearLayout objectList, @NonNull ScrollView objectScroll) {
    this.rootView = rootView;
    this.cancelObjectSelection = cancelObjectSelection;
    this.editObjectButton = editObjectButton;
    this.expandableList = expandableList;
    this.extractAndUngroupObjectsButton = extractAndUngroupObjectsButton;
    this.groupAllObjectsButton = groupAllObjectsButton;
    this.objectList = objectList;
    this.objectScroll = objectScroll;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ObjectsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the root receives matching layout params; the attach flag here is
    // always false.
    View root = inflater.inflate(R.layout.fragment_objects_list, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ObjectsListBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress so the error path can name it.
    int id;
    // Breaking out of this block on any null lookup leads to the exception below.
    missingId: {
      id = R.id.cancelObjectSelection;
      Button cancelObjectSelection = ViewBindings.findChildViewById(rootView, id);
      if (cancelObjectSelection == null) {
        break missingId;
      }

      id = R.id.editObjectButton;
      Button editObjectButton = ViewBindings.findChildViewById(rootView, id);
      if (editObjectButton == null) {
        break missingId;
      }

      // The id uses an underscore name while the field is camel case; the lookup relies on the id
      // name.
      id = R.id.expandable_list;
      ExpandableListView expandableList = ViewBindings.findChildViewById(rootView, id);
      if (expandableList == null) {
        break missingId;
      }

      id = R.id.extractAndUngroupObjectsButton;
      Button extractAndUngroupObjectsButton = ViewBindings.findChildViewById(rootView, id);
      if (extractAndUngroupObjectsButton == null) {
        break missingId;
      }

      id = R.id.groupAllObjectsButton;
      Button groupAllObjectsButton = ViewBindings.findChildViewById(rootView, id);
      if (groupAllObjectsButton == null) {
        break missingId;
      }

      id = R.id.objectList;
      LinearLayout objectList = ViewBindings.findChildViewById(rootView, id);
      if (objectList == null) {
        break missingId;
      }

      id = R.id.objectScroll;
      ScrollView objectScroll = ViewBindings.findChildViewById(rootView, id);
      if (objectScroll == null) {
        break missingId;
      }

      // Casting the root requires it to be a ConstraintLayout; otherwise ClassCastException is
      // thrown.
      return new ObjectsListBinding((ConstraintLayout) rootView, cancelObjectSelection,
          editObjectButton, expandableList, extractAndUngroupObjectsButton, groupAllObjectsButton,
          objectList, objectScroll);
    }
    // If both the edit button and the scroll view were absent, only the edit button is named,
    // since it is looked up earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
