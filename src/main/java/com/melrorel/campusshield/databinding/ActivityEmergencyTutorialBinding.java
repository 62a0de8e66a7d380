/*
 * Binds the activity_emergency_tutorial layout, whose root is a CoordinatorLayout, to six typed
 * child views. inflate creates the tree and passes its root to bind. bind looks up each id in turn
 * and builds the binding only if every view is present; otherwise it throws naming the first
 * missing one. Unlike the emergency screens, no field here aliases the root.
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

public final class ActivityEmergencyTutorialBinding implements ViewBinding {
  /**
   * A CoordinatorLayout, cast from the view given to bind; getRoot() returns it for the caller to
   * display or attach.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout emergencySlider;

  /**
   * Found by id below the root, so it is a separate view from rootView.
   */
  @NonNull
  public final ConstraintLayout tutorialBackground;

  @NonNull
  public final ImageView tutorialHeaderImage;

  @NonNull
  public final TextView tutorialText;

  @NonNull
  public final TextView tutorialText2;

  @NonNull
  public final TextView tutorialText3;

  private ActivityEmergencyTutorialBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout emergencySlider, @NonNull ConstraintLayout tutorialBackground,
      @NonNull ImageView tutorialHeaderImage, @NonNull TextView tutorialText,
      @NonNull TextView tutorialText2, @NonNull TextView tutorialText3) {
    this.rootView = rootView;
    this.emergencySlider = emergencySlider;
    this.tutorialBackground = tutorialBackground;
    this.tutorialHeaderImage = tutorialHeaderImage;
    this.tutorialText = tutorialText;
    this.tutorialText2 = tutorialText2;
    this.tutorialText3 = tutorialText3;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmergencyTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given a container's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmergencyTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here. When attachToParent is true the view is added by hand below,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_emergency_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmergencyTutorialBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The lookup order, emergencySlider through tutorialText3, decides which id the exception
    // reports when more than one view is absent.
    missingId: {
      id = R.id.emergencySlider;
      FrameLayout emergencySlider = ViewBindings.findChildViewById(rootView, id);
      if (emergencySlider == null) {
        break missingId;
      }

      id = R.id.tutorialBackground;
      ConstraintLayout tutorialBackground = ViewBindings.findChildViewById(rootView, id);
      if (tutorialBackground == null) {
        break missingId;
      }

      id = R.id.tutorialHeaderImage;
      ImageView tutorialHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (tutorialHeaderImage == null) {
        break missingId;
      }

      id = R.id.tutorialText;
      TextView tutorialText = ViewBindings.findChildViewById(rootView, id);
      if (tutorialText == null) {
        break missingId;
      }

      id = R.id.tutorialText2;
      TextView tutorialText2 = ViewBindings.findChildViewById(rootView, id);
      if (tutorialText2 == null) {
        break missingId;
      }

      id = R.id.tutorialText3;
      TextView tutorialText3 = ViewBindings.findChildViewById(rootView, id);
      if (tutorialText3 == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after all six lookups succeed. A wrong root
      // type therefore surfaces as ClassCastException only when every id was found.
      return new ActivityEmergencyTutorialBinding((CoordinatorLayout) rootView, emergencySlider,
          tutorialBackground, tutorialHeaderImage, tutorialText, tutorialText2, tutorialText3);
    }
    // id names the first view that was not found, for example
    // "com.melrorel.campusshield:id/tutorialText2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
