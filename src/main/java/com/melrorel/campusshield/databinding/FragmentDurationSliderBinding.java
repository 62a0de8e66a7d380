/*
 * Binds the duration slider layout. Each inflate method builds the view tree from
 * R.layout.fragment_duration_slider and passes the root to bind. bind finds two buttons, two text
 * views and a seek bar by ID and keeps them in final fields. It can also be called on a root
 * inflated elsewhere, and a missing view makes it throw rather than return a partly filled
 * binding.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

public final class FragmentDurationSliderBinding implements ViewBinding {
  /**
   * Reached only through getRoot; bind casts the root to FrameLayout after all five lookups
   * succeed, so a root of another type throws a ClassCastException there.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button minusMinuteButton;

  @NonNull
  public final Button plusMinuteButton;

  @NonNull
  public final TextView textView25;

  @NonNull
  public final TextView timerMinutes;

  @NonNull
  public final SeekBar timerSeekBar;

  private FragmentDurationSliderBinding(@NonNull FrameLayout rootView,
      @NonNull Button minusMinuteButton, @NonNull Button plusMinuteButton,
      @NonNull TextView textView25, @NonNull TextView timerMinutes,
      @NonNull SeekBar timerSeekBar) {
    this.rootView = rootView;
    this.minusMinuteButton = minusMinuteButton;
    this.plusMinuteButton = plusMinuteButton;
    this.textView25 = textView25;
    this.timerMinutes = timerMinutes;
    this.timerSeekBar = timerSeekBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDurationSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDurationSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; addView below does the
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_duration_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDurationSliderBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks to the throw after this block, while success returns inside it;
    // lookups run in field order, so with plusMinuteButton and timerSeekBar both missing only
    // plusMinuteButton is named.
    missingId: {
      id = R.id.minusMinuteButton;
      Button minusMinuteButton = ViewBindings.findChildViewById(rootView, id);
      if (minusMinuteButton == null) {
        break missingId;
      }

      id = R.id.plusMinuteButton;
      Button plusMinuteButton = ViewBindings.findChildViewById(rootView, id);
      if (plusMinuteButton == null) {
        break missingId;
      }

      id = R.id.textView25;
      TextView textView25 = ViewBindings.findChildViewById(rootView, id);
      if (textView25 == null) {
        break missingId;
      }

      id = R.id.timerMinutes;
      TextView timerMinutes = ViewBindings.findChildViewById(rootView, id);
      if (timerMinutes == null) {
        break missingId;
      }

      id = R.id.timerSeekBar;
      SeekBar timerSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (timerSeekBar == null) {
        break missingId;
      }

      return new FragmentDurationSliderBinding((FrameLayout) rootView, minusMinuteButton,
          plusMinuteButton, textView25, timerMinutes, timerSeekBar);
    }
    // id still holds the failed lookup's ID, which getResourceName turns into package:type/entry
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
