/*
 * Binds the views of the fragment_calibrate_zfragment_main layout to typed final fields, so
 * callers can reach them without their own findViewById calls. A caller either passes an inflater
 * to inflate, which builds the layout and hands its root to bind, or passes an already inflated
 * root straight to bind. bind looks up each of the nineteen required ids in turn and casts each
 * result to its field type. Only when every lookup succeeds does it call the private constructor,
 * which stores the root and each view. If any id is absent, bind throws at once and names that id,
 * so a returned binding never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.system.viewpager.NonSwipeableViewPager;

import androidx.viewbinding.ViewBindings;

public final class CalibrateMainBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot; it is typed ConstraintLayout
   * because bind casts the root to that type before storing it.
   */
  private final ConstraintLayout rootView;

  /**
   * Filled from the view whose id is background, not backgroundImage; this is the only field here
   * whose name differs from its layout id.
   */
  public final ImageView backgroundImage;

  public final TextView calibrateSubTitle;

  public final TextView calibrateTitle;

  public final Button exitCalibrateButton;

  /**
   * Guidelines are invisible ConstraintLayout positioning helpers; they are kept as fields so code
   * can read or move them at runtime.
   */
  public final Guideline leftGuideline;

  public final ImageView messageBackground;

  public final Button nextButton;

  /**
   * A Group is a ConstraintLayout helper that passes its visibility on to every view it
   * references; which views those are is set in the layout, not here.
   */
  public final Group nextButtonGroup;

  public final TextView nextTextView;

  public final Button previousButton;

  public final Group previousButtonGroup;

  public final TextView previousTextView;

  public final Guideline rightGuideline;

  public final Button stopButton;

  public final Group stopButtonGroup;

  public final TextView stopTextView;

  public final ImageView titleImage;

  public final LinearLayout upDownButtons;

  public final NonSwipeableViewPager viewPager;

  /**
   * Private, so bind is the only way to create an instance, and bind has already checked every
   * argument for null; the constructor only stores them.
   */
  private CalibrateMainBinding(ConstraintLayout rootView,
      ImageView backgroundImage, TextView calibrateSubTitle,
      TextView calibrateTitle, Button exitCalibrateButton,
      Guideline leftGuideline, ImageView messageBackground,
      Button nextButton, Group nextButtonGroup, TextView nextTextView,
      Button previousButton, Group previousButtonGroup,
      TextView previousTextView, Guideline rightGuideline,
      Button stopButton, Group stopButtonGroup, TextView stopTextView,
      ImageView titleImage, LinearLayout upDownButtons,
      NonSwipeableViewPager viewPager) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.calibrateSubTitle = calibrateSubTitle;
    this.calibrateTitle = calibrateTitle;
    this.exitCalibrateButton = exitCalibrateButton;
    this.leftGuideline = leftGuideline;
    this.messageBackground = messageBackground;
    this.nextButton = nextButton;
    this.nextButtonGroup = nextButtonGroup;
    this.nextTextView = nextTextView;
    this.previousButton = previousButton;
    this.previousButtonGroup = previousButtonGroup;
    this.previousTextView = previousTextView;
    this.rightGuideline = rightGuideline;
    this.stopButton = stopButton;
    this.stopButtonGroup = stopButtonGroup;
    this.stopTextView = stopTextView;
    this.titleImage = titleImage;
    this.upDownButtons = upDownButtons;
    this.viewPager = viewPager;
  }

  /**
   * Returns the same view that bind received, which is the view a host adds to its hierarchy or
   * returns as fragment content.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CalibrateMainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root instead of
    // parent, while a non-null parent still supplies layout parameters; attaching is done by hand
    // below, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.fragment_calibrate_zfragment_main, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CalibrateMainBinding bind(View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed; the code after the block turns that id into the error message.
    int id;
    // Each null lookup below breaks out of this block, skipping the return and falling through to
    // the throw; lookups run in alphabetical id order, so when several views are missing only the
    // first in that order is reported.
    missingId: {
      id = R.id.background;
      // findChildViewById searches rootView's children and their descendants and returns null when
      // no view has the id; the cast then throws ClassCastException if the view found is not an
      // ImageView, and nothing here catches it.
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

      id = R.id.exitCalibrateButton;
      Button exitCalibrateButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (exitCalibrateButton == null) {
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

      id = R.id.stopButton;
      Button stopButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.stopButtonGroup;
      Group stopButtonGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (stopButtonGroup == null) {
        break missingId;
      }

      id = R.id.stopTextView;
      TextView stopTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stopTextView == null) {
        break missingId;
      }

      id = R.id.titleImage;
      ImageView titleImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (titleImage == null) {
        break missingId;
      }

      id = R.id.upDownButtons;
      LinearLayout upDownButtons = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (upDownButtons == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // Cast directly to NonSwipeableViewPager, so the layout must declare that class or a
      // subclass at this id.
      NonSwipeableViewPager viewPager = (NonSwipeableViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned a view; the cast requires the layout's
      // root to be a ConstraintLayout and throws ClassCastException otherwise.
      return new CalibrateMainBinding((ConstraintLayout) rootView, backgroundImage,
          calibrateSubTitle, calibrateTitle, exitCalibrateButton, leftGuideline, messageBackground,
          nextButton, nextButtonGroup, nextTextView, previousButton, previousButtonGroup,
          previousTextView, rightGuideline, stopButton, stopButtonGroup, stopTextView, titleImage,
          upDownButtons, viewPager);
    }
    // getResourceName gives the package:type/entry form; for example, if the calibrateTitle lookup
    // returned null, id still equals R.id.calibrateTitle and the message ends in
    // id/calibrateTitle.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never need to check the
    // result for null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
