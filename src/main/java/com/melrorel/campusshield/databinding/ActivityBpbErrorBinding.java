/*
 * Gives typed, final access to the ten required views of the activity_bpb_error layout, including
 * two buttons and three ConstraintLayout sections, under a CoordinatorLayout root. inflate creates
 * the tree from that layout and passes it to bind. bind can also take a tree that was inflated
 * elsewhere. bind looks up every id in turn and either builds the binding with no null fields or
 * throws, naming the first id it could not find. getRoot returns the root view bind received.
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
 * A private constructor means bind is the only factory, and each field is assigned exactly once
 * there.
 */
public final class ActivityBpbErrorBinding implements ViewBinding {
  /**
   * bind casts its argument to CoordinatorLayout, so a different top element in the layout fails
   * with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView busTrackerLabel;

  @NonNull
  public final Button buttonMaybeLater;

  @NonNull
  public final Button buttonTryAgain;

  @NonNull
  public final ConstraintLayout errorBackground;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ConstraintLayout headerBpb;

  @NonNull
  public final ImageView headerLogo;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ConstraintLayout oopsBackground;

  @NonNull
  public final TextView textView37;

  private ActivityBpbErrorBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView busTrackerLabel, @NonNull Button buttonMaybeLater,
      @NonNull Button buttonTryAgain, @NonNull ConstraintLayout errorBackground,
      @NonNull TextView errorText, @NonNull ConstraintLayout headerBpb,
      @NonNull ImageView headerLogo, @NonNull ImageView imageView6,
      @NonNull ConstraintLayout oopsBackground, @NonNull TextView textView37) {
    this.rootView = rootView;
    this.busTrackerLabel = busTrackerLabel;
    this.buttonMaybeLater = buttonMaybeLater;
    this.buttonTryAgain = buttonTryAgain;
    this.errorBackground = errorBackground;
    this.errorText = errorText;
    this.headerBpb = headerBpb;
    this.headerLogo = headerLogo;
    this.imageView6 = imageView6;
    this.oopsBackground = oopsBackground;
    this.textView37 = textView37;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBpbErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates as a standalone tree, with no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBpbErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here whatever attachToParent says, so parent only provides layout params.
    // addView below is the one place where attaching happens.
    View root = inflater.inflate(R.layout.activity_bpb_error, parent, false);
    if (attachToParent) {
      // This throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBpbErrorBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.busTrackerLabel;
      TextView busTrackerLabel = ViewBindings.findChildViewById(rootView, id);
      if (busTrackerLabel == null) {
        break missingId;
      }

      id = R.id.buttonMaybeLater;
      Button buttonMaybeLater = ViewBindings.findChildViewById(rootView, id);
      if (buttonMaybeLater == null) {
        break missingId;
      }

      id = R.id.buttonTryAgain;
      Button buttonTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (buttonTryAgain == null) {
        break missingId;
      }

      id = R.id.errorBackground;
      ConstraintLayout errorBackground = ViewBindings.findChildViewById(rootView, id);
      if (errorBackground == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.headerBpb;
      ConstraintLayout headerBpb = ViewBindings.findChildViewById(rootView, id);
      if (headerBpb == null) {
        break missingId;
      }

      id = R.id.headerLogo;
      // The lookup searches only beneath this rootView, so a view with the same headerLogo id in
      // another tree is never picked up.
      ImageView headerLogo = ViewBindings.findChildViewById(rootView, id);
      if (headerLogo == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.oopsBackground;
      ConstraintLayout oopsBackground = ViewBindings.findChildViewById(rootView, id);
      if (oopsBackground == null) {
        break missingId;
      }

      id = R.id.textView37;
      TextView textView37 = ViewBindings.findChildViewById(rootView, id);
      if (textView37 == null) {
        break missingId;
      }

      // This is reached only after all ten views are found, in the order busTrackerLabel through
      // textView37.
      return new ActivityBpbErrorBinding((CoordinatorLayout) rootView, busTrackerLabel,
          buttonMaybeLater, buttonTryAgain, errorBackground, errorText, headerBpb, headerLogo,
          imageView6, oopsBackground, textView37);
    }
    // id holds the failing lookup's id, because each assignment comes just before its search. For
    // example, if only imageView6 is missing, the first seven lookups pass and the message names
    // imageView6.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
