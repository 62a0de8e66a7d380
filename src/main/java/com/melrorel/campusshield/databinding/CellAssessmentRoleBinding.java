/*
 * Gives typed access to the views of the cell_assessment_role layout: a FrameLayout root holding
 * one required TextView. Both inflate overloads funnel into bind, so every instance passes the
 * same check that the TextView exists before it is built.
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

public final class CellAssessmentRoleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView assessmentRoleCell;

  /**
   * Same object as the root view, because bind casts the root instead of looking up a child.
   */
  @NonNull
  public final FrameLayout cellContainer;

  private CellAssessmentRoleBinding(@NonNull FrameLayout rootView,
      @NonNull TextView assessmentRoleCell, @NonNull FrameLayout cellContainer) {
    this.rootView = rootView;
    this.assessmentRoleCell = assessmentRoleCell;
    this.cellContainer = cellContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellAssessmentRoleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent only for layout parameters; attaching is done afterwards by hand, so
   * parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static CellAssessmentRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_assessment_role, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellAssessmentRoleBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still naming the missing view, which the
    // exception message then reports.
    missingId: {
      id = R.id.assessmentRoleCell;
      TextView assessmentRoleCell = ViewBindings.findChildViewById(rootView, id);
      if (assessmentRoleCell == null) {
        break missingId;
      }

      FrameLayout cellContainer = (FrameLayout) rootView;

      return new CellAssessmentRoleBinding((FrameLayout) rootView, assessmentRoleCell,
          cellContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
