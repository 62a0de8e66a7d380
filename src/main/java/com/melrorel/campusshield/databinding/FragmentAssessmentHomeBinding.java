/*
 * Binds the fragment_assessment_home layout: a feature RecyclerView, a header container with an
 * icon button and a title, and the background. inflate produces the tree and bind wires the
 * fields. bind checks four children by id in order and throws NullPointerException naming the
 * first missing one. homeBackground is not looked up; it is the root itself, so it and getRoot
 * refer to the same view. The binding only locates the views, and the RecyclerView still needs an
 * adapter and layout manager set by the caller.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

public final class FragmentAssessmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView assessmentFeatureRecycler;

  @NonNull
  public final ConstraintLayout assessmentHomeHeader;

  @NonNull
  public final Button headerIcon;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final ConstraintLayout homeBackground;

  private FragmentAssessmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView assessmentFeatureRecycler,
      @NonNull ConstraintLayout assessmentHomeHeader, @NonNull Button headerIcon,
      @NonNull TextView headerTitle, @NonNull ConstraintLayout homeBackground) {
    this.rootView = rootView;
    this.assessmentFeatureRecycler = assessmentFeatureRecycler;
    this.assessmentHomeHeader = assessmentHomeHeader;
    this.headerIcon = headerIcon;
    this.headerTitle = headerTitle;
    this.homeBackground = homeBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssessmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent and leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssessmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater, so root is always the layout root. The
    // parent, if any, only shapes the layout params.
    View root = inflater.inflate(R.layout.fragment_assessment_home, parent, false);
    // With true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssessmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The recycler is checked first. If it is absent, no header views are looked up and the
      // exception names assessmentFeatureRecycler.
      id = R.id.assessmentFeatureRecycler;
      RecyclerView assessmentFeatureRecycler = ViewBindings.findChildViewById(rootView, id);
      if (assessmentFeatureRecycler == null) {
        break missingId;
      }

      id = R.id.assessmentHomeHeader;
      ConstraintLayout assessmentHomeHeader = ViewBindings.findChildViewById(rootView, id);
      if (assessmentHomeHeader == null) {
        break missingId;
      }

      // headerIcon and headerTitle are searched from rootView, not from assessmentHomeHeader, so
      // they are found anywhere in the tree that carries these ids.
      id = R.id.headerIcon;
      Button headerIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerIcon == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      // No null check is needed because this is the root itself. The cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      ConstraintLayout homeBackground = (ConstraintLayout) rootView;

      return new FragmentAssessmentHomeBinding((ConstraintLayout) rootView,
          assessmentFeatureRecycler, assessmentHomeHeader, headerIcon, headerTitle, homeBackground);
    }
    // id still holds the lookup that broke out, and getResourceName turns it into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
