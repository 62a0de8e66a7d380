/*
 * Binds the activity_bpb_scanner layout to eight typed fields, among them a FrameLayout and
 * several ConstraintLayouts but no Button. The inflate overloads build the tree and pass its root
 * to bind. bind looks up each id in turn and constructs the binding only when every lookup
 * succeeds. Otherwise it throws a NullPointerException naming the first missing resource.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
 * Fields are final and set only by the private constructor, so one binding always refers to the
 * same views.
 */
public final class ActivityBpbScannerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView busTrackerLabel;

  @NonNull
  public final ConstraintLayout constraintLayout9;

  @NonNull
  public final ConstraintLayout headerBpb;

  @NonNull
  public final ImageView headerLogo;

  /**
   * Typed as FrameLayout, so only container operations such as setVisibility are available through
   * this field.
   */
  @NonNull
  public final FrameLayout loadingWheel;

  @NonNull
  public final ConstraintLayout scannerBackground;

  @NonNull
  public final TextView textView35;

  @NonNull
  public final TextView textView36;

  /**
   * Called solely by bind after all eight views were found. Arguments must follow the order used
   * there, since same-typed parameters can be swapped silently.
   */
  private ActivityBpbScannerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView busTrackerLabel, @NonNull ConstraintLayout constraintLayout9,
      @NonNull ConstraintLayout headerBpb, @NonNull ImageView headerLogo,
      @NonNull FrameLayout loadingWheel, @NonNull ConstraintLayout scannerBackground,
      @NonNull TextView textView35, @NonNull TextView textView36) {
    this.rootView = rootView;
    this.busTrackerLabel = busTrackerLabel;
    this.constraintLayout9 = constraintLayout9;
    this.headerBpb = headerBpb;
    this.headerLogo = headerLogo;
    this.loadingWheel = loadingWheel;
    this.scannerBackground = scannerBackground;
    this.textView35 = textView35;
    this.textView36 = textView36;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBpbScannerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root is built detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBpbScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value the layout root that bind expects.
    // A non-null parent still shapes its layout params.
    View root = inflater.inflate(R.layout.activity_bpb_scanner, parent, false);
    // A true flag with a null parent fails at addView, so callers that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBpbScannerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it.
    int id;
    // Breaking out of this block on a null lookup skips the return and leaves id on the failing
    // view.
    missingId: {
      // Lookups run top to bottom. If loadingWheel and textView36 are both missing, only
      // loadingWheel is reported.
      id = R.id.busTrackerLabel;
      TextView busTrackerLabel = ViewBindings.findChildViewById(rootView, id);
      if (busTrackerLabel == null) {
        break missingId;
      }

      id = R.id.constraintLayout9;
      ConstraintLayout constraintLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout9 == null) {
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

      id = R.id.loadingWheel;
      FrameLayout loadingWheel = ViewBindings.findChildViewById(rootView, id);
      if (loadingWheel == null) {
        break missingId;
      }

      id = R.id.scannerBackground;
      ConstraintLayout scannerBackground = ViewBindings.findChildViewById(rootView, id);
      if (scannerBackground == null) {
        break missingId;
      }

      id = R.id.textView35;
      TextView textView35 = ViewBindings.findChildViewById(rootView, id);
      if (textView35 == null) {
        break missingId;
      }

      id = R.id.textView36;
      TextView textView36 = ViewBindings.findChildViewById(rootView, id);
      if (textView36 == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or this cast throws ClassCastException.
      return new ActivityBpbScannerBinding((CoordinatorLayout) rootView, busTrackerLabel,
          constraintLayout9, headerBpb, headerLogo, loadingWheel, scannerBackground, textView35,
          textView36);
    }
    // The failing id becomes a name like package:id/loadingWheel, which the exception message
    // carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
