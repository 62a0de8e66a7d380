/*
 * Binds the views of the panic_widget_medium layout to typed, final fields and keeps the root
 * privately for getRoot. inflate creates the tree and passes its LinearLayout root to bind, which
 * resolves thirteen views by resource ID in a fixed order and gets panicWidget by casting the
 * root. The constructor runs only after every lookup returns non-null, so no field of a returned
 * binding is null; at the first absent ID, bind throws a NullPointerException carrying that ID's
 * resource name. The image fields are bound from IDs ending in medium_view, so this class fits
 * only layouts that declare those IDs.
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

public final class PanicWidgetMediumBinding implements ViewBinding {
  /**
   * Holds the same LinearLayout object as panicWidget, because bind passes the cast root for both.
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
  public final ImageView widgetConfirmationNoButtonMediumView;

  /**
   * This ID resolves to a RelativeLayout; the similarly named appwidgetConfirmationText is the
   * TextView and comes from appwidget_confirmation_text.
   */
  @NonNull
  public final RelativeLayout widgetConfirmationText;

  @NonNull
  public final RelativeLayout widgetConfirmationYesButton;

  @NonNull
  public final ImageView widgetConfirmationYesButtonMediumView;

  @NonNull
  public final RelativeLayout widgetPanicButtonMedium;

  @NonNull
  public final ImageView widgetPanicButtonMediumView;

  /**
   * Private, so a binding can only come from bind, which has already checked that each view is
   * present.
   */
  private PanicWidgetMediumBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appwidgetConfirmationText, @NonNull TextView appwidgetIdleText,
      @NonNull TextView appwidgetNoText, @NonNull TextView appwidgetYesText,
      @NonNull LinearLayout panicWidget, @NonNull LinearLayout widgetConfirmation,
      @NonNull LinearLayout widgetConfirmationButtons,
      @NonNull RelativeLayout widgetConfirmationNoButton,
      @NonNull ImageView widgetConfirmationNoButtonMediumView,
      @NonNull RelativeLayout widgetConfirmationText,
      @NonNull RelativeLayout widgetConfirmationYesButton,
      @NonNull ImageView widgetConfirmationYesButtonMediumView,
      @NonNull RelativeLayout widgetPanicButtonMedium,
      @NonNull ImageView widgetPanicButtonMediumView) {
    this.rootView = rootView;
    this.appwidgetConfirmationText = appwidgetConfirmationText;
    this.appwidgetIdleText = appwidgetIdleText;
    this.appwidgetNoText = appwidgetNoText;
    this.appwidgetYesText = appwidgetYesText;
    this.panicWidget = panicWidget;
    this.widgetConfirmation = widgetConfirmation;
    this.widgetConfirmationButtons = widgetConfirmationButtons;
    this.widgetConfirmationNoButton = widgetConfirmationNoButton;
    this.widgetConfirmationNoButtonMediumView = widgetConfirmationNoButtonMediumView;
    this.widgetConfirmationText = widgetConfirmationText;
    this.widgetConfirmationYesButton = widgetConfirmationYesButton;
    this.widgetConfirmationYesButtonMediumView = widgetConfirmationYesButtonMediumView;
    this.widgetPanicButtonMedium = widgetPanicButtonMedium;
    this.widgetPanicButtonMediumView = widgetPanicButtonMediumView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanicWidgetMediumBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root comes back standalone, and its layout params
    // are not built for any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanicWidgetMediumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always asked not to attach, so the returned view is the layout's own root
    // that bind expects. When attachToParent is true, the addView below does the attaching and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.panic_widget_medium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanicWidgetMediumBinding bind(@NonNull View rootView) {
    int id;
    // Any break leaves this labeled block and skips the constructor, landing on the throw with id
    // still set to the lookup that failed.
    missingId: {
      // id is assigned before each lookup so the error reports the exact view; if
      // appwidget_yes_text and widget_panic_button_medium are both absent, the message names
      // appwidget_yes_text, which is tried first.
      id = R.id.appwidget_confirmation_text;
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

      // panicWidget is taken by casting rootView rather than searched for, so a root of another
      // class throws ClassCastException here before the later IDs are checked.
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

      id = R.id.widget_confirmation_no_button_medium_view;
      // The generic lookup casts on assignment, so a view found under this ID that is not an
      // ImageView throws ClassCastException instead of being reported as missing.
      ImageView widgetConfirmationNoButtonMediumView = ViewBindings.findChildViewById(rootView, id);
      if (widgetConfirmationNoButtonMediumView == null) {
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

      id = R.id.widget_confirmation_yes_button_medium_view;
      ImageView widgetConfirmationYesButtonMediumView = ViewBindings.findChildViewById(rootView, id);
      if (widgetConfirmationYesButtonMediumView == null) {
        break missingId;
      }

      id = R.id.widget_panic_button_medium;
      RelativeLayout widgetPanicButtonMedium = ViewBindings.findChildViewById(rootView, id);
      if (widgetPanicButtonMedium == null) {
        break missingId;
      }

      id = R.id.widget_panic_button_medium_view;
      ImageView widgetPanicButtonMediumView = ViewBindings.findChildViewById(rootView, id);
      if (widgetPanicButtonMediumView == null) {
        break missingId;
      }

      return new PanicWidgetMediumBinding((LinearLayout) rootView, appwidgetConfirmationText,
          appwidgetIdleText, appwidgetNoText, appwidgetYesText, panicWidget, widgetConfirmation,
          widgetConfirmationButtons, widgetConfirmationNoButton,
          widgetConfirmationNoButtonMediumView, widgetConfirmationText, widgetConfirmationYesButton,
          widgetConfirmationYesButtonMediumView, widgetPanicButtonMedium,
          widgetPanicButtonMediumView);
    }
    // getResourceName turns the numeric ID into its package, type and entry name, which is
    // appended to the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
