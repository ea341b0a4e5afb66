/*
 * Holds typed references to the views of R.layout.fragment_attachment_selection_setup: selection
 * CheckBoxes with their TextViews, three Buttons, guidelines, a Group and a title. inflate
 * inflates the layout, optionally attaches it to a parent, then calls bind. bind looks up each
 * view by id in one fixed order and returns a binding only when all of them exist; otherwise it
 * throws with the resource name of the first one missing. Fields are final and never null on a
 * built instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import com.dalranix.gofabcnc.R;

import androidx.viewbinding.ViewBindings;

/**
 * Constructed only from bind; callers get instances through bind or inflate.
 */
public final class FragmentAttachmentSelectionSetupBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * button, cancelButton and nextButton are all required. bind fails if any one is absent, even
   * one the screen never shows.
   */
  @NonNull
  public final Button button;

  @NonNull
  public final Button cancelButton;

  /**
   * Five guidelines act as ConstraintLayout anchors; moving one at runtime moves the views
   * constrained to it.
   */
  @NonNull
  public final Guideline centerGuide;

  @NonNull
  public final Guideline centerHorizontalGuide;

  @NonNull
  public final Guideline centerLeftGuide;

  @NonNull
  public final Guideline centerRightGuide;

  @NonNull
  public final Guideline endGuide;

  /**
   * Six attachments here (engraver, laser, mister, pen, pipe cutter, welder) each get only a
   * CheckBox and a TextView. There is no pedal entry and no per-item settings Button.
   */
  @NonNull
  public final CheckBox engraverCheckbox;

  @NonNull
  public final TextView engraverTextView;

  @NonNull
  public final CheckBox laserCheckbox;

  @NonNull
  public final TextView laserTextView;

  @NonNull
  public final CheckBox misterCheckbox;

  @NonNull
  public final TextView misterTextView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final CheckBox penCheckbox;

  @NonNull
  public final TextView penTextView;

  /**
   * A ConstraintLayout Group whose visibility is applied to every view it references, so the views
   * it lists can be shown or hidden with one call.
   */
  @NonNull
  public final Group pipeCuterGroup;

  @NonNull
  public final CheckBox pipeCutterCheckbox;

  @NonNull
  public final TextView pipeCutterTextView;

  @NonNull
  public final TextView titleSelectPlasma;

  /**
   * Typed as plain View, so whatever class the layout uses for this id is accepted. Callers get
   * only View methods without a cast.
   */
  @NonNull
  public final View view;

  @NonNull
  public final CheckBox welderCheckbox;

  @NonNull
  public final TextView welderTextView;

  /**
   * Stores the references as given; the non-null guarantee comes from bind's checks.
   */
  private FragmentAttachmentSelectionSetupBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button button, @NonNull Button cancelButton, @NonNull Guideline centerGuide,
      @NonNull Guideline centerHorizontalGuide, @NonNull Guideline centerLeftGuide,
      @NonNull Guideline centerRightGuide, @NonNull Guideline endGuide,
      @NonNull CheckBox engraverCheckbox, @NonNull TextView engraverTextView,
      @NonNull CheckBox laserCheckbox, @NonNull TextView laserTextView,
      @NonNull CheckBox misterCheckbox, @NonNull TextView misterTextView, @NonNull Button nextButton,
      @NonNull CheckBox penCheckbox, @NonNull TextView penTextView, @NonNull Group pipeCuterGroup,
      @NonNull CheckBox pipeCutterCheckbox, @NonNull TextView pipeCutterTextView,
      @NonNull TextView titleSelectPlasma, @NonNull View view,
      @NonNull CheckBox welderCheckbox, @NonNull TextView welderTextView) {
    this.rootView = rootView;
    this.button = button;
    this.cancelButton = cancelButton;
    this.centerGuide = centerGuide;
    this.centerHorizontalGuide = centerHorizontalGuide;
    this.centerLeftGuide = centerLeftGuide;
    this.centerRightGuide = centerRightGuide;
    this.endGuide = endGuide;
    this.engraverCheckbox = engraverCheckbox;
    this.engraverTextView = engraverTextView;
    this.laserCheckbox = laserCheckbox;
    this.laserTextView = laserTextView;
    this.misterCheckbox = misterCheckbox;
    this.misterTextView = misterTextView;
    this.nextButton = nextButton;
    this.penCheckbox = penCheckbox;
    this.penTextView = penTextView;
    this.pipeCuterGroup = pipeCuterGroup;
    this.pipeCutterCheckbox = pipeCutterCheckbox;
    this.pipeCutterTextView = pipeCutterTextView;
    this.titleSelectPlasma = titleSelectPlasma;
    this.view = view;
    this.welderCheckbox = welderCheckbox;
    this.welderTextView = welderTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttachmentSelectionSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent and attach false, LayoutInflater takes layout params from parent but
    // returns the layout's own root, still detached.
    View root = inflater.inflate(R.layout.fragment_attachment_selection_setup, parent, false);
    // A true flag requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a root inflated anywhere, including one already attached.
   */
  @NonNull
  public static FragmentAttachmentSelectionSetupBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Breaking out of this labelled block is the only route to the throw, and id then holds the id
    // of the lookup that failed.
    missingId: {
      // button is looked up first. When several views are missing, the error names the earliest
      // one in this sequence, not the earliest in the layout.
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.centerGuide;
      Guideline centerGuide = ViewBindings.findChildViewById(rootView, id);
      if (centerGuide == null) {
        break missingId;
      }

      id = R.id.centerHorizontalGuide;
      Guideline centerHorizontalGuide = ViewBindings.findChildViewById(rootView, id);
      if (centerHorizontalGuide == null) {
        break missingId;
      }

      id = R.id.centerLeftGuide;
      Guideline centerLeftGuide = ViewBindings.findChildViewById(rootView, id);
      if (centerLeftGuide == null) {
        break missingId;
      }

      id = R.id.centerRightGuide;
      Guideline centerRightGuide = ViewBindings.findChildViewById(rootView, id);
      if (centerRightGuide == null) {
        break missingId;
      }

      id = R.id.endGuide;
      Guideline endGuide = ViewBindings.findChildViewById(rootView, id);
      if (endGuide == null) {
        break missingId;
      }

      id = R.id.engraverCheckbox;
      CheckBox engraverCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (engraverCheckbox == null) {
        break missingId;
      }

      id = R.id.engraverTextView;
      TextView engraverTextView = ViewBindings.findChildViewById(rootView, id);
      if (engraverTextView == null) {
        break missingId;
      }

      id = R.id.laserCheckbox;
      CheckBox laserCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (laserCheckbox == null) {
        break missingId;
      }

      id = R.id.laserTextView;
      TextView laserTextView = ViewBindings.findChildViewById(rootView, id);
      if (laserTextView == null) {
        break missingId;
      }

      id = R.id.misterCheckbox;
      CheckBox misterCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (misterCheckbox == null) {
        break missingId;
      }

      id = R.id.misterTextView;
      TextView misterTextView = ViewBindings.findChildViewById(rootView, id);
      if (misterTextView == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.penCheckbox;
      CheckBox penCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (penCheckbox == null) {
        break missingId;
      }

      id = R.id.penTextView;
      TextView penTextView = ViewBindings.findChildViewById(rootView, id);
      if (penTextView == null) {
        break missingId;
      }

      id = R.id.pipeCuterGroup;
      Group pipeCuterGroup = ViewBindings.findChildViewById(rootView, id);
      if (pipeCuterGroup == null) {
        break missingId;
      }

      id = R.id.pipeCutterCheckbox;
      CheckBox pipeCutterCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (pipeCutterCheckbox == null) {
        break missingId;
      }

      id = R.id.pipeCutterTextView;
      TextView pipeCutterTextView = ViewBindings.findChildViewById(rootView, id);
      if (pipeCutterTextView == null) {
        break missingId;
      }

      id = R.id.titleSelectPlasma;
      TextView titleSelectPlasma = ViewBindings.findChildViewById(rootView, id);
      if (titleSelectPlasma == null) {
        break missingId;
      }

      id = R.id.view;
      // Being typed View, this lookup cannot fail on a class mismatch; the typed lookups elsewhere
      // throw ClassCastException when the id exists with the wrong class.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.welderCheckbox;
      CheckBox welderCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (welderCheckbox == null) {
        break missingId;
      }

      id = R.id.welderTextView;
      TextView welderTextView = ViewBindings.findChildViewById(rootView, id);
      if (welderTextView == null) {
        break missingId;
      }

      // The root cast is reached only after every child is found, so a root of another type fails
      // with ClassCastException here.
      return new FragmentAttachmentSelectionSetupBinding((ConstraintLayout) rootView, button,
          cancelButton, centerGuide, centerHorizontalGuide, centerLeftGuide, centerRightGuide,
          endGuide, engraverCheckbox, engraverTextView, laserCheckbox, laserTextView,
          misterCheckbox, misterTextView, nextButton, penCheckbox, penTextView, pipeCuterGroup,
          pipeCutterCheckbox, pipeCutterTextView, titleSelectPlasma, view, welderCheckbox,
          welderTextView);
    }
    // The integer id is turned into its package-qualified name, for example one ending in
    // id/nextButton if that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
