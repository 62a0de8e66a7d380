/*
 * Binds the cell_with_left_right_icon layout: a container, left and right icon texts, and a label.
 * inflate creates the tree and delegates to bind. bind resolves all four children by id, in field
 * order, and stops at the first one that is missing. cellContainer is found by id like the other
 * children rather than taken from the root, so it may be a different view from getRoot.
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

public final class CellWithLeftRightIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cellContainer;

  @NonNull
  public final TextView cellIconLeft;

  @NonNull
  public final TextView cellIconRight;

  @NonNull
  public final TextView cellLabel;

  private CellWithLeftRightIconBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cellContainer, @NonNull TextView cellIconLeft,
      @NonNull TextView cellIconRight, @NonNull TextView cellLabel) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.cellIconLeft = cellIconLeft;
    this.cellIconRight = cellIconRight;
    this.cellLabel = cellLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellWithLeftRightIconBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellWithLeftRightIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the returned View is this layout's root.
    // Attaching, when requested, happens on the next line.
    View root = inflater.inflate(R.layout.cell_with_left_right_icon, parent, false);
    // Requires a non-null parent when true; a null parent with true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellWithLeftRightIconBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The container is checked first. A tree without it fails naming cellContainer, even if the
      // icons and label are present.
      id = R.id.cellContainer;
      ConstraintLayout cellContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellContainer == null) {
        break missingId;
      }

      id = R.id.cellIconLeft;
      TextView cellIconLeft = ViewBindings.findChildViewById(rootView, id);
      if (cellIconLeft == null) {
        break missingId;
      }

      // Example: when cellIconRight is absent, id is R.id.cellIconRight at the break, and the
      // message reads "Missing required view with ID: " followed by that id's resource name.
      id = R.id.cellIconRight;
      TextView cellIconRight = ViewBindings.findChildViewById(rootView, id);
      if (cellIconRight == null) {
        break missingId;
      }

      id = R.id.cellLabel;
      TextView cellLabel = ViewBindings.findChildViewById(rootView, id);
      if (cellLabel == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout root; any other type throws ClassCastException
      // before the instance is built.
      return new CellWithLeftRightIconBinding((ConstraintLayout) rootView, cellContainer,
          cellIconLeft, cellIconRight, cellLabel);
    }
    // Converts the failing int id into its resource name so the error points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
