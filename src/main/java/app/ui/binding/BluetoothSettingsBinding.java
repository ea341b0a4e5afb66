/*
 * Binds the Bluetooth settings layout: it inflates or takes an existing view tree, finds sixteen
 * required children by id and keeps them as public final fields beside the private root. inflate
 * delegates to bind after optional manual attachment. bind checks each id in declaration order and
 * stops at the first one it cannot find, throwing an exception that names that id. An instance
 * therefore exists only when every view is present with the expected type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.dalranix.gofabcnc.R;

/**
 * View binding for the bluetooth settings layout.
 */
public final class BluetoothSettingsBinding {
  /**
   * Held privately; getRoot returns it, already cast to ConstraintLayout by bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final TextView bluetoothScanText;

  /**
   * The six Guideline fields (bottom, bottomList, center, left, right, top) are invisible anchors
   * for positioning other views, not visible content.
   */
  @NonNull
  public final Guideline bottom;

  @NonNull
  public final Guideline bottomList;

  @NonNull
  public final RecyclerView btDevicesRecyclerView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Guideline center;

  @NonNull
  public final Button forgetButton;

  @NonNull
  public final Guideline left;

  @NonNull
  public final ProgressBar loadingCircle;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button pairButton;

  @NonNull
  public final Guideline right;

  @NonNull
  public final Button scanButton;

  /**
   * Although named titleImage, this view is a Button, and the layout must declare a Button at that
   * id for the lookup to succeed.
   */
  @NonNull
  public final Button titleImage;

  @NonNull
  public final Guideline top;

  /**
   * Reachable only through bind, which passes in references already checked for null.
   */
  private BluetoothSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView background, @NonNull TextView bluetoothScanText,
      @NonNull Guideline bottom, @NonNull Guideline bottomList,
      @NonNull RecyclerView btDevicesRecyclerView, @NonNull Button cancelButton,
      @NonNull Guideline center, @NonNull Button forgetButton, @NonNull Guideline left,
      @NonNull ProgressBar loadingCircle, @NonNull TextView message, @NonNull Button pairButton,
      @NonNull Guideline right, @NonNull Button scanButton, @NonNull Button titleImage,
      @NonNull Guideline top) {
    this.rootView = rootView;
    this.background = background;
    this.bluetoothScanText = bluetoothScanText;
    this.bottom = bottom;
    this.bottomList = bottomList;
    this.btDevicesRecyclerView = btDevicesRecyclerView;
    this.cancelButton = cancelButton;
    this.center = center;
    this.forgetButton = forgetButton;
    this.left = left;
    this.loadingCircle = loadingCircle;
    this.message = message;
    this.pairButton = pairButton;
    this.right = right;
    this.scanButton = scanButton;
    this.titleImage = titleImage;
    this.top = top;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BluetoothSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false in this call so the layout params come from parent without
    // adding the view yet.
    View root = inflater.inflate(R.layout.fragment_bluetooth_settings, parent, false);
    // Attaching manually requires a non-null parent; passing null with true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BluetoothSettingsBinding bind(@NonNull View rootView) {
    // Records the id being looked up, so the error path can report which one was missing.
    int id;
    // Every failed lookup jumps here with break, skipping construction entirely.
    missingId: {
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      // The resource id uses an underscore name while the field is camel case; the lookup goes by
      // the id, so renaming it in the layout must be matched here.
      id = R.id.bluetoothscan_text;
      TextView bluetoothScanText = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothScanText == null) {
        break missingId;
      }

      id = R.id.bottom;
      Guideline bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.bottomList;
      Guideline bottomList = ViewBindings.findChildViewById(rootView, id);
      if (bottomList == null) {
        break missingId;
      }

      id = R.id.btDevicesRecyclerView;
      // The RecyclerView is returned as found; this binding sets no adapter or layout manager on
      // it.
      RecyclerView btDevicesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (btDevicesRecyclerView == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.center;
      Guideline center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.forgetButton;
      Button forgetButton = ViewBindings.findChildViewById(rootView, id);
      if (forgetButton == null) {
        break missingId;
      }

      id = R.id.left;
      Guideline left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.loadingCircle;
      ProgressBar loadingCircle = ViewBindings.findChildViewById(rootView, id);
      if (loadingCircle == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.pairButton;
      Button pairButton = ViewBindings.findChildViewById(rootView, id);
      if (pairButton == null) {
        break missingId;
      }

      id = R.id.right;
      Guideline right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.scanButton;
      Button scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.titleImage;
      Button titleImage = ViewBindings.findChildViewById(rootView, id);
      if (titleImage == null) {
        break missingId;
      }

      id = R.id.top;
      Guideline top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException at this cast, after all
      // child lookups have passed.
      return new BluetoothSettingsBinding((ConstraintLayout) rootView, background,
          bluetoothScanText, bottom, bottomList, btDevicesRecyclerView, cancelButton, center,
          forgetButton, left, loadingCircle, message, pairButton, right, scanButton, titleImage,
          top);
    }
    // If both the cancel and pair buttons were absent, only the cancel button's name is reported,
    // because its lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException with the resource name appended to a fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
