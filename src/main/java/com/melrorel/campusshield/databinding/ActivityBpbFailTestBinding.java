/*
 * Gives typed, final references to the seven required views of the activity_bpb_fail_test layout
 * under a CoordinatorLayout root. inflate builds the tree and passes it to bind, and bind also
 * accepts a tree that already exists. bind resolves the ids in order and returns a binding only
 * when every one is present. Otherwise it throws, naming the first one missing.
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
 * The constructor is private, so bind is the only way to get an instance.
 */
public final class ActivityBpbFailTestBinding implements ViewBinding {
  /**
   * This is set from bind's argument after a cast, so a layout whose top element is not a
   * CoordinatorLayout throws ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView busTrackerLabel;

  @NonNull
  public final Button buttonDone;

  @NonNull
  public final Button buttonPlaySound;

  @NonNull
  public final TextView emergencyText;

  @NonNull
  public final ConstraintLayout headerBpb;

  @NonNull
  public final ImageView headerLogo;

  @NonNull
  public final TextView primaryFailText;

  private ActivityBpbFailTestBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView busTrackerLabel, @NonNull Button buttonDone,
      @NonNull Button buttonPlaySound, @NonNull TextView emergencyText,
      @NonNull ConstraintLayout headerBpb, @NonNull ImageView headerLogo,
      @NonNull TextView primaryFailText) {
    this.rootView = rootView;
    this.busTrackerLabel = busTrackerLabel;
    this.buttonDone = buttonDone;
    this.buttonPlaySound = buttonPlaySound;
    this.emergencyText = emergencyText;
    this.headerBpb = headerBpb;
    this.headerLogo = headerLogo;
    this.primaryFailText = primaryFailText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBpbFailTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so no layout params are taken from a parent and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBpbFailTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. parent only supplies layout params, and the addView below
    // attaches only when asked.
    View root = inflater.inflate(R.layout.activity_bpb_fail_test, parent, false);
    if (attachToParent) {
      // If attachToParent is true with a null parent, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBpbFailTestBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.busTrackerLabel;
      TextView busTrackerLabel = ViewBindings.findChildViewById(rootView, id);
      if (busTrackerLabel == null) {
        break missingId;
      }

      id = R.id.buttonDone;
      Button buttonDone = ViewBindings.findChildViewById(rootView, id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.buttonPlaySound;
      Button buttonPlaySound = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlaySound == null) {
        break missingId;
      }

      id = R.id.emergencyText;
      TextView emergencyText = ViewBindings.findChildViewById(rootView, id);
      if (emergencyText == null) {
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

      // The resource id uses underscores while the field is camelCase, so renaming either one
      // means keeping this lookup in step with the layout's id.
      id = R.id.primary_fail_text;
      TextView primaryFailText = ViewBindings.findChildViewById(rootView, id);
      if (primaryFailText == null) {
        break missingId;
      }

      return new ActivityBpbFailTestBinding((CoordinatorLayout) rootView, busTrackerLabel,
          buttonDone, buttonPlaySound, emergencyText, headerBpb, headerLogo, primaryFailText);
    }
    // id is the one from the failed lookup. For example, a tree without primary_fail_text passes
    // the first six lookups and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
