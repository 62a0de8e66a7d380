/*
 * Binds the activity_bpb_terms layout to typed references for its root CoordinatorLayout and
 * eighteen child views, so callers reach views through fields instead of repeated lookups. Both
 * inflate overloads end in bind. bind resolves every ID against the inflated tree and fails fast
 * with the first ID it cannot find; otherwise it passes all views to the private constructor. The
 * resulting object holds only final references, each set once, and getRoot hands back the top of
 * that same tree.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

public final class ActivityBpbTermsBinding implements ViewBinding {
    /**
     * Top of the tree, kept private and exposed through getRoot, so the ViewBinding contract
     * returns the concrete CoordinatorLayout type rather than a plain View.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final TextView bpbTermsP2;

    @NonNull
    public final TextView busTrackerLabel;

    @NonNull
    public final Button buttonBack;

    /**
     * Fields carry the widget types the layout is expected to declare. bind assigns each lookup
     * result to a variable of that type, so a view of an unrelated class at the ID throws
     * ClassCastException there.
     */
    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final ConstraintLayout constraintLayout6;

    @NonNull
    public final ConstraintLayout headerBpb;

    @NonNull
    public final ImageView headerLogo;

    @NonNull
    public final ImageView imageView4;

    @NonNull
    public final Button pairButton;

    @NonNull
    public final ConstraintLayout pairView;

    @NonNull
    public final Button termsAcceptButton;

    @NonNull
    public final TextView termsAlertIcon;

    @NonNull
    public final TextView termsImportantInfo;

    @NonNull
    public final ScrollView termsScrollView;

    @NonNull
    public final TextView textView23;

    @NonNull
    public final TextView textView24;

    @NonNull
    public final TextView textView26;

    @NonNull
    public final TextView textView27;

    private ActivityBpbTermsBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView bpbTermsP2,
            @NonNull TextView busTrackerLabel, @NonNull Button buttonBack, @NonNull CheckBox checkBox,
            @NonNull ConstraintLayout constraintLayout6, @NonNull ConstraintLayout headerBpb,
            @NonNull ImageView headerLogo, @NonNull ImageView imageView4, @NonNull Button pairButton,
            @NonNull ConstraintLayout pairView, @NonNull Button termsAcceptButton, @NonNull TextView termsAlertIcon,
            @NonNull TextView termsImportantInfo, @NonNull ScrollView termsScrollView, @NonNull TextView textView23,
            @NonNull TextView textView24, @NonNull TextView textView26, @NonNull TextView textView27) {
        this.rootView = rootView;
        this.bpbTermsP2 = bpbTermsP2;
        this.busTrackerLabel = busTrackerLabel;
        this.buttonBack = buttonBack;
        this.checkBox = checkBox;
        this.constraintLayout6 = constraintLayout6;
        this.headerBpb = headerBpb;
        this.headerLogo = headerLogo;
        this.imageView4 = imageView4;
        this.pairButton = pairButton;
        this.pairView = pairView;
        this.termsAcceptButton = termsAcceptButton;
        this.termsAlertIcon = termsAlertIcon;
        this.termsImportantInfo = termsImportantInfo;
        this.termsScrollView = termsScrollView;
        this.textView23 = textView23;
        this.textView24 = textView24;
        this.textView26 = textView26;
        this.textView27 = textView27;
    }

    /**
     * Returns the same root instance on every call, and the covariant return type lets callers use
     * CoordinatorLayout methods without a cast.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): with no parent, no layout parameters are derived for
     * the layout's root and nothing is attached.
     */
    @NonNull
    public static ActivityBpbTermsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBpbTermsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the inflater returning the layout's own root rather than the parent,
        // while parent still supplies layout parameters. Attaching is done by hand below, so
        // parent must be non-null whenever attachToParent is true, or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.activity_bpb_terms, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attaching, so if a view is missing the exception is thrown with the
        // root already added to parent.
        return bind(root);
    }

    /**
     * Accepts any tree whose root is a CoordinatorLayout containing all eighteen IDs, not only one
     * built by inflate; lookups search below rootView.
     */
    @NonNull
    public static ActivityBpbTermsBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        // A break jumps straight to the error path with id still holding the ID just tried. For
        // example, if only checkBox is absent, the first three lookups succeed and the block exits
        // with id equal to R.id.checkBox.
        missingId: {
            id = R.id.bpbTermsP2;
            TextView bpbTermsP2 = ViewBindings.findChildViewById(rootView, id);
            if (bpbTermsP2 == null) {
                break missingId;
            }

            id = R.id.busTrackerLabel;
            TextView busTrackerLabel = ViewBindings.findChildViewById(rootView, id);
            if (busTrackerLabel == null) {
                break missingId;
            }

            id = R.id.buttonBack;
            Button buttonBack = ViewBindings.findChildViewById(rootView, id);
            if (buttonBack == null) {
                break missingId;
            }

            id = R.id.checkBox;
            CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.constraintLayout6;
            ConstraintLayout constraintLayout6 = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout6 == null) {
                break missingId;
            }

            id = R.id.headerBpb;
            ConstraintLayout headerBpb = ViewBindings.findChildViewById(rootView, id);
            if (headerBpb == null) {
                break missingId;
            }

            id = R.id.headerLogo;
            ImageView headerLogo = ViewBindings.findChildViewById(rootView, id);
            if (headerLogo == null) {
                break missingId;
            }

            id = R.id.imageView4;
            ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
            if (imageView4 == null) {
                break missingId;
            }

            id = R.id.pairButton;
            Button pairButton = ViewBindings.findChildViewById(rootView, id);
            if (pairButton == null) {
                break missingId;
            }

            id = R.id.pairView;
            ConstraintLayout pairView = ViewBindings.findChildViewById(rootView, id);
            if (pairView == null) {
                break missingId;
            }

            id = R.id.termsAcceptButton;
            Button termsAcceptButton = ViewBindings.findChildViewById(rootView, id);
            if (termsAcceptButton == null) {
                break missingId;
            }

            id = R.id.termsAlertIcon;
            TextView termsAlertIcon = ViewBindings.findChildViewById(rootView, id);
            if (termsAlertIcon == null) {
                break missingId;
            }

            id = R.id.termsImportantInfo;
            TextView termsImportantInfo = ViewBindings.findChildViewById(rootView, id);
            if (termsImportantInfo == null) {
                break missingId;
            }

            id = R.id.termsScrollView;
            ScrollView termsScrollView = ViewBindings.findChildViewById(rootView, id);
            if (termsScrollView == null) {
                break missingId;
            }

            id = R.id.textView23;
            TextView textView23 = ViewBindings.findChildViewById(rootView, id);
            if (textView23 == null) {
                break missingId;
            }

            id = R.id.textView24;
            TextView textView24 = ViewBindings.findChildViewById(rootView, id);
            if (textView24 == null) {
                break missingId;
            }

            id = R.id.textView26;
            TextView textView26 = ViewBindings.findChildViewById(rootView, id);
            if (textView26 == null) {
                break missingId;
            }

            id = R.id.textView27;
            TextView textView27 = ViewBindings.findChildViewById(rootView, id);
            if (textView27 == null) {
                break missingId;
            }

            // Reached only when all eighteen lookups succeeded. Only descendants were checked, so
            // the cast throws ClassCastException if rootView itself is not a CoordinatorLayout.
            return new ActivityBpbTermsBinding((CoordinatorLayout) rootView, bpbTermsP2, busTrackerLabel, buttonBack,
                    checkBox, constraintLayout6, headerBpb, headerLogo, imageView4, pairButton, pairView,
                    termsAcceptButton, termsAlertIcon, termsImportantInfo, termsScrollView, textView23, textView24,
                    textView26, textView27);
        }
        // getResourceName gives a package-qualified name of the form package:id/entry, so in the
        // checkBox example the message ends in id/checkBox.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null, in keeping with the @NonNull return. When several
        // views are missing, only the first in lookup order is named.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
