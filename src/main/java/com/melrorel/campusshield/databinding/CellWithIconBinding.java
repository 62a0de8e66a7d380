/*
 * Binds the cell_with_icon layout, giving typed access to its address label, icon, label and
 * container. inflate builds the tree and hands it to bind. bind checks each required child in turn
 * and throws NullPointerException naming the first one that is absent. cellContainer is the root
 * itself rather than a looked-up child, so cellContainer and getRoot return the same object.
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

public final class CellWithIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addressLabel;

  @NonNull
  public final ConstraintLayout cellContainer;

  @NonNull
  public final TextView cellIcon;

  @NonNull
  public final TextView cellLabel;

  private CellWithIconBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addressLabel,
      @NonNull ConstraintLayout cellContainer, @NonNull TextView cellIcon,
      @NonNull TextView cellLabel) {
    this.rootView = rootView;
    this.addressLabel = addressLabel;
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
  public static CellWithIconBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellWithIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled below instead of here, so bind receives the layout root and not
    // the parent.
    View root = inflater.inflate(R.layout.cell_with_icon, parent, false);
    // parent must be non-null when this is true, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellWithIconBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // If addressLabel is missing, the block is left before cellIcon is checked. The exception
      // then names only addressLabel, even when later views are also absent.
      id = R.id.addressLabel;
      TextView addressLabel = ViewBindings.findChildViewById(rootView, id);
      if (addressLabel == null) {
        break missingId;
      }

      // No lookup happens here: the container is the root cast to ConstraintLayout, so it can
      // never be null. The cast throws ClassCastException if the layout root is another type.
      ConstraintLayout cellContainer = (ConstraintLayout) rootView;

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

      return new CellWithIconBinding((ConstraintLayout) rootView, addressLabel, cellContainer,
          cellIcon, cellLabel);
    }
    // Reached only through a break, so id holds the id of the lookup that failed. getResourceName
    // makes it readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
