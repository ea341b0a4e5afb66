/*
 * Holds typed references to the views of the fragment_confirm_cut_dialog layout: labels and
 * values, images, guidelines, groups, dividers and three buttons. The inflate method inflates
 * without attaching, optionally adds the root to the parent, and then calls bind. The bind method
 * looks up forty-three children by id in field-name order. It reuses the root itself as
 * contentLayout rather than looking that view up, and passes all forty-four references plus the
 * root to the private constructor. The first missing child aborts binding with a
 * NullPointerException naming its id. The binding sets no listeners and changes no view state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.dalranix.gofabcnc.R;

public final class ConfirmCutDialogBinding {
  /**
   * The top view of the layout, and the same object that is stored in contentLayout.
   */
  private final ConstraintLayout rootView;

  public final TextView airPressureLabel;

  public final TextView airPressureTextView;

  public final TextView ampsLabel;

  public final TextView ampsTextView;

  public final ImageView blackoutMessageBack;

  /**
   * Guidelines are invisible helper views that other views in the ConstraintLayout are positioned
   * against, which is why they are required here even though they show nothing.
   */
  public final Guideline bottomGuide;

  public final Guideline bottomMessageGuide;

  public final Guideline buttonGuide;

  /**
   * The three Button fields are exposed as they are found; this binding registers no click
   * handling, so the code that owns the binding must do that.
   */
  public final Button cancelDialogButton;

  public final Button confirmButton;

  /**
   * Not a separate child: bind fills this with the root cast to ConstraintLayout, so contentLayout
   * and getRoot refer to the same view.
   */
  public final ConstraintLayout contentLayout;

  public final ImageView dialogIcon;

  public final TextView dialogTitle;

  public final Button dryrunButton;

  /**
   * Typed only as View, so callers get just the View API here; the same holds for misterDivider,
   * stepThruLine and thicknessLine.
   */
  public final View engraverDivider;

  /**
   * Like misterGroup and stepThruGroup, a ConstraintLayout Group whose visibility changes apply to
   * the views it references.
   */
  public final Group engraverGroup;

  public final ImageView engraverImageView;

  public final TextView engraverTextView;

  public final TextView findSurfaceTextView;

  public final Guideline leftGuide;

  public final TextView metalTextView;

  public final View misterDivider;

  public final Group misterGroup;

  public final ImageView misterImageView;

  public final TextView misterTextView;

  public final TextView monitorTextView;

  public final ImageView plasmaImageView;

  public final TextView plasmaOnTextView;

  public final TextView recommendedTextView;

  public final ImageView relativeBlackout;

  public final ImageView relativeBlackoutMessageBack;

  /**
   * Looked up and stored as a Guideline like the other guide fields, so the view under this id
   * must be a Guideline or bind fails with a ClassCastException.
   */
  public final Guideline rightBarrier;

  public final Guideline rightGuide;

  public final Group stepThruGroup;

  public final ImageView stepThruImageView;

  public final View stepThruLine;

  public final TextView stepThruTextView;

  public final View thicknessLine;

  public final TextView thicknessTextView;

  public final ImageView tipBackground;

  public final TextView tipSizeLabel;

  public final TextView tipSizeTextView;

  public final Guideline topGuide;

  public final TextView traceTextView;

  /**
   * All forty-five arguments are positional and many share a type, so swapping two TextView or
   * Guideline arguments here or at the call in bind would still compile and would silently bind
   * the wrong views.
   */
  private ConfirmCutDialogBinding(ConstraintLayout rootView,
      TextView airPressureLabel, TextView airPressureTextView,
      TextView ampsLabel, TextView ampsTextView,
      ImageView blackoutMessageBack, Guideline bottomGuide,
      Guideline bottomMessageGuide, Guideline buttonGuide,
      Button cancelDialogButton, Button confirmButton,
      ConstraintLayout contentLayout, ImageView dialogIcon,
      TextView dialogTitle, Button dryrunButton,
      View engraverDivider, Group engraverGroup,
      ImageView engraverImageView, TextView engraverTextView,
      TextView findSurfaceTextView, Guideline leftGuide,
      TextView metalTextView, View misterDivider, Group misterGroup,
      ImageView misterImageView, TextView misterTextView,
      TextView monitorTextView, ImageView plasmaImageView,
      TextView plasmaOnTextView, TextView recommendedTextView,
      ImageView relativeBlackout, ImageView relativeBlackoutMessageBack,
      Guideline rightBarrier, Guideline rightGuide,
      Group stepThruGroup, ImageView stepThruImageView,
      View stepThruLine, TextView stepThruTextView,
      View thicknessLine, TextView thicknessTextView,
      ImageView tipBackground, TextView tipSizeLabel,
      TextView tipSizeTextView, Guideline topGuide,
      TextView traceTextView) {
    this.rootView = rootView;
    this.airPressureLabel = airPressureLabel;
    this.airPressureTextView = airPressureTextView;
    this.ampsLabel = ampsLabel;
    this.ampsTextView = ampsTextView;
    this.blackoutMessageBack = blackoutMessageBack;
    this.bottomGuide = bottomGuide;
    this.bottomMessageGuide = bottomMessageGuide;
    this.buttonGuide = buttonGuide;
    this.cancelDialogButton = cancelDialogButton;
    this.confirmButton = confirmButton;
    this.contentLayout = contentLayout;
    this.dialogIcon = dialogIcon;
    this.dialogTitle = dialogTitle;
    this.dryrunButton = dryrunButton;
    this.engraverDivider = engraverDivider;
    this.engraverGroup = engraverGroup;
    this.engraverImageView = engraverImageView;
    this.engraverTextView = engraverTextView;
    this.findSurfaceTextView = findSurfaceTextView;
    this.leftGuide = leftGuide;
    this.metalTextView = metalTextView;
    this.misterDivider = misterDivider;
    this.misterGroup = misterGroup;
    this.misterImageView = misterImageView;
    this.misterTextView = misterTextView;
    this.monitorTextView = monitorTextView;
    this.plasmaImageView = plasmaImageView;
    this.plasmaOnTextView = plasmaOnTextView;
    this.recommendedTextView = recommendedTextView;
    this.relativeBlackout = relativeBlackout;
    this.relativeBlackoutMessageBack = relativeBlackoutMessageBack;
    this.rightBarrier = rightBarrier;
    this.rightGuide = rightGuide;
    this.stepThruGroup = stepThruGroup;
    this.stepThruImageView = stepThruImageView;
    this.stepThruLine = stepThruLine;
    this.stepThruTextView = stepThruTextView;
    this.thicknessLine = thicknessLine;
    this.thicknessTextView = thicknessTextView;
    this.tipBackground = tipBackground;
    this.tipSizeLabel = tipSizeLabel;
    this.tipSizeTextView = tipSizeTextView;
    this.topGuide = topGuide;
    this.traceTextView = traceTextView;
  }

  /**
   * Returns the exact view passed to bind, which is also the contentLayout field.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ConfirmCutDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false lets a non-null parent supply layout parameters for the root while leaving the
    // add to the step below.
    View root = inflater.inflate(R.layout.fragment_confirm_cut_dialog, parent, false);
    // When true, parent must be non-null or addView throws a NullPointerException; the root is
    // added before bind runs, so a failed bind leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Callers that already hold an inflated view can use this directly; the view must be a
   * ConstraintLayout containing all forty-three required ids.
   */
  public static ConfirmCutDialogBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Any failed null check breaks out of this labeled block past the return, with id still
    // holding the lookup that failed; ids are tried in field-name order, so if both tipSizeLabel
    // and topGuide were absent, tipSizeLabel would be named.
    missingId: {
      id = R.id.airPressureLabel;
      // The generic lookup result is cast at each assignment, so a view of the wrong type under an
      // id throws ClassCastException rather than the missing-view message.
      TextView airPressureLabel = ViewBindings.findChildViewById(rootView, id);
      if (airPressureLabel == null) {
        break missingId;
      }

      id = R.id.airPressureTextView;
      TextView airPressureTextView = ViewBindings.findChildViewById(rootView, id);
      if (airPressureTextView == null) {
        break missingId;
      }

      id = R.id.ampsLabel;
      TextView ampsLabel = ViewBindings.findChildViewById(rootView, id);
      if (ampsLabel == null) {
        break missingId;
      }

      id = R.id.ampsTextView;
      TextView ampsTextView = ViewBindings.findChildViewById(rootView, id);
      if (ampsTextView == null) {
        break missingId;
      }

      id = R.id.blackoutMessageBack;
      ImageView blackoutMessageBack = ViewBindings.findChildViewById(rootView, id);
      if (blackoutMessageBack == null) {
        break missingId;
      }

      id = R.id.bottomGuide;
      Guideline bottomGuide = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuide == null) {
        break missingId;
      }

      id = R.id.bottomMessageGuide;
      Guideline bottomMessageGuide = ViewBindings.findChildViewById(rootView, id);
      if (bottomMessageGuide == null) {
        break missingId;
      }

      id = R.id.buttonGuide;
      Guideline buttonGuide = ViewBindings.findChildViewById(rootView, id);
      if (buttonGuide == null) {
        break missingId;
      }

      id = R.id.cancelDialogButton;
      Button cancelDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelDialogButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // This cast happens partway through the lookups: a root that is not a ConstraintLayout
      // throws ClassCastException here once the first ten children are found, so a missing child
      // further down the list is not reported.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.dialogIcon;
      ImageView dialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (dialogIcon == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.dryrunButton;
      Button dryrunButton = ViewBindings.findChildViewById(rootView, id);
      if (dryrunButton == null) {
        break missingId;
      }

      id = R.id.engraverDivider;
      View engraverDivider = ViewBindings.findChildViewById(rootView, id);
      if (engraverDivider == null) {
        break missingId;
      }

      id = R.id.engraverGroup;
      Group engraverGroup = ViewBindings.findChildViewById(rootView, id);
      if (engraverGroup == null) {
        break missingId;
      }

      id = R.id.engraverImageView;
      ImageView engraverImageView = ViewBindings.findChildViewById(rootView, id);
      if (engraverImageView == null) {
        break missingId;
      }

      id = R.id.engraverTextView;
      TextView engraverTextView = ViewBindings.findChildViewById(rootView, id);
      if (engraverTextView == null) {
        break missingId;
      }

      id = R.id.findSurfaceTextView;
      TextView findSurfaceTextView = ViewBindings.findChildViewById(rootView, id);
      if (findSurfaceTextView == null) {
        break missingId;
      }

      id = R.id.leftGuide;
      Guideline leftGuide = ViewBindings.findChildViewById(rootView, id);
      if (leftGuide == null) {
        break missingId;
      }

      id = R.id.metalTextView;
      TextView metalTextView = ViewBindings.findChildViewById(rootView, id);
      if (metalTextView == null) {
        break missingId;
      }

      id = R.id.misterDivider;
      View misterDivider = ViewBindings.findChildViewById(rootView, id);
      if (misterDivider == null) {
        break missingId;
      }

      id = R.id.misterGroup;
      Group misterGroup = ViewBindings.findChildViewById(rootView, id);
      if (misterGroup == null) {
        break missingId;
      }

      id = R.id.misterImageView;
      ImageView misterImageView = ViewBindings.findChildViewById(rootView, id);
      if (misterImageView == null) {
        break missingId;
      }

      id = R.id.misterTextView;
      TextView misterTextView = ViewBindings.findChildViewById(rootView, id);
      if (misterTextView == null) {
        break missingId;
      }

      id = R.id.monitorTextView;
      TextView monitorTextView = ViewBindings.findChildViewById(rootView, id);
      if (monitorTextView == null) {
        break missingId;
      }

      id = R.id.plasmaImageView;
      ImageView plasmaImageView = ViewBindings.findChildViewById(rootView, id);
      if (plasmaImageView == null) {
        break missingId;
      }

      id = R.id.plasmaOnTextView;
      TextView plasmaOnTextView = ViewBindings.findChildViewById(rootView, id);
      if (plasmaOnTextView == null) {
        break missingId;
      }

      id = R.id.recommendedTextView;
      TextView recommendedTextView = ViewBindings.findChildViewById(rootView, id);
      if (recommendedTextView == null) {
        break missingId;
      }

      id = R.id.relativeBlackout;
      ImageView relativeBlackout = ViewBindings.findChildViewById(rootView, id);
      if (relativeBlackout == null) {
        break missingId;
      }

      id = R.id.relativeBlackoutMessageBack;
      ImageView relativeBlackoutMessageBack = ViewBindings.findChildViewById(rootView, id);
      if (relativeBlackoutMessageBack == null) {
        break missingId;
      }

      // The failure message uses whatever id was last assigned, so each lookup must set id before
      // its null check for the right name to be reported.
      id = R.id.rightBarrier;
      Guideline rightBarrier = ViewBindings.findChildViewById(rootView, id);
      if (rightBarrier == null) {
        break missingId;
      }

      id = R.id.rightGuide;
      Guideline rightGuide = ViewBindings.findChildViewById(rootView, id);
      if (rightGuide == null) {
        break missingId;
      }

      id = R.id.stepThruGroup;
      Group stepThruGroup = ViewBindings.findChildViewById(rootView, id);
      if (stepThruGroup == null) {
        break missingId;
      }

      id = R.id.stepThruImageView;
      ImageView stepThruImageView = ViewBindings.findChildViewById(rootView, id);
      if (stepThruImageView == null) {
        break missingId;
      }

      id = R.id.stepThruLine;
      View stepThruLine = ViewBindings.findChildViewById(rootView, id);
      if (stepThruLine == null) {
        break missingId;
      }

      id = R.id.stepThruTextView;
      TextView stepThruTextView = ViewBindings.findChildViewById(rootView, id);
      if (stepThruTextView == null) {
        break missingId;
      }

      id = R.id.thicknessLine;
      View thicknessLine = ViewBindings.findChildViewById(rootView, id);
      if (thicknessLine == null) {
        break missingId;
      }

      id = R.id.thicknessTextView;
      TextView thicknessTextView = ViewBindings.findChildViewById(rootView, id);
      if (thicknessTextView == null) {
        break missingId;
      }

      id = R.id.tipBackground;
      ImageView tipBackground = ViewBindings.findChildViewById(rootView, id);
      if (tipBackground == null) {
        break missingId;
      }

      id = R.id.tipSizeLabel;
      TextView tipSizeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tipSizeLabel == null) {
        break missingId;
      }

      id = R.id.tipSizeTextView;
      TextView tipSizeTextView = ViewBindings.findChildViewById(rootView, id);
      if (tipSizeTextView == null) {
        break missingId;
      }

      id = R.id.topGuide;
      Guideline topGuide = ViewBindings.findChildViewById(rootView, id);
      if (topGuide == null) {
        break missingId;
      }

      id = R.id.traceTextView;
      TextView traceTextView = ViewBindings.findChildViewById(rootView, id);
      if (traceTextView == null) {
        break missingId;
      }

      // The first argument and contentLayout are the same object; both casts have already passed
      // at this point, so the repeated cast cannot fail.
      return new ConfirmCutDialogBinding((ConstraintLayout) rootView, airPressureLabel,
          airPressureTextView, ampsLabel, ampsTextView, blackoutMessageBack, bottomGuide,
          bottomMessageGuide, buttonGuide, cancelDialogButton, confirmButton, contentLayout,
          dialogIcon, dialogTitle, dryrunButton, engraverDivider, engraverGroup, engraverImageView,
          engraverTextView, findSurfaceTextView, leftGuide, metalTextView, misterDivider,
          misterGroup, misterImageView, misterTextView, monitorTextView, plasmaImageView,
          plasmaOnTextView, recommendedTextView, relativeBlackout, relativeBlackoutMessageBack,
          rightBarrier, rightGuide, stepThruGroup, stepThruImageView, stepThruLine,
          stepThruTextView, thicknessLine, thicknessTextView, tipBackground, tipSizeLabel,
          tipSizeTextView, topGuide, traceTextView);
    }
    // Turns the numeric id into its package:type/entry name, so the message shows the id as
    // written in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // The constructor never ran on this path, so no partly filled binding escapes; the message is
    // the fixed prefix followed by the resolved name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
