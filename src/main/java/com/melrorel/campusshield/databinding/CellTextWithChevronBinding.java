/*
 * Gives typed access to the cell_text_with_chevron layout: a ConstraintLayout root, exposed as
 * cellContainer, with two required TextViews. Both inflate overloads hand the new view to bind,
 * which casts the root first and then checks the two children.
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

public final class CellTextWithChevronBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root view, obtained in bind by a cast rather than a lookup.
   */
  @NonNull
  public final ConstraintLayout cellContainer;

  @NonNull
  public final TextView cellIcon;

  @NonNull
  public final TextView cellLabel;

  private CellTextWithChevronBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cellContainer, @NonNull TextView cellIcon,
      @NonNull TextView cellLabel) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.cellIcon = cellIcon;
    this.cellLabel = cellLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellTextWithChevronBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent is passed to the inflater only for layout parameters; the explicit addView below needs
   * a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static CellTextWithChevronBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_text_with_chevron, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellTextWithChevronBinding bind(@NonNull View rootView) {
    // Because this cast precedes the lookups, a root of another type throws ClassCastException
    // before any missing child is reported.
    ConstraintLayout cellContainer = (ConstraintLayout) rootView;

    int id;
    // cellIcon is checked before cellLabel, so a tree missing both reports the resource name of
    // cellIcon.
    missingId: {
      id = R.id.cellIcon;
      TextView cellIcon = ViewBindings.findChildViewById(rootView, id);
      if (cellIcon == null) {
        break missingId;
      }

      id = R.id.cellLabel;
      TextView cellLabel = ViewBindings.findChildViewById(rootView, id);
      if (cellLabel == null) {
        break missingId;
      }

      return new CellTextWithChevronBinding((ConstraintLayout) rootView, cellContainer, cellIcon,
          cellLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
