/*
 * Binds the fragment_chat_contact_overlay layout: a close button, a title text, and two matching
 * groups for emergency and non-emergency services. Each group has a container, an icon text and a
 * text view. inflate creates the tree and hands it to bind. bind checks all eight children by id
 * in field order and throws NullPointerException naming the first missing one, so nothing is
 * half-built. The two groups are bound as independent fields, and whatever click or text behaviour
 * they share is up to the caller.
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

public final class FragmentChatContactOverlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonCloseView;

  @NonNull
  public final TextView emergencyIcon;

  @NonNull
  public final ConstraintLayout emergencyServices;

  @NonNull
  public final TextView emergencyTextView;

  @NonNull
  public final TextView nonEmergencyIcon;

  @NonNull
  public final ConstraintLayout nonEmergencyServices;

  @NonNull
  public final TextView nonEmergencyTextView;

  @NonNull
  public final TextView textView2;

  private FragmentChatContactOverlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonCloseView, @NonNull TextView emergencyIcon,
      @NonNull ConstraintLayout emergencyServices, @NonNull TextView emergencyTextView,
      @NonNull TextView nonEmergencyIcon, @NonNull ConstraintLayout nonEmergencyServices,
      @NonNull TextView nonEmergencyTextView, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.buttonCloseView = buttonCloseView;
    this.emergencyIcon = emergencyIcon;
    this.emergencyServices = emergencyServices;
    this.emergencyTextView = emergencyTextView;
    this.nonEmergencyIcon = nonEmergencyIcon;
    this.nonEmergencyServices = nonEmergencyServices;
    this.nonEmergencyTextView = nonEmergencyTextView;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatContactOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatContactOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so bind receives this overlay's root and not the parent.
    View root = inflater.inflate(R.layout.fragment_chat_contact_overlay, parent, false);
    // When true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatContactOverlayBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Checks run in field order. For example, if only nonEmergencyIcon is missing, the first
      // four checks pass and the fifth breaks with id set to R.id.nonEmergencyIcon.
      id = R.id.buttonCloseView;
      Button buttonCloseView = ViewBindings.findChildViewById(rootView, id);
      if (buttonCloseView == null) {
        break missingId;
      }

      id = R.id.emergencyIcon;
      TextView emergencyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emergencyIcon == null) {
        break missingId;
      }

      // The container and its icon and text are checked as separate ids. A container that lacks
      // its inner views still fails, naming the inner view.
      id = R.id.emergencyServices;
      ConstraintLayout emergencyServices = ViewBindings.findChildViewById(rootView, id);
      if (emergencyServices == null) {
        break missingId;
      }

      id = R.id.emergencyTextView;
      TextView emergencyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emergencyTextView == null) {
        break missingId;
      }

      id = R.id.nonEmergencyIcon;
      TextView nonEmergencyIcon = ViewBindings.findChildViewById(rootView, id);
      if (nonEmergencyIcon == null) {
        break missingId;
      }

      // The non-emergency group mirrors the emergency group, and its lookups come only after all
      // emergency views have passed.
      id = R.id.nonEmergencyServices;
      ConstraintLayout nonEmergencyServices = ViewBindings.findChildViewById(rootView, id);
      if (nonEmergencyServices == null) {
        break missingId;
      }

      id = R.id.nonEmergencyTextView;
      TextView nonEmergencyTextView = ViewBindings.findChildViewById(rootView, id);
      if (nonEmergencyTextView == null) {
        break missingId;
      }

      // Checked last, so its absence is reported only when the other seven views were found.
      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; any other root type throws ClassCastException instead
      // of the NullPointerException below.
      return new FragmentChatContactOverlayBinding((ConstraintLayout) rootView, buttonCloseView,
          emergencyIcon, emergencyServices, emergencyTextView, nonEmergencyIcon,
          nonEmergencyServices, nonEmergencyTextView, textView2);
    }
    // Converts the failing id to its resource name, so the message identifies which of the eight
    // views is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
