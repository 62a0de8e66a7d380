/*
 * Binds the safety PIN screen layout, whose root is a ConstraintLayout, to typed fields. inflate
 * inflates the layout and hands the root to bind. bind checks for three required child views and
 * builds the binding, and a missing one makes bind throw NullPointerException naming its ID.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

public final class ActivitySafetyPinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as the private root, exposed under the ID the layout root itself
   * carries.
   */
  @NonNull
  public final ConstraintLayout backgroundSafetyPin;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final FrameLayout safetyPinView;

  @NonNull
  public final TextView textView7;

  private ActivitySafetyPinBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout backgroundSafetyPin, @NonNull ConstraintLayout constraintLayout,
      @NonNull FrameLayout safetyPinView, @NonNull TextView textView7) {
    this.rootView = rootView;
    this.backgroundSafetyPin = backgroundSafetyPin;
    this.constraintLayout = constraintLayout;
    this.safetyPinView = safetyPinView;
    this.textView7 = textView7;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySafetyPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySafetyPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root take layout params from it,
    // while bind still receives the root itself.
    View root = inflater.inflate(R.layout.activity_safety_pin, parent, false);
    // A true attachToParent with a null parent throws NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySafetyPinBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root carries this ID itself, so it is cast rather than searched for among the
      // children, and it needs no null check because rootView is non-null.
      ConstraintLayout backgroundSafetyPin = (ConstraintLayout) rootView;
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.safetyPinView;
      FrameLayout safetyPinView = ViewBindings.findChildViewById(rootView, id);
      if (safetyPinView == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      return new ActivitySafetyPinBinding((ConstraintLayout) rootView, backgroundSafetyPin,
          constraintLayout, safetyPinView, textView7);
    }
    // Reached only by a break above, with id set to the view not found; for example, it names
    // safetyPinView if constraintLayout was found but safetyPinView was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
