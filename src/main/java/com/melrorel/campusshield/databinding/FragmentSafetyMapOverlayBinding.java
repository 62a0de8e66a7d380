/*
 * Holds the root FrameLayout of the fragment_safety_map_overlay layout with typed references to
 * nine child views: a MapView, a FrameLayout, two ConstraintLayouts and five TextViews. Either
 * inflate overload loads the layout and passes its root to bind. bind looks up each child by id in
 * field order and returns an instance only if all nine are found; otherwise it throws with the
 * first missing id's name.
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

import com.google.android.gms.maps.MapView;
import com.melrorel.campusshield.R;

public final class FragmentSafetyMapOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView closeDescriptionOverlay;

  @NonNull
  public final TextView closeMapOverlay;

  @NonNull
  public final ConstraintLayout descriptionScrollable;

  @NonNull
  public final TextView descriptionScrollableText;

  @NonNull
  public final FrameLayout emergencySlider;

  @NonNull
  public final ConstraintLayout headerMapOverlay;

  @NonNull
  public final TextView mapLabel;

  /**
   * Only a reference is kept. This class forwards no lifecycle calls, and a Maps MapView needs its
   * host to forward them, such as onCreate and onResume, before it draws a map.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView pinDescriptionTitle;

  /**
   * Private and called only from bind. The five TextView parameters share a type, so swapping two
   * arguments would compile but wire the wrong views to the fields.
   */
  private FragmentSafetyMapOverlayBinding(@NonNull FrameLayout rootView,
      @NonNull TextView closeDescriptionOverlay, @NonNull TextView closeMapOverlay,
      @NonNull ConstraintLayout descriptionScrollable,
      @NonNull TextView descriptionScrollableText, @NonNull FrameLayout emergencySlider,
      @NonNull ConstraintLayout headerMapOverlay, @NonNull TextView mapLabel,
      @NonNull MapView mapView, @NonNull TextView pinDescriptionTitle) {
    this.rootView = rootView;
    this.closeDescriptionOverlay = closeDescriptionOverlay;
    this.closeMapOverlay = closeMapOverlay;
    this.descriptionScrollable = descriptionScrollable;
    this.descriptionScrollableText = descriptionScrollableText;
    this.emergencySlider = emergencySlider;
    this.headerMapOverlay = headerMapOverlay;
    this.mapLabel = mapLabel;
    this.mapView = mapView;
    this.pinDescriptionTitle = pinDescriptionTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSafetyMapOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSafetyMapOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root, which bind needs,
    // rather than the parent; the parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_safety_map_overlay, parent, false);
    // A true flag needs a real parent, because a null one makes this addView call throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSafetyMapOverlayBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block with id holding the failing id, skipping
    // construction and falling through to the throw.
    missingId: {
      id = R.id.closeDescriptionOverlay;
      TextView closeDescriptionOverlay = ViewBindings.findChildViewById(rootView, id);
      if (closeDescriptionOverlay == null) {
        break missingId;
      }

      id = R.id.closeMapOverlay;
      TextView closeMapOverlay = ViewBindings.findChildViewById(rootView, id);
      if (closeMapOverlay == null) {
        break missingId;
      }

      id = R.id.descriptionScrollable;
      ConstraintLayout descriptionScrollable = ViewBindings.findChildViewById(rootView, id);
      if (descriptionScrollable == null) {
        break missingId;
      }

      id = R.id.descriptionScrollableText;
      TextView descriptionScrollableText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionScrollableText == null) {
        break missingId;
      }

      id = R.id.emergencySlider;
      FrameLayout emergencySlider = ViewBindings.findChildViewById(rootView, id);
      if (emergencySlider == null) {
        break missingId;
      }

      id = R.id.headerMapOverlay;
      ConstraintLayout headerMapOverlay = ViewBindings.findChildViewById(rootView, id);
      if (headerMapOverlay == null) {
        break missingId;
      }

      id = R.id.mapLabel;
      TextView mapLabel = ViewBindings.findChildViewById(rootView, id);
      if (mapLabel == null) {
        break missingId;
      }

      // mapView is resolved like the other children; a view with this id that is not a MapView
      // makes this assignment throw ClassCastException.
      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.pinDescriptionTitle;
      TextView pinDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (pinDescriptionTitle == null) {
        break missingId;
      }

      // The cast assumes the bound view is itself a FrameLayout; any other root throws
      // ClassCastException.
      return new FragmentSafetyMapOverlayBinding((FrameLayout) rootView, closeDescriptionOverlay,
          closeMapOverlay, descriptionScrollable, descriptionScrollableText, emergencySlider,
          headerMapOverlay, mapLabel, mapView, pinDescriptionTitle);
    }
    // For example, if the first seven views are found but mapView is not, id is R.id.mapView and
    // the message ends with its resource name in package:id/mapView form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
