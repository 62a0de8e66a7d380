/*
 * Gives typed, final references to the ten required views of the activity_appermissions layout,
 * under a CoordinatorLayout root. A caller either calls inflate, which builds the view tree and
 * passes it to bind, or passes a tree it already has to bind directly. bind looks up each child by
 * id in a fixed order. It either returns an instance with every field set or throws, so a returned
 * binding never holds a null view. getRoot returns the kept root, for use with setContentView or
 * for adding to a container.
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
 * The constructor is private, so bind is the only way to create an instance, and it sets each
 * final field once.
 */
public final class ActivityAppermissionsBinding implements ViewBinding {
  /**
   * bind casts the given view to this type, so a layout whose top element is another class fails
   * with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout apPermissionsView;

  @NonNull
  public final Button buttonContinue;

  @NonNull
  public final Button buttonSkip;

  @NonNull
  public final TextView exit;

  @NonNull
  public final ConstraintLayout headerAccessPoint;

  @NonNull
  public final ImageView headerLogo;

  @NonNull
  public final TextView submitTipLabel;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView wifiImage;

  private ActivityAppermissionsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout apPermissionsView, @NonNull Button buttonContinue,
      @NonNull Button buttonSkip, @NonNull TextView exit,
      @NonNull ConstraintLayout headerAccessPoint, @NonNull ImageView headerLogo,
      @NonNull TextView submitTipLabel, @NonNull TextView textView19, @NonNull TextView textView20,
      @NonNull TextView wifiImage) {
    this.rootView = rootView;
    this.apPermissionsView = apPermissionsView;
    this.buttonContinue = buttonContinue;
    this.buttonSkip = buttonSkip;
    this.exit = exit;
    this.headerAccessPoint = headerAccessPoint;
    this.headerLogo = headerLogo;
    this.submitTipLabel = submitTipLabel;
    this.textView19 = textView19;
    this.textView20 = textView20;
    this.wifiImage = wifiImage;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. Here parent
    // only supplies layout params, and the single addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_appermissions, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppermissionsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.apPermissionsView;
      // findChildViewById searches below rootView, so the root itself never matches one of these
      // ids.
      ConstraintLayout apPermissionsView = ViewBindings.findChildViewById(rootView, id);
      if (apPermissionsView == null) {
        break missingId;
      }

      id = R.id.buttonContinue;
      Button buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.buttonSkip;
      Button buttonSkip = ViewBindings.findChildViewById(rootView, id);
      if (buttonSkip == null) {
        break missingId;
      }

      id = R.id.exit;
      TextView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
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

      id = R.id.submitTipLabel;
      TextView submitTipLabel = ViewBindings.findChildViewById(rootView, id);
      if (submitTipLabel == null) {
        break missingId;
      }

      id = R.id.textView19;
      TextView textView19 = ViewBindings.findChildViewById(rootView, id);
      if (textView19 == null) {
        break missingId;
      }

      id = R.id.textView20;
      TextView textView20 = ViewBindings.findChildViewById(rootView, id);
      if (textView20 == null) {
        break missingId;
      }

      id = R.id.wifiImage;
      TextView wifiImage = ViewBindings.findChildViewById(rootView, id);
      if (wifiImage == null) {
        break missingId;
      }

      // This line runs only when all ten lookups have found a view, so no constructor argument is
      // null.
      return new ActivityAppermissionsBinding((CoordinatorLayout) rootView, apPermissionsView,
          buttonContinue, buttonSkip, exit, headerAccessPoint, headerLogo, submitTipLabel,
          textView19, textView20, wifiImage);
    }
    // id still holds the id of the lookup that failed. For example, a tree that lacks buttonSkip
    // (found after apPermissionsView and buttonContinue) gives a message with the full resource
    // name of buttonSkip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
