/*
 * Binds the fragment_camera2 layout to a stop-streaming button and a TextureView. inflate builds
 * the tree and delegates to bind. bind checks both children by id and fails with the name of the
 * first missing one.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

public final class FragmentCamera2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button stopStreaming;

  @NonNull
  public final TextureView texture;

  private FragmentCamera2Binding(@NonNull ConstraintLayout rootView, @NonNull Button stopStreaming,
      @NonNull TextureView texture) {
    this.rootView = rootView;
    this.stopStreaming = stopStreaming;
    this.texture = texture;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCamera2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCamera2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so root is the layout's ConstraintLayout root. The parent
    // only provides layout params.
    View root = inflater.inflate(R.layout.fragment_camera2, parent, false);
    // Needs a non-null parent when true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCamera2Binding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The button is checked before the texture, so if both are absent the exception names
      // stopStreaming.
      id = R.id.stopStreaming;
      Button stopStreaming = ViewBindings.findChildViewById(rootView, id);
      if (stopStreaming == null) {
        break missingId;
      }

      id = R.id.texture;
      TextureView texture = ViewBindings.findChildViewById(rootView, id);
      if (texture == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; another root type throws ClassCastException.
      return new FragmentCamera2Binding((ConstraintLayout) rootView, stopStreaming, texture);
    }
    // Maps the failing id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
