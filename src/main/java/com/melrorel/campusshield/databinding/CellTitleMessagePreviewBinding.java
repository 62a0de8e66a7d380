/*
 * Gives typed access to the cell_title_message_preview layout: a ConstraintLayout root holding a
 * nested ConstraintLayout and three TextViews, all required. Views reach bind either from an
 * inflate overload or from a caller that already has the tree, and bind checks each of the four
 * children in turn before building the instance, so no field of a returned binding is null.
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

public final class CellTitleMessagePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by id under the root rather than taken from the root itself.
   */
  @NonNull
  public final ConstraintLayout cellBackground;

  @NonNull
  public final TextView labelMessage;

  @NonNull
  public final TextView labelTitle;

  @NonNull
  public final TextView previewIcon;

  private CellTitleMessagePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cellBackground, @NonNull TextView labelMessage,
      @NonNull TextView labelTitle, @NonNull TextView previewIcon) {
    this.rootView = rootView;
    this.cellBackground = cellBackground;
    this.labelMessage = labelMessage;
    this.labelTitle = labelTitle;
    this.previewIcon = previewIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellTitleMessagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater receives parent only to build layout parameters; attaching happens via addView
   * afterwards, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static CellTitleMessagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_title_message_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellTitleMessagePreviewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run cellBackground, labelMessage, labelTitle, previewIcon; for example, if only
    // labelTitle is absent, the first two pass, id becomes R.id.labelTitle, the break skips
    // previewIcon, and the message carries the resource name of labelTitle.
    missingId: {
      id = R.id.cellBackground;
      ConstraintLayout cellBackground = ViewBindings.findChildViewById(rootView, id);
      if (cellBackground == null) {
        break missingId;
      }

      id = R.id.labelMessage;
      TextView labelMessage = ViewBindings.findChildViewById(rootView, id);
      if (labelMessage == null) {
        break missingId;
      }

      id = R.id.labelTitle;
      TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.previewIcon;
      TextView previewIcon = ViewBindings.findChildViewById(rootView, id);
      if (previewIcon == null) {
        break missingId;
      }

      return new CellTitleMessagePreviewBinding((ConstraintLayout) rootView, cellBackground,
          labelMessage, labelTitle, previewIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
