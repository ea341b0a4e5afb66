/*
 * Binds the fragment_plasma_cutter_selection layout to thirty-three typed final fields: text
 * inputs with their labels, buttons, a ViewPager2, an image button, a Group, a Guideline and
 * several plain views. inflate inflates the layout without attaching it, optionally adds it to the
 * parent, and passes the root to bind. bind resolves each id in alphabetical order, casting every
 * result except the plain View ones. Once all ids are found, it passes them with the root to the
 * private constructor. The first id that cannot be found ends the lookup with a
 * NullPointerException naming that id, so every field of a returned binding is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewpager2.widget.ViewPager2;

import com.dalranix.gofabcnc.R;

import androidx.viewbinding.ViewBindings;

public final class PlasmaCutterSelectionBinding {
  /**
   * Private and reachable only through getRoot; it holds the view passed to bind, cast to
   * ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  /**
   * Filled from the id AmpFor100DutyCycleEditText; the id starts with an upper-case letter, while
   * the field starts lower-case, and the label below follows the same pattern.
   */
  public final EditText ampFor100DutyCycleEditText;

  public final TextView ampFor100DutyCycleLabel;

  public final Button cancelButton;

  /**
   * A Guideline takes part in layout only as a positioning reference and draws nothing.
   */
  public final Guideline centerGuide;

  public final EditText companyEditText;

  public final TextView companyLabel;

  public final EditText dutyCycleAtMaxAmpEditText;

  public final TextView dutyCycleAtMaxAmpLabel;

  /**
   * A ConstraintLayout Group, so setting its visibility changes the visibility of every view the
   * layout lists under it together.
   */
  public final Group editPlasmaGroup;

  public final TextView emptyPlasmaListTitle;

  public final TextView imageTitle;

  /**
   * Fields typed as plain View accept whatever widget sits at their id, because bind does not cast
   * them and checks only that they exist; this holds for infoBackground, infoBlackBackground, the
   * four dividers and infoTransparentBackground.
   */
  public final View infoBackground;

  public final View infoBlackBackground;

  public final View infoDivider1;

  public final View infoDivider2;

  public final View infoDivider3;

  public final View infoDivider4;

  public final TextView infoTitle;

  public final View infoTransparentBackground;

  /**
   * Typed TextView despite its name; because bind casts to TextView, any TextView subclass at that
   * id, Button included, passes, but only TextView methods are available through this field.
   */
  public final TextView labelSettingsButton;

  public final EditText maxAmpEditText;

  public final TextView maxAmpLabel;

  public final EditText modelEditText;

  public final TextView modelLabel;

  public final Button nextItemButton;

  /**
   * Typed as the androidx ViewPager2 widget; bind's cast fails if the layout places a different
   * pager class at this id.
   */
  public final ViewPager2 pager;

  public final Button previousItemButton;

  public final Button saveButton;

  public final TextView selectImageTitle;

  /**
   * An ImageButton, so it can be both clicked and given an image, unlike the TextView-based
   * fields.
   */
  public final ImageButton selectedImage;

  public final Button setButton;

  public final Button settingsPlasmaButton;

  public final TextView titleSelectPlasma;

  /**
   * Private, so instances come only from bind, which has already checked that each of the
   * thirty-three views and the root exist; the constructor just assigns them in order.
   */
  private PlasmaCutterSelectionBinding(ConstraintLayout rootView,
      EditText ampFor100DutyCycleEditText, TextView ampFor100DutyCycleLabel,
      Button cancelButton, Guideline centerGuide,
      EditText companyEditText, TextView companyLabel,
      EditText dutyCycleAtMaxAmpEditText, TextView dutyCycleAtMaxAmpLabel,
      Group editPlasmaGroup, TextView emptyPlasmaListTitle,
      TextView imageTitle, View infoBackground, View infoBlackBackground,
      View infoDivider1, View infoDivider2, View infoDivider3,
      View infoDivider4, TextView infoTitle,
      View infoTransparentBackground, TextView labelSettingsButton,
      EditText maxAmpEditText, TextView maxAmpLabel,
      EditText modelEditText, TextView modelLabel,
      Button nextItemButton, ViewPager2 pager,
      Button previousItemButton, Button saveButton,
      TextView selectImageTitle, ImageButton selectedImage,
      Button setButton, Button settingsPlasmaButton,
      TextView titleSelectPlasma) {
    this.rootView = rootView;
    this.ampFor100DutyCycleEditText = ampFor100DutyCycleEditText;
    this.ampFor100DutyCycleLabel = ampFor100DutyCycleLabel;
    this.cancelButton = cancelButton;
    this.centerGuide = centerGuide;
    this.companyEditText = companyEditText;
    this.companyLabel = companyLabel;
    this.dutyCycleAtMaxAmpEditText = dutyCycleAtMaxAmpEditText;
    this.dutyCycleAtMaxAmpLabel = dutyCycleAtMaxAmpLabel;
    this.editPlasmaGroup = editPlasmaGroup;
    this.emptyPlasmaListTitle = emptyPlasmaListTitle;
    this.imageTitle = imageTitle;
    this.infoBackground = infoBackground;
    this.infoBlackBackground = infoBlackBackground;
    this.infoDivider1 = infoDivider1;
    this.infoDivider2 = infoDivider2;
    this.infoDivider3 = infoDivider3;
    this.infoDivider4 = infoDivider4;
    this.infoTitle = infoTitle;
    this.infoTransparentBackground = infoTransparentBackground;
    this.labelSettingsButton = labelSettingsButton;
    this.maxAmpEditText = maxAmpEditText;
    this.maxAmpLabel = maxAmpLabel;
    this.modelEditText = modelEditText;
    this.modelLabel = modelLabel;
    this.nextItemButton = nextItemButton;
    this.pager = pager;
    this.previousItemButton = previousItemButton;
    this.saveButton = saveButton;
    this.selectImageTitle = selectImageTitle;
    this.selectedImage = selectedImage;
    this.setButton = setButton;
    this.settingsPlasmaButton = settingsPlasmaButton;
    this.titleSelectPlasma = titleSelectPlasma;
  }

  /**
   * Returns the layout root passed to bind, which, when inflate was called with attachToParent
   * true, is already a child of that parent.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PlasmaCutterSelectionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToRoot false so that it returns the layout root rather than parent;
    // a non-null parent still supplies layout parameters, and a null parent is accepted here.
    View root = inflater.inflate(R.layout.fragment_plasma_cutter_selection, parent, false);
    // Attaching by hand keeps the root returned by inflate the one bound below; a null parent with
    // attachToParent true fails with a NullPointerException in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PlasmaCutterSelectionBinding bind(View rootView) {
    // Kept outside the labeled block so that after any break it still names the lookup that
    // failed, for the message after the block.
    int id;
    // A null result at any step breaks to the statements after this block; since the return sits
    // inside the block, only a complete set of views reaches it.
    missingId: {
      id = R.id.AmpFor100DutyCycleEditText;
      // findChildViewById returns null when no view under rootView has the id; a view that exists
      // but is not an EditText makes the cast throw ClassCastException instead of reaching the
      // null check.
      EditText ampFor100DutyCycleEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (ampFor100DutyCycleEditText == null) {
        break missingId;
      }

      id = R.id.AmpFor100DutyCycleLabel;
      TextView ampFor100DutyCycleLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ampFor100DutyCycleLabel == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.centerGuide;
      Guideline centerGuide = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (centerGuide == null) {
        break missingId;
      }

      id = R.id.companyEditText;
      EditText companyEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (companyEditText == null) {
        break missingId;
      }

      id = R.id.companyLabel;
      TextView companyLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (companyLabel == null) {
        break missingId;
      }

      id = R.id.dutyCycleAtMaxAmpEditText;
      EditText dutyCycleAtMaxAmpEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (dutyCycleAtMaxAmpEditText == null) {
        break missingId;
      }

      id = R.id.dutyCycleAtMaxAmpLabel;
      TextView dutyCycleAtMaxAmpLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dutyCycleAtMaxAmpLabel == null) {
        break missingId;
      }

      id = R.id.editPlasmaGroup;
      Group editPlasmaGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (editPlasmaGroup == null) {
        break missingId;
      }

      id = R.id.emptyPlasmaListTitle;
      TextView emptyPlasmaListTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyPlasmaListTitle == null) {
        break missingId;
      }

      id = R.id.imageTitle;
      TextView imageTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (imageTitle == null) {
        break missingId;
      }

      id = R.id.infoBackground;
      // No cast here: findChildViewById already returns View, so any widget at infoBackground
      // satisfies this step.
      View infoBackground = ViewBindings.findChildViewById(rootView, id);
      if (infoBackground == null) {
        break missingId;
      }

      id = R.id.infoBlackBackground;
      View infoBlackBackground = ViewBindings.findChildViewById(rootView, id);
      if (infoBlackBackground == null) {
        break missingId;
      }

      id = R.id.infoDivider1;
      View infoDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (infoDivider1 == null) {
        break missingId;
      }

      id = R.id.infoDivider2;
      View infoDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (infoDivider2 == null) {
        break missingId;
      }

      id = R.id.infoDivider3;
      View infoDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (infoDivider3 == null) {
        break missingId;
      }

      id = R.id.infoDivider4;
      View infoDivider4 = ViewBindings.findChildViewById(rootView, id);
      if (infoDivider4 == null) {
        break missingId;
      }

      id = R.id.infoTitle;
      TextView infoTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
        break missingId;
      }

      id = R.id.infoTransparentBackground;
      View infoTransparentBackground = ViewBindings.findChildViewById(rootView, id);
      if (infoTransparentBackground == null) {
        break missingId;
      }

      id = R.id.labelSettingsButton;
      TextView labelSettingsButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelSettingsButton == null) {
        break missingId;
      }

      id = R.id.maxAmpEditText;
      EditText maxAmpEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (maxAmpEditText == null) {
        break missingId;
      }

      id = R.id.maxAmpLabel;
      TextView maxAmpLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (maxAmpLabel == null) {
        break missingId;
      }

      id = R.id.modelEditText;
      EditText modelEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (modelEditText == null) {
        break missingId;
      }

      id = R.id.modelLabel;
      TextView modelLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (modelLabel == null) {
        break missingId;
      }

      id = R.id.nextItemButton;
      Button nextItemButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (nextItemButton == null) {
        break missingId;
      }

      id = R.id.pager;
      // A ViewPager2 lookup works like the others; only the view's presence and type are checked,
      // not its adapter or pages.
      ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.previousItemButton;
      Button previousItemButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (previousItemButton == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.selectImageTitle;
      TextView selectImageTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (selectImageTitle == null) {
        break missingId;
      }

      id = R.id.selectedImage;
      // Cast to ImageButton, so a plain ImageView at this id fails the cast rather than the null
      // check.
      ImageButton selectedImage = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (selectedImage == null) {
        break missingId;
      }

      id = R.id.setButton;
      Button setButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (setButton == null) {
        break missingId;
      }

      id = R.id.settingsPlasmaButton;
      Button settingsPlasmaButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (settingsPlasmaButton == null) {
        break missingId;
      }

      id = R.id.titleSelectPlasma;
      TextView titleSelectPlasma = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleSelectPlasma == null) {
        break missingId;
      }

      // Reached only after all thirty-three lookups succeed; the root cast requires the layout's
      // outermost view to be a ConstraintLayout.
      return new PlasmaCutterSelectionBinding((ConstraintLayout) rootView,
          ampFor100DutyCycleEditText, ampFor100DutyCycleLabel, cancelButton, centerGuide,
          companyEditText, companyLabel, dutyCycleAtMaxAmpEditText, dutyCycleAtMaxAmpLabel,
          editPlasmaGroup, emptyPlasmaListTitle, imageTitle, infoBackground, infoBlackBackground,
          infoDivider1, infoDivider2, infoDivider3, infoDivider4, infoTitle, infoTransparentBackground,
          labelSettingsButton, maxAmpEditText, maxAmpLabel, modelEditText, modelLabel,
          nextItemButton, pager, previousItemButton, saveButton, selectImageTitle, selectedImage,
          setButton, settingsPlasmaButton, titleSelectPlasma);
    }
    // id still holds the failing lookup; for example, if pager was absent, id equals R.id.pager
    // and getResourceName returns that id in package:type/entry form, ending in id/pager.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception replaces a null return, so code using inflate or bind can use every field
    // without checking it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
