/*
 * Binds the fragment_bus_tracker_overlay layout, whose root is a FrameLayout. It gives typed
 * access to a close control, an emergency slider container, a header, a map label, a Google Maps
 * MapView and a schedule button. inflate creates the tree and passes it to bind. bind resolves the
 * six children in field order and throws NullPointerException naming the first missing one. The
 * binding only finds the MapView; its owner still has to forward lifecycle calls such as onCreate,
 * onResume, onPause and onDestroy to it, as the Maps SDK requires.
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

import com.google.android.gms.maps.MapView;
import com.melrorel.campusshield.R;

public final class FragmentBusTrackerOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView closeMapOverlay;

  @NonNull
  public final FrameLayout emergencySlider;

  @NonNull
  public final ConstraintLayout headerMapOverlay;

  @NonNull
  public final TextView mapLabel;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final Button scheduleButton;

  private FragmentBusTrackerOverlayBinding(@NonNull FrameLayout rootView,
      @NonNull TextView closeMapOverlay, @NonNull FrameLayout emergencySlider,
      @NonNull ConstraintLayout headerMapOverlay, @NonNull TextView mapLabel,
      @NonNull MapView mapView, @NonNull Button scheduleButton) {
    this.rootView = rootView;
    this.closeMapOverlay = closeMapOverlay;
    this.emergencySlider = emergencySlider;
    this.headerMapOverlay = headerMapOverlay;
    this.mapLabel = mapLabel;
    this.mapView = mapView;
    this.scheduleButton = scheduleButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBusTrackerOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBusTrackerOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so bind is given the overlay's own root. Attaching, when
    // asked for, is done separately below.
    View root = inflater.inflate(R.layout.fragment_bus_tracker_overlay, parent, false);
    // parent must be non-null when this is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBusTrackerOverlayBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Example: if every view but scheduleButton is present, all five earlier checks pass, id
      // ends as R.id.scheduleButton, and the exception names scheduleButton.
      id = R.id.closeMapOverlay;
      TextView closeMapOverlay = ViewBindings.findChildViewById(rootView, id);
      if (closeMapOverlay == null) {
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

      // The MapView is matched by id like any other view; its map content is not touched during
      // binding.
      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.scheduleButton;
      Button scheduleButton = ViewBindings.findChildViewById(rootView, id);
      if (scheduleButton == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a layout whose root is another type throws
      // ClassCastException here.
      return new FragmentBusTrackerOverlayBinding((FrameLayout) rootView, closeMapOverlay,
          emergencySlider, headerMapOverlay, mapLabel, mapView, scheduleButton);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
