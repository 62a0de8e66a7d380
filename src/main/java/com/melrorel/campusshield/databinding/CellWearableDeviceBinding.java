/*
 * Holds typed references to the icon text, label and pair button of the cell_wearable_device
 * layout, so callers skip repeated id lookups. Either inflate overload builds the view tree and
 * passes it to bind. bind finds each child by id and constructs the instance, and it can also wrap
 * a tree that was inflated elsewhere. All fields are final and set once, so an instance stays tied
 * to a single view tree.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

public final class CellWearableDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cellIconLeft;

  @NonNull
  public final TextView cellLabel;

  @NonNull
  public final Button devicePairButton;

  private CellWearableDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cellIconLeft, @NonNull TextView cellLabel,
      @NonNull Button devicePairButton) {
    this.rootView = rootView;
    this.cellIconLeft = cellIconLeft;
    this.cellLabel = cellLabel;
    this.devicePairButton = devicePairButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellWearableDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellWearableDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the inflater returns the layout root rather than the
    // parent. The parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.cell_wearable_device, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellWearableDeviceBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order. If cellIconLeft exists but cellLabel does not, id holds
      // R.id.cellLabel at the break, so the message names cellLabel.
      id = R.id.cellIconLeft;
      TextView cellIconLeft = ViewBindings.findChildViewById(rootView, id);
      if (cellIconLeft == null) {
        break missingId;
      }

      id = R.id.cellLabel;
      TextView cellLabel = ViewBindings.findChildViewById(rootView, id);
      if (cellLabel == null) {
        break missingId;
      }

      id = R.id.devicePairButton;
      Button devicePairButton = ViewBindings.findChildViewById(rootView, id);
      if (devicePairButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new CellWearableDeviceBinding((ConstraintLayout) rootView, cellIconLeft, cellLabel,
          devicePairButton);
    }
    // getResourceName turns the int id into its readable package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
