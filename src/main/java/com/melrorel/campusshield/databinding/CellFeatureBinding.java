/*
 * Gives typed access to the cell_feature layout: a ConstraintLayout root holding a nested
 * ConstraintLayout and two TextViews, all three required. Inflation via either overload and
 * binding of an existing tree both finish in bind, which verifies the three children in a fixed
 * order before building the instance.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

public final class CellFeatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by id under the root rather than taken from the root itself.
   */
  @NonNull
  public final ConstraintLayout featureBox;

  @NonNull
  public final TextView featureImage;

  @NonNull
  public final TextView featureLabel;

  private CellFeatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout featureBox, @NonNull TextView featureImage,
      @NonNull TextView featureLabel) {
    this.rootView = rootView;
    this.featureBox = featureBox;
    this.featureImage = featureImage;
    this.featureLabel = featureLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the inflated view is added to parent explicitly, so parent must then
   * be non-null; otherwise parent only informs layout parameters.
   */
  @NonNull
  public static CellFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellFeatureBinding bind(@NonNull View rootView) {
    int id;
    // Order is featureBox, featureImage, featureLabel; whichever is first found missing leaves id
    // set to its resource id, which becomes the exception message, and later views are never
    // looked up.
    missingId: {
      id = R.id.featureBox;
      ConstraintLayout featureBox = ViewBindings.findChildViewById(rootView, id);
      if (featureBox == null) {
        break missingId;
      }

      id = R.id.featureImage;
      TextView featureImage = ViewBindings.findChildViewById(rootView, id);
      if (featureImage == null) {
        break missingId;
      }

      id = R.id.featureLabel;
      TextView featureLabel = ViewBindings.findChildViewById(rootView, id);
      if (featureLabel == null) {
        break missingId;
      }

      return new CellFeatureBinding((ConstraintLayout) rootView, featureBox, featureImage,
          featureLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
