/*
 * Binds the activity_aplocations layout to typed fields, so callers can reach its 20 child views
 * without doing their own lookups. The inflate methods create the layout and pass its root to
 * bind; bind can also be called directly on a root inflated elsewhere. bind looks up each child by
 * id in a fixed order. It then either builds the object in one step through the private
 * constructor, or throws an exception naming the first id it could not find. The root itself is
 * kept private and is read through getRoot.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

/**
 * Every field is final and assigned once in the private constructor, so an instance can only come
 * from bind and never holds a partly filled set of views.
 */
public final class ActivityAplocationsBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts it to CoordinatorLayout, so binding a root of any other view
   * type fails with a ClassCastException, and only after all child lookups have succeeded.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Text inputs such as this one have a matching TextView field with a Label suffix. The match is
   * by name only, and this class never links the two.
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
  public final ScrollView apLocationsView;

  @NonNull
  public final EditText city;

  @NonNull
  public final TextView cityLabel;

  @NonNull
  public final TextView exit;

  @NonNull
  public final ConstraintLayout headerAccessPoint;

  @NonNull
  public final ImageView headerLogo;

  @NonNull
  public final EditText locationDetails;

  @NonNull
  public final TextView locationDetailsLabel;

  @NonNull
  public final EditText locationName;

  @NonNull
  public final TextView locationNameLabel;

  @NonNull
  public final Button saveLocation;

  @NonNull
  public final EditText state;

  @NonNull
  public final TextView stateLabel;

  @NonNull
  public final TextView submitTipLabel;

  @NonNull
  public final EditText zip;

  @NonNull
  public final TextView zipLabel;

  /**
   * Stores the views as given. The null checks happen in bind before this is called, and bind is
   * the only place that calls it.
   */
  private ActivityAplocationsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull EditText addressLn1, @NonNull TextView addressLn1Label, @NonNull EditText addressLn2,
      @NonNull TextView addressLn2Label, @NonNull ScrollView apLocationsView, @NonNull EditText city,
      @NonNull TextView cityLabel, @NonNull TextView exit, @NonNull ConstraintLayout headerAccessPoint,
      @NonNull ImageView headerLogo, @NonNull EditText locationDetails,
      @NonNull TextView locationDetailsLabel, @NonNull EditText locationName,
      @NonNull TextView locationNameLabel, @NonNull Button saveLocation,
      @NonNull EditText state, @NonNull TextView stateLabel, @NonNull TextView submitTipLabel,
      @NonNull EditText zip, @NonNull TextView zipLabel) {
    this.rootView = rootView;
    this.addressLn1 = addressLn1;
    this.addressLn1Label = addressLn1Label;
    this.addressLn2 = addressLn2;
    this.addressLn2Label = addressLn2Label;
    this.apLocationsView = apLocationsView;
    this.city = city;
    this.cityLabel = cityLabel;
    this.exit = exit;
    this.headerAccessPoint = headerAccessPoint;
    this.headerLogo = headerLogo;
    this.locationDetails = locationDetails;
    this.locationDetailsLabel = locationDetailsLabel;
    this.locationName = locationName;
    this.locationNameLabel = locationNameLabel;
    this.saveLocation = saveLocation;
    this.state = state;
    this.stateLabel = stateLabel;
    this.submitTipLabel = submitTipLabel;
    this.zip = zip;
    this.zipLabel = zipLabel;
  }

  /**
   * Returns the root with its concrete CoordinatorLayout type rather than plain View, so callers
   * can use it without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAplocationsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAplocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent but never attaches here, so parent only supplies layout params.
    // Attaching is done by addView below when requested, which means parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_aplocations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the same lookups as a direct bind call, so a layout missing any view fails at inflate
    // time rather than on first use.
    return bind(root);
  }

  @NonNull
  public static ActivityAplocationsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Leaving this block early skips the return, so control reaches the throw below only when a
    // lookup returned null. At that point id still holds the id of the first missing view.
    missingId: {
      id = R.id.addressLn1;
      EditText addressLn1 = ViewBindings.findChildViewById(rootView, id);
      // Lookups stop at the first null. If both city and zip were missing, only city would be
      // reported, because it comes earlier in the order.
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

      id = R.id.apLocationsView;
      ScrollView apLocationsView = ViewBindings.findChildViewById(rootView, id);
      if (apLocationsView == null) {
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

      id = R.id.exit;
      TextView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.headerAccessPoint;
      ConstraintLayout headerAccessPoint = ViewBindings.findChildViewById(rootView, id);
      if (headerAccessPoint == null) {
        break missingId;
      }

      id = R.id.headerLogo;
      ImageView headerLogo = ViewBindings.findChildViewById(rootView, id);
      if (headerLogo == null) {
        break missingId;
      }

      id = R.id.locationDetails;
      EditText locationDetails = ViewBindings.findChildViewById(rootView, id);
      if (locationDetails == null) {
        break missingId;
      }

      id = R.id.locationDetailsLabel;
      TextView locationDetailsLabel = ViewBindings.findChildViewById(rootView, id);
      if (locationDetailsLabel == null) {
        break missingId;
      }

      id = R.id.locationName;
      EditText locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.locationNameLabel;
      TextView locationNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (locationNameLabel == null) {
        break missingId;
      }

      id = R.id.saveLocation;
      Button saveLocation = ViewBindings.findChildViewById(rootView, id);
      if (saveLocation == null) {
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

      id = R.id.submitTipLabel;
      TextView submitTipLabel = ViewBindings.findChildViewById(rootView, id);
      if (submitTipLabel == null) {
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

      // Reached only after all 20 lookups have found their views.
      return new ActivityAplocationsBinding((CoordinatorLayout) rootView, addressLn1,
          addressLn1Label, addressLn2, addressLn2Label, apLocationsView, city, cityLabel, exit,
          headerAccessPoint, headerLogo, locationDetails, locationDetailsLabel, locationName,
          locationNameLabel, saveLocation, state, stateLabel, submitTipLabel, zip, zipLabel);
    }
    // getResourceName turns the saved int id back into its package:type/entry name. For a missing
    // zip, the message would end with the name of the zip id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a binding with absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
