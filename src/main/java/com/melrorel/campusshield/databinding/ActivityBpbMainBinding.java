/*
 * Binds the activity_bpb_main layout to typed fields. Both inflate overloads build the view tree
 * and pass its root to bind. bind looks up each of thirteen required child views by id and only
 * then calls the private constructor, so a binding either holds every view or is never made. A
 * missing view ends construction with a NullPointerException that names its resource.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

/**
 * Holds references into one view tree. It has no setters and every field is final, so a binding
 * stays tied to the tree it was built from.
 */
public final class ActivityBpbMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * No adapter or layout manager is set here, so the caller must attach both before the list can
   * show any rows.
   */
  @NonNull
  public final RecyclerView bluetoothButtonRecycler;

  @NonNull
  public final TextView busTrackerLabel;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonPairButtonPrimary;

  @NonNull
  public final ConstraintLayout buttonRecyclerBackground;

  @NonNull
  public final ConstraintLayout constraintLayout5;

  @NonNull
  public final ConstraintLayout headerBpb;

  @NonNull
  public final ImageView headerLogo;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final ConstraintLayout zeroButtons;

  /**
   * Private, so bind is the only caller and every argument has already been checked for null.
   * Several parameters share a type, so a swapped argument order would still compile.
   */
  private ActivityBpbMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView bluetoothButtonRecycler, @NonNull TextView busTrackerLabel,
      @NonNull Button buttonBack, @NonNull Button buttonPairButtonPrimary,
      @NonNull ConstraintLayout buttonRecyclerBackground, @NonNull ConstraintLayout constraintLayout5,
      @NonNull ConstraintLayout headerBpb, @NonNull ImageView headerLogo, @NonNull ImageView imageView,
      @NonNull TextView textView15, @NonNull TextView textView18, @NonNull TextView textView4,
      @NonNull ConstraintLayout zeroButtons) {
    this.rootView = rootView;
    this.bluetoothButtonRecycler = bluetoothButtonRecycler;
    this.busTrackerLabel = busTrackerLabel;
    this.buttonBack = buttonBack;
    this.buttonPairButtonPrimary = buttonPairButtonPrimary;
    this.buttonRecyclerBackground = buttonRecyclerBackground;
    this.constraintLayout5 = constraintLayout5;
    this.headerBpb = headerBpb;
    this.headerLogo = headerLogo;
    this.imageView = imageView;
    this.textView15 = textView15;
    this.textView18 = textView18;
    this.textView4 = textView4;
    this.zeroButtons = zeroButtons;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBpbMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBpbMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout's own root and the
    // parent only supplies layout params. The attach is then done by hand below.
    View root = inflater.inflate(R.layout.activity_bpb_main, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBpbMainBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it.
    int id;
    // A failed lookup breaks to the code after this block with id still naming that view. Reaching
    // the return means all thirteen lookups found their view.
    missingId: {
      // Lookups run in this order. If both headerLogo and textView4 are missing, the error reports
      // headerLogo, the earlier of the two.
      id = R.id.bluetoothButtonRecycler;
      RecyclerView bluetoothButtonRecycler = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothButtonRecycler == null) {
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

      id = R.id.buttonPairButtonPrimary;
      Button buttonPairButtonPrimary = ViewBindings.findChildViewById(rootView, id);
      if (buttonPairButtonPrimary == null) {
        break missingId;
      }

      id = R.id.buttonRecyclerBackground;
      ConstraintLayout buttonRecyclerBackground = ViewBindings.findChildViewById(rootView, id);
      if (buttonRecyclerBackground == null) {
        break missingId;
      }

      id = R.id.constraintLayout5;
      ConstraintLayout constraintLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout5 == null) {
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

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.zeroButtons;
      ConstraintLayout zeroButtons = ViewBindings.findChildViewById(rootView, id);
      if (zeroButtons == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CoordinatorLayout. A root of another type throws
      // ClassCastException here, after every lookup has passed.
      return new ActivityBpbMainBinding((CoordinatorLayout) rootView, bluetoothButtonRecycler,
          busTrackerLabel, buttonBack, buttonPairButtonPrimary, buttonRecyclerBackground,
          constraintLayout5, headerBpb, headerLogo, imageView, textView15, textView18, textView4,
          zeroButtons);
    }
    // getResourceName turns the int id into a name of the form package:id/entry. A missing
    // buttonBack therefore yields a name ending in id/buttonBack.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers of bind and inflate need no try block, and a half-filled binding is
    // never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
