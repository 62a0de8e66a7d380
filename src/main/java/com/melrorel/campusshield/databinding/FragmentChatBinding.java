/*
 * Binds the fragment_chat layout: a new-chat button, a preview background container, a preview
 * RecyclerView and two text views, one of them a zero-chats text. inflate creates the tree and
 * hands it to bind. bind resolves all five children by id in field order and throws
 * NullPointerException naming the first one absent. chatPreviewBackground is found by id rather
 * than taken from the root, so it can be a different view from getRoot.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

public final class FragmentChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonNewChat;

  @NonNull
  public final ConstraintLayout chatPreviewBackground;

  @NonNull
  public final RecyclerView chatPreviewRecycler;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textZeroChats;

  private FragmentChatBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonNewChat,
      @NonNull ConstraintLayout chatPreviewBackground,
      @NonNull RecyclerView chatPreviewRecycler, @NonNull TextView textView6,
      @NonNull TextView textZeroChats) {
    this.rootView = rootView;
    this.buttonNewChat = buttonNewChat;
    this.chatPreviewBackground = chatPreviewBackground;
    this.chatPreviewRecycler = chatPreviewRecycler;
    this.textView6 = textView6;
    this.textZeroChats = textZeroChats;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the returned View is the chat layout root. Attaching is handled separately
    // below.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    // parent has to be non-null when this is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Example: with buttonNewChat present and chatPreviewBackground missing, the second check
      // breaks with id equal to R.id.chatPreviewBackground. The recycler and text views are not
      // looked up.
      id = R.id.buttonNewChat;
      Button buttonNewChat = ViewBindings.findChildViewById(rootView, id);
      if (buttonNewChat == null) {
        break missingId;
      }

      id = R.id.chatPreviewBackground;
      ConstraintLayout chatPreviewBackground = ViewBindings.findChildViewById(rootView, id);
      if (chatPreviewBackground == null) {
        break missingId;
      }

      id = R.id.chatPreviewRecycler;
      RecyclerView chatPreviewRecycler = ViewBindings.findChildViewById(rootView, id);
      if (chatPreviewRecycler == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      // Checked last, so a missing textZeroChats is reported only when the four views before it
      // all exist.
      id = R.id.textZeroChats;
      TextView textZeroChats = ViewBindings.findChildViewById(rootView, id);
      if (textZeroChats == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; another root type throws ClassCastException at this
      // point.
      return new FragmentChatBinding((ConstraintLayout) rootView, buttonNewChat,
          chatPreviewBackground, chatPreviewRecycler, textView6, textZeroChats);
    }
    // id holds the lookup that broke out; getResourceName gives its readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
