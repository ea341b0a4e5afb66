/*
 * Binds the users permissions dialog layout to sixteen typed child fields: texts, images,
 * guidelines, previous and next buttons with their groups and labels, a scroll view and a custom
 * view pager. inflate builds the layout and hands its root to bind. bind looks up the children in
 * a fixed order and builds the binding only when each was found, otherwise throwing a
 * NullPointerException naming the first missing id. The root is cast to ConstraintLayout only at
 * the end, after every lookup succeeded. All fields are final and non-null, and no other state is
 * kept.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.system.viewpager.NonSwipeableViewPager;

public final class UsersPermissionsDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final TextView calibrateSubTitle;

  @NonNull
  public final TextView calibrateTitle;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final ImageView messageBackground;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Group nextButtonGroup;

  @NonNull
  public final TextView nextTextView;

  @NonNull
  public final Button previousButton;

  @NonNull
  public final Group previousButtonGroup;

  @NonNull
  public final TextView previousTextView;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ImageView titleImage;

  /**
   * Kept as its custom pager type so callers can use its own methods without casting.
   */
  @NonNull
  public final NonSwipeableViewPager viewPager;

  private UsersPermissionsDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull TextView calibrateSubTitle,
      @NonNull TextView calibrateTitle, @NonNull TextView dialogMessage,
      @NonNull Guideline leftGuideline, @NonNull ImageView messageBackground,
      @NonNull Button nextButton, @NonNull Group nextButtonGroup, @NonNull TextView nextTextView,
      @NonNull Button previousButton, @NonNull Group previousButtonGroup,
      @NonNull TextView previousTextView, @NonNull Guideline rightGuideline,
      @NonNull ScrollView scrollView, @NonNull ImageView titleImage,
      @NonNull NonSwipeableViewPager viewPager) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.calibrateSubTitle = calibrateSubTitle;
    this.calibrateTitle = calibrateTitle;
    this.dialogMessage = dialogMessage;
    this.leftGuideline = leftGuideline;
    this.messageBackground = messageBackground;
    this.nextButton = nextButton;
    this.nextButtonGroup = nextButtonGroup;
    this.nextTextView = nextTextView;
    this.previousButton = previousButton;
    this.previousButtonGroup = previousButtonGroup;
    this.previousTextView = previousTextView;
    this.rightGuideline = rightGuideline;
    this.scrollView = scrollView;
    this.titleImage = titleImage;
    this.viewPager = viewPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsersPermissionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the inflater returns the layout root, not the parent, for bind to
    // search.
    View root = inflater.inflate(R.layout.fragment_users_permissions_dialog, parent, false);
    // parent must be non-null when attachToParent is true, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsersPermissionsDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    // Sixteen lookups run in order; the first null leaves the block with id naming that view, and
    // the rest are skipped.
    missingId: {
      // The field backgroundImage is bound from the id background.
      id = R.id.background;
      ImageView backgroundImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.calibrateSubTitle;
      TextView calibrateSubTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (calibrateSubTitle == null) {
        break missingId;
      }

      id = R.id.calibrateTitle;
      TextView calibrateTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (calibrateTitle == null) {
        break missingId;
      }

      id = R.id.dialogMessage;
      TextView dialogMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.leftGuideline;
      Guideline leftGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.messageBackground;
      ImageView messageBackground = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (messageBackground == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.nextButtonGroup;
      Group nextButtonGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (nextButtonGroup == null) {
        break missingId;
      }

      id = R.id.nextTextView;
      TextView nextTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nextTextView == null) {
        break missingId;
      }

      id = R.id.previousButton;
      Button previousButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.previousButtonGroup;
      Group previousButtonGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (previousButtonGroup == null) {
        break missingId;
      }

      id = R.id.previousTextView;
      TextView previousTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (previousTextView == null) {
        break missingId;
      }

      id = R.id.rightGuideline;
      Guideline rightGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.titleImage;
      ImageView titleImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (titleImage == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // A view with this id that is not the custom pager type fails this cast with
      // ClassCastException.
      NonSwipeableViewPager viewPager = (NonSwipeableViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when all
      // lookups passed.
      return new UsersPermissionsDialogBinding((ConstraintLayout) rootView, backgroundImage,
          calibrateSubTitle, calibrateTitle, dialogMessage, leftGuideline, messageBackground,
          nextButton, nextButtonGroup, nextTextView, previousButton, previousButtonGroup,
          previousTextView, rightGuideline, scrollView, titleImage, viewPager);
    }
    // A missing next button, for example, gives a message ending in id/nextButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
