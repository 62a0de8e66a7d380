/*
 * Binds the views of the modal layout to typed, final fields so callers can reach them without
 * doing their own lookups. Either inflate overload builds the view tree and hands its root to
 * bind, which finds each required descendant by resource ID in a fixed order and passes them all
 * to the private constructor at once. If any lookup returns null, bind stops and throws an error
 * naming the first absent ID, so a binding is only ever built with every field set. getRoot
 * returns the same ConstraintLayout object that the overlay field holds.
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

public final class ModalBinding implements ViewBinding {
  /**
   * Backing value for getRoot, set to the view given to bind cast to ConstraintLayout, which is
   * the same object as overlay.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout body;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView lowerText;

  @NonNull
  public final ConstraintLayout modal;

  @NonNull
  public final ConstraintLayout modalActionButton;

  @NonNull
  public final TextView modalActionButtonText;

  @NonNull
  public final ConstraintLayout modalCloseButton;

  @NonNull
  public final TextView modalCloseButtonText;

  @NonNull
  public final TextView modalImage;

  /**
   * The root view of the layout.
   */
  @NonNull
  public final ConstraintLayout overlay;

  @NonNull
  public final TextView upperText;

  private ModalBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout body,
      @NonNull ConstraintLayout header, @NonNull TextView headerText,
      @NonNull TextView lowerText, @NonNull ConstraintLayout modal,
      @NonNull ConstraintLayout modalActionButton, @NonNull TextView modalActionButtonText,
      @NonNull ConstraintLayout modalCloseButton, @NonNull TextView modalCloseButtonText,
      @NonNull TextView modalImage, @NonNull ConstraintLayout overlay,
      @NonNull TextView upperText) {
    this.rootView = rootView;
    this.body = body;
    this.header = header;
    this.headerText = headerText;
    this.lowerText = lowerText;
    this.modal = modal;
    this.modalActionButton = modalActionButton;
    this.modalActionButtonText = modalActionButtonText;
    this.modalCloseButton = modalCloseButton;
    this.modalCloseButtonText = modalCloseButtonText;
    this.modalImage = modalImage;
    this.overlay = overlay;
    this.upperText = upperText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // parent, and bind receives the view it expects. Passing parent still lets the root's layout
    // params be built for that container, and attaching is then done by hand below.
    View root = inflater.inflate(R.layout.modal, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: if every lookup succeeds, control reaches the return, and any failed lookup
    // breaks out to the throw below with id still holding the ID that failed.
    missingId: {
      // id is set before each lookup so that on failure it names exactly the missing view; if body
      // and header are both absent, the message names body because it is checked first.
      id = R.id.body;
      ConstraintLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.lowerText;
      TextView lowerText = ViewBindings.findChildViewById(rootView, id);
      if (lowerText == null) {
        break missingId;
      }

      id = R.id.modal;
      ConstraintLayout modal = ViewBindings.findChildViewById(rootView, id);
      if (modal == null) {
        break missingId;
      }

      id = R.id.modalActionButton;
      ConstraintLayout modalActionButton = ViewBindings.findChildViewById(rootView, id);
      if (modalActionButton == null) {
        break missingId;
      }

      id = R.id.modalActionButtonText;
      TextView modalActionButtonText = ViewBindings.findChildViewById(rootView, id);
      if (modalActionButtonText == null) {
        break missingId;
      }

      id = R.id.modalCloseButton;
      ConstraintLayout modalCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (modalCloseButton == null) {
        break missingId;
      }

      id = R.id.modalCloseButtonText;
      TextView modalCloseButtonText = ViewBindings.findChildViewById(rootView, id);
      if (modalCloseButtonText == null) {
        break missingId;
      }

      id = R.id.modalImage;
      TextView modalImage = ViewBindings.findChildViewById(rootView, id);
      if (modalImage == null) {
        break missingId;
      }

      // The root is not looked up by ID but cast from rootView, so a root that is not a
      // ConstraintLayout ends bind with a ClassCastException rather than the missing-view error.
      ConstraintLayout overlay = (ConstraintLayout) rootView;

      id = R.id.upperText;
      TextView upperText = ViewBindings.findChildViewById(rootView, id);
      if (upperText == null) {
        break missingId;
      }

      return new ModalBinding((ConstraintLayout) rootView, body, header, headerText, lowerText,
          modal, modalActionButton, modalActionButtonText, modalCloseButton, modalCloseButtonText,
          modalImage, overlay, upperText);
    }
    // getResourceName turns the numeric ID into its full resource name (package, type and entry)
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
