/*
 * Holds typed references to the views of the safety contacts screen so callers avoid repeated view
 * lookups. A caller can call one of the two inflate methods, both of which end in bind, or pass an
 * already inflated root to bind directly. bind looks up nine required child views by ID, and the
 * private constructor stores them, with the CoordinatorLayout root, in final fields that never
 * change afterwards. If any required view is absent, no binding is built and bind throws instead.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

public final class ActivitySafetyContactsBinding implements ViewBinding {
  /**
   * Kept private so callers reach the root only through getRoot, which returns it already typed as
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button buttonAddContact;

  @NonNull
  public final TextView exitPrefs;

  @NonNull
  public final ConstraintLayout headerSafetyContacts;

  @NonNull
  public final TextView safetyContactLabel;

  @NonNull
  public final RecyclerView safetyContactRecycler;

  @NonNull
  public final ImageView safetyContactsHeaderLogo;

  @NonNull
  public final ConstraintLayout safetyContactsView;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView31;

  /**
   * Private, so bind is the only way to create an instance, and every field has been found and is
   * non-null before it is stored.
   */
  private ActivitySafetyContactsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button buttonAddContact, @NonNull TextView exitPrefs,
      @NonNull ConstraintLayout headerSafetyContacts, @NonNull TextView safetyContactLabel,
      @NonNull RecyclerView safetyContactRecycler, @NonNull ImageView safetyContactsHeaderLogo,
      @NonNull ConstraintLayout safetyContactsView, @NonNull TextView textView12,
      @NonNull TextView textView31) {
    this.rootView = rootView;
    this.buttonAddContact = buttonAddContact;
    this.exitPrefs = exitPrefs;
    this.headerSafetyContacts = headerSafetyContacts;
    this.safetyContactLabel = safetyContactLabel;
    this.safetyContactRecycler = safetyContactRecycler;
    this.safetyContactsHeaderLogo = safetyContactsHeaderLogo;
    this.safetyContactsView = safetyContactsView;
    this.textView12 = textView12;
    this.textView31 = textView31;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySafetyContactsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, which skips the addView branch and so
    // never touches the null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySafetyContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so it returns the layout root itself rather
    // than the parent, and the parent only supplies layout params; attaching happens separately
    // below so bind always receives the layout root.
    View root = inflater.inflate(R.layout.activity_safety_contacts, parent, false);
    // Precondition: attachToParent true needs a non-null parent, otherwise addView on null throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySafetyContactsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the throw below;
    // the checks run in field order, so if both exitPrefs and textView31 are absent, only
    // exitPrefs is reported.
    missingId: {
      id = R.id.buttonAddContact;
      Button buttonAddContact = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddContact == null) {
        break missingId;
      }

      id = R.id.exitPrefs;
      TextView exitPrefs = ViewBindings.findChildViewById(rootView, id);
      if (exitPrefs == null) {
        break missingId;
      }

      id = R.id.headerSafetyContacts;
      ConstraintLayout headerSafetyContacts = ViewBindings.findChildViewById(rootView, id);
      if (headerSafetyContacts == null) {
        break missingId;
      }

      id = R.id.safetyContactLabel;
      TextView safetyContactLabel = ViewBindings.findChildViewById(rootView, id);
      if (safetyContactLabel == null) {
        break missingId;
      }

      id = R.id.safetyContactRecycler;
      RecyclerView safetyContactRecycler = ViewBindings.findChildViewById(rootView, id);
      if (safetyContactRecycler == null) {
        break missingId;
      }

      id = R.id.safetyContactsHeaderLogo;
      ImageView safetyContactsHeaderLogo = ViewBindings.findChildViewById(rootView, id);
      if (safetyContactsHeaderLogo == null) {
        break missingId;
      }

      id = R.id.safetyContactsView;
      ConstraintLayout safetyContactsView = ViewBindings.findChildViewById(rootView, id);
      if (safetyContactsView == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView31;
      TextView textView31 = ViewBindings.findChildViewById(rootView, id);
      if (textView31 == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CoordinatorLayout; any other root type throws
      // ClassCastException here.
      return new ActivitySafetyContactsBinding((CoordinatorLayout) rootView, buttonAddContact,
          exitPrefs, headerSafetyContacts, safetyContactLabel, safetyContactRecycler,
          safetyContactsHeaderLogo, safetyContactsView, textView12, textView31);
    }
    // getResourceName gives the full name in package:type/entry form, for example
    // com.melrorel.campusshield:id/exitPrefs, so the message shows a readable name rather than a
    // raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
