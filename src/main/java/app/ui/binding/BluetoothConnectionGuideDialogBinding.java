/*
 * Wraps the inflated Bluetooth connection guide dialog layout and hands callers typed references
 * to its seventeen views. Callers either call inflate, which builds the view tree and passes it
 * on, or call bind directly on a tree they already hold. bind looks up each required child by
 * resource id in a fixed order and builds the object only when every lookup succeeds. Otherwise it
 * throws with the name of the first id it could not find. The binding holds no state beyond these
 * final references, so it can be read from any code that holds it.
 */
package app.ui.binding;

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
import androidx.viewbinding.ViewBindings;

import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.system.viewpager.NonSwipeableViewPager;

/**
 * View binding for the bluetooth connection guide dialog layout.
 */
public final class BluetoothConnectionGuideDialogBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final TextView calibrateSubTitle;

  @NonNull
  public final TextView calibrateTitle;

  @NonNull
  public final TextView dialogMessage;

  /**
   * Guideline is an invisible ConstraintLayout helper that other views anchor to, so it is held
   * here only for layout tweaks, not for display.
   */
  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final ImageView messageBackground;

  @NonNull
  public final Button nextButton;

  /**
   * A ConstraintLayout Group sets visibility for every view it references, so hiding this hides
   * the whole set of next controls at once.
   */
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
   * Typed as the app's NonSwipeableViewPager, so the layout must declare that class at this id; a
   * different view class there makes the lookup's implicit cast fail with ClassCastException.
   */
  @NonNull
  public final NonSwipeableViewPager viewPager;

  /**
   * Private, so bind is the only way to create an instance, and every field is therefore non-null
   * once construction finishes.
   */
  private BluetoothConnectionGuideDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView background, @NonNull TextView calibrateSubTitle,
      @NonNull TextView calibrateTitle, @NonNull TextView dialogMessage,
      @NonNull Guideline leftGuideline, @NonNull ImageView messageBackground,
      @NonNull Button nextButton, @NonNull Group nextButtonGroup, @NonNull TextView nextTextView,
      @NonNull Button previousButton, @NonNull Group previousButtonGroup,
      @NonNull TextView previousTextView, @NonNull Guideline rightGuideline,
      @NonNull ScrollView scrollView, @NonNull ImageView titleImage,
      @NonNull NonSwipeableViewPager viewPager) {
    this.rootView = rootView;
    this.background = background;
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
  public static BluetoothConnectionGuideDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params suited to it, but attaching is deferred
    // and done by hand below.
    View root = inflater.inflate(R.layout.fragment_bluetooth_connection_guide_dialog, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Routes through bind so both entry points share the same lookups and missing-view check.
    return bind(root);
  }

  @NonNull
  public static BluetoothConnectionGuideDialogBinding bind(@NonNull View rootView) {
    // Set just before each lookup so that, after a break, it still holds the id that failed.
    int id;
    // Labeled block: any failed lookup breaks out to the error path below; reaching the return
    // means all seventeen views were found.
    missingId: {
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.calibrateSubTitle;
      TextView calibrateSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (calibrateSubTitle == null) {
        break missingId;
      }

      id = R.id.calibrateTitle;
      TextView calibrateTitle = ViewBindings.findChildViewById(rootView, id);
      if (calibrateTitle == null) {
        break missingId;
      }

      id = R.id.dialogMessage;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.leftGuideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.messageBackground;
      ImageView messageBackground = ViewBindings.findChildViewById(rootView, id);
      if (messageBackground == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.nextButtonGroup;
      Group nextButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (nextButtonGroup == null) {
        break missingId;
      }

      id = R.id.nextTextView;
      TextView nextTextView = ViewBindings.findChildViewById(rootView, id);
      if (nextTextView == null) {
        break missingId;
      }

      id = R.id.previousButton;
      Button previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.previousButtonGroup;
      Group previousButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (previousButtonGroup == null) {
        break missingId;
      }

      id = R.id.previousTextView;
      TextView previousTextView = ViewBindings.findChildViewById(rootView, id);
      if (previousTextView == null) {
        break missingId;
      }

      id = R.id.rightGuideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.titleImage;
      ImageView titleImage = ViewBindings.findChildViewById(rootView, id);
      if (titleImage == null) {
        break missingId;
      }

      id = R.id.viewPager;
      NonSwipeableViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout; any other root type throws ClassCastException
      // here.
      return new BluetoothConnectionGuideDialogBinding((ConstraintLayout) rootView, background,
          calibrateSubTitle, calibrateTitle, dialogMessage, leftGuideline, messageBackground,
          nextButton, nextButtonGroup, nextTextView, previousButton, previousButtonGroup,
          previousTextView, rightGuideline, scrollView, titleImage, viewPager);
    }
    // Turns the numeric id into a readable name, e.g. a missing next button gives a name of the
    // form "<package>:id/nextButton".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, even if later ones would also be absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
