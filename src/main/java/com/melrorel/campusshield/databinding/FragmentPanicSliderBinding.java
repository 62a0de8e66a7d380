/*
 * Binds the fragment_panic_slider layout, whose root is a FrameLayout. The inflate overloads
 * inflate the layout and pass the root to bind. bind looks up the required children by id, one
 * after another, and builds the instance only if none is absent. One field, sliderFrame, is the
 * root itself and needs no lookup, so it and getRoot refer to the same object. A missing child
 * ends the call with a NullPointerException naming that child's resource.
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

public final class FragmentPanicSliderBinding implements ViewBinding {
  /**
   * Typed as FrameLayout because bind casts the root to that type; sliderFrame holds this same
   * object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView angleDouble;

  @NonNull
  public final TextView localAssistButton;

  @NonNull
  public final ConstraintLayout localAssistButtonBackground;

  @NonNull
  public final ConstraintLayout localAssistButtonContainer;

  @NonNull
  public final TextView localAssistHint;

  /**
   * The same object as rootView, exposed as a public field so callers can use it directly without
   * calling getRoot.
   */
  @NonNull
  public final FrameLayout sliderFrame;

  @NonNull
  public final ConstraintLayout sliderLayout;

  @NonNull
  public final ConstraintLayout sliderOverlay;

  @NonNull
  public final TextView sliderPhone;

  @NonNull
  public final TextView sliderTextLeft;

  @NonNull
  public final TextView sliderTextRight;

  @NonNull
  public final View viewDrag;

  /**
   * Parameters follow field order, and bind passes rootView twice in effect: once as the root and
   * once as sliderFrame.
   */
  private FragmentPanicSliderBinding(@NonNull FrameLayout rootView, @NonNull TextView angleDouble,
      @NonNull TextView localAssistButton,
      @NonNull ConstraintLayout localAssistButtonBackground,
      @NonNull ConstraintLayout localAssistButtonContainer, @NonNull TextView localAssistHint,
      @NonNull FrameLayout sliderFrame, @NonNull ConstraintLayout sliderLayout,
      @NonNull ConstraintLayout sliderOverlay, @NonNull TextView sliderPhone,
      @NonNull TextView sliderTextLeft, @NonNull TextView sliderTextRight, @NonNull View viewDrag) {
    this.rootView = rootView;
    this.angleDouble = angleDouble;
    this.localAssistButton = localAssistButton;
    this.localAssistButtonBackground = localAssistButtonBackground;
    this.localAssistButtonContainer = localAssistButtonContainer;
    this.localAssistHint = localAssistHint;
    this.sliderFrame = sliderFrame;
    this.sliderLayout = sliderLayout;
    this.sliderOverlay = sliderOverlay;
    this.sliderPhone = sliderPhone;
    this.sliderTextLeft = sliderTextLeft;
    this.sliderTextRight = sliderTextRight;
    this.viewDrag = viewDrag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPanicSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPanicSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root rather than parent; the root is attached
    // afterwards, and only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_panic_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPanicSliderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is set before its lookup, so a break leaves id naming the first missing child. For
    // example, if localAssistHint is absent, id is R.id.localAssistHint and the lookups from
    // sliderLayout on never run.
    missingId: {
      id = R.id.angleDouble;
      TextView angleDouble = ViewBindings.findChildViewById(rootView, id);
      if (angleDouble == null) {
        break missingId;
      }

      id = R.id.localAssistButton;
      TextView localAssistButton = ViewBindings.findChildViewById(rootView, id);
      if (localAssistButton == null) {
        break missingId;
      }

      id = R.id.localAssistButtonBackground;
      ConstraintLayout localAssistButtonBackground = ViewBindings.findChildViewById(rootView, id);
      if (localAssistButtonBackground == null) {
        break missingId;
      }

      id = R.id.localAssistButtonContainer;
      ConstraintLayout localAssistButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (localAssistButtonContainer == null) {
        break missingId;
      }

      id = R.id.localAssistHint;
      TextView localAssistHint = ViewBindings.findChildViewById(rootView, id);
      if (localAssistHint == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root's own view could never be
      // found that way; it is taken by a cast instead. The cast throws a ClassCastException if the
      // root is not a FrameLayout, which stops bind here, before the remaining lookups.
      FrameLayout sliderFrame = (FrameLayout) rootView;

      id = R.id.sliderLayout;
      ConstraintLayout sliderLayout = ViewBindings.findChildViewById(rootView, id);
      if (sliderLayout == null) {
        break missingId;
      }

      id = R.id.sliderOverlay;
      ConstraintLayout sliderOverlay = ViewBindings.findChildViewById(rootView, id);
      if (sliderOverlay == null) {
        break missingId;
      }

      id = R.id.sliderPhone;
      TextView sliderPhone = ViewBindings.findChildViewById(rootView, id);
      if (sliderPhone == null) {
        break missingId;
      }

      id = R.id.sliderTextLeft;
      TextView sliderTextLeft = ViewBindings.findChildViewById(rootView, id);
      if (sliderTextLeft == null) {
        break missingId;
      }

      id = R.id.sliderTextRight;
      TextView sliderTextRight = ViewBindings.findChildViewById(rootView, id);
      if (sliderTextRight == null) {
        break missingId;
      }

      id = R.id.viewDrag;
      // viewDrag is held as a plain View, so only View methods are available on it without a
      // further cast.
      View viewDrag = ViewBindings.findChildViewById(rootView, id);
      if (viewDrag == null) {
        break missingId;
      }

      // This cast repeats the one made for sliderFrame, so it always succeeds by this point.
      return new FragmentPanicSliderBinding((FrameLayout) rootView, angleDouble, localAssistButton,
          localAssistButtonBackground, localAssistButtonContainer, localAssistHint, sliderFrame,
          sliderLayout, sliderOverlay, sliderPhone, sliderTextLeft, sliderTextRight, viewDrag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throws with the resource name of the first missing child. The local String missingId shares
    // its name with the block label, which Java allows because labels and variables do not clash.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
