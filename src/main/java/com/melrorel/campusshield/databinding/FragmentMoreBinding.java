/*
 * Binds the fragment_more layout. inflate builds the tree from R.layout.fragment_more and hands
 * the root to bind. bind fetches twelve views by ID, four ConstraintLayouts and eight TextViews,
 * and stores them with the root in final fields. It either returns a binding with every field set
 * or throws a NullPointerException naming the first missing ID.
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

public final class FragmentMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout manageBluetooth;

  @NonNull
  public final ConstraintLayout manageContacts;

  @NonNull
  public final ConstraintLayout manageFitbits;

  /**
   * A container distinct from the root: bind finds it by ID among the root's descendants, while
   * getRoot returns the root itself.
   */
  @NonNull
  public final ConstraintLayout moreBackground;

  @NonNull
  public final TextView shareIcon;

  /**
   * textView14 through textView24 are six plain TextViews that bind requires to exist, like every
   * other field.
   */
  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView textView23;

  @NonNull
  public final TextView textView24;

  @NonNull
  public final TextView versionTextView;

  /**
   * Private, with bind as its only caller passing views in field order; eight parameters share the
   * TextView type, so reordering the arguments would compile yet assign views to the wrong fields.
   */
  private FragmentMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout manageBluetooth, @NonNull ConstraintLayout manageContacts,
      @NonNull ConstraintLayout manageFitbits, @NonNull ConstraintLayout moreBackground,
      @NonNull TextView shareIcon, @NonNull TextView textView14, @NonNull TextView textView16,
      @NonNull TextView textView21, @NonNull TextView textView22, @NonNull TextView textView23,
      @NonNull TextView textView24, @NonNull TextView versionTextView) {
    this.rootView = rootView;
    this.manageBluetooth = manageBluetooth;
    this.manageContacts = manageContacts;
    this.manageFitbits = manageFitbits;
    this.moreBackground = moreBackground;
    this.shareIcon = shareIcon;
    this.textView14 = textView14;
    this.textView16 = textView16;
    this.textView21 = textView21;
    this.textView22 = textView22;
    this.textView23 = textView23;
    this.textView24 = textView24;
    this.versionTextView = versionTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; addView below attaches the
    // root and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks to the throw after this block, while success returns inside it;
    // lookups go in field order, so if textView16 and versionTextView are both missing, only
    // textView16 is named.
    missingId: {
      id = R.id.manageBluetooth;
      ConstraintLayout manageBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (manageBluetooth == null) {
        break missingId;
      }

      id = R.id.manageContacts;
      ConstraintLayout manageContacts = ViewBindings.findChildViewById(rootView, id);
      if (manageContacts == null) {
        break missingId;
      }

      id = R.id.manageFitbits;
      ConstraintLayout manageFitbits = ViewBindings.findChildViewById(rootView, id);
      if (manageFitbits == null) {
        break missingId;
      }

      id = R.id.moreBackground;
      ConstraintLayout moreBackground = ViewBindings.findChildViewById(rootView, id);
      if (moreBackground == null) {
        break missingId;
      }

      id = R.id.shareIcon;
      TextView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.textView21;
      TextView textView21 = ViewBindings.findChildViewById(rootView, id);
      if (textView21 == null) {
        break missingId;
      }

      id = R.id.textView22;
      TextView textView22 = ViewBindings.findChildViewById(rootView, id);
      if (textView22 == null) {
        break missingId;
      }

      id = R.id.textView23;
      TextView textView23 = ViewBindings.findChildViewById(rootView, id);
      if (textView23 == null) {
        break missingId;
      }

      id = R.id.textView24;
      TextView textView24 = ViewBindings.findChildViewById(rootView, id);
      if (textView24 == null) {
        break missingId;
      }

      id = R.id.versionTextView;
      TextView versionTextView = ViewBindings.findChildViewById(rootView, id);
      if (versionTextView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all twelve lookups succeed, so a missing view
      // is reported before a root of the wrong type raises a ClassCastException.
      return new FragmentMoreBinding((ConstraintLayout) rootView, manageBluetooth, manageContacts,
          manageFitbits, moreBackground, shareIcon, textView14, textView16, textView21, textView22,
          textView23, textView24, versionTextView);
    }
    // id still holds the ID of the failed lookup; getResourceName turns it into package:type/entry
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
