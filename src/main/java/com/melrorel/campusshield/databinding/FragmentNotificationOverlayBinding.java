/*
 * Keeps typed references to the views of the fragment_notification_overlay layout, so callers
 * reach them without repeated id lookups. Both inflate overloads inflate that layout and hand its
 * root to bind. bind looks up each required child by id in a fixed order and calls the private
 * constructor only when every lookup succeeds; the first absent view ends the call with a
 * NullPointerException naming its resource. Because bind is the only caller of the constructor,
 * every public field is final and non-null once an instance exists. getRoot returns the
 * ConstraintLayout that all lookups started from.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

/**
 * Implements ViewBinding so code that works with any binding can get the root through getRoot
 * alone. Instances hold nothing but the view references set once in the constructor.
 */
public final class FragmentNotificationOverlayBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; typed as ConstraintLayout because bind casts the
   * root it was given to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDividerAnchor;

  /**
   * The three status entries (changeStatusButton, imNotSafeButton, imSafeButton) are each held as
   * a RelativeLayout container with an anchor View and icon and text TextViews. None of them is a
   * Button, so Button-typed calls apply only to the reply field.
   */
  @NonNull
  public final RelativeLayout changeStatusButton;

  @NonNull
  public final View changeStatusButtonAnchor;

  @NonNull
  public final TextView changeStatusButtonIcon;

  @NonNull
  public final TextView changeStatusButtonText;

  @NonNull
  public final TextView closeNotificationOverlay;

  @NonNull
  public final FrameLayout emergencySlider;

  @NonNull
  public final ConstraintLayout headerNotificationOverlay;

  @NonNull
  public final RelativeLayout imNotSafeButton;

  @NonNull
  public final View imNotSafeButtonAnchor;

  @NonNull
  public final TextView imNotSafeButtonIcon;

  @NonNull
  public final TextView imNotSafeButtonText;

  @NonNull
  public final RelativeLayout imSafeButton;

  @NonNull
  public final View imSafeButtonAnchor;

  @NonNull
  public final TextView imSafeButtonIcon;

  @NonNull
  public final TextView imSafeButtonText;

  @NonNull
  public final TextView notificationDate;

  @NonNull
  public final TextView notificationMessage;

  @NonNull
  public final TextView notificationOverlayLabel;

  @NonNull
  public final TextView notificationTitle;

  /**
   * The only field typed as Button; every other clickable-looking entry here is a layout container
   * or a TextView.
   */
  @NonNull
  public final Button reply;

  @NonNull
  public final ConstraintLayout safetyPolling;

  @NonNull
  public final View safetyPollingBottomDivider;

  @NonNull
  public final TextView safetyPollingClosedHeader;

  @NonNull
  public final TextView safetyPollingFeedbackIcon;

  @NonNull
  public final TextView safetyPollingFeedbackText;

  @NonNull
  public final TextView safetyPollingHeader;

  /**
   * Typed as AppCompatCheckBox, so its checked state can be read or set through the inherited
   * CompoundButton methods without a cast.
   */
  @NonNull
  public final AppCompatCheckBox safetyPollingShareLocationCheckbox;

  @NonNull
  public final ScrollView scrollView3;

  /**
   * The parameters follow the field order, and bind passes its locals in that same order. Many
   * share the type TextView, so swapping two arguments would still compile but would silently
   * attach fields to the wrong views.
   */
  private FragmentNotificationOverlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomDividerAnchor, @NonNull RelativeLayout changeStatusButton,
      @NonNull View changeStatusButtonAnchor, @NonNull TextView changeStatusButtonIcon,
      @NonNull TextView changeStatusButtonText, @NonNull TextView closeNotificationOverlay,
      @NonNull FrameLayout emergencySlider, @NonNull ConstraintLayout headerNotificationOverlay,
      @NonNull RelativeLayout imNotSafeButton, @NonNull View imNotSafeButtonAnchor,
      @NonNull TextView imNotSafeButtonIcon, @NonNull TextView imNotSafeButtonText,
      @NonNull RelativeLayout imSafeButton, @NonNull View imSafeButtonAnchor,
      @NonNull TextView imSafeButtonIcon, @NonNull TextView imSafeButtonText,
      @NonNull TextView notificationDate, @NonNull TextView notificationMessage,
      @NonNull TextView notificationOverlayLabel, @NonNull TextView notificationTitle,
      @NonNull Button reply, @NonNull ConstraintLayout safetyPolling,
      @NonNull View safetyPollingBottomDivider, @NonNull TextView safetyPollingClosedHeader,
      @NonNull TextView safetyPollingFeedbackIcon, @NonNull TextView safetyPollingFeedbackText,
      @NonNull TextView safetyPollingHeader,
      @NonNull AppCompatCheckBox safetyPollingShareLocationCheckbox,
      @NonNull ScrollView scrollView3) {
    this.rootView = rootView;
    this.bottomDividerAnchor = bottomDividerAnchor;
    this.changeStatusButton = changeStatusButton;
    this.changeStatusButtonAnchor = changeStatusButtonAnchor;
    this.changeStatusButtonIcon = changeStatusButtonIcon;
    this.changeStatusButtonText = changeStatusButtonText;
    this.closeNotificationOverlay = closeNotificationOverlay;
    this.emergencySlider = emergencySlider;
    this.headerNotificationOverlay = headerNotificationOverlay;
    this.imNotSafeButton = imNotSafeButton;
    this.imNotSafeButtonAnchor = imNotSafeButtonAnchor;
    this.imNotSafeButtonIcon = imNotSafeButtonIcon;
    this.imNotSafeButtonText = imNotSafeButtonText;
    this.imSafeButton = imSafeButton;
    this.imSafeButtonAnchor = imSafeButtonAnchor;
    this.imSafeButtonIcon = imSafeButtonIcon;
    this.imSafeButtonText = imSafeButtonText;
    this.notificationDate = notificationDate;
    this.notificationMessage = notificationMessage;
    this.notificationOverlayLabel = notificationOverlayLabel;
    this.notificationTitle = notificationTitle;
    this.reply = reply;
    this.safetyPolling = safetyPolling;
    this.safetyPollingBottomDivider = safetyPollingBottomDivider;
    this.safetyPollingClosedHeader = safetyPollingClosedHeader;
    this.safetyPollingFeedbackIcon = safetyPollingFeedbackIcon;
    this.safetyPollingFeedbackText = safetyPollingFeedbackText;
    this.safetyPollingHeader = safetyPollingHeader;
    this.safetyPollingShareLocationCheckbox = safetyPollingShareLocationCheckbox;
    this.scrollView3 = scrollView3;
  }

  /**
   * Returns the same object bind received, already cast to ConstraintLayout, so callers can pass
   * it straight to a fragment or to setContentView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no LayoutParams from a container and is left detached;
   * the caller must add it to a hierarchy.
   */
  @NonNull
  public static FragmentNotificationOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout parameters for the root even when attachToParent is false.
   * attachToParent true requires a non-null parent, because the code calls addView on it.
   */
  @NonNull
  public static FragmentNotificationOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which bind
    // needs both for the child lookups and for the cast to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_notification_overlay, parent, false);
    // Attaching after inflation adds the root as the last child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a view is missing the NullPointerException is thrown
    // with the root already added to parent.
    return bind(root);
  }

  /**
   * Works on any view inflated from this layout, not only one produced by inflate, such as a root
   * a fragment already holds.
   */
  @NonNull
  public static FragmentNotificationOverlayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block, and the only normal way out of the
    // block is the return, so reaching the code after it always means a view was missing. id is
    // assigned before each lookup, so after a break it holds the id that failed. Example: if
    // bottomDividerAnchor is found but changeStatusButton is not, id equals
    // R.id.changeStatusButton and none of the later lookups run.
    missingId: {
      id = R.id.bottomDividerAnchor;
      // findChildViewById returns null when rootView is not a ViewGroup. Otherwise it searches
      // each child's subtree, so the root itself is never matched. Its generic result is cast to
      // the declared local type, so a view of the wrong class fails with a ClassCastException here
      // instead of a null.
      View bottomDividerAnchor = ViewBindings.findChildViewById(rootView, id);
      if (bottomDividerAnchor == null) {
        break missingId;
      }

      id = R.id.changeStatusButton;
      RelativeLayout changeStatusButton = ViewBindings.findChildViewById(rootView, id);
      if (changeStatusButton == null) {
        break missingId;
      }

      id = R.id.changeStatusButtonAnchor;
      View changeStatusButtonAnchor = ViewBindings.findChildViewById(rootView, id);
      if (changeStatusButtonAnchor == null) {
        break missingId;
      }

      id = R.id.changeStatusButtonIcon;
      TextView changeStatusButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (changeStatusButtonIcon == null) {
        break missingId;
      }

      id = R.id.changeStatusButtonText;
      TextView changeStatusButtonText = ViewBindings.findChildViewById(rootView, id);
      if (changeStatusButtonText == null) {
        break missingId;
      }

      id = R.id.closeNotificationOverlay;
      TextView closeNotificationOverlay = ViewBindings.findChildViewById(rootView, id);
      if (closeNotificationOverlay == null) {
        break missingId;
      }

      // emergencySlider is fetched only as a FrameLayout container; anything shown inside it must
      // be added or found by the caller.
      id = R.id.emergencySlider;
      FrameLayout emergencySlider = ViewBindings.findChildViewById(rootView, id);
      if (emergencySlider == null) {
        break missingId;
      }

      id = R.id.headerNotificationOverlay;
      ConstraintLayout headerNotificationOverlay = ViewBindings.findChildViewById(rootView, id);
      if (headerNotificationOverlay == null) {
        break missingId;
      }

      id = R.id.imNotSafeButton;
      RelativeLayout imNotSafeButton = ViewBindings.findChildViewById(rootView, id);
      if (imNotSafeButton == null) {
        break missingId;
      }

      id = R.id.imNotSafeButtonAnchor;
      View imNotSafeButtonAnchor = ViewBindings.findChildViewById(rootView, id);
      if (imNotSafeButtonAnchor == null) {
        break missingId;
      }

      id = R.id.imNotSafeButtonIcon;
      TextView imNotSafeButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (imNotSafeButtonIcon == null) {
        break missingId;
      }

      id = R.id.imNotSafeButtonText;
      TextView imNotSafeButtonText = ViewBindings.findChildViewById(rootView, id);
      if (imNotSafeButtonText == null) {
        break missingId;
      }

      id = R.id.imSafeButton;
      RelativeLayout imSafeButton = ViewBindings.findChildViewById(rootView, id);
      if (imSafeButton == null) {
        break missingId;
      }

      id = R.id.imSafeButtonAnchor;
      View imSafeButtonAnchor = ViewBindings.findChildViewById(rootView, id);
      if (imSafeButtonAnchor == null) {
        break missingId;
      }

      id = R.id.imSafeButtonIcon;
      TextView imSafeButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (imSafeButtonIcon == null) {
        break missingId;
      }

      id = R.id.imSafeButtonText;
      TextView imSafeButtonText = ViewBindings.findChildViewById(rootView, id);
      if (imSafeButtonText == null) {
        break missingId;
      }

      id = R.id.notificationDate;
      TextView notificationDate = ViewBindings.findChildViewById(rootView, id);
      if (notificationDate == null) {
        break missingId;
      }

      id = R.id.notificationMessage;
      TextView notificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (notificationMessage == null) {
        break missingId;
      }

      id = R.id.notificationOverlayLabel;
      TextView notificationOverlayLabel = ViewBindings.findChildViewById(rootView, id);
      if (notificationOverlayLabel == null) {
        break missingId;
      }

      id = R.id.notificationTitle;
      TextView notificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitle == null) {
        break missingId;
      }

      // A view with this id that is not a Button makes the assignment throw a ClassCastException,
      // not the missing-view NullPointerException.
      id = R.id.reply;
      Button reply = ViewBindings.findChildViewById(rootView, id);
      if (reply == null) {
        break missingId;
      }

      id = R.id.safetyPolling;
      ConstraintLayout safetyPolling = ViewBindings.findChildViewById(rootView, id);
      if (safetyPolling == null) {
        break missingId;
      }

      id = R.id.safetyPollingBottomDivider;
      View safetyPollingBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (safetyPollingBottomDivider == null) {
        break missingId;
      }

      id = R.id.safetyPollingClosedHeader;
      TextView safetyPollingClosedHeader = ViewBindings.findChildViewById(rootView, id);
      if (safetyPollingClosedHeader == null) {
        break missingId;
      }

      id = R.id.safetyPollingFeedbackIcon;
      TextView safetyPollingFeedbackIcon = ViewBindings.findChildViewById(rootView, id);
      if (safetyPollingFeedbackIcon == null) {
        break missingId;
      }

      id = R.id.safetyPollingFeedbackText;
      TextView safetyPollingFeedbackText = ViewBindings.findChildViewById(rootView, id);
      if (safetyPollingFeedbackText == null) {
        break missingId;
      }

      id = R.id.safetyPollingHeader;
      TextView safetyPollingHeader = ViewBindings.findChildViewById(rootView, id);
      if (safetyPollingHeader == null) {
        break missingId;
      }

      // Same null check as the others; an absent checkbox is treated as missing even though it is
      // the only input control besides the buttons.
      id = R.id.safetyPollingShareLocationCheckbox;
      AppCompatCheckBox safetyPollingShareLocationCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (safetyPollingShareLocationCheckbox == null) {
        break missingId;
      }

      // Looked up last, so a layout lacking only this view fails after every other lookup has
      // already succeeded.
      id = R.id.scrollView3;
      ScrollView scrollView3 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView3 == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a ConstraintLayout. That check
      // happens only after all lookups pass, so a layout that is both missing a view and rooted
      // differently reports the missing view.
      return new FragmentNotificationOverlayBinding((ConstraintLayout) rootView,
          bottomDividerAnchor, changeStatusButton, changeStatusButtonAnchor,
          changeStatusButtonIcon, changeStatusButtonText, closeNotificationOverlay,
          emergencySlider, headerNotificationOverlay, imNotSafeButton, imNotSafeButtonAnchor,
          imNotSafeButtonIcon, imNotSafeButtonText, imSafeButton, imSafeButtonAnchor,
          imSafeButtonIcon, imSafeButtonText, notificationDate, notificationMessage,
          notificationOverlayLabel, notificationTitle, reply, safetyPolling,
          safetyPollingBottomDivider, safetyPollingClosedHeader, safetyPollingFeedbackIcon,
          safetyPollingFeedbackText, safetyPollingHeader, safetyPollingShareLocationCheckbox,
          scrollView3);
    }
    // getResourceName turns the numeric id into its package:type/entry form, for example
    // com.melrorel.campusshield:id/reply when the reply button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported per call, even when several are absent. The local
    // String missingId shares its name with the block label, which Java allows because labels and
    // variables live in separate namespaces.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
