/*
 * Gives typed access to the cell_category layout, whose ConstraintLayout root holds one required
 * TextView label. The inflate overloads create the view tree and hand it to bind, which validates
 * it and wraps it.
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

public final class CellCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView categoryLabel;

  /**
   * Refers to the root view itself; bind casts rootView rather than searching for a child with
   * this id.
   */
  @NonNull
  public final ConstraintLayout cellContainer;

  private CellCategoryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView categoryLabel,
      @NonNull ConstraintLayout cellContainer) {
    this.rootView = rootView;
    this.categoryLabel = categoryLabel;
    this.cellContainer = cellContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException with the resource name if categoryLabel is absent, and
   * ClassCastException if the root is not a ConstraintLayout.
   */
  @NonNull
  public static CellCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.categoryLabel;
      TextView categoryLabel = ViewBindings.findChildViewById(rootView, id);
      if (categoryLabel == null) {
        break missingId;
      }

      // The label is checked before this cast, so a view missing the label fails with the
      // missing-id message even if its root type is also wrong.
      ConstraintLayout cellContainer = (ConstraintLayout) rootView;

      return new CellCategoryBinding((ConstraintLayout) rootView, categoryLabel, cellContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
