/*
 * Gives typed access to the cell_useraction layout, which has the same field set as the feature
 * cell: a nested ConstraintLayout featureBox and TextViews featureImage and featureLabel inside a
 * ConstraintLayout root. Both inflate overloads and direct calls to bind end in the same checks,
 * so the constructor only ever receives non-null views.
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

public final class CellUseractionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id under the root rather than being the root itself.
   */
  @NonNull
  public final ConstraintLayout featureBox;

  @NonNull
  public final TextView featureImage;

  @NonNull
  public final TextView featureLabel;

  private CellUseractionBinding(@NonNull ConstraintLayout rootView,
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
  public static CellUseractionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only while attachToParent is false, since attaching is done by the addView
   * call below rather than by the inflater.
   */
  @NonNull
  public static CellUseractionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_useraction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUseractionBinding bind(@NonNull View rootView) {
    int id;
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

      // Reached only after all three lookups succeed; the root cast throws ClassCastException if
      // the tree's root is not a ConstraintLayout.
      return new CellUseractionBinding((ConstraintLayout) rootView, featureBox, featureImage,
          featureLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
