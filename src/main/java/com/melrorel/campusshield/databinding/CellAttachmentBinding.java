/*
 * Gives typed access to the views of the cell_attachment layout: a ConstraintLayout root with an
 * ImageView and a nested ConstraintLayout, both required. Either inflate overload ends in bind,
 * which looks up each child in turn and only then builds the instance.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

public final class CellAttachmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView attachmentThumb;

  /**
   * Looked up by id under the root rather than taken from the root itself.
   */
  @NonNull
  public final ConstraintLayout thumbView;

  private CellAttachmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView attachmentThumb, @NonNull ConstraintLayout thumbView) {
    this.rootView = rootView;
    this.attachmentThumb = attachmentThumb;
    this.thumbView = thumbView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build suitable layout parameters without attaching; when
   * attachToParent is true, parent must be non-null for the addView call.
   */
  @NonNull
  public static CellAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellAttachmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order, attachmentThumb then thumbView; the first one that comes back null
    // breaks out with id set to that view's id, so a missing thumbView yields a message carrying
    // the resource name of R.id.thumbView.
    missingId: {
      id = R.id.attachmentThumb;
      ImageView attachmentThumb = ViewBindings.findChildViewById(rootView, id);
      if (attachmentThumb == null) {
        break missingId;
      }

      id = R.id.thumbView;
      ConstraintLayout thumbView = ViewBindings.findChildViewById(rootView, id);
      if (thumbView == null) {
        break missingId;
      }

      return new CellAttachmentBinding((ConstraintLayout) rootView, attachmentThumb, thumbView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
