/*
 * Binds the fragment_timer layout, whose FrameLayout root holds constraint containers,
 * LinearLayout frames and TextViews for the days, hours, minutes and seconds fields and their
 * separators. Both inflate overloads build the tree and pass the root to bind. bind looks up
 * twenty-two children by id, in the order the fields are declared, and passes them with the root
 * to the private constructor. Binding either succeeds fully, leaving every public field non-null,
 * or throws at the first view it cannot find. The root is both getRoot's result and timerFrame.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

public final class FragmentTimerBinding implements ViewBinding {
  /**
   * The same object as timerFrame; it is exposed through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout activeTimerContainer;

  @NonNull
  public final LinearLayout daysFrame;

  @NonNull
  public final TextView daysSep;

  @NonNull
  public final LinearLayout daysSepFrame;

  @NonNull
  public final TextView daysSubText;

  @NonNull
  public final TextView daysText;

  @NonNull
  public final ConstraintLayout expiredTimerContainer;

  @NonNull
  public final LinearLayout hoursFrame;

  @NonNull
  public final TextView hoursSubText;

  @NonNull
  public final TextView hoursText;

  @NonNull
  public final LinearLayout minutesFrame;

  @NonNull
  public final TextView minutesSubText;

  @NonNull
  public final TextView minutesText;

  @NonNull
  public final LinearLayout secondsFrame;

  @NonNull
  public final TextView secondsSubText;

  @NonNull
  public final TextView secondsText;

  @NonNull
  public final TextView sep1;

  @NonNull
  public final LinearLayout sep1Frame;

  @NonNull
  public final TextView sep2;

  @NonNull
  public final LinearLayout sep2Frame;

  @NonNull
  public final TextView timerExpiredText;

  /**
   * Not found by a lookup: bind assigns the root view itself here, so timerFrame and getRoot()
   * return the same FrameLayout.
   */
  @NonNull
  public final FrameLayout timerFrame;

  @NonNull
  public final ConstraintLayout timerLayout;

  /**
   * Private, so instances come only from bind, which passes views it has already checked. The
   * argument order must match bind's call exactly, because many parameters share the TextView or
   * LinearLayout type and a swap would still compile.
   */
  private FragmentTimerBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout activeTimerContainer, @NonNull LinearLayout daysFrame,
      @NonNull TextView daysSep, @NonNull LinearLayout daysSepFrame,
      @NonNull TextView daysSubText, @NonNull TextView daysText,
      @NonNull ConstraintLayout expiredTimerContainer, @NonNull LinearLayout hoursFrame,
      @NonNull TextView hoursSubText, @NonNull TextView hoursText,
      @NonNull LinearLayout minutesFrame, @NonNull TextView minutesSubText,
      @NonNull TextView minutesText, @NonNull LinearLayout secondsFrame,
      @NonNull TextView secondsSubText, @NonNull TextView secondsText, @NonNull TextView sep1,
      @NonNull LinearLayout sep1Frame, @NonNull TextView sep2, @NonNull LinearLayout sep2Frame,
      @NonNull TextView timerExpiredText, @NonNull FrameLayout timerFrame,
      @NonNull ConstraintLayout timerLayout) {
    this.rootView = rootView;
    this.activeTimerContainer = activeTimerContainer;
    this.daysFrame = daysFrame;
    this.daysSep = daysSep;
    this.daysSepFrame = daysSepFrame;
    this.daysSubText = daysSubText;
    this.daysText = daysText;
    this.expiredTimerContainer = expiredTimerContainer;
    this.hoursFrame = hoursFrame;
    this.hoursSubText = hoursSubText;
    this.hoursText = hoursText;
    this.minutesFrame = minutesFrame;
    this.minutesSubText = minutesSubText;
    this.minutesText = minutesText;
    this.secondsFrame = secondsFrame;
    this.secondsSubText = secondsSubText;
    this.secondsText = secondsText;
    this.sep1 = sep1;
    this.sep1Frame = sep1Frame;
    this.sep2 = sep2;
    this.sep2Frame = sep2Frame;
    this.timerExpiredText = timerExpiredText;
    this.timerFrame = timerFrame;
    this.timerLayout = timerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while attachRoot false
    // keeps the returned value as the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_timer, parent, false);
    // parent is annotated @Nullable but must be non-null on this path, because addView is called
    // on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimerBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and reports its id.
    int id;
    // The labeled block acts as a single failure exit: each lookup first records its id, and a
    // null result breaks out with that id still set, skipping the constructor call. For example,
    // if daysFrame is missing, checking stops after activeTimerContainer and daysFrame, and the
    // message names daysFrame even when later views are also absent.
    missingId: {
      id = R.id.activeTimerContainer;
      // findChildViewById returns null when no descendant carries the id. Its generic type is
      // inferred from the variable, so a view of another class under this id fails with a
      // ClassCastException here rather than taking the missing-view path.
      ConstraintLayout activeTimerContainer = ViewBindings.findChildViewById(rootView, id);
      if (activeTimerContainer == null) {
        break missingId;
      }

      id = R.id.daysFrame;
      LinearLayout daysFrame = ViewBindings.findChildViewById(rootView, id);
      if (daysFrame == null) {
        break missingId;
      }

      id = R.id.daysSep;
      TextView daysSep = ViewBindings.findChildViewById(rootView, id);
      if (daysSep == null) {
        break missingId;
      }

      id = R.id.daysSepFrame;
      LinearLayout daysSepFrame = ViewBindings.findChildViewById(rootView, id);
      if (daysSepFrame == null) {
        break missingId;
      }

      id = R.id.daysSubText;
      TextView daysSubText = ViewBindings.findChildViewById(rootView, id);
      if (daysSubText == null) {
        break missingId;
      }

      id = R.id.daysText;
      TextView daysText = ViewBindings.findChildViewById(rootView, id);
      if (daysText == null) {
        break missingId;
      }

      id = R.id.expiredTimerContainer;
      ConstraintLayout expiredTimerContainer = ViewBindings.findChildViewById(rootView, id);
      if (expiredTimerContainer == null) {
        break missingId;
      }

      id = R.id.hoursFrame;
      LinearLayout hoursFrame = ViewBindings.findChildViewById(rootView, id);
      if (hoursFrame == null) {
        break missingId;
      }

      id = R.id.hoursSubText;
      TextView hoursSubText = ViewBindings.findChildViewById(rootView, id);
      if (hoursSubText == null) {
        break missingId;
      }

      id = R.id.hoursText;
      TextView hoursText = ViewBindings.findChildViewById(rootView, id);
      if (hoursText == null) {
        break missingId;
      }

      id = R.id.minutesFrame;
      LinearLayout minutesFrame = ViewBindings.findChildViewById(rootView, id);
      if (minutesFrame == null) {
        break missingId;
      }

      id = R.id.minutesSubText;
      TextView minutesSubText = ViewBindings.findChildViewById(rootView, id);
      if (minutesSubText == null) {
        break missingId;
      }

      id = R.id.minutesText;
      TextView minutesText = ViewBindings.findChildViewById(rootView, id);
      if (minutesText == null) {
        break missingId;
      }

      id = R.id.secondsFrame;
      LinearLayout secondsFrame = ViewBindings.findChildViewById(rootView, id);
      if (secondsFrame == null) {
        break missingId;
      }

      id = R.id.secondsSubText;
      TextView secondsSubText = ViewBindings.findChildViewById(rootView, id);
      if (secondsSubText == null) {
        break missingId;
      }

      id = R.id.secondsText;
      TextView secondsText = ViewBindings.findChildViewById(rootView, id);
      if (secondsText == null) {
        break missingId;
      }

      id = R.id.sep1;
      TextView sep1 = ViewBindings.findChildViewById(rootView, id);
      if (sep1 == null) {
        break missingId;
      }

      id = R.id.sep1Frame;
      LinearLayout sep1Frame = ViewBindings.findChildViewById(rootView, id);
      if (sep1Frame == null) {
        break missingId;
      }

      id = R.id.sep2;
      TextView sep2 = ViewBindings.findChildViewById(rootView, id);
      if (sep2 == null) {
        break missingId;
      }

      id = R.id.sep2Frame;
      LinearLayout sep2Frame = ViewBindings.findChildViewById(rootView, id);
      if (sep2Frame == null) {
        break missingId;
      }

      id = R.id.timerExpiredText;
      TextView timerExpiredText = ViewBindings.findChildViewById(rootView, id);
      if (timerExpiredText == null) {
        break missingId;
      }

      // Taken from the root instead of looked up, because the search covers only the root's
      // descendants. A root that is not a FrameLayout throws ClassCastException here, after
      // timerExpiredText has already been checked.
      FrameLayout timerFrame = (FrameLayout) rootView;

      id = R.id.timerLayout;
      ConstraintLayout timerLayout = ViewBindings.findChildViewById(rootView, id);
      if (timerLayout == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter, so it is the same object as timerFrame.
      return new FragmentTimerBinding((FrameLayout) rootView, activeTimerContainer, daysFrame,
          daysSep, daysSepFrame, daysSubText, daysText, expiredTimerContainer, hoursFrame,
          hoursSubText, hoursText, minutesFrame, minutesSubText, minutesText, secondsFrame,
          secondsSubText, secondsText, sep1, sep1Frame, sep2, sep2Frame, timerExpiredText,
          timerFrame, timerLayout);
    }
    // The resource name has the form package:id/entry, for example
    // com.melrorel.campusshield:id/timerLayout when timerLayout was the view not found.
    String missingId = rootView.getResources().getResourceName(id);
    // This exception is thrown instead of returning a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
