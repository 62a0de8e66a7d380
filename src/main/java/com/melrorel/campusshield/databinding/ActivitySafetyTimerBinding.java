/*
 * Binds the safety timer screen, whose FrameLayout root holds a map, timer controls, extend and
 * cancel buttons and warning texts, to twenty-three typed public fields. The inflate methods
 * inflate the layout and pass its root to bind. bind looks up each child view by ID in field order
 * and stops at the first one it cannot find. The private constructor stores the references only
 * when every lookup succeeds; otherwise bind throws NullPointerException naming the missing ID,
 * and once built the binding never changes since all fields are final.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.melrorel.campusshield.R;

public final class ActivitySafetyTimerBinding implements ViewBinding {
  /**
   * The FrameLayout root; timerBackground below refers to this same object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button cancelPinButton;

  @NonNull
  public final Button extendTimerButton1;

  @NonNull
  public final Button extendTimerButton2;

  @NonNull
  public final Button extendTimerButton3;

  /**
   * The binding only keeps this reference and calls none of the MapView lifecycle methods.
   */
  @NonNull
  public final MapView map;

  /**
   * Distinct from map: this is a ConstraintLayout container, while map is the MapView itself.
   */
  @NonNull
  public final ConstraintLayout mapView;

  /**
   * Uses the same safetyPinView ID name as the PIN screen's FrameLayout, but in this layout it
   * resolves to a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout safetyPinView;

  @NonNull
  public final ConstraintLayout safetyTimerMapContactsView;

  @NonNull
  public final ConstraintLayout safetyTimerMapView;

  @NonNull
  public final FrameLayout safetyTimerPanicSlider;

  @NonNull
  public final FrameLayout safetyTimerPin;

  @NonNull
  public final TextView textView52;

  @NonNull
  public final TextView time;

  /**
   * Same object as the private root, obtained by a cast in bind rather than a lookup.
   */
  @NonNull
  public final FrameLayout timerBackground;

  @NonNull
  public final ConstraintLayout timerControlsView;

  @NonNull
  public final TextView timerDescription;

  @NonNull
  public final TextView timerImage;

  @NonNull
  public final ConstraintLayout timerView;

  @NonNull
  public final Button togglePinViewButton;

  @NonNull
  public final TextView viewingMapHeaderText;

  @NonNull
  public final TextView viewingMapText;

  @NonNull
  public final TextView warningLabel;

  @NonNull
  public final ConstraintLayout warningView;

  /**
   * Private, so the only instances are those bind builds after all twenty-two lookups pass.
   */
  private ActivitySafetyTimerBinding(@NonNull FrameLayout rootView,
      @NonNull Button cancelPinButton, @NonNull Button extendTimerButton1,
      @NonNull Button extendTimerButton2, @NonNull Button extendTimerButton3,
      @NonNull MapView map, @NonNull ConstraintLayout mapView,
      @NonNull ConstraintLayout safetyPinView,
      @NonNull ConstraintLayout safetyTimerMapContactsView,
      @NonNull ConstraintLayout safetyTimerMapView, @NonNull FrameLayout safetyTimerPanicSlider,
      @NonNull FrameLayout safetyTimerPin, @NonNull TextView textView52, @NonNull TextView time,
      @NonNull FrameLayout timerBackground, @NonNull ConstraintLayout timerControlsView,
      @NonNull TextView timerDescription, @NonNull TextView timerImage,
      @NonNull ConstraintLayout timerView, @NonNull Button togglePinViewButton,
      @NonNull TextView viewingMapHeaderText, @NonNull TextView viewingMapText,
      @NonNull TextView warningLabel, @NonNull ConstraintLayout warningView) {
    this.rootView = rootView;
    this.cancelPinButton = cancelPinButton;
    this.extendTimerButton1 = extendTimerButton1;
    this.extendTimerButton2 = extendTimerButton2;
    this.extendTimerButton3 = extendTimerButton3;
    this.map = map;
    this.mapView = mapView;
    this.safetyPinView = safetyPinView;
    this.safetyTimerMapContactsView = safetyTimerMapContactsView;
    this.safetyTimerMapView = safetyTimerMapView;
    this.safetyTimerPanicSlider = safetyTimerPanicSlider;
    this.safetyTimerPin = safetyTimerPin;
    this.textView52 = textView52;
    this.time = time;
    this.timerBackground = timerBackground;
    this.timerControlsView = timerControlsView;
    this.timerDescription = timerDescription;
    this.timerImage = timerImage;
    this.timerView = timerView;
    this.togglePinViewButton = togglePinViewButton;
    this.viewingMapHeaderText = viewingMapHeaderText;
    this.viewingMapText = viewingMapText;
    this.warningLabel = warningLabel;
    this.warningView = warningView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the typed FrameLayout, narrowing the View type declared by ViewBinding.
    return rootView;
  }

  @NonNull
  public static ActivitySafetyTimerBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent with no attaching, so the addView branch is skipped and the null is never
    // dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySafetyTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so it returns the layout root itself; the
    // parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_safety_timer, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySafetyTimerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block and skips the return; the twenty-two lookups run
    // in order and only the first missing view is reported, so a missing map is named even if
    // warningView is also absent.
    missingId: {
      id = R.id.cancelPinButton;
      Button cancelPinButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelPinButton == null) {
        break missingId;
      }

      id = R.id.extendTimerButton1;
      Button extendTimerButton1 = ViewBindings.findChildViewById(rootView, id);
      if (extendTimerButton1 == null) {
        break missingId;
      }

      id = R.id.extendTimerButton2;
      Button extendTimerButton2 = ViewBindings.findChildViewById(rootView, id);
      if (extendTimerButton2 == null) {
        break missingId;
      }

      id = R.id.extendTimerButton3;
      Button extendTimerButton3 = ViewBindings.findChildViewById(rootView, id);
      if (extendTimerButton3 == null) {
        break missingId;
      }

      id = R.id.map;
      // The generic lookup takes its type from the assignment, so a view with this ID of another
      // class throws ClassCastException rather than returning null.
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.mapView;
      ConstraintLayout mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.safetyPinView;
      ConstraintLayout safetyPinView = ViewBindings.findChildViewById(rootView, id);
      if (safetyPinView == null) {
        break missingId;
      }

      id = R.id.safetyTimerMapContactsView;
      ConstraintLayout safetyTimerMapContactsView = ViewBindings.findChildViewById(rootView, id);
      if (safetyTimerMapContactsView == null) {
        break missingId;
      }

      id = R.id.safetyTimerMapView;
      ConstraintLayout safetyTimerMapView = ViewBindings.findChildViewById(rootView, id);
      if (safetyTimerMapView == null) {
        break missingId;
      }

      id = R.id.safetyTimerPanicSlider;
      FrameLayout safetyTimerPanicSlider = ViewBindings.findChildViewById(rootView, id);
      if (safetyTimerPanicSlider == null) {
        break missingId;
      }

      id = R.id.safetyTimerPin;
      FrameLayout safetyTimerPin = ViewBindings.findChildViewById(rootView, id);
      if (safetyTimerPin == null) {
        break missingId;
      }

      id = R.id.textView52;
      TextView textView52 = ViewBindings.findChildViewById(rootView, id);
      if (textView52 == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The root carries this ID itself, so it is taken by a cast with no null check, and id is
      // left unchanged because this step cannot fail.
      FrameLayout timerBackground = (FrameLayout) rootView;

      id = R.id.timerControlsView;
      ConstraintLayout timerControlsView = ViewBindings.findChildViewById(rootView, id);
      if (timerControlsView == null) {
        break missingId;
      }

      id = R.id.timerDescription;
      TextView timerDescription = ViewBindings.findChildViewById(rootView, id);
      if (timerDescription == null) {
        break missingId;
      }

      id = R.id.timerImage;
      TextView timerImage = ViewBindings.findChildViewById(rootView, id);
      if (timerImage == null) {
        break missingId;
      }

      id = R.id.timerView;
      ConstraintLayout timerView = ViewBindings.findChildViewById(rootView, id);
      if (timerView == null) {
        break missingId;
      }

      id = R.id.togglePinViewButton;
      Button togglePinViewButton = ViewBindings.findChildViewById(rootView, id);
      if (togglePinViewButton == null) {
        break missingId;
      }

      id = R.id.viewingMapHeaderText;
      TextView viewingMapHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (viewingMapHeaderText == null) {
        break missingId;
      }

      id = R.id.viewingMapText;
      TextView viewingMapText = ViewBindings.findChildViewById(rootView, id);
      if (viewingMapText == null) {
        break missingId;
      }

      id = R.id.warningLabel;
      TextView warningLabel = ViewBindings.findChildViewById(rootView, id);
      if (warningLabel == null) {
        break missingId;
      }

      id = R.id.warningView;
      ConstraintLayout warningView = ViewBindings.findChildViewById(rootView, id);
      if (warningView == null) {
        break missingId;
      }

      // Repeats the cast made for timerBackground, so a root of another type would already have
      // thrown there.
      return new ActivitySafetyTimerBinding((FrameLayout) rootView, cancelPinButton,
          extendTimerButton1, extendTimerButton2, extendTimerButton3, map, mapView, safetyPinView,
          safetyTimerMapContactsView, safetyTimerMapView, safetyTimerPanicSlider, safetyTimerPin,
          textView52, time, timerBackground, timerControlsView, timerDescription, timerImage,
          timerView, togglePinViewButton, viewingMapHeaderText, viewingMapText, warningLabel,
          warningView);
    }
    // Turns the integer ID into its resource name, for example one ending in id/warningView, so
    // the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
