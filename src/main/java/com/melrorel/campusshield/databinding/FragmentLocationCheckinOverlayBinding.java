/*
 * Binds the location check-in overlay. inflate builds the tree from
 * R.layout.fragment_location_checkin_overlay and passes its root to bind, which resolves
 * twenty-two child views by ID. These are five EditText fields, eight TextViews, three buttons,
 * three ConstraintLayouts, two FrameLayouts and a RelativeLayout, kept with the root in final
 * fields. Callers reach the views only through these public fields, and the binding holds no other
 * state. bind checks the IDs in field order and throws a NullPointerException naming the first
 * missing one, so a returned binding always has every field set.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

public final class FragmentLocationCheckinOverlayBinding implements ViewBinding {
  /**
   * Private so the root is reached only through getRoot, and typed as FrameLayout to match the
   * cast in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout addressContainer;

  /**
   * One of the five editable EditText fields; the binding neither reads nor checks their text,
   * which is left to whoever holds the binding.
   */
  @NonNull
  public final EditText addressLn1;

  @NonNull
  public final TextView addressLn1Label;

  @NonNull
  public final EditText addressLn2;

  @NonNull
  public final TextView addressLn2Label;

  @NonNull
  public final ConstraintLayout backgroundManualLocationCheckin;

  @NonNull
  public final Button cancelAddressButton;

  @NonNull
  public final EditText city;

  @NonNull
  public final TextView cityLabel;

  @NonNull
  public final TextView closeLocationCheckinOverlay;

  @NonNull
  public final Button confirmAddressButton;

  @NonNull
  public final FrameLayout emergencySlider;

  @NonNull
  public final ConstraintLayout headerLocationCheckinOverlay;

  @NonNull
  public final RelativeLayout loadingOverlay;

  @NonNull
  public final FrameLayout loadingWheel;

  @NonNull
  public final TextView locationCheckinLabel;

  @NonNull
  public final Button modifyAddressButton;

  @NonNull
  public final EditText state;

  @NonNull
  public final TextView stateLabel;

  @NonNull
  public final TextView verifyAddressLabel;

  @NonNull
  public final EditText zip;

  @NonNull
  public final TextView zipLabel;

  /**
   * Private and called only from bind with every argument already checked non-null; the argument
   * order must match the call in bind, because neighbouring parameters share types such as
   * EditText and TextView, and a swap would still compile.
   */
  private FragmentLocationCheckinOverlayBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout addressContainer, @NonNull EditText addressLn1,
      @NonNull TextView addressLn1Label, @NonNull EditText addressLn2,
      @NonNull TextView addressLn2Label, @NonNull ConstraintLayout backgroundManualLocationCheckin,
      @NonNull Button cancelAddressButton, @NonNull EditText city, @NonNull TextView cityLabel,
      @NonNull TextView closeLocationCheckinOverlay, @NonNull Button confirmAddressButton,
      @NonNull FrameLayout emergencySlider,
      @NonNull ConstraintLayout headerLocationCheckinOverlay,
      @NonNull RelativeLayout loadingOverlay, @NonNull FrameLayout loadingWheel,
      @NonNull TextView locationCheckinLabel, @NonNull Button modifyAddressButton,
      @NonNull EditText state, @NonNull TextView stateLabel,
      @NonNull TextView verifyAddressLabel, @NonNull EditText zip, @NonNull TextView zipLabel) {
    this.rootView = rootView;
    this.addressContainer = addressContainer;
    this.addressLn1 = addressLn1;
    this.addressLn1Label = addressLn1Label;
    this.addressLn2 = addressLn2;
    this.addressLn2Label = addressLn2Label;
    this.backgroundManualLocationCheckin = backgroundManualLocationCheckin;
    this.cancelAddressButton = cancelAddressButton;
    this.city = city;
    this.cityLabel = cityLabel;
    this.closeLocationCheckinOverlay = closeLocationCheckinOverlay;
    this.confirmAddressButton = confirmAddressButton;
    this.emergencySlider = emergencySlider;
    this.headerLocationCheckinOverlay = headerLocationCheckinOverlay;
    this.loadingOverlay = loadingOverlay;
    this.loadingWheel = loadingWheel;
    this.locationCheckinLabel = locationCheckinLabel;
    this.modifyAddressButton = modifyAddressButton;
    this.state = state;
    this.stateLabel = stateLabel;
    this.verifyAddressLabel = verifyAddressLabel;
    this.zip = zip;
    this.zipLabel = zipLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationCheckinOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root is inflated without container layout params and
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationCheckinOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; addView below attaches the
    // root and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_location_checkin_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a lookup fails the exception is thrown while the root
    // is already in the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentLocationCheckinOverlayBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks to the code after this block, which only throws; the full set
    // returns from inside. With city and zip both missing, only city's ID is reported, because
    // lookups run in field order.
    missingId: {
      id = R.id.addressContainer;
      ConstraintLayout addressContainer = ViewBindings.findChildViewById(rootView, id);
      if (addressContainer == null) {
        break missingId;
      }

      id = R.id.addressLn1;
      // findChildViewById returns a generic type, so this assignment is where the EditText type is
      // checked; a view of another class under this ID throws a ClassCastException here instead of
      // returning null.
      EditText addressLn1 = ViewBindings.findChildViewById(rootView, id);
      if (addressLn1 == null) {
        break missingId;
      }

      id = R.id.addressLn1Label;
      TextView addressLn1Label = ViewBindings.findChildViewById(rootView, id);
      if (addressLn1Label == null) {
        break missingId;
      }

      id = R.id.addressLn2;
      EditText addressLn2 = ViewBindings.findChildViewById(rootView, id);
      if (addressLn2 == null) {
        break missingId;
      }

      id = R.id.addressLn2Label;
      TextView addressLn2Label = ViewBindings.findChildViewById(rootView, id);
      if (addressLn2Label == null) {
        break missingId;
      }

      id = R.id.backgroundManualLocationCheckin;
      ConstraintLayout backgroundManualLocationCheckin = ViewBindings.findChildViewById(rootView, id);
      if (backgroundManualLocationCheckin == null) {
        break missingId;
      }

      id = R.id.cancelAddressButton;
      Button cancelAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelAddressButton == null) {
        break missingId;
      }

      id = R.id.city;
      EditText city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.cityLabel;
      TextView cityLabel = ViewBindings.findChildViewById(rootView, id);
      if (cityLabel == null) {
        break missingId;
      }

      id = R.id.closeLocationCheckinOverlay;
      TextView closeLocationCheckinOverlay = ViewBindings.findChildViewById(rootView, id);
      if (closeLocationCheckinOverlay == null) {
        break missingId;
      }

      id = R.id.confirmAddressButton;
      Button confirmAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmAddressButton == null) {
        break missingId;
      }

      id = R.id.emergencySlider;
      // Found as a plain FrameLayout; none of its children are looked up by this binding, so they
      // must be reached through this field.
      FrameLayout emergencySlider = ViewBindings.findChildViewById(rootView, id);
      if (emergencySlider == null) {
        break missingId;
      }

      id = R.id.headerLocationCheckinOverlay;
      ConstraintLayout headerLocationCheckinOverlay = ViewBindings.findChildViewById(rootView, id);
      if (headerLocationCheckinOverlay == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      RelativeLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.loadingWheel;
      FrameLayout loadingWheel = ViewBindings.findChildViewById(rootView, id);
      if (loadingWheel == null) {
        break missingId;
      }

      id = R.id.locationCheckinLabel;
      TextView locationCheckinLabel = ViewBindings.findChildViewById(rootView, id);
      if (locationCheckinLabel == null) {
        break missingId;
      }

      id = R.id.modifyAddressButton;
      Button modifyAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (modifyAddressButton == null) {
        break missingId;
      }

      id = R.id.state;
      EditText state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.stateLabel;
      TextView stateLabel = ViewBindings.findChildViewById(rootView, id);
      if (stateLabel == null) {
        break missingId;
      }

      id = R.id.verifyAddressLabel;
      TextView verifyAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (verifyAddressLabel == null) {
        break missingId;
      }

      id = R.id.zip;
      EditText zip = ViewBindings.findChildViewById(rootView, id);
      if (zip == null) {
        break missingId;
      }

      id = R.id.zipLabel;
      TextView zipLabel = ViewBindings.findChildViewById(rootView, id);
      if (zipLabel == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after all twenty-two lookups succeed, so a missing view
      // is reported before a wrong root type is.
      return new FragmentLocationCheckinOverlayBinding((FrameLayout) rootView, addressContainer,
          addressLn1, addressLn1Label, addressLn2, addressLn2Label,
          backgroundManualLocationCheckin, cancelAddressButton, city, cityLabel,
          closeLocationCheckinOverlay, confirmAddressButton, emergencySlider,
          headerLocationCheckinOverlay, loadingOverlay, loadingWheel, locationCheckinLabel,
          modifyAddressButton, state, stateLabel, verifyAddressLabel, zip, zipLabel);
    }
    // id is the ID from the last lookup attempted, which is the one that failed; getResourceName
    // gives its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
