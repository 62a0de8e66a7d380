/*
 * Gives typed access to the fifteen required views of the activity_timer_setup layout, which sits
 * under a CoordinatorLayout root. The inflate overloads create the tree and pass its root to bind.
 * bind resolves each id in turn and stops at the first one that returns null, reporting it through
 * a NullPointerException that carries the resource name. Nothing here reads or writes view
 * content: the fields are final references for the screen's code to fill and wire up.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

public final class ActivityTimerSetupBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the received view to CoordinatorLayout, so a layout
   * with a different top element fails with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * buttonStartTimer is the first id checked, so a tree missing it fails on that id no matter what
   * else is absent.
   */
  @NonNull
  public final Button buttonStartTimer;

  @NonNull
  public final Button clearPastActivitiesButton;

  @NonNull
  public final TextView exitTimerSetup;

  @NonNull
  public final EditText fieldDescribeActivity;

  @NonNull
  public final ConstraintLayout headerTimerSetup;

  /**
   * noPastActivities and pastActivitiesRecycler are both required, whatever their visibility. A
   * view set to GONE is still found by id, so hiding one does not break bind.
   */
  @NonNull
  public final TextView noPastActivities;

  /**
   * Bound as a bare RecyclerView; this class attaches no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView pastActivitiesRecycler;

  @NonNull
  public final TextView pastActivitiesTitle;

  /**
   * Typed as FrameLayout, so bind throws ClassCastException if the layout puts an incompatible
   * view class under this id.
   */
  @NonNull
  public final FrameLayout safetyTimerDuration;

  @NonNull
  public final TextView safetyTimerLabel;

  @NonNull
  public final ScrollView scrollView4;

  @NonNull
  public final TextView securePinHint;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final ConstraintLayout timerSetupControls;

  @NonNull
  public final ImageView timerSetupHeaderLogo;

  /**
   * Private and reached only from bind, after every argument has passed its null check.
   */
  private ActivityTimerSetupBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button buttonStartTimer, @NonNull Button clearPastActivitiesButton,
      @NonNull TextView exitTimerSetup, @NonNull EditText fieldDescribeActivity,
      @NonNull ConstraintLayout headerTimerSetup, @NonNull TextView noPastActivities,
      @NonNull RecyclerView pastActivitiesRecycler, @NonNull TextView pastActivitiesTitle,
      @NonNull FrameLayout safetyTimerDuration, @NonNull TextView safetyTimerLabel,
      @NonNull ScrollView scrollView4, @NonNull TextView securePinHint,
      @NonNull TextView textView13, @NonNull ConstraintLayout timerSetupControls,
      @NonNull ImageView timerSetupHeaderLogo) {
    this.rootView = rootView;
    this.buttonStartTimer = buttonStartTimer;
    this.clearPastActivitiesButton = clearPastActivitiesButton;
    this.exitTimerSetup = exitTimerSetup;
    this.fieldDescribeActivity = fieldDescribeActivity;
    this.headerTimerSetup = headerTimerSetup;
    this.noPastActivities = noPastActivities;
    this.pastActivitiesRecycler = pastActivitiesRecycler;
    this.pastActivitiesTitle = pastActivitiesTitle;
    this.safetyTimerDuration = safetyTimerDuration;
    this.safetyTimerLabel = safetyTimerLabel;
    this.scrollView4 = scrollView4;
    this.securePinHint = securePinHint;
    this.textView13 = textView13;
    this.timerSetupControls = timerSetupControls;
    this.timerSetupHeaderLogo = timerSetupHeaderLogo;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimerSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes get no parent to build params
    // from, and the tree stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimerSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is held false so the call returns the layout root, which bind needs to search
    // under; with true it would return the parent.
    View root = inflater.inflate(R.layout.activity_timer_setup, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds these ids, such as a tree inflated elsewhere from the
   * same layout.
   */
  @NonNull
  public static ActivityTimerSetupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // If fieldDescribeActivity and textView13 were both missing, the message would name
      // fieldDescribeActivity, since it is checked earlier and the break skips every later lookup.
      id = R.id.buttonStartTimer;
      Button buttonStartTimer = ViewBindings.findChildViewById(rootView, id);
      if (buttonStartTimer == null) {
        break missingId;
      }

      id = R.id.clearPastActivitiesButton;
      Button clearPastActivitiesButton = ViewBindings.findChildViewById(rootView, id);
      if (clearPastActivitiesButton == null) {
        break missingId;
      }

      id = R.id.exitTimerSetup;
      TextView exitTimerSetup = ViewBindings.findChildViewById(rootView, id);
      if (exitTimerSetup == null) {
        break missingId;
      }

      id = R.id.fieldDescribeActivity;
      EditText fieldDescribeActivity = ViewBindings.findChildViewById(rootView, id);
      if (fieldDescribeActivity == null) {
        break missingId;
      }

      id = R.id.headerTimerSetup;
      ConstraintLayout headerTimerSetup = ViewBindings.findChildViewById(rootView, id);
      if (headerTimerSetup == null) {
        break missingId;
      }

      id = R.id.noPastActivities;
      TextView noPastActivities = ViewBindings.findChildViewById(rootView, id);
      if (noPastActivities == null) {
        break missingId;
      }

      id = R.id.pastActivitiesRecycler;
      RecyclerView pastActivitiesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (pastActivitiesRecycler == null) {
        break missingId;
      }

      id = R.id.pastActivitiesTitle;
      TextView pastActivitiesTitle = ViewBindings.findChildViewById(rootView, id);
      if (pastActivitiesTitle == null) {
        break missingId;
      }

      id = R.id.safetyTimerDuration;
      FrameLayout safetyTimerDuration = ViewBindings.findChildViewById(rootView, id);
      if (safetyTimerDuration == null) {
        break missingId;
      }

      id = R.id.safetyTimerLabel;
      TextView safetyTimerLabel = ViewBindings.findChildViewById(rootView, id);
      if (safetyTimerLabel == null) {
        break missingId;
      }

      id = R.id.scrollView4;
      ScrollView scrollView4 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView4 == null) {
        break missingId;
      }

      id = R.id.securePinHint;
      TextView securePinHint = ViewBindings.findChildViewById(rootView, id);
      if (securePinHint == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.timerSetupControls;
      ConstraintLayout timerSetupControls = ViewBindings.findChildViewById(rootView, id);
      if (timerSetupControls == null) {
        break missingId;
      }

      id = R.id.timerSetupHeaderLogo;
      ImageView timerSetupHeaderLogo = ViewBindings.findChildViewById(rootView, id);
      if (timerSetupHeaderLogo == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null. The root cast comes last, so a
      // wrong root type surfaces only once every child has been found.
      return new ActivityTimerSetupBinding((CoordinatorLayout) rootView, buttonStartTimer,
          clearPastActivitiesButton, exitTimerSetup, fieldDescribeActivity, headerTimerSetup,
          noPastActivities, pastActivitiesRecycler, pastActivitiesTitle, safetyTimerDuration,
          safetyTimerLabel, scrollView4, securePinHint, textView13, timerSetupControls,
          timerSetupHeaderLogo);
    }
    // id still holds the value from the failed step, so the message names that view's resource, in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so a layout that lost a required view fails at bind time instead of at a later
    // field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
