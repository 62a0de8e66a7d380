/*
 * Binds the four views of the panic_widget_disabled layout to typed, final fields. inflate builds
 * the tree and hands its LinearLayout root to bind, which finds three views by ID and gets
 * panicWidget by casting the root. It builds the binding only when all three lookups succeed;
 * otherwise it throws an error naming the first missing ID.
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

public final class PanicWidgetDisabledBinding implements ViewBinding {
  /**
   * Same object as panicWidget, since both come from the one cast of the view given to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appwidgetIdleText;

  @NonNull
  public final LinearLayout panicWidget;

  @NonNull
  public final RelativeLayout widgetPanicButtonLarge;

  @NonNull
  public final ImageView widgetPanicButtonLargeView;

  private PanicWidgetDisabledBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appwidgetIdleText, @NonNull LinearLayout panicWidget,
      @NonNull RelativeLayout widgetPanicButtonLarge,
      @NonNull ImageView widgetPanicButtonLargeView) {
    this.rootView = rootView;
    this.appwidgetIdleText = appwidgetIdleText;
    this.panicWidget = panicWidget;
    this.widgetPanicButtonLarge = widgetPanicButtonLarge;
    this.widgetPanicButtonLargeView = widgetPanicButtonLargeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanicWidgetDisabledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanicWidgetDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes inflate return the layout's root rather than parent, which
    // is the view bind needs. When attaching is requested, addView does it afterwards, and that
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.panic_widget_disabled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanicWidgetDisabledBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order appwidget_idle_text, widget_panic_button_large,
    // widget_panic_button_large_view. If the first two are both absent, the error names
    // appwidget_idle_text, because id is set before each lookup and the break leaves it unchanged.
    missingId: {
      id = R.id.appwidget_idle_text;
      TextView appwidgetIdleText = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetIdleText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here instead of the
      // missing-view error.
      LinearLayout panicWidget = (LinearLayout) rootView;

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

      return new PanicWidgetDisabledBinding((LinearLayout) rootView, appwidgetIdleText, panicWidget,
          widgetPanicButtonLarge, widgetPanicButtonLargeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
