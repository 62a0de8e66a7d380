/*
 * Gives typed access to the cell_check_box layout, a FrameLayout root holding one required
 * CheckBox. Inflation and binding of an existing view both go through bind, which casts the root
 * and checks for the CheckBox.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

public final class CellCheckBoxBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as the root view; bind obtains it by casting rootView, not by lookup.
   */
  @NonNull
  public final FrameLayout cellContainer;

  @NonNull
  public final CheckBox institution;

  private CellCheckBoxBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout cellContainer,
      @NonNull CheckBox institution) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.institution = institution;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCheckBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCheckBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the inflated root's layout parameters; adding to it happens
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_check_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCheckBoxBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a FrameLayout throws
    // ClassCastException even when the CheckBox is present.
    FrameLayout cellContainer = (FrameLayout) rootView;

    int id;
    missingId: {
      id = R.id.institution;
      CheckBox institution = ViewBindings.findChildViewById(rootView, id);
      if (institution == null) {
        break missingId;
      }

      return new CellCheckBoxBinding((FrameLayout) rootView, cellContainer, institution);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
