/*
 * Gives typed access to the fourteen child views of the engraver calibration layout, so callers
 * read fields instead of looking views up by id. inflate builds the view tree from the layout
 * resource, attaches it to the parent only when asked, and then passes the tree to bind. bind
 * looks up each child in a fixed order and builds an instance only once every lookup has
 * succeeded. All fields are final and set once in the private constructor, and getRoot returns the
 * top ConstraintLayout that holds every bound view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.dalranix.gofabcnc.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for the fragment_calibrate_engraver layout.
 *
 * Simple, focused binding class that eliminates findViewById() calls
 * and provides type-safe view access.
 */
public final class CalibrateEngraverBinding {

    /**
     * One public final field for each child that has an id; bind rejects any null lookup before it
     * calls the constructor, so no field on a built instance is ever null.
     */
    public final Button backButton;
    public final TextView backTextView;
    public final TextView calibrateSubTitle;
    public final TextView calibrateTitle;
    /**
     * Guideline is a ConstraintLayout helper that positions other views and draws nothing, yet it
     * is bound and required like the visible views.
     */
    public final Guideline centerGuide;
    public final ImageView congratulationImage;
    public final Button exitButton;
    public final ImageView markSpotImage;
    public final Button nextButton;
    public final TextView nextTextView;
    public final Guideline rightGuide;
    /**
     * Both movement containers are cast to FrameLayout in bind, so the layout must declare them as
     * FrameLayout or a subclass, or binding throws ClassCastException.
     */
    public final FrameLayout sideMovementView;
    public final ImageView stepImage;
    public final FrameLayout upDownMovementView;

    /**
     * Top view of the inflated layout, exposed only through getRoot.
     */
    private final ConstraintLayout rootView;

    /**
     * Private, so bind is the only way to get an instance, and bind calls this only after every
     * lookup has returned a non-null view.
     */
    private CalibrateEngraverBinding(ConstraintLayout rootView, Button backButton,
            TextView backTextView, TextView calibrateSubTitle, TextView calibrateTitle,
            Guideline centerGuide, ImageView congratulationImage, Button exitButton,
            ImageView markSpotImage, Button nextButton, TextView nextTextView, Guideline rightGuide,
            FrameLayout sideMovementView, ImageView stepImage, FrameLayout upDownMovementView) {

        this.rootView = rootView;
        this.backButton = backButton;
        this.backTextView = backTextView;
        this.calibrateSubTitle = calibrateSubTitle;
        this.calibrateTitle = calibrateTitle;
        this.centerGuide = centerGuide;
        this.congratulationImage = congratulationImage;
        this.exitButton = exitButton;
        this.markSpotImage = markSpotImage;
        this.nextButton = nextButton;
        this.nextTextView = nextTextView;
        this.rightGuide = rightGuide;
        this.sideMovementView = sideMovementView;
        this.stepImage = stepImage;
        this.upDownMovementView = upDownMovementView;
    }

    /**
     * Returns the same root on every call; the bound fields are all descendants of it.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passing parent with attachToParent false lets the inflater build LayoutParams that suit the
     * parent's type without adding the view yet. The view is then added by hand only when
     * attachToParent is true, so parent must be non-null in that case and may be null otherwise.
     */
    public static CalibrateEngraverBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_calibrate_engraver, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so a missing child throws while the root is
        // already attached to the parent.
        return bind(root);
    }

    public static CalibrateEngraverBinding bind(View rootView) {
        // Every child view is required; a missing one throws with its resource name
        int id;

        // Each step sets id before its lookup, so a break leaves id holding the view that was
        // missing. Because the checks run in a fixed order, only the first absent view is
        // reported: if backButton is found but backTextView is not, id is R.id.backTextView when
        // the block exits.
        missingId: {
            id = R.id.backButton;
            Button backButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.backTextView;
            TextView backTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (backTextView == null) {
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

            id = R.id.centerGuide;
            Guideline centerGuide = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (centerGuide == null) {
                break missingId;
            }

            id = R.id.congratulationImage;
            ImageView congratulationImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (congratulationImage == null) {
                break missingId;
            }

            id = R.id.exitButton;
            Button exitButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (exitButton == null) {
                break missingId;
            }

            id = R.id.markSpotImage;
            ImageView markSpotImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (markSpotImage == null) {
                break missingId;
            }

            id = R.id.nextButton;
            Button nextButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.nextTextView;
            TextView nextTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nextTextView == null) {
                break missingId;
            }

            id = R.id.rightGuide;
            Guideline rightGuide = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (rightGuide == null) {
                break missingId;
            }

            id = R.id.sideMovementView;
            FrameLayout sideMovementView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (sideMovementView == null) {
                break missingId;
            }

            id = R.id.stepImage;
            ImageView stepImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (stepImage == null) {
                break missingId;
            }

            id = R.id.upDownMovementView;
            FrameLayout upDownMovementView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (upDownMovementView == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups succeeded; the cast throws ClassCastException
            // if the layout's top element is not a ConstraintLayout.
            return new CalibrateEngraverBinding((ConstraintLayout) rootView, backButton, backTextView,
                    calibrateSubTitle, calibrateTitle, centerGuide, congratulationImage, exitButton,
                    markSpotImage, nextButton, nextTextView, rightGuide, sideMovementView, stepImage,
                    upDownMovementView);
        }
        // A NullPointerException is thrown even though the fault is a missing view.
        // getResourceName gives the package-qualified name of the id that broke the block, and it
        // would itself throw Resources.NotFoundException for an id that has no name.
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }
}
