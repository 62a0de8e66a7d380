/*
 * Binds the activity_chat_room layout, a CoordinatorLayout root holding an EditText, a Button, a
 * RecyclerView, two ConstraintLayouts and three TextViews. inflate creates the tree and bind
 * checks the eight IDs in order. bind either constructs the binding with all of them or throws a
 * NullPointerException naming the first absent ID. Afterwards the fields are fixed references into
 * that one tree.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

public final class ActivityChatRoomBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Bound as a TextView, so the layout may declare a TextView or any subclass such as Button at
     * this ID; an unrelated class makes bind throw ClassCastException.
     */
    @NonNull
    public final TextView buttonLeaveChat;

    @NonNull
    public final Button buttonSendChat;

    @NonNull
    public final ConstraintLayout chatFooter;

    @NonNull
    public final ConstraintLayout chatHeader;

    /**
     * The binding holds the EditText itself, not a copy of its text, so reading from this field
     * always gives the current content.
     */
    @NonNull
    public final EditText chatMessage;

    /**
     * The binding sets no adapter or layout manager on this RecyclerView.
     */
    @NonNull
    public final RecyclerView chatRecycler;

    @NonNull
    public final TextView locationWarning;

    @NonNull
    public final TextView titleChatRoom;

    private ActivityChatRoomBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView buttonLeaveChat,
            @NonNull Button buttonSendChat, @NonNull ConstraintLayout chatFooter, @NonNull ConstraintLayout chatHeader,
            @NonNull EditText chatMessage, @NonNull RecyclerView chatRecycler, @NonNull TextView locationWarning,
            @NonNull TextView titleChatRoom) {
        this.rootView = rootView;
        this.buttonLeaveChat = buttonLeaveChat;
        this.buttonSendChat = buttonSendChat;
        this.chatFooter = chatFooter;
        this.chatHeader = chatHeader;
        this.chatMessage = chatMessage;
        this.chatRecycler = chatRecycler;
        this.locationWarning = locationWarning;
        this.titleChatRoom = titleChatRoom;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChatRoomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChatRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent false returns the layout's root rather than parent.
        // Attaching happens separately below, which requires a non-null parent when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.activity_chat_room, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the root whether or not it was attached, so a missing view throws after any
        // addView has already happened.
        return bind(root);
    }

    @NonNull
    public static ActivityChatRoomBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        // A break exits with id set to the ID just tried. With only chatMessage missing, the four
        // lookups before it succeed and id is R.id.chatMessage when the block is left.
        missingId: {
            id = R.id.buttonLeaveChat;
            TextView buttonLeaveChat = ViewBindings.findChildViewById(rootView, id);
            if (buttonLeaveChat == null) {
                break missingId;
            }

            id = R.id.buttonSendChat;
            Button buttonSendChat = ViewBindings.findChildViewById(rootView, id);
            if (buttonSendChat == null) {
                break missingId;
            }

            id = R.id.chatFooter;
            ConstraintLayout chatFooter = ViewBindings.findChildViewById(rootView, id);
            if (chatFooter == null) {
                break missingId;
            }

            id = R.id.chatHeader;
            ConstraintLayout chatHeader = ViewBindings.findChildViewById(rootView, id);
            if (chatHeader == null) {
                break missingId;
            }

            id = R.id.chatMessage;
            EditText chatMessage = ViewBindings.findChildViewById(rootView, id);
            if (chatMessage == null) {
                break missingId;
            }

            id = R.id.chatRecycler;
            RecyclerView chatRecycler = ViewBindings.findChildViewById(rootView, id);
            if (chatRecycler == null) {
                break missingId;
            }

            id = R.id.locationWarning;
            TextView locationWarning = ViewBindings.findChildViewById(rootView, id);
            if (locationWarning == null) {
                break missingId;
            }

            id = R.id.titleChatRoom;
            TextView titleChatRoom = ViewBindings.findChildViewById(rootView, id);
            if (titleChatRoom == null) {
                break missingId;
            }

            // All eight views were found. The cast assumes the layout's root is a
            // CoordinatorLayout and throws ClassCastException otherwise.
            return new ActivityChatRoomBinding((CoordinatorLayout) rootView, buttonLeaveChat, buttonSendChat,
                    chatFooter, chatHeader, chatMessage, chatRecycler, locationWarning, titleChatRoom);
        }
        // The name is package-qualified, ending in id/chatMessage in the example above, and only
        // the first missing ID in lookup order is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
