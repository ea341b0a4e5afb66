/*
 * Holds typed, non-null references to every widget in the cut-settings dialog layout, so callers
 * can reach them without repeated id lookups. A caller either calls inflate, which builds
 * R.layout.dialog_edit_cut_settings and passes the result to bind, or calls bind directly on a
 * root that is already inflated. bind looks up each child by its resource id in a fixed order and
 * stops at the first one that is absent, throwing an exception that names it. Only when all
 * sixty-four lookups succeed does bind pass the views to the private constructor. The resulting
 * object never changes: every field is final and set once, and getRoot returns the
 * ConstraintLayout that contains them all.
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
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputLayout;
import com.dalranix.gofabcnc.R;

import androidx.viewbinding.ViewBindings;

public final class DialogEditCutSettingsBinding {
    /**
     * Each field name follows its layout id. This one keeps its leading capital because its id,
     * R.id.PlasmaSettingLabel, starts with one. Renaming the field would not change the id that
     * bind searches for; the two names would simply stop matching.
     */
    @NonNull
    public final TextView PlasmaSettingLabel;

    /**
     * The id air_input becomes the field airInput: the underscore is dropped and the letter after
     * it is upper-cased. The field holds the TextInputLayout wrapper, not the text field inside
     * it. Entered text is read through the wrapper's getEditText(), which can return null.
     */
    @NonNull
    public final TextInputLayout airInput;

    @NonNull
    public final TextView airLabel;

    /**
     * Several settings come as a group of input, label and suffix views: air, amps, feedrate,
     * ignite, plunge, pierce delay, cut height and cut width. The label and suffix are plain
     * TextViews. Only the input is a TextInputLayout.
     */
    @NonNull
    public final TextView airSuffix;

    @NonNull
    public final TextInputLayout ampsInput;

    @NonNull
    public final TextView ampsLabel;

    @NonNull
    public final TextView ampsSuffix;

    /**
     * This field is typed only as View, because nothing here needs a narrower widget API. bind
     * fetches such entries without a cast, so any view class in the layout satisfies it.
     */
    @NonNull
    public final View background;

    /**
     * Guidelines are ConstraintLayout helper views that other widgets use as constraint anchors.
     * bind finds and casts them like any other child, so a guideline missing from the layout fails
     * bind in the same way as a missing button.
     */
    @NonNull
    public final Guideline bottomGuideline;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final TextView cutHeightLabel;

    @NonNull
    public final TextView cutHeightSuffix;

    @NonNull
    public final TextView cutWidthLabel;

    @NonNull
    public final TextView cutWidthSuffix;

    /**
     * The id cutheight_input has only one underscore, so this field is cutheightInput with a
     * lowercase h. The nearby cutHeightLabel and cutHeightSuffix come from ids that are already
     * camel-cased.
     */
    @NonNull
    public final TextInputLayout cutheightInput;

    @NonNull
    public final Button cutheightVerifyButton;

    @NonNull
    public final View cuttingBackground;

    @NonNull
    public final Button cuttingHelpButton;

    @NonNull
    public final TextView cuttingLabel;

    @NonNull
    public final TextInputLayout cutwidthInput;

    @NonNull
    public final View defaultBackground;

    /**
     * This field is declared as the platform CheckBox, so any CheckBox subclass used in the layout
     * passes the cast in bind.
     */
    @NonNull
    public final CheckBox defaultCheckbox;

    @NonNull
    public final Guideline defaultGuideline;

    @NonNull
    public final TextInputLayout feedrateInput;

    @NonNull
    public final TextView feedrateLabel;

    @NonNull
    public final TextView feedrateSuffix;

    @NonNull
    public final View fullbackground;

    @NonNull
    public final TextInputLayout igniteInput;

    @NonNull
    public final TextView igniteLabel;

    @NonNull
    public final TextView igniteSuffix;

    @NonNull
    public final TextView materialTextView;

    @NonNull
    public final View metalBackground;

    @NonNull
    public final Guideline midHorizontalGuideline;

    @NonNull
    public final View pierceBackground;

    @NonNull
    public final TextView pierceDelayLabel;

    @NonNull
    public final TextView pierceDelaySuffix;

    @NonNull
    public final Button pierceHelpButton;

    @NonNull
    public final TextView pierceLabel;

    /**
     * The id piercedelay_input gives piercedelayInput, spelled differently from pierceDelayLabel
     * and pierceDelaySuffix. Search for all three spellings when tracing the pierce-delay row.
     */
    @NonNull
    public final TextInputLayout piercedelayInput;

    @NonNull
    public final View plasmaBackground;

    @NonNull
    public final Button plasmaSettingsHelpButton;

    @NonNull
    public final TextInputLayout plungeInput;

    @NonNull
    public final TextView plungeLabel;

    @NonNull
    public final TextView plungeSuffix;

    @NonNull
    public final TextView qualityCutTextView;

    @NonNull
    public final Button testCutFeedrateButton;

    @NonNull
    public final Guideline testCutGuideline;

    @NonNull
    public final Button testCutHeightButton;

    /**
     * thcInput has no matching label or suffix field in this binding. Its row's other views are
     * useSavedTHCCheckbox, useSavedTHCLabel and thcTestButton.
     */
    @NonNull
    public final TextInputLayout thcInput;

    @NonNull
    public final Button thcTestButton;

    @NonNull
    public final TextView thicknessTextView;

    @NonNull
    public final View tipBackground;

    @NonNull
    public final TextView tipTextView;

    @NonNull
    public final Guideline topGuide;

    /**
     * This field is declared as MaterialCheckBox, which is narrower than defaultCheckbox. The cast
     * in bind requires the layout to use that class or a subclass of it, otherwise bind throws
     * ClassCastException instead of returning.
     */
    @NonNull
    public final MaterialCheckBox useSavedTHCCheckbox;

    @NonNull
    public final TextView useSavedTHCLabel;

    @NonNull
    public final Button verifyIgniteButton;

    @NonNull
    public final Button verifyPlungeButton;

    @NonNull
    public final Guideline verticalGuideline;

    @NonNull
    public final Guideline verticalGuideline25;

    @NonNull
    public final Guideline verticalGuideline70;

    @NonNull
    public final View verticalLine;

    @NonNull
    public final View verticalLineTip;

    /**
     * The parameters arrive in the same order as the fields and match them one to one. Many share
     * a type (TextView, Button, Guideline, View), so swapping two arguments would still compile
     * and would silently wire the wrong widget to a field.
     */
    private DialogEditCutSettingsBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView PlasmaSettingLabel, @NonNull TextInputLayout airInput,
            @NonNull TextView airLabel, @NonNull TextView airSuffix,
            @NonNull TextInputLayout ampsInput, @NonNull TextView ampsLabel,
            @NonNull TextView ampsSuffix, @NonNull View background,
            @NonNull Guideline bottomGuideline, @NonNull Button cancelButton,
            @NonNull Button confirmButton, @NonNull TextView cutHeightLabel,
            @NonNull TextView cutHeightSuffix, @NonNull TextView cutWidthLabel,
            @NonNull TextView cutWidthSuffix, @NonNull TextInputLayout cutheightInput,
            @NonNull Button cutheightVerifyButton, @NonNull View cuttingBackground,
            @NonNull Button cuttingHelpButton, @NonNull TextView cuttingLabel,
            @NonNull TextInputLayout cutwidthInput, @NonNull View defaultBackground,
            @NonNull CheckBox defaultCheckbox, @NonNull Guideline defaultGuideline,
            @NonNull TextInputLayout feedrateInput, @NonNull TextView feedrateLabel,
            @NonNull TextView feedrateSuffix, @NonNull View fullbackground,
            @NonNull TextInputLayout igniteInput, @NonNull TextView igniteLabel,
            @NonNull TextView igniteSuffix, @NonNull TextView materialTextView,
            @NonNull View metalBackground, @NonNull Guideline midHorizontalGuideline,
            @NonNull View pierceBackground, @NonNull TextView pierceDelayLabel,
            @NonNull TextView pierceDelaySuffix, @NonNull Button pierceHelpButton,
            @NonNull TextView pierceLabel, @NonNull TextInputLayout piercedelayInput,
            @NonNull View plasmaBackground, @NonNull Button plasmaSettingsHelpButton,
            @NonNull TextInputLayout plungeInput, @NonNull TextView plungeLabel,
            @NonNull TextView plungeSuffix, @NonNull TextView qualityCutTextView,
            @NonNull Button testCutFeedrateButton, @NonNull Guideline testCutGuideline,
            @NonNull Button testCutHeightButton, @NonNull TextInputLayout thcInput,
            @NonNull Button thcTestButton, @NonNull TextView thicknessTextView,
            @NonNull View tipBackground, @NonNull TextView tipTextView, @NonNull Guideline topGuide,
            @NonNull MaterialCheckBox useSavedTHCCheckbox, @NonNull TextView useSavedTHCLabel,
            @NonNull Button verifyIgniteButton, @NonNull Button verifyPlungeButton,
            @NonNull Guideline verticalGuideline, @NonNull Guideline verticalGuideline25,
            @NonNull Guideline verticalGuideline70, @NonNull View verticalLine,
            @NonNull View verticalLineTip) {
        // rootView is declared at the bottom of the class but assigned here first. In Java, where
        // a field is declared has no effect on when a constructor assigns it.
        this.rootView = rootView;
        this.PlasmaSettingLabel = PlasmaSettingLabel;
        this.airInput = airInput;
        this.airLabel = airLabel;
        this.airSuffix = airSuffix;
        this.ampsInput = ampsInput;
        this.ampsLabel = ampsLabel;
        this.ampsSuffix = ampsSuffix;
        this.background = background;
        this.bottomGuideline = bottomGuideline;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.cutHeightLabel = cutHeightLabel;
        this.cutHeightSuffix = cutHeightSuffix;
        this.cutWidthLabel = cutWidthLabel;
        this.cutWidthSuffix = cutWidthSuffix;
        this.cutheightInput = cutheightInput;
        this.cutheightVerifyButton = cutheightVerifyButton;
        this.cuttingBackground = cuttingBackground;
        this.cuttingHelpButton = cuttingHelpButton;
        this.cuttingLabel = cuttingLabel;
        this.cutwidthInput = cutwidthInput;
        this.defaultBackground = defaultBackground;
        this.defaultCheckbox = defaultCheckbox;
        this.defaultGuideline = defaultGuideline;
        this.feedrateInput = feedrateInput;
        this.feedrateLabel = feedrateLabel;
        this.feedrateSuffix = feedrateSuffix;
        this.fullbackground = fullbackground;
        this.igniteInput = igniteInput;
        this.igniteLabel = igniteLabel;
        this.igniteSuffix = igniteSuffix;
        this.materialTextView = materialTextView;
        this.metalBackground = metalBackground;
        this.midHorizontalGuideline = midHorizontalGuideline;
        this.pierceBackground = pierceBackground;
        this.pierceDelayLabel = pierceDelayLabel;
        this.pierceDelaySuffix = pierceDelaySuffix;
        this.pierceHelpButton = pierceHelpButton;
        this.pierceLabel = pierceLabel;
        this.piercedelayInput = piercedelayInput;
        this.plasmaBackground = plasmaBackground;
        this.plasmaSettingsHelpButton = plasmaSettingsHelpButton;
        this.plungeInput = plungeInput;
        this.plungeLabel = plungeLabel;
        this.plungeSuffix = plungeSuffix;
        this.qualityCutTextView = qualityCutTextView;
        this.testCutFeedrateButton = testCutFeedrateButton;
        this.testCutGuideline = testCutGuideline;
        this.testCutHeightButton = testCutHeightButton;
        this.thcInput = thcInput;
        this.thcTestButton = thcTestButton;
        this.thicknessTextView = thicknessTextView;
        this.tipBackground = tipBackground;
        this.tipTextView = tipTextView;
        this.topGuide = topGuide;
        this.useSavedTHCCheckbox = useSavedTHCCheckbox;
        this.useSavedTHCLabel = useSavedTHCLabel;
        this.verifyIgniteButton = verifyIgniteButton;
        this.verifyPlungeButton = verifyPlungeButton;
        this.verticalGuideline = verticalGuideline;
        this.verticalGuideline25 = verticalGuideline25;
        this.verticalGuideline70 = verticalGuideline70;
        this.verticalLine = verticalLine;
        this.verticalLineTip = verticalLineTip;
    }

    /**
     * Returns the same view that bind received, typed as ConstraintLayout. Every other field is a
     * descendant of this view, and it stays valid for as long as the binding does.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Creates the layout and binds it in one call. parent may be null only when attachToParent is
     * false; otherwise parent receives the new root.
     */
    @NonNull
    public static DialogEditCutSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The attach flag is always false here. With true, LayoutInflater returns the parent
        // instead of the layout's root, and bind would then search the wrong view. The parent is
        // still passed so the inflater can build the root's layout params from the parent's type.
        View root = inflater.inflate(R.layout.dialog_edit_cut_settings, parent, false);
        if (attachToParent) {
            // The root is attached by hand before binding. bind reads only the root's own subtree,
            // so attaching first does not change what it finds.
            parent.addView(root);
        }
        // Any failure in bind happens after the root has already been added to parent when
        // attachToParent is true.
        return bind(root);
    }

    /**
     * Accepts a root that was inflated elsewhere. The root must be a ConstraintLayout and must
     * contain every id listed below with a compatible widget class. Each lookup runs once, in the
     * order written, and nothing is cached beyond the returned object.
     */
    @NonNull
    public static DialogEditCutSettingsBinding bind(@NonNull View rootView) {
        // id is declared outside the labeled block and reassigned before every lookup. After a
        // break it therefore still holds the id of the view that was not found, and the error
        // message after the block uses it.
        int id;
        // A break out of the block skips the return and lands on the throw. The block always ends
        // in a return, so the code after it runs only after a break.
        missingId: {
            id = R.id.PlasmaSettingLabel;
            // ViewBindings.findChildViewById searches below rootView for the id and returns null
            // when it is absent. The cast is checked only at run time. A view of the wrong class
            // throws ClassCastException on this line, before the null check runs.
            TextView PlasmaSettingLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (PlasmaSettingLabel == null) {
                break missingId;
            }

            // The ids are not all camel-cased. air_input is looked up under its underscore form,
            // while airLabel on the next lookup is not.
            id = R.id.air_input;
            TextInputLayout airInput = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (airInput == null) {
                break missingId;
            }

            id = R.id.airLabel;
            TextView airLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (airLabel == null) {
                break missingId;
            }

            id = R.id.airSuffix;
            TextView airSuffix = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (airSuffix == null) {
                break missingId;
            }

            id = R.id.amps_input;
            TextInputLayout ampsInput = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (ampsInput == null) {
                break missingId;
            }

            id = R.id.ampsLabel;
            TextView ampsLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (ampsLabel == null) {
                break missingId;
            }

            id = R.id.ampsSuffix;
            TextView ampsSuffix = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (ampsSuffix == null) {
                break missingId;
            }

            id = R.id.background;
            // No cast is needed because the field is a plain View. Only the null check guards this
            // entry.
            View background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            id = R.id.bottomGuideline;
            Guideline bottomGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (bottomGuideline == null) {
                break missingId;
            }

            id = R.id.cancelButton;
            Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.confirmButton;
            Button confirmButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.cutHeightLabel;
            TextView cutHeightLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cutHeightLabel == null) {
                break missingId;
            }

            id = R.id.cutHeightSuffix;
            TextView cutHeightSuffix = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cutHeightSuffix == null) {
                break missingId;
            }

            id = R.id.cutWidthLabel;
            TextView cutWidthLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cutWidthLabel == null) {
                break missingId;
            }

            id = R.id.cutWidthSuffix;
            TextView cutWidthSuffix = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cutWidthSuffix == null) {
                break missingId;
            }

            // Order matters only for error reporting. If both cutheight_input and cutwidth_input
            // were missing, the message would name cutheight_input, because it is looked up first
            // and the search stops there.
            id = R.id.cutheight_input;
            TextInputLayout cutheightInput = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (cutheightInput == null) {
                break missingId;
            }

            id = R.id.cutheightVerifyButton;
            Button cutheightVerifyButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (cutheightVerifyButton == null) {
                break missingId;
            }

            id = R.id.cuttingBackground;
            View cuttingBackground = ViewBindings.findChildViewById(rootView, id);
            if (cuttingBackground == null) {
                break missingId;
            }

            id = R.id.cuttingHelpButton;
            Button cuttingHelpButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (cuttingHelpButton == null) {
                break missingId;
            }

            id = R.id.cuttingLabel;
            TextView cuttingLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cuttingLabel == null) {
                break missingId;
            }

            id = R.id.cutwidth_input;
            TextInputLayout cutwidthInput = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (cutwidthInput == null) {
                break missingId;
            }

            id = R.id.defaultBackground;
            View defaultBackground = ViewBindings.findChildViewById(rootView, id);
            if (defaultBackground == null) {
                break missingId;
            }

            // A MaterialCheckBox in the layout under this id would also pass this cast, since it
            // extends CheckBox.
            id = R.id.defaultCheckbox;
            CheckBox defaultCheckbox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (defaultCheckbox == null) {
                break missingId;
            }

            id = R.id.defaultGuideline;
            Guideline defaultGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (defaultGuideline == null) {
                break missingId;
            }

            id = R.id.feedrate_input;
            TextInputLayout feedrateInput = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (feedrateInput == null) {
                break missingId;
            }

            id = R.id.feedrateLabel;
            TextView feedrateLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (feedrateLabel == null) {
                break missingId;
            }

            id = R.id.feedrateSuffix;
            TextView feedrateSuffix = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (feedrateSuffix == null) {
                break missingId;
            }

            id = R.id.fullbackground;
            View fullbackground = ViewBindings.findChildViewById(rootView, id);
            if (fullbackground == null) {
                break missingId;
            }

            id = R.id.ignite_input;
            TextInputLayout igniteInput = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (igniteInput == null) {
                break missingId;
            }

            id = R.id.igniteLabel;
            TextView igniteLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (igniteLabel == null) {
                break missingId;
            }

            id = R.id.igniteSuffix;
            TextView igniteSuffix = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (igniteSuffix == null) {
                break missingId;
            }

            // The cast is to plain TextView, so any TextView subclass declared in the layout under
            // this id passes.
            id = R.id.materialTextView;
            TextView materialTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (materialTextView == null) {
                break missingId;
            }

            id = R.id.metalBackground;
            View metalBackground = ViewBindings.findChildViewById(rootView, id);
            if (metalBackground == null) {
                break missingId;
            }

            id = R.id.midHorizontalGuideline;
            Guideline midHorizontalGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (midHorizontalGuideline == null) {
                break missingId;
            }

            id = R.id.pierceBackground;
            View pierceBackground = ViewBindings.findChildViewById(rootView, id);
            if (pierceBackground == null) {
                break missingId;
            }

            id = R.id.pierceDelayLabel;
            TextView pierceDelayLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (pierceDelayLabel == null) {
                break missingId;
            }

            id = R.id.pierceDelaySuffix;
            TextView pierceDelaySuffix = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (pierceDelaySuffix == null) {
                break missingId;
            }

            id = R.id.pierceHelpButton;
            Button pierceHelpButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (pierceHelpButton == null) {
                break missingId;
            }

            id = R.id.pierceLabel;
            TextView pierceLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (pierceLabel == null) {
                break missingId;
            }

            id = R.id.piercedelay_input;
            TextInputLayout piercedelayInput = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (piercedelayInput == null) {
                break missingId;
            }

            id = R.id.plasmaBackground;
            View plasmaBackground = ViewBindings.findChildViewById(rootView, id);
            if (plasmaBackground == null) {
                break missingId;
            }

            id = R.id.plasmaSettingsHelpButton;
            Button plasmaSettingsHelpButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (plasmaSettingsHelpButton == null) {
                break missingId;
            }

            id = R.id.plunge_input;
            TextInputLayout plungeInput = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (plungeInput == null) {
                break missingId;
            }

            id = R.id.plungeLabel;
            TextView plungeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (plungeLabel == null) {
                break missingId;
            }

            id = R.id.plungeSuffix;
            TextView plungeSuffix = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (plungeSuffix == null) {
                break missingId;
            }

            id = R.id.qualityCutTextView;
            TextView qualityCutTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (qualityCutTextView == null) {
                break missingId;
            }

            id = R.id.testCutFeedrateButton;
            Button testCutFeedrateButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (testCutFeedrateButton == null) {
                break missingId;
            }

            id = R.id.testCutGuideline;
            Guideline testCutGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (testCutGuideline == null) {
                break missingId;
            }

            id = R.id.testCutHeightButton;
            Button testCutHeightButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (testCutHeightButton == null) {
                break missingId;
            }

            id = R.id.thc_input;
            TextInputLayout thcInput = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (thcInput == null) {
                break missingId;
            }

            id = R.id.thcTestButton;
            Button thcTestButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (thcTestButton == null) {
                break missingId;
            }

            id = R.id.thicknessTextView;
            TextView thicknessTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (thicknessTextView == null) {
                break missingId;
            }

            id = R.id.tipBackground;
            View tipBackground = ViewBindings.findChildViewById(rootView, id);
            if (tipBackground == null) {
                break missingId;
            }

            id = R.id.tipTextView;
            TextView tipTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tipTextView == null) {
                break missingId;
            }

            id = R.id.topGuide;
            Guideline topGuide = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (topGuide == null) {
                break missingId;
            }

            id = R.id.useSavedTHCCheckbox;
            // This is the only lookup that casts to a Material component class. The layout must
            // declare this id with MaterialCheckBox or a subclass of it.
            MaterialCheckBox useSavedTHCCheckbox = (MaterialCheckBox) ViewBindings.findChildViewById(rootView, id);
            if (useSavedTHCCheckbox == null) {
                break missingId;
            }

            id = R.id.useSavedTHCLabel;
            TextView useSavedTHCLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (useSavedTHCLabel == null) {
                break missingId;
            }

            id = R.id.verifyIgniteButton;
            Button verifyIgniteButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (verifyIgniteButton == null) {
                break missingId;
            }

            id = R.id.verifyPlungeButton;
            Button verifyPlungeButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (verifyPlungeButton == null) {
                break missingId;
            }

            id = R.id.verticalGuideline;
            Guideline verticalGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (verticalGuideline == null) {
                break missingId;
            }

            // verticalGuideline25 and verticalGuideline70 are separate ids. Each needs its own
            // lookup and each can fail independently.
            id = R.id.verticalGuideline25;
            Guideline verticalGuideline25 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (verticalGuideline25 == null) {
                break missingId;
            }

            id = R.id.verticalGuideline70;
            Guideline verticalGuideline70 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (verticalGuideline70 == null) {
                break missingId;
            }

            id = R.id.verticalLine;
            View verticalLine = ViewBindings.findChildViewById(rootView, id);
            if (verticalLine == null) {
                break missingId;
            }

            // This is the last required child. Only after it is found does control reach the
            // constructor call.
            id = R.id.verticalLineTip;
            View verticalLineTip = ViewBindings.findChildViewById(rootView, id);
            if (verticalLineTip == null) {
                break missingId;
            }

            // This is reached only when all sixty-four lookups succeeded, so every argument is
            // non-null. The root is cast to ConstraintLayout here, last of all, so a root of
            // another type fails with ClassCastException only after every child has been found.
            return new DialogEditCutSettingsBinding((ConstraintLayout) rootView, PlasmaSettingLabel,
                    airInput, airLabel, airSuffix, ampsInput, ampsLabel, ampsSuffix, background,
                    bottomGuideline, cancelButton, confirmButton, cutHeightLabel, cutHeightSuffix,
                    cutWidthLabel, cutWidthSuffix, cutheightInput, cutheightVerifyButton,
                    cuttingBackground, cuttingHelpButton, cuttingLabel, cutwidthInput,
                    defaultBackground, defaultCheckbox, defaultGuideline, feedrateInput, feedrateLabel,
                    feedrateSuffix, fullbackground, igniteInput, igniteLabel, igniteSuffix,
                    materialTextView, metalBackground, midHorizontalGuideline, pierceBackground,
                    pierceDelayLabel, pierceDelaySuffix, pierceHelpButton, pierceLabel,
                    piercedelayInput, plasmaBackground, plasmaSettingsHelpButton, plungeInput,
                    plungeLabel, plungeSuffix, qualityCutTextView, testCutFeedrateButton,
                    testCutGuideline, testCutHeightButton, thcInput, thcTestButton, thicknessTextView,
                    tipBackground, tipTextView, topGuide, useSavedTHCCheckbox, useSavedTHCLabel,
                    verifyIgniteButton, verifyPlungeButton, verticalGuideline, verticalGuideline25,
                    verticalGuideline70, verticalLine, verticalLineTip);
        }
        // getResourceName turns the numeric id into its full package:type/entry name. For example,
        // if every view before confirmButton is found but confirmButton is absent, id still holds
        // R.id.confirmButton, and the name ends in id/confirmButton. If the id is unknown to these
        // resources, this call itself throws Resources.NotFoundException.
        String resourceName = rootView.getResources().getResourceName(id);
        // Only the first missing view is reported, because views after it are never looked up. A
        // layout missing several ids needs one run per id to reveal them all.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The root is kept separately from the sixty-four child fields and is exposed only through
     * getRoot.
     */
    private final ConstraintLayout rootView;
}
