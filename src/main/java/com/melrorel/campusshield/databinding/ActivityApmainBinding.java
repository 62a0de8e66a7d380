/*
 * Binds the activity_apmain layout to typed fields holding its 12 child views, among them a skip
 * button, three location images and several text views. inflate creates the layout and passes its
 * root to bind; bind can also be called on a root inflated elsewhere. bind checks each child id in
 * turn. It either builds the object through the private constructor or throws an exception naming
 * the first missing id. The root stays private behind getRoot.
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
 * Instances exist only via bind, because the constructor is private and all fields are final, so
 * every field is non-null once an object is returned.
 */
public final class ActivityApmainBinding implements ViewBinding {
  /**
   * Cast from the View passed to bind. A root that is not a CoordinatorLayout fails the cast only
   * after all child lookups pass.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button buttonSkip;

  @NonNull
  public final ConstraintLayout headerAccessPoint;

  @NonNull
  public final ImageView headerLogo;

  @NonNull
  public final ImageView locationHome;

  @NonNull
  public final ImageView locationOther;

  @NonNull
  public final ImageView locationWork;

  @NonNull
  public final TextView submitTipLabel;

  /**
   * The numbered text views are bound by their layout ids as they stand. Their order in bind
   * matches the field order, and that order decides which one is reported when several are
   * missing.
   */
  @NonNull
  public final TextView textView38;

  @NonNull
  public final TextView textView42;

  @NonNull
  public final TextView textView43;

  @NonNull
  public final TextView textView44;

  @NonNull
  public final TextView textView45;

  /**
   * Only bind calls this, after checking every argument for null.
   */
  private ActivityApmainBinding(@NonNull CoordinatorLayout rootView, @NonNull Button buttonSkip,
      @NonNull ConstraintLayout headerAccessPoint, @NonNull ImageView headerLogo,
      @NonNull ImageView locationHome, @NonNull ImageView locationOther,
      @NonNull ImageView locationWork, @NonNull TextView submitTipLabel,
      @NonNull TextView textView38, @NonNull TextView textView42, @NonNull TextView textView43,
      @NonNull TextView textView44, @NonNull TextView textView45) {
    this.rootView = rootView;
    this.buttonSkip = buttonSkip;
    this.headerAccessPoint = headerAccessPoint;
    this.headerLogo = headerLogo;
    this.locationHome = locationHome;
    this.locationOther = locationOther;
    this.locationWork = locationWork;
    this.submitTipLabel = submitTipLabel;
    this.textView38 = textView38;
    this.textView42 = textView42;
    this.textView43 = textView43;
    this.textView44 = textView44;
    this.textView45 = textView45;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityApmainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityApmainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, because the root is added by addView
    // below instead. A true flag with a null parent therefore fails at that addView call.
    View root = inflater.inflate(R.layout.activity_apmain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Same checks as a direct bind call, so missing views surface right after inflating.
    return bind(root);
  }

  @NonNull
  public static ActivityApmainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A break out of this block skips the return and falls through to the throw, with id still set
    // to the lookup that failed.
    missingId: {
      // For example, if headerLogo is absent, buttonSkip and headerAccessPoint are found first, id
      // is set to R.id.headerLogo, and the lookups after it never run.
      id = R.id.buttonSkip;
      Button buttonSkip = ViewBindings.findChildViewById(rootView, id);
      if (buttonSkip == null) {
        break missingId;
      }

      id = R.id.headerAccessPoint;
      ConstraintLayout headerAccessPoint = ViewBindings.findChildViewById(rootView, id);
      if (headerAccessPoint == null) {
        break missingId;
      }

      id = R.id.headerLogo;
      ImageView headerLogo = ViewBindings.findChildViewById(rootView, id);
      if (headerLogo == null) {
        break missingId;
      }

      id = R.id.locationHome;
      ImageView locationHome = ViewBindings.findChildViewById(rootView, id);
      if (locationHome == null) {
        break missingId;
      }

      id = R.id.locationOther;
      ImageView locationOther = ViewBindings.findChildViewById(rootView, id);
      if (locationOther == null) {
        break missingId;
      }

      id = R.id.locationWork;
      ImageView locationWork = ViewBindings.findChildViewById(rootView, id);
      if (locationWork == null) {
        break missingId;
      }

      id = R.id.submitTipLabel;
      TextView submitTipLabel = ViewBindings.findChildViewById(rootView, id);
      if (submitTipLabel == null) {
        break missingId;
      }

      id = R.id.textView38;
      TextView textView38 = ViewBindings.findChildViewById(rootView, id);
      if (textView38 == null) {
        break missingId;
      }

      id = R.id.textView42;
      TextView textView42 = ViewBindings.findChildViewById(rootView, id);
      if (textView42 == null) {
        break missingId;
      }

      id = R.id.textView43;
      TextView textView43 = ViewBindings.findChildViewById(rootView, id);
      if (textView43 == null) {
        break missingId;
      }

      id = R.id.textView44;
      TextView textView44 = ViewBindings.findChildViewById(rootView, id);
      if (textView44 == null) {
        break missingId;
      }

      id = R.id.textView45;
      TextView textView45 = ViewBindings.findChildViewById(rootView, id);
      if (textView45 == null) {
        break missingId;
      }

      return new ActivityApmainBinding((CoordinatorLayout) rootView, buttonSkip,
          headerAccessPoint, headerLogo, locationHome, locationOther, locationWork, submitTipLabel,
          textView38, textView42, textView43, textView44, textView45);
    }
    // Converts the int id to its resource name so the message is readable, for example naming the
    // headerLogo id rather than showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
