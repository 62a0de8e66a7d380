/*
 * Binds the fragment_notifications layout: the inflate overloads inflate it and pass the root to
 * bind, which fetches the four required children by id and builds the instance only if all are
 * present. A missing child ends the call with a NullPointerException naming that child's resource,
 * and the root is returned by getRoot as a ConstraintLayout.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

public final class FragmentNotificationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout notificationsBackground;

  @NonNull
  public final RecyclerView notificationsRecycler;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textZeroNotifications;

  /**
   * Private, so bind is the only way to get an instance, and each field is non-null because bind
   * checks it first.
   */
  private FragmentNotificationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout notificationsBackground,
      @NonNull RecyclerView notificationsRecycler, @NonNull TextView textView17,
      @NonNull TextView textZeroNotifications) {
    this.rootView = rootView;
    this.notificationsBackground = notificationsBackground;
    this.notificationsRecycler = notificationsRecycler;
    this.textView17 = textView17;
    this.textZeroNotifications = textZeroNotifications;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attachment happens afterwards by addView, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it names the first absent child. For example,
    // a missing notificationsRecycler stops the search before textView17 is looked for.
    missingId: {
      id = R.id.notificationsBackground;
      ConstraintLayout notificationsBackground = ViewBindings.findChildViewById(rootView, id);
      if (notificationsBackground == null) {
        break missingId;
      }

      id = R.id.notificationsRecycler;
      RecyclerView notificationsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (notificationsRecycler == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textZeroNotifications;
      TextView textZeroNotifications = ViewBindings.findChildViewById(rootView, id);
      if (textZeroNotifications == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws a ClassCastException here, only after all
      // four lookups succeed.
      return new FragmentNotificationsBinding((ConstraintLayout) rootView,
          notificationsBackground, notificationsRecycler, textView17, textZeroNotifications);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a single view per call, the first one found absent in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
