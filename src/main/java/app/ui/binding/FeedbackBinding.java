/*
 * Binds the feedback layout's views to typed fields. inflate builds R.layout.fragment_feedback and
 * hands the root to bind, which looks up three required children by id and throws on the first one
 * absent. contentLayout is not looked up at all: it is the root view itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.dalranix.gofabcnc.R;

@SuppressWarnings("ALL")
public final class FeedbackBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView feedbackTextMessage;

  @NonNull
  public final Button materialsButton;

  @NonNull
  public final TextView tapTextView;

  /**
   * Parameter order differs from field declaration order, with feedbackTextMessage before
   * contentLayout, and matches the argument order used in bind.
   */
  private FeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView feedbackTextMessage, @NonNull ConstraintLayout contentLayout,
      @NonNull Button materialsButton, @NonNull TextView tapTextView) {
    this.rootView = rootView;
    this.feedbackTextMessage = feedbackTextMessage;
    this.contentLayout = contentLayout;
    this.materialsButton = materialsButton;
    this.tapTextView = tapTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment, so the root receives no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; attachment happens only through addView below.
    View root = inflater.inflate(R.layout.fragment_feedback, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.feedbackTextMessage;
      TextView feedbackTextMessage = ViewBindings.findChildViewById(rootView, id);
      if (feedbackTextMessage == null) {
        break missingId;
      }

      // The root cast, not a child, so contentLayout can never be missing and always refers to the
      // same object as rootView; the cast throws ClassCastException if the root is another view
      // type.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.materialsButton;
      Button materialsButton = ViewBindings.findChildViewById(rootView, id);
      if (materialsButton == null) {
        break missingId;
      }

      id = R.id.tapTextView;
      TextView tapTextView = ViewBindings.findChildViewById(rootView, id);
      if (tapTextView == null) {
        break missingId;
      }

      return new FeedbackBinding((ConstraintLayout) rootView, feedbackTextMessage, contentLayout,
          materialsButton, tapTextView);
    }
    // id holds whichever of the three lookups failed, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
