/*
 * Gives typed access to the cell_chat_right layout, which has the same shape as the left-hand chat
 * cell: a ConstraintLayout root with required chatText and chatTimestamp TextViews. Views come
 * from one of the inflate overloads or from an existing tree passed to bind, and bind alone
 * decides whether the tree is usable.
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

public final class CellChatRightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chatText;

  @NonNull
  public final TextView chatTimestamp;

  private CellChatRightBinding(@NonNull ConstraintLayout rootView, @NonNull TextView chatText,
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
  public static CellChatRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false and then calling addView means this overload requires a
   * non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static CellChatRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_chat_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellChatRightBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup control leaves this block, and id, last set just before that
    // lookup, is turned into a resource name for the exception message.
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

      return new CellChatRightBinding((ConstraintLayout) rootView, chatText, chatTimestamp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
