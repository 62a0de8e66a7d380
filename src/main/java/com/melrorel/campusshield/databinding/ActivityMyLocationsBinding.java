/*
 * Wraps the activity_my_locations layout, whose root is a CoordinatorLayout, in an object that
 * exposes nine of its child views as final public fields. inflate creates the view tree and
 * delegates to bind. bind can also be called on a tree inflated elsewhere. Lookups run in the
 * order the fields are declared, and the first id that yields null ends them with a
 * NullPointerException naming that resource, so an instance exists only when all nine are found.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivityMyLocationsBinding implements ViewBinding {
  /**
   * Private root, reachable only through getRoot, which returns the CoordinatorLayout type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView accessPointRecycler;

  @NonNull
  public final ConstraintLayout constraintLayout10;

  @NonNull
  public final TextView exit;

  @NonNull
  public final ConstraintLayout headerAccessPoint;

  @NonNull
  public final ImageView headerLogo;

  @NonNull
  public final TextView newLocation;

  @NonNull
  public final TextView submitTipLabel;

  @NonNull
  public final TextView textView46;

  @NonNull
  public final TextView textView47;

  /**
   * Private, so instances come only from bind, which calls this after every lookup has returned
   * non-null.
   */
  private ActivityMyLocationsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView accessPointRecycler,
      @NonNull ConstraintLayout constraintLayout10, @NonNull TextView exit,
      @NonNull ConstraintLayout headerAccessPoint, @NonNull ImageView headerLogo,
      @NonNull TextView newLocation, @NonNull TextView submitTipLabel, @NonNull TextView textView46,
      @NonNull TextView textView47) {
    this.rootView = rootView;
    this.accessPointRecycler = accessPointRecycler;
    this.constraintLayout10 = constraintLayout10;
    this.exit = exit;
    this.headerAccessPoint = headerAccessPoint;
    this.headerLogo = headerLogo;
    this.newLocation = newLocation;
    this.submitTipLabel = submitTipLabel;
    this.textView46 = textView46;
    this.textView47 = textView47;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyLocationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false. The returned root is detached, and
    // adding it to a window or parent is the caller's job.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params that fit parent;
    // attaching, if any, follows as a separate step.
    View root = inflater.inflate(R.layout.activity_my_locations, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyLocationsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.accessPointRecycler;
      // findChildViewById returns a generic type, so the assignment casts to RecyclerView; a view
      // with this id but another class throws ClassCastException rather than reaching the null
      // check.
      RecyclerView accessPointRecycler = ViewBindings.findChildViewById(rootView, id);
      if (accessPointRecycler == null) {
        break missingId;
      }

      id = R.id.constraintLayout10;
      ConstraintLayout constraintLayout10 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout10 == null) {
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

      id = R.id.newLocation;
      TextView newLocation = ViewBindings.findChildViewById(rootView, id);
      if (newLocation == null) {
        break missingId;
      }

      id = R.id.submitTipLabel;
      TextView submitTipLabel = ViewBindings.findChildViewById(rootView, id);
      if (submitTipLabel == null) {
        break missingId;
      }

      id = R.id.textView46;
      TextView textView46 = ViewBindings.findChildViewById(rootView, id);
      if (textView46 == null) {
        break missingId;
      }

      id = R.id.textView47;
      TextView textView47 = ViewBindings.findChildViewById(rootView, id);
      if (textView47 == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups. A missing child is therefore reported before
      // a root that is not a CoordinatorLayout throws ClassCastException.
      return new ActivityMyLocationsBinding((CoordinatorLayout) rootView, accessPointRecycler,
          constraintLayout10, exit, headerAccessPoint, headerLogo, newLocation, submitTipLabel,
          textView46, textView47);
    }
    // id is the first lookup that failed, so the message names that view, e.g. "Missing required
    // view with ID: com.melrorel.campusshield:id/textView47".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first failure is named: with both exit and textView46 absent, the checks stop at
    // exit and textView46 is never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
