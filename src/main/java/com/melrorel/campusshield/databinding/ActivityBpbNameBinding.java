/*
 * Binds the activity_bpb_name layout, whose nine required views include an EditText and a
 * ScrollView, to typed fields. inflate builds the tree and hands its root to bind. bind finds each
 * view by id in a fixed order and calls the private constructor only when none is missing.
 * Otherwise it throws a NullPointerException naming the first absent id.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

public final class ActivityBpbNameBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * An EditText, so the typed value is read through getText. The binding stores no copy of it.
   */
  @NonNull
  public final EditText buttonName;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final ConstraintLayout headerBpb;

  @NonNull
  public final ImageView headerLogo;

  @NonNull
  public final ScrollView nameButtonView;

  @NonNull
  public final TextView textView39;

  @NonNull
  public final TextView textView40;

  @NonNull
  public final TextView textView41;

  @NonNull
  public final TextView titleBpb;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field is ever null.
   */
  private ActivityBpbNameBinding(@NonNull CoordinatorLayout rootView, @NonNull EditText buttonName,
      @NonNull Button doneButton, @NonNull ConstraintLayout headerBpb,
      @NonNull ImageView headerLogo, @NonNull ScrollView nameButtonView,
      @NonNull TextView textView39, @NonNull TextView textView40, @NonNull TextView textView41,
      @NonNull TextView titleBpb) {
    this.rootView = rootView;
    this.buttonName = buttonName;
    this.doneButton = doneButton;
    this.headerBpb = headerBpb;
    this.headerLogo = headerLogo;
    this.nameButtonView = nameButtonView;
    this.textView39 = textView39;
    this.textView40 = textView40;
    this.textView41 = textView41;
    this.titleBpb = titleBpb;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBpbNameBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root has no container layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBpbNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets inflate build layout params from the parent
    // while still returning the layout's own root, which bind needs.
    View root = inflater.inflate(R.layout.activity_bpb_name, parent, false);
    // When this is true, parent must not be null, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBpbNameBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it.
    int id;
    // Each null result breaks out of this block with id left on the view just looked up, so the
    // code after the block knows which one failed.
    missingId: {
      // The lookup order decides which id is reported. If both doneButton and titleBpb are absent,
      // the break happens at doneButton and titleBpb is never searched.
      id = R.id.buttonName;
      EditText buttonName = ViewBindings.findChildViewById(rootView, id);
      if (buttonName == null) {
        break missingId;
      }

      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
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

      id = R.id.nameButtonView;
      ScrollView nameButtonView = ViewBindings.findChildViewById(rootView, id);
      if (nameButtonView == null) {
        break missingId;
      }

      id = R.id.textView39;
      TextView textView39 = ViewBindings.findChildViewById(rootView, id);
      if (textView39 == null) {
        break missingId;
      }

      id = R.id.textView40;
      TextView textView40 = ViewBindings.findChildViewById(rootView, id);
      if (textView40 == null) {
        break missingId;
      }

      id = R.id.textView41;
      TextView textView41 = ViewBindings.findChildViewById(rootView, id);
      if (textView41 == null) {
        break missingId;
      }

      id = R.id.titleBpb;
      TextView titleBpb = ViewBindings.findChildViewById(rootView, id);
      if (titleBpb == null) {
        break missingId;
      }

      // Casting rootView assumes the layout's top element is a CoordinatorLayout. Any other root
      // type throws ClassCastException here.
      return new ActivityBpbNameBinding((CoordinatorLayout) rootView, buttonName, doneButton,
          headerBpb, headerLogo, nameButtonView, textView39, textView40, textView41, titleBpb);
    }
    // Converts the numeric id into its resource name, for example one ending in id/buttonName, so
    // the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
