/*
 * Provides typed references to the views of the activity_notification_lists layout, rooted in a
 * CoordinatorLayout. Callers get an instance from either inflate overload, which inflates the
 * layout and passes the root to bind, or from bind directly on an existing tree. bind resolves
 * nine ids one after another in field order. A null from any of them aborts with a
 * NullPointerException naming that id, so a returned binding always has all nine fields set. The
 * fields are final and are written once in the private constructor.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public final class ActivityNotificationListsBinding implements ViewBinding {
  /**
   * Root of the tree, private and exposed only by getRoot with its CoordinatorLayout type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The same id name, exitPrefs, is also bound in ActivityInstitutionBinding. Each bind searches
   * only under the root it is given, so the two never pick up each other's view.
   */
  @NonNull
  public final TextView exitPrefs;

  @NonNull
  public final ConstraintLayout headerNotificationList;

  @NonNull
  public final TextView listCopy;

  @NonNull
  public final ImageView notificationHeaderLogo;

  @NonNull
  public final TextView notificationLabel;

  @NonNull
  public final RecyclerView notificationListRecycler;

  @NonNull
  public final EditText notificationListSearchBar;

  @NonNull
  public final Button setListsButton;

  @NonNull
  public final TextView textView;

  /**
   * Called only from bind, once every lookup has produced a non-null view.
   */
  private ActivityNotificationListsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView exitPrefs, @NonNull ConstraintLayout headerNotificationList,
      @NonNull TextView listCopy, @NonNull ImageView notificationHeaderLogo,
      @NonNull TextView notificationLabel, @NonNull RecyclerView notificationListRecycler,
      @NonNull EditText notificationListSearchBar, @NonNull Button setListsButton,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.exitPrefs = exitPrefs;
    this.headerNotificationList = headerNotificationList;
    this.listCopy = listCopy;
    this.notificationHeaderLogo = notificationHeaderLogo;
    this.notificationLabel = notificationLabel;
    this.notificationListRecycler = notificationListRecycler;
    this.notificationListSearchBar = notificationListSearchBar;
    this.setListsButton = setListsButton;
    this.textView = textView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationListsBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back unattached, with its layout_ attributes unresolved for lack of a parent,
    // so the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationListsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the inflater just derives layout
    // params from parent; any adding is done below.
    View root = inflater.inflate(R.layout.activity_notification_lists, parent, false);
    if (attachToParent) {
      // parent must be non-null if attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationListsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.exitPrefs;
      TextView exitPrefs = ViewBindings.findChildViewById(rootView, id);
      if (exitPrefs == null) {
        break missingId;
      }

      id = R.id.headerNotificationList;
      ConstraintLayout headerNotificationList = ViewBindings.findChildViewById(rootView, id);
      if (headerNotificationList == null) {
        break missingId;
      }

      id = R.id.listCopy;
      TextView listCopy = ViewBindings.findChildViewById(rootView, id);
      if (listCopy == null) {
        break missingId;
      }

      id = R.id.notificationHeaderLogo;
      ImageView notificationHeaderLogo = ViewBindings.findChildViewById(rootView, id);
      if (notificationHeaderLogo == null) {
        break missingId;
      }

      id = R.id.notificationLabel;
      TextView notificationLabel = ViewBindings.findChildViewById(rootView, id);
      if (notificationLabel == null) {
        break missingId;
      }

      id = R.id.notificationListRecycler;
      RecyclerView notificationListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (notificationListRecycler == null) {
        break missingId;
      }

      id = R.id.notificationListSearchBar;
      // The generic lookup result is cast to EditText on assignment, so a view with this id of an
      // unrelated class throws ClassCastException instead of the missing-view exception.
      EditText notificationListSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (notificationListSearchBar == null) {
        break missingId;
      }

      id = R.id.setListsButton;
      Button setListsButton = ViewBindings.findChildViewById(rootView, id);
      if (setListsButton == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root cast happens only after all nine checks pass. A missing child is therefore
      // reported before a wrong root type could throw ClassCastException.
      return new ActivityNotificationListsBinding((CoordinatorLayout) rootView, exitPrefs,
          headerNotificationList, listCopy, notificationHeaderLogo, notificationLabel,
          notificationListRecycler, notificationListSearchBar, setListsButton, textView);
    }
    // Reports the first failed id by resource name, e.g. "Missing required view with ID:
    // com.melrorel.campusshield:id/setListsButton".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first gap is reported: if listCopy and textView are both missing, the checks end at
    // listCopy and textView is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
