/*
 * Binds the mental health overlay layout, which exposes no child views. inflate builds the tree
 * from R.layout.fragment_mental_health_overlay, and bind only wraps its root, so getRoot is the
 * sole accessor.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melrorel.campusshield.R;

public final class FragmentMentalHealthOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentMentalHealthOverlayBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMentalHealthOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMentalHealthOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mental_health_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMentalHealthOverlayBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, and casting null below would succeed and yield a
    // binding with a null root, so this check fails early instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookups are made; a root that is not a FrameLayout throws a ClassCastException here.
    return new FragmentMentalHealthOverlayBinding((FrameLayout) rootView);
  }
}
