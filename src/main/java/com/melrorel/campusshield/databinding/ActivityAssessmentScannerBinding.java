/*
 * Collects the twelve required views of the activity_assessment_scanner layout into typed, final
 * fields under a CoordinatorLayout root. These include two FrameLayout containers, two buttons and
 * several ConstraintLayout sections. inflate builds the tree from that layout and passes it to
 * bind, and a caller can also call bind on a tree it already has. bind resolves each id in a fixed
 * order and either returns a complete binding or throws on the first view it can't find. getRoot
 * gives back the root that bind received.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Only bind calls the private constructor, so every instance comes from a tree in which all twelve
 * ids were found.
 */
public final class ActivityAssessmentScannerBinding implements ViewBinding {
  /**
   * This holds the view passed to bind after a cast, so a root that is not a CoordinatorLayout
   * fails with ClassCastException before any instance exists.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout cameraFragment;

  @NonNull
  public final FrameLayout codeFragment;

  @NonNull
  public final ConstraintLayout constraintLayout11;

  @NonNull
  public final ConstraintLayout constraintLayout5;

  @NonNull
  public final ImageView headerLogo;

  @NonNull
  public final ConstraintLayout manualEnterCode;

  @NonNull
  public final Button manualPairButton;

  @NonNull
  public final Button qrCodeButton;

  @NonNull
  public final TextView qrIcon;

  @NonNull
  public final ConstraintLayout scannerBackground;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView48;

  private ActivityAssessmentScannerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout cameraFragment, @NonNull FrameLayout codeFragment,
      @NonNull ConstraintLayout constraintLayout11, @NonNull ConstraintLayout constraintLayout5,
      @NonNull ImageView headerLogo, @NonNull ConstraintLayout manualEnterCode,
      @NonNull Button manualPairButton, @NonNull Button qrCodeButton, @NonNull TextView qrIcon,
      @NonNull ConstraintLayout scannerBackground, @NonNull TextView textView4,
      @NonNull TextView textView48) {
    this.rootView = rootView;
    this.cameraFragment = cameraFragment;
    this.codeFragment = codeFragment;
    this.constraintLayout11 = constraintLayout11;
    this.constraintLayout5 = constraintLayout5;
    this.headerLogo = headerLogo;
    this.manualEnterCode = manualEnterCode;
    this.manualPairButton = manualPairButton;
    this.qrCodeButton = qrCodeButton;
    this.qrIcon = qrIcon;
    this.scannerBackground = scannerBackground;
    this.textView4 = textView4;
    this.textView48 = textView48;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAssessmentScannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with false means the root has neither container layout params nor a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssessmentScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed through to the inflater. The parent only sets layout params,
    // and attaching is left to the explicit addView.
    View root = inflater.inflate(R.layout.activity_assessment_scanner, parent, false);
    if (attachToParent) {
      // A true flag with a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAssessmentScannerBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.cameraFragment;
      // Each lookup checks for null before the next one runs, so the ids are checked in
      // declaration order.
      FrameLayout cameraFragment = ViewBindings.findChildViewById(rootView, id);
      if (cameraFragment == null) {
        break missingId;
      }

      id = R.id.codeFragment;
      FrameLayout codeFragment = ViewBindings.findChildViewById(rootView, id);
      if (codeFragment == null) {
        break missingId;
      }

      id = R.id.constraintLayout11;
      ConstraintLayout constraintLayout11 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout11 == null) {
        break missingId;
      }

      id = R.id.constraintLayout5;
      ConstraintLayout constraintLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout5 == null) {
        break missingId;
      }

      id = R.id.headerLogo;
      ImageView headerLogo = ViewBindings.findChildViewById(rootView, id);
      if (headerLogo == null) {
        break missingId;
      }

      id = R.id.manualEnterCode;
      ConstraintLayout manualEnterCode = ViewBindings.findChildViewById(rootView, id);
      if (manualEnterCode == null) {
        break missingId;
      }

      id = R.id.manualPairButton;
      Button manualPairButton = ViewBindings.findChildViewById(rootView, id);
      if (manualPairButton == null) {
        break missingId;
      }

      id = R.id.qrCodeButton;
      Button qrCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeButton == null) {
        break missingId;
      }

      id = R.id.qrIcon;
      TextView qrIcon = ViewBindings.findChildViewById(rootView, id);
      if (qrIcon == null) {
        break missingId;
      }

      id = R.id.scannerBackground;
      ConstraintLayout scannerBackground = ViewBindings.findChildViewById(rootView, id);
      if (scannerBackground == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView48;
      TextView textView48 = ViewBindings.findChildViewById(rootView, id);
      if (textView48 == null) {
        break missingId;
      }

      // All twelve lookups have succeeded by this point, which keeps the @NonNull contract on
      // every field.
      return new ActivityAssessmentScannerBinding((CoordinatorLayout) rootView, cameraFragment,
          codeFragment, constraintLayout11, constraintLayout5, headerLogo, manualEnterCode,
          manualPairButton, qrCodeButton, qrIcon, scannerBackground, textView4, textView48);
    }
    // Only the first missing view is reported. For example, if both cameraFragment and
    // codeFragment are absent, the message names only cameraFragment, because its lookup runs
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
