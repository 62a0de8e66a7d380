/*
 * Gives typed access to the cell_emergency_button layout: a ConstraintLayout root containing a
 * required ImageView and TextView. Each inflate overload ends in bind, which looks both children
 * up by id and throws if either is absent, so a returned binding always has all of its fields set.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

public final class CellEmergencyButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonImage;

  @NonNull
  public final TextView buttonText;

  /**
   * Points at the root view itself, which bind casts instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout cellBackground;

  private CellEmergencyButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttonImage, @NonNull TextView buttonText,
      @NonNull ConstraintLayout cellBackground) {
    this.rootView = rootView;
    this.buttonImage = buttonImage;
    this.buttonText = buttonText;
    this.cellBackground = cellBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellEmergencyButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated without attaching and then added with addView when requested, so parent
   * may be null only while attachToParent is false.
   */
  @NonNull
  public static CellEmergencyButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_emergency_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellEmergencyButtonBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go buttonImage then buttonText; for example, a layout lacking only buttonText passes
    // the first check, sets id to R.id.buttonText, and breaks out so the message names that id.
    missingId: {
      id = R.id.buttonImage;
      ImageView buttonImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonImage == null) {
        break missingId;
      }

      id = R.id.buttonText;
      TextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      ConstraintLayout cellBackground = (ConstraintLayout) rootView;

      return new CellEmergencyButtonBinding((ConstraintLayout) rootView, buttonImage, buttonText,
          cellBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
