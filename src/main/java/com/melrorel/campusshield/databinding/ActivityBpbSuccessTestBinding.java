/*
 * Binds the activity_bpb_success_test layout to nine typed fields. inflate builds the tree and
 * passes its root to bind. bind looks up each child by id in a fixed order and creates the binding
 * only when all nine are present. The first id that cannot be found ends the call with a
 * NullPointerException naming that resource. One field, primarySuccessText, is looked up under a
 * snake_case id rather than its own spelling.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

/**
 * Fields are final and only assigned in the private constructor, so a binding is fixed to one view
 * tree.
 */
public final class ActivityBpbSuccessTestBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView busTrackerLabel;

  @NonNull
  public final Button buttonContinue;

  @NonNull
  public final ConstraintLayout constraintLayout7;

  @NonNull
  public final ConstraintLayout headerBpb;

  @NonNull
  public final ImageView headerLogo;

  @NonNull
  public final ImageView imageView3;

  /**
   * Found under R.id.primary_success_text, so code searching by id must use that spelling, not the
   * field's camel case.
   */
  @NonNull
  public final TextView primarySuccessText;

  @NonNull
  public final ConstraintLayout successTestBackground;

  @NonNull
  public final TextView textView29;

  /**
   * Only bind calls this, with every view already checked for null. Same-typed parameters can be
   * swapped without a compile error, so the order must match bind's call.
   */
  private ActivityBpbSuccessTestBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView busTrackerLabel, @NonNull Button buttonContinue,
      @NonNull ConstraintLayout constraintLayout7, @NonNull ConstraintLayout headerBpb,
      @NonNull ImageView headerLogo, @NonNull ImageView imageView3,
      @NonNull TextView primarySuccessText, @NonNull ConstraintLayout successTestBackground,
      @NonNull TextView textView29) {
    this.rootView = rootView;
    this.busTrackerLabel = busTrackerLabel;
    this.buttonContinue = buttonContinue;
    this.constraintLayout7 = constraintLayout7;
    this.headerBpb = headerBpb;
    this.headerLogo = headerLogo;
    this.imageView3 = imageView3;
    this.primarySuccessText = primarySuccessText;
    this.successTestBackground = successTestBackground;
    this.textView29 = textView29;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBpbSuccessTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root is detached and carries only the layout's own layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBpbSuccessTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that inflate returns the layout root for bind. The parent,
    // when present, is used only to create layout params.
    View root = inflater.inflate(R.layout.activity_bpb_success_test, parent, false);
    // True requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBpbSuccessTestBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it.
    int id;
    // A null lookup breaks out of this block, skipping the return, with id still holding the view
    // that failed.
    missingId: {
      // Order decides which id is reported. If buttonContinue and textView29 are both gone, the
      // exception names buttonContinue.
      id = R.id.busTrackerLabel;
      TextView busTrackerLabel = ViewBindings.findChildViewById(rootView, id);
      if (busTrackerLabel == null) {
        break missingId;
      }

      id = R.id.buttonContinue;
      Button buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.constraintLayout7;
      ConstraintLayout constraintLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout7 == null) {
        break missingId;
      }

      id = R.id.headerBpb;
      ConstraintLayout headerBpb = ViewBindings.findChildViewById(rootView, id);
      if (headerBpb == null) {
        break missingId;
      }

      id = R.id.headerLogo;
      ImageView headerLogo = ViewBindings.findChildViewById(rootView, id);
      if (headerLogo == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      // The layout id is primary_success_text, while the field and local are camel-cased. Only the
      // id spelling has to match the layout.
      id = R.id.primary_success_text;
      TextView primarySuccessText = ViewBindings.findChildViewById(rootView, id);
      if (primarySuccessText == null) {
        break missingId;
      }

      id = R.id.successTestBackground;
      ConstraintLayout successTestBackground = ViewBindings.findChildViewById(rootView, id);
      if (successTestBackground == null) {
        break missingId;
      }

      id = R.id.textView29;
      TextView textView29 = ViewBindings.findChildViewById(rootView, id);
      if (textView29 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout. Any other type throws
      // ClassCastException after all lookups have passed.
      return new ActivityBpbSuccessTestBinding((CoordinatorLayout) rootView, busTrackerLabel,
          buttonContinue, constraintLayout7, headerBpb, headerLogo, imageView3, primarySuccessText,
          successTestBackground, textView29);
    }
    // getResourceName gives a name of the form package:id/entry. A missing primary_success_text
    // therefore shows up under that snake_case name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
