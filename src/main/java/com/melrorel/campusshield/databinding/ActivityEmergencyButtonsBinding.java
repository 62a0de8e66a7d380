/*
 * Binds the views of the activity_emergency_buttons layout to typed fields. inflate builds the
 * view tree and passes its root to bind, which looks up each required child by id. bind either
 * returns one instance holding all the views or throws, naming the first id it could not find.
 * backgroundEmergency is not looked up: it is the root itself, cast to ConstraintLayout, so it and
 * getRoot() return the same view.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

public final class ActivityEmergencyButtonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionLayout;

  /**
   * Holds the same object as rootView, because bind fills it from the root cast rather than from
   * an id lookup.
   */
  @NonNull
  public final ConstraintLayout backgroundEmergency;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView countdownTimerText;

  @NonNull
  public final RecyclerView emergencyButtonsRecycler;

  @NonNull
  public final TextView textView49;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after every lookup
   * has returned a view.
   */
  private ActivityEmergencyButtonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionLayout, @NonNull ConstraintLayout backgroundEmergency,
      @NonNull Button cancelButton, @NonNull TextView countdownTimerText,
      @NonNull RecyclerView emergencyButtonsRecycler, @NonNull TextView textView49) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.backgroundEmergency = backgroundEmergency;
    this.cancelButton = cancelButton;
    this.countdownTimerText = countdownTimerText;
    this.emergencyButtonsRecycler = emergencyButtonsRecycler;
    this.textView49 = textView49;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmergencyButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is laid out without a container's layout parameters and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmergencyButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the parent only supplies layout parameters. The
    // explicit addView below does the attaching, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_emergency_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmergencyButtonsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step sets id before searching, so a break leaves id on the view that failed. If both
    // cancelButton and textView49 are absent, the break fires at cancelButton and the message
    // names that id.
    missingId: {
      id = R.id.actionLayout;
      ConstraintLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout, before any of
      // the remaining lookups run.
      ConstraintLayout backgroundEmergency = (ConstraintLayout) rootView;

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.countdownTimerText;
      TextView countdownTimerText = ViewBindings.findChildViewById(rootView, id);
      if (countdownTimerText == null) {
        break missingId;
      }

      id = R.id.emergencyButtonsRecycler;
      RecyclerView emergencyButtonsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (emergencyButtonsRecycler == null) {
        break missingId;
      }

      id = R.id.textView49;
      TextView textView49 = ViewBindings.findChildViewById(rootView, id);
      if (textView49 == null) {
        break missingId;
      }

      return new ActivityEmergencyButtonsBinding((ConstraintLayout) rootView, actionLayout,
          backgroundEmergency, cancelButton, countdownTimerText, emergencyButtonsRecycler,
          textView49);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
