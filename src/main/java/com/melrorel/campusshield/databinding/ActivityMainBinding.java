/*
 * Gives typed access to the views of the activity_main layout, whose root is a ConstraintLayout.
 * inflate builds the tree and hands it to bind, which can also bind a tree inflated elsewhere.
 * bind checks eleven ids in field order and stops at the first one not found, turning it into a
 * NullPointerException that names the resource. container needs no lookup because it is the root
 * itself, so container and the private rootView are one object. All references are final and are
 * set once, in a constructor that only bind reaches.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melrorel.campusshield.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Holds the same reference as container. It is private, so getRoot is the typed way to reach it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton buttonChat;

  @NonNull
  public final TextView buttonChatIcon;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  /**
   * Set from the root in bind rather than by an id lookup, so it can never be the view named in
   * the missing-view exception.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout featureOverlay;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final ConstraintLayout locationWarning;

  @NonNull
  public final TextView locationWarningIcon;

  @NonNull
  public final TextView locationWarningText;

  /**
   * Bound from R.id.nav_view. The field name differs from the id, so search for nav_view when
   * tracing this view in layout resources.
   */
  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final FrameLayout pageFragment;

  @NonNull
  public final FrameLayout sliderFragment;

  /**
   * bind passes the already cast root twice, as rootView and as container, after all eleven
   * lookups have succeeded.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton buttonChat, @NonNull TextView buttonChatIcon,
      @NonNull ConstraintLayout constraintLayout3, @NonNull ConstraintLayout container,
      @NonNull FrameLayout featureOverlay, @NonNull ImageView headerImage,
      @NonNull ConstraintLayout locationWarning, @NonNull TextView locationWarningIcon,
      @NonNull TextView locationWarningText, @NonNull BottomNavigationView navView,
      @NonNull FrameLayout pageFragment, @NonNull FrameLayout sliderFragment) {
    this.rootView = rootView;
    this.buttonChat = buttonChat;
    this.buttonChatIcon = buttonChatIcon;
    this.constraintLayout3 = constraintLayout3;
    this.container = container;
    this.featureOverlay = featureOverlay;
    this.headerImage = headerImage;
    this.locationWarning = locationWarning;
    this.locationWarningIcon = locationWarningIcon;
    this.locationWarningText = locationWarningText;
    this.navView = navView;
    this.pageFragment = pageFragment;
    this.sliderFragment = sliderFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must attach getRoot() itself, and the root's layout_
    // attributes are not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater only uses parent to build fitting layout
    // params; adding the view is left to the next step.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.buttonChat;
      // The generic result is cast to FloatingActionButton on assignment, so a view with this id
      // but a different class throws ClassCastException, not the missing-view exception.
      FloatingActionButton buttonChat = ViewBindings.findChildViewById(rootView, id);
      if (buttonChat == null) {
        break missingId;
      }

      id = R.id.buttonChatIcon;
      TextView buttonChatIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonChatIcon == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      // The root view itself is the container.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The root was cast for container just above. A root that is not a ConstraintLayout
      // therefore throws ClassCastException here, before featureOverlay and the later ids are
      // checked, while a missing buttonChat would still be reported first.
      id = R.id.featureOverlay;
      FrameLayout featureOverlay = ViewBindings.findChildViewById(rootView, id);
      if (featureOverlay == null) {
        break missingId;
      }

      id = R.id.headerImage;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.locationWarning;
      ConstraintLayout locationWarning = ViewBindings.findChildViewById(rootView, id);
      if (locationWarning == null) {
        break missingId;
      }

      id = R.id.locationWarningIcon;
      TextView locationWarningIcon = ViewBindings.findChildViewById(rootView, id);
      if (locationWarningIcon == null) {
        break missingId;
      }

      id = R.id.locationWarningText;
      TextView locationWarningText = ViewBindings.findChildViewById(rootView, id);
      if (locationWarningText == null) {
        break missingId;
      }

      id = R.id.nav_view;
      // The result is cast to BottomNavigationView. nav_view is the only id in this method whose
      // spelling differs from its field.
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.pageFragment;
      FrameLayout pageFragment = ViewBindings.findChildViewById(rootView, id);
      if (pageFragment == null) {
        break missingId;
      }

      id = R.id.sliderFragment;
      FrameLayout sliderFragment = ViewBindings.findChildViewById(rootView, id);
      if (sliderFragment == null) {
        break missingId;
      }

      // rootView is cast a second time; it already passed the same cast for container, so this
      // cast cannot fail.
      return new ActivityMainBinding((ConstraintLayout) rootView, buttonChat, buttonChatIcon,
          constraintLayout3, container, featureOverlay, headerImage, locationWarning,
          locationWarningIcon, locationWarningText, navView, pageFragment, sliderFragment);
    }
    // Builds "package:id/entry" from the id of the first failed lookup, e.g.
    // "com.melrorel.campusshield:id/sliderFragment".
    String missingId = rootView.getResources().getResourceName(id);
    // Only one name is ever reported: if featureOverlay and navView are both missing, the checks
    // end at featureOverlay and navView is never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
