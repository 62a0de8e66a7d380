/*
 * Holds typed references to the views of the fragment_safety_timer_overlay layout, so callers can
 * use them without their own id lookups. Either inflate overload builds the view tree and passes
 * its root to bind. bind looks up each required child by id and hands them all to the private
 * constructor, so every public field is filled and non-null once an instance exists. The root must
 * be a FrameLayout: getRoot returns it, and it is also reused as homeContainer. A missing child
 * stops binding with an exception that names that view's id.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

public final class FragmentSafetyTimerOverlayBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same FrameLayout that was passed to
   * bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button addContacts;

  @NonNull
  public final Button buttonToSafetyTimer;

  @NonNull
  public final TextView closeSafetyTimerOverlay;

  @NonNull
  public final FrameLayout emergencySlider;

  @NonNull
  public final ConstraintLayout headerMapOverlay;

  /**
   * Points at the root view itself rather than at a child, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final FrameLayout homeContainer;

  @NonNull
  public final ConstraintLayout locationWarning;

  @NonNull
  public final TextView locationWarningIcon;

  @NonNull
  public final TextView locationWarningText;

  @NonNull
  public final TextView safetyTimerDescription;

  @NonNull
  public final RecyclerView safetyTimerOverlayRecycler;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView timerLabel;

  /**
   * Only bind calls this, after every view has been found, so each argument is already non-null.
   */
  private FragmentSafetyTimerOverlayBinding(@NonNull FrameLayout rootView, @NonNull Button addContacts,
      @NonNull Button buttonToSafetyTimer, @NonNull TextView closeSafetyTimerOverlay,
      @NonNull FrameLayout emergencySlider, @NonNull ConstraintLayout headerMapOverlay,
      @NonNull FrameLayout homeContainer, @NonNull ConstraintLayout locationWarning,
      @NonNull TextView locationWarningIcon, @NonNull TextView locationWarningText,
      @NonNull TextView safetyTimerDescription, @NonNull RecyclerView safetyTimerOverlayRecycler,
      @NonNull TextView textView8, @NonNull TextView timerLabel) {
    this.rootView = rootView;
    this.addContacts = addContacts;
    this.buttonToSafetyTimer = buttonToSafetyTimer;
    this.closeSafetyTimerOverlay = closeSafetyTimerOverlay;
    this.emergencySlider = emergencySlider;
    this.headerMapOverlay = headerMapOverlay;
    this.homeContainer = homeContainer;
    this.locationWarning = locationWarning;
    this.locationWarningIcon = locationWarningIcon;
    this.locationWarningText = locationWarningText;
    this.safetyTimerDescription = safetyTimerDescription;
    this.safetyTimerOverlayRecycler = safetyTimerOverlayRecycler;
    this.textView8 = textView8;
    this.timerLabel = timerLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSafetyTimerOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSafetyTimerOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params, but attachment is left off
    // here and done by hand below, so this call always yields the inflated root instead of the
    // parent.
    View root = inflater.inflate(R.layout.fragment_safety_timer_overlay, parent, false);
    // When attachToParent is true, parent must be non-null despite its @Nullable annotation,
    // because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSafetyTimerOverlayBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and reports its id.
    int id;
    // Each step stores the id before searching, so when a lookup returns null the break leaves id
    // naming that view for the code after the block. Lookups stop at the first miss, so only one
    // missing view is reported even if several are absent.
    missingId: {
      id = R.id.addContacts;
      // findChildViewById searches the descendants of rootView, not rootView itself, which is why
      // homeContainer below is taken from the root rather than looked up.
      Button addContacts = ViewBindings.findChildViewById(rootView, id);
      if (addContacts == null) {
        break missingId;
      }

      id = R.id.buttonToSafetyTimer;
      Button buttonToSafetyTimer = ViewBindings.findChildViewById(rootView, id);
      if (buttonToSafetyTimer == null) {
        break missingId;
      }

      id = R.id.closeSafetyTimerOverlay;
      TextView closeSafetyTimerOverlay = ViewBindings.findChildViewById(rootView, id);
      if (closeSafetyTimerOverlay == null) {
        break missingId;
      }

      id = R.id.emergencySlider;
      FrameLayout emergencySlider = ViewBindings.findChildViewById(rootView, id);
      if (emergencySlider == null) {
        break missingId;
      }

      id = R.id.headerMapOverlay;
      ConstraintLayout headerMapOverlay = ViewBindings.findChildViewById(rootView, id);
      if (headerMapOverlay == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout; it runs only after
      // the first five lookups have passed.
      FrameLayout homeContainer = (FrameLayout) rootView;

      id = R.id.locationWarning;
      ConstraintLayout locationWarning = ViewBindings.findChildViewById(rootView, id);
      if (locationWarning == null) {
        break missingId;
      }

      id = R.id.locationWarningIcon;
      TextView locationWarningIcon = ViewBindings.findChildViewById(rootView, id);
      if (locationWarningIcon == null) {
        break missingId;
      }

      id = R.id.locationWarningText;
      TextView locationWarningText = ViewBindings.findChildViewById(rootView, id);
      if (locationWarningText == null) {
        break missingId;
      }

      id = R.id.safetyTimerDescription;
      TextView safetyTimerDescription = ViewBindings.findChildViewById(rootView, id);
      if (safetyTimerDescription == null) {
        break missingId;
      }

      id = R.id.safetyTimerOverlayRecycler;
      RecyclerView safetyTimerOverlayRecycler = ViewBindings.findChildViewById(rootView, id);
      if (safetyTimerOverlayRecycler == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.timerLabel;
      TextView timerLabel = ViewBindings.findChildViewById(rootView, id);
      if (timerLabel == null) {
        break missingId;
      }

      return new FragmentSafetyTimerOverlayBinding((FrameLayout) rootView, addContacts,
          buttonToSafetyTimer, closeSafetyTimerOverlay, emergencySlider, headerMapOverlay,
          homeContainer, locationWarning, locationWarningIcon, locationWarningText,
          safetyTimerDescription, safetyTimerOverlayRecycler, textView8, timerLabel);
    }
    // getResourceName gives the full name, for example com.melrorel.campusshield:id/timerLabel
    // when timerLabel was the first view missing.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as this exception instead of as a null field, so no caller receives
    // a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
