/*
 * Gives typed access to the views of the activity_institution layout. Both inflate overloads build
 * the view tree and pass its root to bind. bind looks up six child views by id, in a fixed order,
 * and passes them with the root to the private constructor. Because bind is the only caller of
 * that constructor, either every public field is set or bind throws and no instance exists.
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

public final class ActivityInstitutionBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is private, so getRoot is the only accessor and returns it typed
   * as CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView exitPrefs;

  @NonNull
  public final ImageView headerImage5;

  @NonNull
  public final ConstraintLayout headerInstitution;

  @NonNull
  public final RecyclerView institutionRecycler;

  @NonNull
  public final TextView resourceLabel;

  @NonNull
  public final Button selectInstitution;

  /**
   * Reached only from bind, after all six lookups have returned non-null, so every argument is a
   * view from the same tree.
   */
  private ActivityInstitutionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView exitPrefs, @NonNull ImageView headerImage5,
      @NonNull ConstraintLayout headerInstitution, @NonNull RecyclerView institutionRecycler,
      @NonNull TextView resourceLabel, @NonNull Button selectInstitution) {
    this.rootView = rootView;
    this.exitPrefs = exitPrefs;
    this.headerImage5 = headerImage5;
    this.headerInstitution = headerInstitution;
    this.institutionRecycler = institutionRecycler;
    this.resourceLabel = resourceLabel;
    this.selectInstitution = selectInstitution;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInstitutionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to resolve against, and the
    // caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInstitutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params suited to
    // parent without adding the view, so the view is added at most once, below.
    View root = inflater.inflate(R.layout.activity_institution, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInstitutionBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.exitPrefs;
      // findChildViewById is generic, so its result is cast to TextView on assignment; a view with
      // this id but another class throws ClassCastException instead of reaching the null check.
      TextView exitPrefs = ViewBindings.findChildViewById(rootView, id);
      if (exitPrefs == null) {
        break missingId;
      }

      id = R.id.headerImage5;
      ImageView headerImage5 = ViewBindings.findChildViewById(rootView, id);
      if (headerImage5 == null) {
        break missingId;
      }

      id = R.id.headerInstitution;
      ConstraintLayout headerInstitution = ViewBindings.findChildViewById(rootView, id);
      if (headerInstitution == null) {
        break missingId;
      }

      id = R.id.institutionRecycler;
      RecyclerView institutionRecycler = ViewBindings.findChildViewById(rootView, id);
      if (institutionRecycler == null) {
        break missingId;
      }

      id = R.id.resourceLabel;
      TextView resourceLabel = ViewBindings.findChildViewById(rootView, id);
      if (resourceLabel == null) {
        break missingId;
      }

      id = R.id.selectInstitution;
      Button selectInstitution = ViewBindings.findChildViewById(rootView, id);
      if (selectInstitution == null) {
        break missingId;
      }

      // The root is cast only here, after all six checks, so a missing view is reported before a
      // root of the wrong type could throw ClassCastException.
      return new ActivityInstitutionBinding((CoordinatorLayout) rootView, exitPrefs, headerImage5,
          headerInstitution, institutionRecycler, resourceLabel, selectInstitution);
    }
    // id still holds the lookup that failed, so the message reads, e.g., "Missing required view
    // with ID: com.melrorel.campusshield:id/resourceLabel".
    String missingId = rootView.getResources().getResourceName(id);
    // Checks stop at the first failure: if resourceLabel and selectInstitution are both absent,
    // only resourceLabel is named and selectInstitution is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
