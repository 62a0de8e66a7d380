/*
 * Binds the activity_bpb_no_button layout to eleven typed fields, two of them Buttons. Both
 * inflate overloads end in bind. bind checks each child id in turn and builds the binding only
 * once all eleven are found. The first missing view aborts with a NullPointerException carrying
 * its resource name. The binding only looks views up, and any click handling on buttonBack or
 * gotItButton is left to its caller.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

/**
 * Immutable after construction: every field is final and assigned once from bind's lookups.
 */
public final class ActivityBpbNoButtonBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView busTrackerLabel;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final ConstraintLayout constraintLayout8;

  /**
   * A Button with no listener attached by this class, so a tap does nothing until the caller sets
   * one.
   */
  @NonNull
  public final Button gotItButton;

  @NonNull
  public final ConstraintLayout headerBpb;

  @NonNull
  public final ImageView headerLogo;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ConstraintLayout noButtonBackground;

  @NonNull
  public final TextView textView32;

  @NonNull
  public final TextView textView33;

  @NonNull
  public final TextView textView34;

  /**
   * Reached only from bind, so each argument is a view that was actually found. Parameters of the
   * same type can be swapped without a compile error, so the order must match the call in bind.
   */
  private ActivityBpbNoButtonBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView busTrackerLabel, @NonNull Button buttonBack,
      @NonNull ConstraintLayout constraintLayout8, @NonNull Button gotItButton,
      @NonNull ConstraintLayout headerBpb, @NonNull ImageView headerLogo,
      @NonNull ImageView imageView5, @NonNull ConstraintLayout noButtonBackground,
      @NonNull TextView textView32, @NonNull TextView textView33, @NonNull TextView textView34) {
    this.rootView = rootView;
    this.busTrackerLabel = busTrackerLabel;
    this.buttonBack = buttonBack;
    this.constraintLayout8 = constraintLayout8;
    this.gotItButton = gotItButton;
    this.headerBpb = headerBpb;
    this.headerLogo = headerLogo;
    this.imageView5 = imageView5;
    this.noButtonBackground = noButtonBackground;
    this.textView32 = textView32;
    this.textView33 = textView33;
    this.textView34 = textView34;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBpbNoButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root's layout params come from the layout
    // alone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBpbNoButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root itself rather than the
    // parent. When a parent is given, it still supplies layout params.
    View root = inflater.inflate(R.layout.activity_bpb_no_button, parent, false);
    // Requires a non-null parent when true, because addView is then called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBpbNoButtonBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it.
    int id;
    // Each lookup that returns null breaks here, leaving id set to the view that failed. Only a
    // full pass reaches the constructor call.
    missingId: {
      // Order matters for the error. If only gotItButton is missing, busTrackerLabel, buttonBack
      // and constraintLayout8 are found first, and id holds R.id.gotItButton when the break
      // happens.
      id = R.id.busTrackerLabel;
      TextView busTrackerLabel = ViewBindings.findChildViewById(rootView, id);
      if (busTrackerLabel == null) {
        break missingId;
      }

      id = R.id.buttonBack;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.constraintLayout8;
      ConstraintLayout constraintLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout8 == null) {
        break missingId;
      }

      id = R.id.gotItButton;
      Button gotItButton = ViewBindings.findChildViewById(rootView, id);
      if (gotItButton == null) {
        break missingId;
      }

      id = R.id.headerBpb;
      ConstraintLayout headerBpb = ViewBindings.findChildViewById(rootView, id);
      if (headerBpb == null) {
        break missingId;
      }

      id = R.id.headerLogo;
      ImageView headerLogo = ViewBindings.findChildViewById(rootView, id);
      if (headerLogo == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.noButtonBackground;
      ConstraintLayout noButtonBackground = ViewBindings.findChildViewById(rootView, id);
      if (noButtonBackground == null) {
        break missingId;
      }

      id = R.id.textView32;
      TextView textView32 = ViewBindings.findChildViewById(rootView, id);
      if (textView32 == null) {
        break missingId;
      }

      id = R.id.textView33;
      TextView textView33 = ViewBindings.findChildViewById(rootView, id);
      if (textView33 == null) {
        break missingId;
      }

      id = R.id.textView34;
      TextView textView34 = ViewBindings.findChildViewById(rootView, id);
      if (textView34 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CoordinatorLayout. Otherwise
      // ClassCastException is thrown here even though every child was found.
      return new ActivityBpbNoButtonBinding((CoordinatorLayout) rootView, busTrackerLabel,
          buttonBack, constraintLayout8, gotItButton, headerBpb, headerLogo, imageView5,
          noButtonBackground, textView32, textView33, textView34);
    }
    // Resolves the failing int id to a readable resource name of the form package:id/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an unchecked exception, so no partly built binding escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
