/*
 * Binds the fragment_spinner layout, whose FrameLayout root must hold two TextViews, spinnerCircle
 * and spinnerThird. Either inflate overload builds the tree and hands its root to bind. bind finds
 * both children by id and creates the binding only when both exist; otherwise it throws an
 * exception that names the first missing id.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

public final class FragmentSpinnerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView spinnerCircle;

  @NonNull
  public final TextView spinnerThird;

  private FragmentSpinnerBinding(@NonNull FrameLayout rootView, @NonNull TextView spinnerCircle,
      @NonNull TextView spinnerThird) {
    this.rootView = rootView;
    this.spinnerCircle = spinnerCircle;
    this.spinnerThird = spinnerThird;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always off in the inflater call; when attachToParent is true the root is added
    // by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpinnerBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and reports its id.
    int id;
    // spinnerCircle is checked first, so if both views are absent the error names spinnerCircle
    // only.
    missingId: {
      id = R.id.spinnerCircle;
      TextView spinnerCircle = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCircle == null) {
        break missingId;
      }

      id = R.id.spinnerThird;
      TextView spinnerThird = ViewBindings.findChildViewById(rootView, id);
      if (spinnerThird == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout and throws ClassCastException otherwise.
      return new FragmentSpinnerBinding((FrameLayout) rootView, spinnerCircle, spinnerThird);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
