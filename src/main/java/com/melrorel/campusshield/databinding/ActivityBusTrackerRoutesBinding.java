/*
 * Binds the activity_bus_tracker_routes layout: a CoordinatorLayout root holding a RecyclerView,
 * two ConstraintLayouts, two TextViews and an ImageView. inflate builds the tree and hands it to
 * bind. bind looks up all six IDs in order and either builds the binding or throws a
 * NullPointerException that names the first absent ID. The fields then stay fixed for the object's
 * life.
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

public final class ActivityBusTrackerRoutesBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final TextView backToTracker;

    /**
     * The RecyclerView is bound as it stands; the binding sets no adapter or layout manager, so
     * callers supply both before any items can appear.
     */
    @NonNull
    public final RecyclerView busRouteRecycler;

    @NonNull
    public final TextView busTrackerLabel;

    @NonNull
    public final ConstraintLayout constraintLayout2;

    @NonNull
    public final ConstraintLayout headerBusTracker;

    /**
     * The headerLogo ID also appears in the other layouts bound here, but lookups start from this
     * binding's root, so it resolves inside this tree only.
     */
    @NonNull
    public final ImageView headerLogo;

    private ActivityBusTrackerRoutesBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView backToTracker,
            @NonNull RecyclerView busRouteRecycler, @NonNull TextView busTrackerLabel,
            @NonNull ConstraintLayout constraintLayout2, @NonNull ConstraintLayout headerBusTracker,
            @NonNull ImageView headerLogo) {
        this.rootView = rootView;
        this.backToTracker = backToTracker;
        this.busRouteRecycler = busRouteRecycler;
        this.busTrackerLabel = busTrackerLabel;
        this.constraintLayout2 = constraintLayout2;
        this.headerBusTracker = headerBusTracker;
        this.headerLogo = headerLogo;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBusTrackerRoutesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBusTrackerRoutesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching is deferred to the next step, so the returned root is always the layout's
        // CoordinatorLayout. parent only supplies layout parameters here and must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_bus_tracker_routes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBusTrackerRoutesBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        // A break leaves the block with id holding the failing lookup's ID. For instance, a layout
        // lacking busRouteRecycler exits right after backToTracker is found, with id equal to
        // R.id.busRouteRecycler.
        missingId: {
            id = R.id.backToTracker;
            TextView backToTracker = ViewBindings.findChildViewById(rootView, id);
            if (backToTracker == null) {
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

            id = R.id.constraintLayout2;
            ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout2 == null) {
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

            // All six views exist by this point. The cast assumes the layout's root is a
            // CoordinatorLayout and throws ClassCastException otherwise.
            return new ActivityBusTrackerRoutesBinding((CoordinatorLayout) rootView, backToTracker, busRouteRecycler,
                    busTrackerLabel, constraintLayout2, headerBusTracker, headerLogo);
        }
        // The package-qualified name, ending in id/busRouteRecycler in the example above,
        // identifies which layout entry lacks its view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
