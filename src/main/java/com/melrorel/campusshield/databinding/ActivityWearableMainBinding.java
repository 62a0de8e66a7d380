/*
 * Binds the activity_wearable_main layout, giving typed access to ten required views under a
 * CoordinatorLayout root. The inflate overloads build the tree with the inflater and pass the root
 * to bind. bind checks each id in a fixed order and breaks out on the first miss, which is then
 * reported by resource name in a NullPointerException. The holder stores final references only;
 * wiring the buttons and list is left to the screen's code.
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

public final class ActivityWearableMainBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the received view to CoordinatorLayout, so the layout's top
   * element must be one or the cast throws.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView busTrackerLabel;

  @NonNull
  public final Button buttonBack;

  /**
   * Both buttonBack and buttonBackground are required, so removing the wrapper from the layout
   * makes bind throw even if the button remains.
   */
  @NonNull
  public final ConstraintLayout buttonBackground;

  @NonNull
  public final ConstraintLayout constraintLayout5;

  @NonNull
  public final ImageView headerLogo;

  @NonNull
  public final ConstraintLayout headerWearable;

  @NonNull
  public final Button sendDataToWatchButton;

  @NonNull
  public final Button sendRandomMessageButton;

  /**
   * Bound as a bare RecyclerView; this class sets no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView wearableDevicesRecycler;

  @NonNull
  public final ConstraintLayout wearableRecyclerBackground;

  /**
   * Private and reached only from bind, which has already checked each view for null.
   */
  private ActivityWearableMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView busTrackerLabel, @NonNull Button buttonBack,
      @NonNull ConstraintLayout buttonBackground, @NonNull ConstraintLayout constraintLayout5,
      @NonNull ImageView headerLogo, @NonNull ConstraintLayout headerWearable,
      @NonNull Button sendDataToWatchButton, @NonNull Button sendRandomMessageButton,
      @NonNull RecyclerView wearableDevicesRecycler,
      @NonNull ConstraintLayout wearableRecyclerBackground) {
    this.rootView = rootView;
    this.busTrackerLabel = busTrackerLabel;
    this.buttonBack = buttonBack;
    this.buttonBackground = buttonBackground;
    this.constraintLayout5 = constraintLayout5;
    this.headerLogo = headerLogo;
    this.headerWearable = headerWearable;
    this.sendDataToWatchButton = sendDataToWatchButton;
    this.sendRandomMessageButton = sendRandomMessageButton;
    this.wearableDevicesRecycler = wearableDevicesRecycler;
    this.wearableRecyclerBackground = wearableRecyclerBackground;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout params are not generated from one and the tree stays
   * detached.
   */
  @NonNull
  public static ActivityWearableMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWearableMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is held false because LayoutInflater would otherwise return the parent, and
    // bind needs the layout root to look beneath.
    View root = inflater.inflate(R.layout.activity_wearable_main, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also binds a tree inflated from this layout by other means. A tree from a different layout
   * throws at the first id it lacks.
   */
  @NonNull
  public static ActivityWearableMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Order decides the reported id. If headerLogo and wearableDevicesRecycler were both absent,
      // the message would name headerLogo, because the break skips every later check.
      id = R.id.busTrackerLabel;
      // findChildViewById looks only below rootView and returns null when no descendant has the
      // id.
      TextView busTrackerLabel = ViewBindings.findChildViewById(rootView, id);
      if (busTrackerLabel == null) {
        break missingId;
      }

      id = R.id.buttonBack;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonBackground;
      ConstraintLayout buttonBackground = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackground == null) {
        break missingId;
      }

      id = R.id.constraintLayout5;
      ConstraintLayout constraintLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout5 == null) {
        break missingId;
      }

      id = R.id.headerLogo;
      ImageView headerLogo = ViewBindings.findChildViewById(rootView, id);
      if (headerLogo == null) {
        break missingId;
      }

      id = R.id.headerWearable;
      ConstraintLayout headerWearable = ViewBindings.findChildViewById(rootView, id);
      if (headerWearable == null) {
        break missingId;
      }

      id = R.id.sendDataToWatchButton;
      Button sendDataToWatchButton = ViewBindings.findChildViewById(rootView, id);
      if (sendDataToWatchButton == null) {
        break missingId;
      }

      id = R.id.sendRandomMessageButton;
      Button sendRandomMessageButton = ViewBindings.findChildViewById(rootView, id);
      if (sendRandomMessageButton == null) {
        break missingId;
      }

      id = R.id.wearableDevicesRecycler;
      RecyclerView wearableDevicesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (wearableDevicesRecycler == null) {
        break missingId;
      }

      id = R.id.wearableRecyclerBackground;
      ConstraintLayout wearableRecyclerBackground = ViewBindings.findChildViewById(rootView, id);
      if (wearableRecyclerBackground == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The root is cast last, so a wrong root type
      // shows up only once every child was found.
      return new ActivityWearableMainBinding((CoordinatorLayout) rootView, busTrackerLabel,
          buttonBack, buttonBackground, constraintLayout5, headerLogo, headerWearable,
          sendDataToWatchButton, sendRandomMessageButton, wearableDevicesRecycler,
          wearableRecyclerBackground);
    }
    // id still holds the failed step's value. getResourceName turns it into package:type/entry
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers need no throws clause, and a missing view fails at bind time rather
    // than at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
