/*
 * Gives typed access to the cell_chat_left layout: a ConstraintLayout root holding two required
 * TextViews, chatText and chatTimestamp. Both inflate overloads produce the view and pass it to
 * bind, which confirms both children exist before constructing the binding.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

public final class CellChatLeftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chatText;

  @NonNull
  public final TextView chatTimestamp;

  private CellChatLeftBinding(@NonNull ConstraintLayout rootView, @NonNull TextView chatText,
      @NonNull TextView chatTimestamp) {
    this.rootView = rootView;
    this.chatText = chatText;
    this.chatTimestamp = chatTimestamp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellChatLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Here parent only supplies layout parameters to the inflater; with attachToParent true the view
   * is added afterwards, which requires a non-null parent.
   */
  @NonNull
  public static CellChatLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_chat_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellChatLeftBinding bind(@NonNull View rootView) {
    int id;
    // chatText is looked up first, so if both views are missing the exception names the id of
    // chatText.
    missingId: {
      id = R.id.chatText;
      TextView chatText = ViewBindings.findChildViewById(rootView, id);
      if (chatText == null) {
        break missingId;
      }

      id = R.id.chatTimestamp;
      TextView chatTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (chatTimestamp == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a ConstraintLayout, and is reached
      // only after both lookups have passed.
      return new CellChatLeftBinding((ConstraintLayout) rootView, chatText, chatTimestamp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
