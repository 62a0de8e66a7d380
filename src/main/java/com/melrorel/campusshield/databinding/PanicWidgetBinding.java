/*
 * Binds the views of the panic_widget layout to fourteen typed, final fields plus the private
 * root. Both inflate overloads build the tree and pass its LinearLayout root to bind, which looks
 * up thirteen of the fields by ID in declaration order and gets the remaining one, panicWidget, by
 * casting the root itself. bind calls the private constructor only when every lookup succeeds, so
 * a returned binding never has a null field; the first absent ID instead ends bind with a
 * NullPointerException that names it.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

public final class PanicWidgetBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same LinearLayout object stored in panicWidget, since bind
   * passes the cast root for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appwidgetConfirmationText;

  @NonNull
  public final TextView appwidgetIdleText;

  @NonNull
  public final TextView appwidgetNoText;

  @NonNull
  public final TextView appwidgetYesText;

  @NonNull
  public final LinearLayout panicWidget;

  @NonNull
  public final LinearLayout widgetConfirmation;

  @NonNull
  public final LinearLayout widgetConfirmationButtons;

  @NonNull
  public final RelativeLayout widgetConfirmationNoButton;

  @NonNull
  public final ImageView widgetConfirmationNoButtonLargeView;

  /**
   * Holds a RelativeLayout bound from widget_confirmation_text; the TextView with the similar name
   * is appwidgetConfirmationText, which is bound from a different ID.
   */
  @NonNull
  public final RelativeLayout widgetConfirmationText;

  @NonNull
  public final RelativeLayout widgetConfirmationYesButton;

  @NonNull
  public final ImageView widgetConfirmationYesButtonLargeView;

  @NonNull
  public final RelativeLayout widgetPanicButtonLarge;

  @NonNull
  public final ImageView widgetPanicButtonLargeView;

  /**
   * Reached only from bind, after all fourteen views have been found or cast, so every argument is
   * already non-null.
   */
  private PanicWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appwidgetConfirmationText, @NonNull TextView appwidgetIdleText,
      @NonNull TextView appwidgetNoText, @NonNull TextView appwidgetYesText,
      @NonNull LinearLayout panicWidget, @NonNull LinearLayout widgetConfirmation,
      @NonNull LinearLayout widgetConfirmationButtons,
      @NonNull RelativeLayout widgetConfirmationNoButton,
      @NonNull ImageView widgetConfirmationNoButtonLargeView,
      @NonNull RelativeLayout widgetConfirmationText,
      @NonNull RelativeLayout widgetConfirmationYesButton,
      @NonNull ImageView widgetConfirmationYesButtonLargeView,
      @NonNull RelativeLayout widgetPanicButtonLarge,
      @NonNull ImageView widgetPanicButtonLargeView) {
    this.rootView = rootView;
    this.appwidgetConfirmationText = appwidgetConfirmationText;
    this.appwidgetIdleText = appwidgetIdleText;
    this.appwidgetNoText = appwidgetNoText;
    this.appwidgetYesText = appwidgetYesText;
    this.panicWidget = panicWidget;
    this.widgetConfirmation = widgetConfirmation;
    this.widgetConfirmationButtons = widgetConfirmationButtons;
    this.widgetConfirmationNoButton = widgetConfirmationNoButton;
    this.widgetConfirmationNoButtonLargeView = widgetConfirmationNoButtonLargeView;
    this.widgetConfirmationText = widgetConfirmationText;
    this.widgetConfirmationYesButton = widgetConfirmationYesButton;
    this.widgetConfirmationYesButtonLargeView = widgetConfirmationYesButtonLargeView;
    this.widgetPanicButtonLarge = widgetPanicButtonLarge;
    this.widgetPanicButtonLargeView = widgetPanicButtonLargeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanicWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater has no container to build the root's layout params from, so
    // the root comes back detached and without them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanicWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here so that inflate returns the layout's own root, which
    // bind must receive; the addView below attaches it afterwards when asked.
    View root = inflater.inflate(R.layout.panic_widget, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on
    // parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanicWidgetBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block to the throw after it and skips the
    // constructor; id keeps the last ID tried, which is the missing one.
    missingId: {
      // Lookups run in this fixed order, so when several views are absent only the earliest is
      // reported; for example, if both appwidget_no_text and widget_confirmation are missing, the
      // error names appwidget_no_text.
      id = R.id.appwidget_confirmation_text;
      // findChildViewById is generic, so a view that exists under this ID but is not a TextView
      // fails with a ClassCastException at this assignment rather than being reported as missing.
      TextView appwidgetConfirmationText = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetConfirmationText == null) {
        break missingId;
      }

      id = R.id.appwidget_idle_text;
      TextView appwidgetIdleText = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetIdleText == null) {
        break missingId;
      }

      id = R.id.appwidget_no_text;
      TextView appwidgetNoText = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetNoText == null) {
        break missingId;
      }

      id = R.id.appwidget_yes_text;
      TextView appwidgetYesText = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetYesText == null) {
        break missingId;
      }

      // The root gets no ID lookup; it is cast from rootView, so a root that is not a LinearLayout
      // throws ClassCastException before the remaining IDs are checked.
      LinearLayout panicWidget = (LinearLayout) rootView;

      id = R.id.widget_confirmation;
      LinearLayout widgetConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (widgetConfirmation == null) {
        break missingId;
      }

      id = R.id.widget_confirmation_buttons;
      LinearLayout widgetConfirmationButtons = ViewBindings.findChildViewById(rootView, id);
      if (widgetConfirmationButtons == null) {
        break missingId;
      }

      id = R.id.widget_confirmation_no_button;
      RelativeLayout widgetConfirmationNoButton = ViewBindings.findChildViewById(rootView, id);
      if (widgetConfirmationNoButton == null) {
        break missingId;
      }

      id = R.id.widget_confirmation_no_button_large_view;
      ImageView widgetConfirmationNoButtonLargeView = ViewBindings.findChildViewById(rootView, id);
      if (widgetConfirmationNoButtonLargeView == null) {
        break missingId;
      }

      id = R.id.widget_confirmation_text;
      RelativeLayout widgetConfirmationText = ViewBindings.findChildViewById(rootView, id);
      if (widgetConfirmationText == null) {
        break missingId;
      }

      id = R.id.widget_confirmation_yes_button;
      RelativeLayout widgetConfirmationYesButton = ViewBindings.findChildViewById(rootView, id);
      if (widgetConfirmationYesButton == null) {
        break missingId;
      }

      id = R.id.widget_confirmation_yes_button_large_view;
      ImageView widgetConfirmationYesButtonLargeView = ViewBindings.findChildViewById(rootView, id);
      if (widgetConfirmationYesButtonLargeView == null) {
        break missingId;
      }

      id = R.id.widget_panic_button_large;
      RelativeLayout widgetPanicButtonLarge = ViewBindings.findChildViewById(rootView, id);
      if (widgetPanicButtonLarge == null) {
        break missingId;
      }

      id = R.id.widget_panic_button_large_view;
      ImageView widgetPanicButtonLargeView = ViewBindings.findChildViewById(rootView, id);
      if (widgetPanicButtonLargeView == null) {
        break missingId;
      }

      return new PanicWidgetBinding((LinearLayout) rootView, appwidgetConfirmationText,
          appwidgetIdleText, appwidgetNoText, appwidgetYesText, panicWidget, widgetConfirmation,
          widgetConfirmationButtons, widgetConfirmationNoButton,
          widgetConfirmationNoButtonLargeView, widgetConfirmationText, widgetConfirmationYesButton,
          widgetConfirmationYesButtonLargeView, widgetPanicButtonLarge, widgetPanicButtonLargeView);
    }
    // getResourceName expands the failing numeric ID into its full resource name for the message,
    // and the unchecked NullPointerException means callers need no throws clause.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
