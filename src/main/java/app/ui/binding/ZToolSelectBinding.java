/*
 * Holds direct references to the views of the fragment_z_tool_select layout: four tool radio
 * buttons, their radio group, two text views and a ViewPager2. inflate creates the view tree, can
 * add it to a parent, and passes the layout's top view to bind. bind checks eight ids in order and
 * builds an instance only when all are found. getRoot returns the ConstraintLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.dalranix.gofabcnc.R;

import androidx.viewbinding.ViewBindings;

public final class ZToolSelectBinding {
  public final RadioButton laserToolButton;

  public final RadioButton penToolButton;

  public final RadioButton plasmaToolButton;

  public final TextView tableModeText;

  public final RadioButton welderToolButton;

  public final RadioGroup zToolSelectRadioGroup;

  public final TextView zToolSelectTitle;

  /**
   * A ViewPager2 from the androidx library, found under the id zToolsOptionsViewPager.
   */
  public final ViewPager2 zToolsOptionsPager;

  private final ConstraintLayout rootView;

  /**
   * Private, so only bind creates instances, and only after every lookup has returned a view.
   */
  private ZToolSelectBinding(ConstraintLayout rootView,
      RadioButton laserToolButton, RadioButton penToolButton,
      RadioButton plasmaToolButton, TextView tableModeText,
      RadioButton welderToolButton, RadioGroup zToolSelectRadioGroup,
      TextView zToolSelectTitle, ViewPager2 zToolsOptionsPager) {
    this.rootView = rootView;
    this.laserToolButton = laserToolButton;
    this.penToolButton = penToolButton;
    this.plasmaToolButton = plasmaToolButton;
    this.tableModeText = tableModeText;
    this.welderToolButton = welderToolButton;
    this.zToolSelectRadioGroup = zToolSelectRadioGroup;
    this.zToolSelectTitle = zToolSelectTitle;
    this.zToolsOptionsPager = zToolsOptionsPager;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ZToolSelectBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps root as the layout's top view for bind's ConstraintLayout cast;
    // attachToParent is applied just below.
    View root = inflater.inflate(R.layout.fragment_z_tool_select, parent, false);
    // A true attachToParent with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws on the first missing id, or with ClassCastException when a found view or rootView does
   * not match its cast.
   */
  public static ZToolSelectBinding bind(View rootView) {
    // A missing view breaks out to the exception below with its id.
    int id;
    // Lookups run in field order, so with both penToolButton and zToolSelectTitle absent only
    // penToolButton is named.
    missingId: {
      id = R.id.laser_tool_button;
      RadioButton laserToolButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (laserToolButton == null) {
        break missingId;
      }

      id = R.id.pen_tool_button;
      RadioButton penToolButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (penToolButton == null) {
        break missingId;
      }

      id = R.id.plasma_tool_button;
      RadioButton plasmaToolButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (plasmaToolButton == null) {
        break missingId;
      }

      // MachineModeSelectBinding also looks up the id tableModeTextView, but each lookup searches
      // only under its own rootView, so the two bindings do not interfere.
      id = R.id.tableModeTextView;
      TextView tableModeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tableModeText == null) {
        break missingId;
      }

      id = R.id.welder_tool_button;
      RadioButton welderToolButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (welderToolButton == null) {
        break missingId;
      }

      id = R.id.zToolSelectRadioGroup;
      RadioGroup zToolSelectRadioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (zToolSelectRadioGroup == null) {
        break missingId;
      }

      id = R.id.zToolSelectTitle;
      TextView zToolSelectTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (zToolSelectTitle == null) {
        break missingId;
      }

      id = R.id.zToolsOptionsViewPager;
      ViewPager2 zToolsOptionsPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (zToolsOptionsPager == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view.
      return new ZToolSelectBinding((ConstraintLayout) rootView, laserToolButton, penToolButton, plasmaToolButton, tableModeText, welderToolButton, zToolSelectRadioGroup, zToolSelectTitle, zToolsOptionsPager);
    }
    // getResourceName gives the full resource name of the failed id, for example one ending in
    // id/zToolsOptionsViewPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
