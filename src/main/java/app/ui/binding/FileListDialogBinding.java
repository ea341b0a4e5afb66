/*
 * Holds typed references to the views of the file list dialog layout, so callers use fields
 * instead of repeated id lookups. Callers get an instance from inflate, which builds the view tree
 * and hands its root to bind, or by calling bind directly on a tree that already exists. bind
 * looks up every required child in a fixed order and reaches the private constructor only when all
 * of them were found, so each public field is non-null. All fields are final and set once, and the
 * binding keeps no other state.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.gofabcnc.R;

public final class FileListDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final RecyclerView bluetoothRecyclerView;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final Guideline bottomListGuideline;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Button titleImageButton;

  @NonNull
  public final Guideline topGuideline;

  private FileListDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull RecyclerView bluetoothRecyclerView,
      @NonNull Guideline bottomGuideline, @NonNull Guideline bottomListGuideline,
      @NonNull Button cancelButton, @NonNull Guideline leftGuideline,
      @NonNull Guideline rightGuideline, @NonNull TextView titleText,
      @NonNull Button titleImageButton, @NonNull Guideline topGuideline) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.bluetoothRecyclerView = bluetoothRecyclerView;
    this.bottomGuideline = bottomGuideline;
    this.bottomListGuideline = bottomListGuideline;
    this.cancelButton = cancelButton;
    this.leftGuideline = leftGuideline;
    this.rightGuideline = rightGuideline;
    this.titleText = titleText;
    this.titleImageButton = titleImageButton;
    this.topGuideline = topGuideline;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false keeps it
    // detached; with true the inflater would return the parent rather than the layout's root, and
    // bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_file_list_dialog, parent, false);
    if (attachToParent) {
      // Attaching is done here, after inflation, so parent must be non-null whenever
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileListDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    // Lookups stop at the first child not found; id then holds the id searched last, so the error
    // names exactly that view and the later ones are never checked.
    missingId: {
      id = R.id.background;
      ImageView backgroundImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.bluetoothRecyclerView;
      RecyclerView bluetoothRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (bluetoothRecyclerView == null) {
        break missingId;
      }

      id = R.id.bottom;
      Guideline bottomGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.bottomList;
      Guideline bottomListGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (bottomListGuideline == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.left;
      Guideline leftGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.right;
      Guideline rightGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      // Field and id names differ here (titleText uses titile, titleImageButton uses titleImage),
      // so renaming a field leaves the id in the layout unchanged.
      id = R.id.titile;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.titleImage;
      Button titleImageButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (titleImageButton == null) {
        break missingId;
      }

      id = R.id.top;
      Guideline topGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FileListDialogBinding((ConstraintLayout) rootView, backgroundImage,
          bluetoothRecyclerView, bottomGuideline, bottomListGuideline, cancelButton, leftGuideline,
          rightGuideline, titleText, titleImageButton, topGuideline);
    }
    // getResourceName returns the full resource name, so a missing cancel button gives a message
    // ending in id/cancelButton instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
