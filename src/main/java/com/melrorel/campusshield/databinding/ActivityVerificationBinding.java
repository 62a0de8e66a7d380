/*
 * Wraps the activity_verification layout in typed view references. inflate creates the tree and
 * calls bind. bind looks up six child ids and reuses the root itself as verifcationFrame. It then
 * either returns the holder or throws, naming the first id it could not find. Because of that
 * reuse, the verifcationFrame field and getRoot return the same ConstraintLayout.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

public final class ActivityVerificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView keyImage;

  @NonNull
  public final FrameLayout pinView;

  @NonNull
  public final Button resendCode;

  @NonNull
  public final ConstraintLayout spinnerBackground;

  @NonNull
  public final FrameLayout spinnerView;

  /**
   * The same object as rootView, so a change made through either reference affects one view.
   */
  @NonNull
  public final ConstraintLayout verifcationFrame;

  @NonNull
  public final TextView verificationText;

  /**
   * Called only from bind, with rootView and verifcationFrame both taken from the one cast view.
   */
  private ActivityVerificationBinding(@NonNull ConstraintLayout rootView, @NonNull TextView keyImage,
      @NonNull FrameLayout pinView, @NonNull Button resendCode,
      @NonNull ConstraintLayout spinnerBackground, @NonNull FrameLayout spinnerView,
      @NonNull ConstraintLayout verifcationFrame, @NonNull TextView verificationText) {
    this.rootView = rootView;
    this.keyImage = keyImage;
    this.pinView = pinView;
    this.resendCode = resendCode;
    this.spinnerBackground = spinnerBackground;
    this.spinnerView = spinnerView;
    this.verifcationFrame = verifcationFrame;
    this.verificationText = verificationText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept false so the inflater returns the layout root, not the parent, before bind searches
    // beneath it.
    View root = inflater.inflate(R.layout.activity_verification, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerificationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order. With both pinView and resendCode absent, the error names
      // pinView, the earlier one.
      id = R.id.keyImage;
      TextView keyImage = ViewBindings.findChildViewById(rootView, id);
      if (keyImage == null) {
        break missingId;
      }

      id = R.id.pinView;
      FrameLayout pinView = ViewBindings.findChildViewById(rootView, id);
      if (pinView == null) {
        break missingId;
      }

      id = R.id.resendCode;
      Button resendCode = ViewBindings.findChildViewById(rootView, id);
      if (resendCode == null) {
        break missingId;
      }

      id = R.id.spinnerBackground;
      ConstraintLayout spinnerBackground = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBackground == null) {
        break missingId;
      }

      id = R.id.spinnerView;
      FrameLayout spinnerView = ViewBindings.findChildViewById(rootView, id);
      if (spinnerView == null) {
        break missingId;
      }

      // The verification frame is the root view itself.
      ConstraintLayout verifcationFrame = (ConstraintLayout) rootView;

      // The frame step sets no id and cannot break out, so a missing verificationText is reported
      // under its own id. The frame needs no lookup because findChildViewById searches only below
      // rootView and would not match the root's own id.
      id = R.id.verificationText;
      TextView verificationText = ViewBindings.findChildViewById(rootView, id);
      if (verificationText == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout twice, once for the frame and once here, so both
      // casts succeed or fail together.
      return new ActivityVerificationBinding((ConstraintLayout) rootView, keyImage, pinView,
          resendCode, spinnerBackground, spinnerView, verifcationFrame, verificationText);
    }
    // The int id becomes its resource name in package:type/entry form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
