/*
 * Binds the activity_bus_tracker_stops layout: a CoordinatorLayout root with four TextViews, a
 * RecyclerView, a ConstraintLayout header and an ImageView. inflate produces the tree, and bind
 * looks up the seven IDs in a fixed order, throwing with the first one absent. When all are found,
 * the references are stored once through the private constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

public final class ActivityBusTrackerStopsBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final TextView backToTracker;

    /**
     * backToTracker and backToTracker2 are separate IDs and separate views, and bind requires both
     * to be present.
     */
    @NonNull
    public final TextView backToTracker2;

    /**
     * Uses the same busRouteRecycler ID as the routes layout but is resolved only within this
     * layout's tree. It is also bound without an adapter or layout manager.
     */
    @NonNull
    public final RecyclerView busRouteRecycler;

    @NonNull
    public final TextView busTrackerLabel;

    @NonNull
    public final TextView busTrackerLabel2;

    @NonNull
    public final ConstraintLayout headerBusTracker;

    @NonNull
    public final ImageView headerLogo;

    private ActivityBusTrackerStopsBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView backToTracker,
            @NonNull TextView backToTracker2, @NonNull RecyclerView busRouteRecycler,
            @NonNull TextView busTrackerLabel, @NonNull TextView busTrackerLabel2,
            @NonNull ConstraintLayout headerBusTracker, @NonNull ImageView headerLogo) {
        this.rootView = rootView;
        this.backToTracker = backToTracker;
        this.backToTracker2 = backToTracker2;
        this.busRouteRecycler = busRouteRecycler;
        this.busTrackerLabel = busTrackerLabel;
        this.busTrackerLabel2 = busTrackerLabel2;
        this.headerBusTracker = headerBusTracker;
        this.headerLogo = headerLogo;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBusTrackerStopsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment; see the three-argument overload.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBusTrackerStopsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent false returns the layout's own root. The optional addView
        // below attaches it and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_bus_tracker_stops, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBusTrackerStopsBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        // If busTrackerLabel2 is the only absent view, four lookups succeed and the fifth breaks
        // out with id equal to R.id.busTrackerLabel2.
        missingId: {
            id = R.id.backToTracker;
            TextView backToTracker = ViewBindings.findChildViewById(rootView, id);
            if (backToTracker == null) {
                break missingId;
            }

            id = R.id.backToTracker2;
            TextView backToTracker2 = ViewBindings.findChildViewById(rootView, id);
            if (backToTracker2 == null) {
                break missingId;
            }

            id = R.id.busRouteRecycler;
            RecyclerView busRouteRecycler = ViewBindings.findChildViewById(rootView, id);
            if (busRouteRecycler == null) {
                break missingId;
            }

            id = R.id.busTrackerLabel;
            TextView busTrackerLabel = ViewBindings.findChildViewById(rootView, id);
            if (busTrackerLabel == null) {
                break missingId;
            }

            id = R.id.busTrackerLabel2;
            TextView busTrackerLabel2 = ViewBindings.findChildViewById(rootView, id);
            if (busTrackerLabel2 == null) {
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

            // Reached only after all seven lookups succeed. The cast throws ClassCastException if
            // rootView is not a CoordinatorLayout.
            return new ActivityBusTrackerStopsBinding((CoordinatorLayout) rootView, backToTracker, backToTracker2,
                    busRouteRecycler, busTrackerLabel, busTrackerLabel2, headerBusTracker, headerLogo);
        }
        // Reports only the first missing ID. In the example above the name ends in
        // id/busTrackerLabel2, even if later views are also absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
