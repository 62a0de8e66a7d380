/*
 * Binds the activity_fitbit_main layout, rooted in a CoordinatorLayout, to ten typed child views.
 * inflate produces the tree and hands its root to bind. bind searches for each id in alphabetical
 * order of the field names. It returns a binding only when all ten lookups succeed and otherwise
 * throws an exception naming the first id that came back null. The fields are final and set once
 * in the private constructor, so a binding never holds a null view.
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

public final class ActivityFitbitMainBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot() so callers receive the top of the tree rather than
   * one of its children.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView bottomText;

  @NonNull
  public final TextView busTrackerLabel;

  /**
   * buttonBack and buttonPairFitbitAccountPrimary are typed as Button. Under either id the layout
   * must hold a Button or subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonPairFitbitAccountPrimary;

  /**
   * constraintLayout5, headerFitbit and zeroButtons are all ConstraintLayout children located by
   * id, not the root.
   */
  @NonNull
  public final ConstraintLayout constraintLayout5;

  @NonNull
  public final ConstraintLayout headerFitbit;

  @NonNull
  public final ImageView headerLogo;

  @NonNull
  public final TextView textView23;

  @NonNull
  public final TextView topText;

  @NonNull
  public final ConstraintLayout zeroButtons;

  /**
   * Private, so bind, after its ten successful lookups, is the only caller.
   */
  private ActivityFitbitMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView bottomText, @NonNull TextView busTrackerLabel, @NonNull Button buttonBack,
      @NonNull Button buttonPairFitbitAccountPrimary, @NonNull ConstraintLayout constraintLayout5,
      @NonNull ConstraintLayout headerFitbit, @NonNull ImageView headerLogo,
      @NonNull TextView textView23, @NonNull TextView topText,
      @NonNull ConstraintLayout zeroButtons) {
    this.rootView = rootView;
    this.bottomText = bottomText;
    this.busTrackerLabel = busTrackerLabel;
    this.buttonBack = buttonBack;
    this.buttonPairFitbitAccountPrimary = buttonPairFitbitAccountPrimary;
    this.constraintLayout5 = constraintLayout5;
    this.headerFitbit = headerFitbit;
    this.headerLogo = headerLogo;
    this.textView23 = textView23;
    this.topText = topText;
    this.zeroButtons = zeroButtons;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFitbitMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so no container layout parameters are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFitbitMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so inflation only borrows the parent's layout parameters. The addView call
    // below attaches the view and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_fitbit_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFitbitMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores its id before searching. After a break, id still refers to the lookup that
    // returned null, even if later views are also missing.
    missingId: {
      id = R.id.bottomText;
      TextView bottomText = ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
        break missingId;
      }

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

      id = R.id.buttonPairFitbitAccountPrimary;
      Button buttonPairFitbitAccountPrimary = ViewBindings.findChildViewById(rootView, id);
      if (buttonPairFitbitAccountPrimary == null) {
        break missingId;
      }

      // The lookups above must all have passed to get here. If bottomText is missing, this and
      // every later id are never searched.
      id = R.id.constraintLayout5;
      ConstraintLayout constraintLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout5 == null) {
        break missingId;
      }

      id = R.id.headerFitbit;
      ConstraintLayout headerFitbit = ViewBindings.findChildViewById(rootView, id);
      if (headerFitbit == null) {
        break missingId;
      }

      id = R.id.headerLogo;
      ImageView headerLogo = ViewBindings.findChildViewById(rootView, id);
      if (headerLogo == null) {
        break missingId;
      }

      id = R.id.textView23;
      TextView textView23 = ViewBindings.findChildViewById(rootView, id);
      if (textView23 == null) {
        break missingId;
      }

      id = R.id.topText;
      TextView topText = ViewBindings.findChildViewById(rootView, id);
      if (topText == null) {
        break missingId;
      }

      id = R.id.zeroButtons;
      ConstraintLayout zeroButtons = ViewBindings.findChildViewById(rootView, id);
      if (zeroButtons == null) {
        break missingId;
      }

      // The root cast to CoordinatorLayout happens only once every id is found. A
      // non-CoordinatorLayout root throws ClassCastException here rather than the missing-view
      // exception.
      return new ActivityFitbitMainBinding((CoordinatorLayout) rootView, bottomText, busTrackerLabel,
          buttonBack, buttonPairFitbitAccountPrimary, constraintLayout5, headerFitbit, headerLogo,
          textView23, topText, zeroButtons);
    }
    // id is the last lookup attempted, so the message names the first missing view, for example
    // "com.melrorel.campusshield:id/topText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
