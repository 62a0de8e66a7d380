/*
 * Binds the fragment_tip_overlay layout, whose FrameLayout root must contain seven child views,
 * including a RecyclerView, a FrameLayout and a ConstraintLayout. Either inflate overload builds
 * the view tree and passes the root to bind. bind checks each child by id and builds the binding
 * only when all seven are found. Any missing child ends binding with an exception that names it,
 * so an instance never has a null public field.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

public final class FragmentTipOverlayBinding implements ViewBinding {
  /**
   * Returned by getRoot; none of the public fields refers to the root.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView closeTipOverlay;

  @NonNull
  public final FrameLayout emergencySlider;

  @NonNull
  public final ConstraintLayout headerTipOverlay;

  @NonNull
  public final TextView submitTipDescription;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView tipLabel;

  @NonNull
  public final RecyclerView tipOverlayRecycler;

  /**
   * Called only from bind, with views that have already been checked as non-null.
   */
  private FragmentTipOverlayBinding(@NonNull FrameLayout rootView,
      @NonNull TextView closeTipOverlay, @NonNull FrameLayout emergencySlider,
      @NonNull ConstraintLayout headerTipOverlay, @NonNull TextView submitTipDescription,
      @NonNull TextView textView8, @NonNull TextView tipLabel,
      @NonNull RecyclerView tipOverlayRecycler) {
    this.rootView = rootView;
    this.closeTipOverlay = closeTipOverlay;
    this.emergencySlider = emergencySlider;
    this.headerTipOverlay = headerTipOverlay;
    this.submitTipDescription = submitTipDescription;
    this.textView8 = textView8;
    this.tipLabel = tipLabel;
    this.tipOverlayRecycler = tipOverlayRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTipOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTipOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater call never attaches: the optional parent supplies layout params, and attachment
    // is handled by the check below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tip_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTipOverlayBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and reports its id.
    int id;
    // Lookups run in field order and stop at the first null; id then names that view for the
    // message below. For example, if tipLabel and tipOverlayRecycler are both absent, only
    // tipLabel is reported.
    missingId: {
      id = R.id.closeTipOverlay;
      TextView closeTipOverlay = ViewBindings.findChildViewById(rootView, id);
      if (closeTipOverlay == null) {
        break missingId;
      }

      id = R.id.emergencySlider;
      FrameLayout emergencySlider = ViewBindings.findChildViewById(rootView, id);
      if (emergencySlider == null) {
        break missingId;
      }

      id = R.id.headerTipOverlay;
      ConstraintLayout headerTipOverlay = ViewBindings.findChildViewById(rootView, id);
      if (headerTipOverlay == null) {
        break missingId;
      }

      id = R.id.submitTipDescription;
      TextView submitTipDescription = ViewBindings.findChildViewById(rootView, id);
      if (submitTipDescription == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.tipLabel;
      TextView tipLabel = ViewBindings.findChildViewById(rootView, id);
      if (tipLabel == null) {
        break missingId;
      }

      id = R.id.tipOverlayRecycler;
      RecyclerView tipOverlayRecycler = ViewBindings.findChildViewById(rootView, id);
      if (tipOverlayRecycler == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, so a root of another type throws
      // ClassCastException only after all seven children have been found.
      return new FragmentTipOverlayBinding((FrameLayout) rootView, closeTipOverlay, emergencySlider,
          headerTipOverlay, submitTipDescription, textView8, tipLabel, tipOverlayRecycler);
    }
    // The name comes from the root view's resources, in the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
