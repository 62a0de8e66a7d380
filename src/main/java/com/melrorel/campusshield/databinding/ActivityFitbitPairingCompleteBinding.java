/*
 * Binds the activity_fitbit_pairing_complete layout, rooted in a CoordinatorLayout, to nine typed
 * child views. inflate builds the tree and passes its root to bind. bind checks each id in
 * alphabetical order of the field names and returns one binding only when all nine are found;
 * otherwise it throws naming the first missing id. Several field names, such as buttonBack,
 * headerFitbit and zeroButtons, match those of the Fitbit main screen, but here they are looked up
 * in this layout's own tree.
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

public final class ActivityFitbitPairingCompleteBinding implements ViewBinding {
  /**
   * Cast to CoordinatorLayout from the view given to bind; getRoot() returns it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button buttonBack;

  /**
   * Typed as Button, like buttonBack. A view of another class under either id makes the assignment
   * in bind throw ClassCastException.
   */
  @NonNull
  public final Button buttonCloseConfirmation;

  @NonNull
  public final ConstraintLayout constraintLayout5;

  @NonNull
  public final TextView fitbitPairingCompleteHeader;

  @NonNull
  public final ConstraintLayout headerFitbit;

  @NonNull
  public final ImageView headerLogo;

  /**
   * textView18 and textView23 are plain TextView children, located by id like the others.
   */
  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textView23;

  @NonNull
  public final ConstraintLayout zeroButtons;

  /**
   * Private; reached only from bind once all nine lookups have returned views.
   */
  private ActivityFitbitPairingCompleteBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button buttonBack, @NonNull Button buttonCloseConfirmation,
      @NonNull ConstraintLayout constraintLayout5, @NonNull TextView fitbitPairingCompleteHeader,
      @NonNull ConstraintLayout headerFitbit, @NonNull ImageView headerLogo,
      @NonNull TextView textView18, @NonNull TextView textView23,
      @NonNull ConstraintLayout zeroButtons) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonCloseConfirmation = buttonCloseConfirmation;
    this.constraintLayout5 = constraintLayout5;
    this.fitbitPairingCompleteHeader = fitbitPairingCompleteHeader;
    this.headerFitbit = headerFitbit;
    this.headerLogo = headerLogo;
    this.textView18 = textView18;
    this.textView23 = textView23;
    this.zeroButtons = zeroButtons;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFitbitPairingCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the caller must place getRoot() in a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFitbitPairingCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is fixed at false, and the optional parent only lends layout parameters. The addView
    // below does the attaching and requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_fitbit_pairing_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFitbitPairingCompleteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // A failed lookup breaks out with id left on that view. If headerLogo and zeroButtons are both
    // absent, the message reports headerLogo, since it is searched first.
    missingId: {
      id = R.id.buttonBack;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonCloseConfirmation;
      Button buttonCloseConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (buttonCloseConfirmation == null) {
        break missingId;
      }

      id = R.id.constraintLayout5;
      ConstraintLayout constraintLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout5 == null) {
        break missingId;
      }

      id = R.id.fitbitPairingCompleteHeader;
      TextView fitbitPairingCompleteHeader = ViewBindings.findChildViewById(rootView, id);
      if (fitbitPairingCompleteHeader == null) {
        break missingId;
      }

      id = R.id.headerFitbit;
      ConstraintLayout headerFitbit = ViewBindings.findChildViewById(rootView, id);
      if (headerFitbit == null) {
        break missingId;
      }

      id = R.id.headerLogo;
      ImageView headerLogo = ViewBindings.findChildViewById(rootView, id);
      if (headerLogo == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.textView23;
      TextView textView23 = ViewBindings.findChildViewById(rootView, id);
      if (textView23 == null) {
        break missingId;
      }

      id = R.id.zeroButtons;
      ConstraintLayout zeroButtons = ViewBindings.findChildViewById(rootView, id);
      if (zeroButtons == null) {
        break missingId;
      }

      // The root type is checked only here, after every lookup has passed, so a wrong root type
      // throws ClassCastException.
      return new ActivityFitbitPairingCompleteBinding((CoordinatorLayout) rootView, buttonBack,
          buttonCloseConfirmation, constraintLayout5, fitbitPairingCompleteHeader, headerFitbit,
          headerLogo, textView18, textView23, zeroButtons);
    }
    // Turns the numeric id into a readable name such as "com.melrorel.campusshield:id/textView18",
    // which the exception message then appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
