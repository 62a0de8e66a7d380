/*
 * Binds the activity_bus_tracker_stop_detail layout, whose CoordinatorLayout root holds seven
 * TextViews, two ConstraintLayouts and an ImageView. The inflate overloads create the view tree,
 * and bind resolves the ten IDs in a fixed order, so the first absent one is the one the resulting
 * NullPointerException names. Once built, the binding exposes the same view instances through its
 * public final fields for as long as it is kept.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

public final class ActivityBusTrackerStopDetailBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final TextView backToTracker;

    @NonNull
    public final TextView busTrackerLabel;

    @NonNull
    public final ConstraintLayout constraintLayout4;

    @NonNull
    public final ConstraintLayout headerBusTracker;

    @NonNull
    public final ImageView headerLogo;

    /**
     * pickupInfo, pickupTimes and stopName are bound with whatever content the layout gives them;
     * this class sets no text.
     */
    @NonNull
    public final TextView pickupInfo;

    @NonNull
    public final TextView pickupTimes;

    @NonNull
    public final TextView stopName;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView textView5;

    /**
     * Only bind calls this constructor, after each lookup has returned a non-null view.
     */
    private ActivityBusTrackerStopDetailBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView backToTracker,
            @NonNull TextView busTrackerLabel, @NonNull ConstraintLayout constraintLayout4,
            @NonNull ConstraintLayout headerBusTracker, @NonNull ImageView headerLogo, @NonNull TextView pickupInfo,
            @NonNull TextView pickupTimes, @NonNull TextView stopName, @NonNull TextView textView3,
            @NonNull TextView textView5) {
        this.rootView = rootView;
        this.backToTracker = backToTracker;
        this.busTrackerLabel = busTrackerLabel;
        this.constraintLayout4 = constraintLayout4;
        this.headerBusTracker = headerBusTracker;
        this.headerLogo = headerLogo;
        this.pickupInfo = pickupInfo;
        this.pickupTimes = pickupTimes;
        this.stopName = stopName;
        this.textView3 = textView3;
        this.textView5 = textView5;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBusTrackerStopDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, layout attributes declared on the layout's root are not turned into
        // LayoutParams, and the root is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBusTrackerStopDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate from returning parent in place of the new root. The addView
        // call below does the attaching, which requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_bus_tracker_stop_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws here after attachToParent was true, the root is left already added to
        // parent.
        return bind(root);
    }

    @NonNull
    public static ActivityBusTrackerStopDetailBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        // Each break leaves the block with id naming the view just looked up. With only stopName
        // missing, the seven views before it are found and id ends as R.id.stopName.
        missingId: {
            id = R.id.backToTracker;
            TextView backToTracker = ViewBindings.findChildViewById(rootView, id);
            if (backToTracker == null) {
                break missingId;
            }

            id = R.id.busTrackerLabel;
            TextView busTrackerLabel = ViewBindings.findChildViewById(rootView, id);
            if (busTrackerLabel == null) {
                break missingId;
            }

            id = R.id.constraintLayout4;
            ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout4 == null) {
                break missingId;
            }

            id = R.id.headerBusTracker;
            ConstraintLayout headerBusTracker = ViewBindings.findChildViewById(rootView, id);
            if (headerBusTracker == null) {
                break missingId;
            }

            id = R.id.headerLogo;
            ImageView headerLogo = ViewBindings.findChildViewById(rootView, id);
            if (headerLogo == null) {
                break missingId;
            }

            id = R.id.pickupInfo;
            TextView pickupInfo = ViewBindings.findChildViewById(rootView, id);
            if (pickupInfo == null) {
                break missingId;
            }

            id = R.id.pickupTimes;
            TextView pickupTimes = ViewBindings.findChildViewById(rootView, id);
            if (pickupTimes == null) {
                break missingId;
            }

            id = R.id.stopName;
            TextView stopName = ViewBindings.findChildViewById(rootView, id);
            if (stopName == null) {
                break missingId;
            }

            id = R.id.textView3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = R.id.textView5;
            TextView textView5 = ViewBindings.findChildViewById(rootView, id);
            if (textView5 == null) {
                break missingId;
            }

            // All ten lookups succeeded. The cast throws ClassCastException if the layout's root
            // is not a CoordinatorLayout.
            return new ActivityBusTrackerStopDetailBinding((CoordinatorLayout) rootView, backToTracker, busTrackerLabel,
                    constraintLayout4, headerBusTracker, headerLogo, pickupInfo, pickupTimes, stopName, textView3,
                    textView5);
        }
        // In the stopName example the message ends in id/stopName, pointing at the layout entry
        // that lacks the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
