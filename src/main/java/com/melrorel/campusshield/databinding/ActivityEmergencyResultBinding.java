/*
 * Binds the activity_emergency_result layout's views to typed fields: eighteen public views plus
 * the private root. inflate produces the view tree and hands its root to bind. bind runs seventeen
 * id lookups in order and constructs the binding only when all of them succeed; otherwise it
 * throws an exception naming the first missing id. The eighteenth field, backgroundEmergency, is
 * the root itself rather than a looked-up child.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

public final class ActivityEmergencyResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionLayout;

  /**
   * Aliases the root: bind assigns it from the cast rootView, so changing its background or
   * visibility changes the whole screen.
   */
  @NonNull
  public final ConstraintLayout backgroundEmergency;

  /**
   * button1, button2 and button3 are containers, each paired with an Icon and a Text view bound as
   * separate fields. bind does not check that each Icon or Text view sits inside the container of
   * the same number.
   */
  @NonNull
  public final ConstraintLayout button1;

  @NonNull
  public final TextView button1Icon;

  @NonNull
  public final TextView button1Text;

  @NonNull
  public final ConstraintLayout button2;

  @NonNull
  public final TextView button2Icon;

  @NonNull
  public final TextView button2Text;

  @NonNull
  public final ConstraintLayout button3;

  @NonNull
  public final TextView button3Icon;

  @NonNull
  public final TextView button3Text;

  @NonNull
  public final ConstraintLayout buttonsLayout;

  @NonNull
  public final TextView centerIcon;

  @NonNull
  public final ConstraintLayout centerLayout;

  @NonNull
  public final TextView centerTextView;

  /**
   * Typed as FrameLayout, like videoStream, so the layout must declare a FrameLayout or a subclass
   * under this id.
   */
  @NonNull
  public final FrameLayout emergencyResultSpinner;

  @NonNull
  public final TextView topTextView;

  @NonNull
  public final FrameLayout videoStream;

  /**
   * Private; instances come only from bind, which passes the root twice, once as rootView and once
   * as backgroundEmergency.
   */
  private ActivityEmergencyResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionLayout, @NonNull ConstraintLayout backgroundEmergency,
      @NonNull ConstraintLayout button1, @NonNull TextView button1Icon,
      @NonNull TextView button1Text, @NonNull ConstraintLayout button2,
      @NonNull TextView button2Icon, @NonNull TextView button2Text, @NonNull ConstraintLayout button3,
      @NonNull TextView button3Icon, @NonNull TextView button3Text,
      @NonNull ConstraintLayout buttonsLayout, @NonNull TextView centerIcon,
      @NonNull ConstraintLayout centerLayout, @NonNull TextView centerTextView,
      @NonNull FrameLayout emergencyResultSpinner, @NonNull TextView topTextView,
      @NonNull FrameLayout videoStream) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.backgroundEmergency = backgroundEmergency;
    this.button1 = button1;
    this.button1Icon = button1Icon;
    this.button1Text = button1Text;
    this.button2 = button2;
    this.button2Icon = button2Icon;
    this.button2Text = button2Text;
    this.button3 = button3;
    this.button3Icon = button3Icon;
    this.button3Text = button3Text;
    this.buttonsLayout = buttonsLayout;
    this.centerIcon = centerIcon;
    this.centerLayout = centerLayout;
    this.centerTextView = centerTextView;
    this.emergencyResultSpinner = emergencyResultSpinner;
    this.topTextView = topTextView;
    this.videoStream = videoStream;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmergencyResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. The caller must attach getRoot() itself before
    // the views appear on screen.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmergencyResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here. The addView call below
    // attaches the view, which fails if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.activity_emergency_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmergencyResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with id still set.
    // Lookups follow the alphabetical order of the field names, which fixes which id is reported
    // when several are missing.
    missingId: {
      id = R.id.actionLayout;
      ConstraintLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a ConstraintLayout; this happens after
      // actionLayout is found but before any button lookup.
      ConstraintLayout backgroundEmergency = (ConstraintLayout) rootView;

      id = R.id.button1;
      ConstraintLayout button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button1Icon;
      TextView button1Icon = ViewBindings.findChildViewById(rootView, id);
      if (button1Icon == null) {
        break missingId;
      }

      id = R.id.button1Text;
      TextView button1Text = ViewBindings.findChildViewById(rootView, id);
      if (button1Text == null) {
        break missingId;
      }

      id = R.id.button2;
      ConstraintLayout button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button2Icon;
      TextView button2Icon = ViewBindings.findChildViewById(rootView, id);
      if (button2Icon == null) {
        break missingId;
      }

      id = R.id.button2Text;
      TextView button2Text = ViewBindings.findChildViewById(rootView, id);
      if (button2Text == null) {
        break missingId;
      }

      id = R.id.button3;
      ConstraintLayout button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button3Icon;
      TextView button3Icon = ViewBindings.findChildViewById(rootView, id);
      if (button3Icon == null) {
        break missingId;
      }

      id = R.id.button3Text;
      TextView button3Text = ViewBindings.findChildViewById(rootView, id);
      if (button3Text == null) {
        break missingId;
      }

      id = R.id.buttonsLayout;
      ConstraintLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.centerIcon;
      TextView centerIcon = ViewBindings.findChildViewById(rootView, id);
      if (centerIcon == null) {
        break missingId;
      }

      id = R.id.centerLayout;
      ConstraintLayout centerLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerLayout == null) {
        break missingId;
      }

      id = R.id.centerTextView;
      TextView centerTextView = ViewBindings.findChildViewById(rootView, id);
      if (centerTextView == null) {
        break missingId;
      }

      id = R.id.emergencyResultSpinner;
      // The lookup result is cast to FrameLayout on assignment. A view of another class under this
      // id therefore throws ClassCastException instead of reaching the null check.
      FrameLayout emergencyResultSpinner = ViewBindings.findChildViewById(rootView, id);
      if (emergencyResultSpinner == null) {
        break missingId;
      }

      id = R.id.topTextView;
      TextView topTextView = ViewBindings.findChildViewById(rootView, id);
      if (topTextView == null) {
        break missingId;
      }

      id = R.id.videoStream;
      FrameLayout videoStream = ViewBindings.findChildViewById(rootView, id);
      if (videoStream == null) {
        break missingId;
      }

      // The second cast of rootView is the same object already held in backgroundEmergency, so
      // getRoot() and that field share one view.
      return new ActivityEmergencyResultBinding((ConstraintLayout) rootView, actionLayout,
          backgroundEmergency, button1, button1Icon, button1Text, button2, button2Icon, button2Text,
          button3, button3Icon, button3Text, buttonsLayout, centerIcon, centerLayout, centerTextView,
          emergencyResultSpinner, topTextView, videoStream);
    }
    // Yields a name such as "com.melrorel.campusshield:id/centerIcon" when the centerIcon lookup
    // is the first to fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
