/*
 * Holds the root FrameLayout of the fragment_resource_overlay layout with typed references to five
 * child views, including a RecyclerView and a nested FrameLayout. The inflate overloads load the
 * layout and pass its root to bind. bind finds each child by id in field order and either returns
 * a new instance or throws, naming the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

public final class FragmentResourceOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView closeResourceOverlay;

  @NonNull
  public final FrameLayout emergencySlider;

  @NonNull
  public final ConstraintLayout headerResourceOverlay;

  @NonNull
  public final TextView resourceLabel;

  /**
   * Only the RecyclerView itself is located here; no adapter or layout manager is set, so callers
   * supply those before it can show items.
   */
  @NonNull
  public final RecyclerView resourceRecyclerView;

  private FragmentResourceOverlayBinding(@NonNull FrameLayout rootView,
      @NonNull TextView closeResourceOverlay, @NonNull FrameLayout emergencySlider,
      @NonNull ConstraintLayout headerResourceOverlay, @NonNull TextView resourceLabel,
      @NonNull RecyclerView resourceRecyclerView) {
    this.rootView = rootView;
    this.closeResourceOverlay = closeResourceOverlay;
    this.emergencySlider = emergencySlider;
    this.headerResourceOverlay = headerResourceOverlay;
    this.resourceLabel = resourceLabel;
    this.resourceRecyclerView = resourceRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResourceOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResourceOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's root, not the parent; the
    // parent, if any, still provides layout parameters.
    View root = inflater.inflate(R.layout.fragment_resource_overlay, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResourceOverlayBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A missing view breaks out with id set to that view's id, so the five lookups stop at the
    // first gap.
    missingId: {
      id = R.id.closeResourceOverlay;
      TextView closeResourceOverlay = ViewBindings.findChildViewById(rootView, id);
      if (closeResourceOverlay == null) {
        break missingId;
      }

      id = R.id.emergencySlider;
      FrameLayout emergencySlider = ViewBindings.findChildViewById(rootView, id);
      if (emergencySlider == null) {
        break missingId;
      }

      id = R.id.headerResourceOverlay;
      ConstraintLayout headerResourceOverlay = ViewBindings.findChildViewById(rootView, id);
      if (headerResourceOverlay == null) {
        break missingId;
      }

      id = R.id.resourceLabel;
      TextView resourceLabel = ViewBindings.findChildViewById(rootView, id);
      if (resourceLabel == null) {
        break missingId;
      }

      id = R.id.resourceRecyclerView;
      RecyclerView resourceRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (resourceRecyclerView == null) {
        break missingId;
      }

      // The cast succeeds only when the bound view is itself a FrameLayout.
      return new FragmentResourceOverlayBinding((FrameLayout) rootView, closeResourceOverlay,
          emergencySlider, headerResourceOverlay, resourceLabel, resourceRecyclerView);
    }
    // For example, with closeResourceOverlay present but emergencySlider absent, id is
    // R.id.emergencySlider and its resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
