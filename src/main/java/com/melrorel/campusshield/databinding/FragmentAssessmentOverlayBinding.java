/*
 * Binds the views of the fragment_assessment_overlay layout to typed, final fields, so callers can
 * reach each view directly instead of looking it up by id. The two inflate methods build the view
 * tree from that layout resource, optionally attach it to a parent, and then hand the root to
 * bind. bind looks up every required view by id under the root and returns a new binding only when
 * all of them are found; otherwise it throws a NullPointerException that names the first id it
 * could not find. The root itself must be a ConstraintLayout and is exposed both through getRoot
 * and through homeBackground. Instances hold no other state, and all fields are set once in the
 * private constructor.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

/**
 * View binding for fragment_assessment_overlay.xml. It gives direct access to the contained views.
 */
public final class FragmentAssessmentOverlayBinding implements ViewBinding {
    /**
     * Top of the inflated tree, returned by getRoot; bind passes in the same object it stores in
     * homeBackground.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout acceptTermsContainer;

    @NonNull
    public final TextView acquiredOnText;

    @NonNull
    public final LinearLayout acquiredOnTextContainer;

    @NonNull
    public final ConstraintLayout answerButtonsContainer;

    /**
     * Found in bind under the id answerOneButton_text; the underscore is dropped in the field
     * name, so search the layout for the id form.
     */
    @NonNull
    public final TextView answerOneButtonText;

    /**
     * Found under the id answerTwoButton_text.
     */
    @NonNull
    public final TextView answerTwoButtonText;

    @NonNull
    public final ConstraintLayout assessmentHeader;

    @NonNull
    public final TextView badgeAcquiredOnTitleText;

    @NonNull
    public final TextView badgeCloseButton;

    @NonNull
    public final ConstraintLayout badgeContainer;

    @NonNull
    public final ConstraintLayout badgeContentContainer;

    @NonNull
    public final ConstraintLayout badgeHeaderContainer;

    @NonNull
    public final TextView badgeIcon;

    @NonNull
    public final LinearLayout badgeNameContainer;

    /**
     * Found under the id badge_nameText.
     */
    @NonNull
    public final TextView badgeNameText;

    /**
     * Found under the id badge_roleText.
     */
    @NonNull
    public final TextView badgeRoleText;

    @NonNull
    public final LinearLayout badgeTimerContainer;

    /**
     * Found under the id badge_timerExpireText.
     */
    @NonNull
    public final TextView badgeTimerExpireText;

    @NonNull
    public final FrameLayout badgeTimerSlot;

    @NonNull
    public final FrameLayout badgeTitleContainer;

    @NonNull
    public final ConstraintLayout badgeView;

    @NonNull
    public final TextView badgeViewTitle;

    /**
     * Typed as plain View, so bind accepts any view class under the id badgeViewTitle_divider.
     */
    @NonNull
    public final View badgeViewTitleDivider;

    @NonNull
    public final FrameLayout emergencySlider;

    @NonNull
    public final ConstraintLayout emergencySliderBackground;

    /**
     * Typed as Button, so the view under the id headerIcon must be a Button or a subclass, or the
     * assignment in bind fails with a ClassCastException.
     */
    @NonNull
    public final Button headerIcon;

    @NonNull
    public final ImageView headerImage;

    @NonNull
    public final TextView headerTitle;

    /**
     * Not looked up by id: bind casts the root view itself into this field, so it is the same
     * object as rootView and getRoot().
     */
    @NonNull
    public final ConstraintLayout homeBackground;

    @NonNull
    public final TextView lockedOutIcon;

    @NonNull
    public final TextView lockedOutSupportIcon;

    @NonNull
    public final TextView lockedOutSupportText;

    @NonNull
    public final TextView lockedOutText;

    @NonNull
    public final ScrollView lockedOutTextView;

    @NonNull
    public final ConstraintLayout lockedOutTimerContainer;

    @NonNull
    public final TextView lockedOutTitleText;

    @NonNull
    public final ConstraintLayout lockedOutView;

    @NonNull
    public final FrameLayout lockoutTimerSlot;

    @NonNull
    public final ConstraintLayout questionView;

    /**
     * Found under the id questionView_answerOneButton; typed as a RelativeLayout, so the clickable
     * element here is a layout container rather than a Button widget.
     */
    @NonNull
    public final RelativeLayout questionViewAnswerOneButton;

    /**
     * Found under the id questionView_answerTwoButton.
     */
    @NonNull
    public final RelativeLayout questionViewAnswerTwoButton;

    /**
     * Found under the id questionView_continueButton; its icon and label are the two TextView
     * fields that follow, found under the same id with the _icon and _text suffixes.
     */
    @NonNull
    public final RelativeLayout questionViewContinueButton;

    @NonNull
    public final TextView questionViewContinueButtonIcon;

    @NonNull
    public final TextView questionViewContinueButtonText;

    /**
     * Found under the id questionView_questionText.
     */
    @NonNull
    public final TextView questionViewQuestionText;

    /**
     * Found under the id questionView_questionTextScrollable.
     */
    @NonNull
    public final ScrollView questionViewQuestionTextScrollable;

    @NonNull
    public final RelativeLayout renewBadgeButton;

    @NonNull
    public final TextView renewBadgeButtonText;

    /**
     * Found under the id roleSelection_continueButton, while its icon and text children use the
     * prefix roleSelectionContinueButton_ without the underscore after roleSelection.
     */
    @NonNull
    public final RelativeLayout roleSelectionContinueButton;

    @NonNull
    public final TextView roleSelectionContinueButtonIcon;

    @NonNull
    public final TextView roleSelectionContinueButtonText;

    /**
     * Found under the id roleSelection_currentSelectionText.
     */
    @NonNull
    public final TextView roleSelectionCurrentSelectionText;

    /**
     * Typed as plain View, found under the id roleSelection_divider.
     */
    @NonNull
    public final View roleSelectionDivider;

    /**
     * Found under the id roleSelection_dropdown.
     */
    @NonNull
    public final ConstraintLayout roleSelectionDropdown;

    /**
     * Found under the id roleSelection_dropdownArrow.
     */
    @NonNull
    public final TextView roleSelectionDropdownArrow;

    /**
     * Only the view is bound here; no adapter or layout manager is set by this class, so callers
     * must supply them before the list shows items.
     */
    @NonNull
    public final RecyclerView roleSelectionRecyclerView;

    /**
     * Found under the id roleSelection_title.
     */
    @NonNull
    public final TextView roleSelectionTitle;

    @NonNull
    public final ConstraintLayout roleSelectionView;

    @NonNull
    public final RelativeLayout takeNewAssessmentButton;

    @NonNull
    public final TextView takeNewAsssessmentButtonText;

    @NonNull
    public final ConstraintLayout temperatureBadge;

    @NonNull
    public final CheckBox termsAcceptCheckbox;

    @NonNull
    public final RelativeLayout termsContinueButton;

    /**
     * Found under the id termsContinueButton_icon.
     */
    @NonNull
    public final TextView termsContinueButtonIcon;

    /**
     * Found under the id termsContinueButton_text.
     */
    @NonNull
    public final TextView termsContinueButtonText;

    @NonNull
    public final ScrollView termsScrollView;

    /**
     * Bound as found in the layout; this class loads no content and applies no settings to it.
     */
    @NonNull
    public final WebView termsWebview;

    @NonNull
    public final TextView thermometerIcon;

    /**
     * Private, so instances come only from bind, directly or through inflate. Arguments are
     * positional and many share the type TextView or ConstraintLayout, so swapping two of them
     * still compiles but binds views to the wrong fields; keep this parameter list in the same
     * order as the call in bind.
     */
    private FragmentAssessmentOverlayBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout acceptTermsContainer, @NonNull TextView acquiredOnText,
            @NonNull LinearLayout acquiredOnTextContainer,
            @NonNull ConstraintLayout answerButtonsContainer, @NonNull TextView answerOneButtonText,
            @NonNull TextView answerTwoButtonText, @NonNull ConstraintLayout assessmentHeader,
            @NonNull TextView badgeAcquiredOnTitleText, @NonNull TextView badgeCloseButton,
            @NonNull ConstraintLayout badgeContainer,
            @NonNull ConstraintLayout badgeContentContainer,
            @NonNull ConstraintLayout badgeHeaderContainer, @NonNull TextView badgeIcon,
            @NonNull LinearLayout badgeNameContainer, @NonNull TextView badgeNameText,
            @NonNull TextView badgeRoleText, @NonNull LinearLayout badgeTimerContainer,
            @NonNull TextView badgeTimerExpireText, @NonNull FrameLayout badgeTimerSlot,
            @NonNull FrameLayout badgeTitleContainer, @NonNull ConstraintLayout badgeView,
            @NonNull TextView badgeViewTitle, @NonNull View badgeViewTitleDivider,
            @NonNull FrameLayout emergencySlider,
            @NonNull ConstraintLayout emergencySliderBackground, @NonNull Button headerIcon,
            @NonNull ImageView headerImage, @NonNull TextView headerTitle,
            @NonNull ConstraintLayout homeBackground, @NonNull TextView lockedOutIcon,
            @NonNull TextView lockedOutSupportIcon, @NonNull TextView lockedOutSupportText,
            @NonNull TextView lockedOutText, @NonNull ScrollView lockedOutTextView,
            @NonNull ConstraintLayout lockedOutTimerContainer, @NonNull TextView lockedOutTitleText,
            @NonNull ConstraintLayout lockedOutView, @NonNull FrameLayout lockoutTimerSlot,
            @NonNull ConstraintLayout questionView,
            @NonNull RelativeLayout questionViewAnswerOneButton,
            @NonNull RelativeLayout questionViewAnswerTwoButton,
            @NonNull RelativeLayout questionViewContinueButton,
            @NonNull TextView questionViewContinueButtonIcon,
            @NonNull TextView questionViewContinueButtonText,
            @NonNull TextView questionViewQuestionText,
            @NonNull ScrollView questionViewQuestionTextScrollable,
            @NonNull RelativeLayout renewBadgeButton, @NonNull TextView renewBadgeButtonText,
            @NonNull RelativeLayout roleSelectionContinueButton,
            @NonNull TextView roleSelectionContinueButtonIcon,
            @NonNull TextView roleSelectionContinueButtonText,
            @NonNull TextView roleSelectionCurrentSelectionText,
            @NonNull View roleSelectionDivider,
            @NonNull ConstraintLayout roleSelectionDropdown,
            @NonNull TextView roleSelectionDropdownArrow,
            @NonNull RecyclerView roleSelectionRecyclerView,
            @NonNull TextView roleSelectionTitle,
            @NonNull ConstraintLayout roleSelectionView,
            @NonNull RelativeLayout takeNewAssessmentButton,
            @NonNull TextView takeNewAsssessmentButtonText,
            @NonNull ConstraintLayout temperatureBadge, @NonNull CheckBox termsAcceptCheckbox,
            @NonNull RelativeLayout termsContinueButton,
            @NonNull TextView termsContinueButtonIcon, @NonNull TextView termsContinueButtonText,
            @NonNull ScrollView termsScrollView, @NonNull WebView termsWebview,
            @NonNull TextView thermometerIcon) {
        // When built by bind, rootView and homeBackground receive the same object, so changes made
        // through one are visible through the other.
        this.rootView = rootView;
        this.acceptTermsContainer = acceptTermsContainer;
        this.acquiredOnText = acquiredOnText;
        this.acquiredOnTextContainer = acquiredOnTextContainer;
        this.answerButtonsContainer = answerButtonsContainer;
        this.answerOneButtonText = answerOneButtonText;
        this.answerTwoButtonText = answerTwoButtonText;
        this.assessmentHeader = assessmentHeader;
        this.badgeAcquiredOnTitleText = badgeAcquiredOnTitleText;
        this.badgeCloseButton = badgeCloseButton;
        this.badgeContainer = badgeContainer;
        this.badgeContentContainer = badgeContentContainer;
        this.badgeHeaderContainer = badgeHeaderContainer;
        this.badgeIcon = badgeIcon;
        this.badgeNameContainer = badgeNameContainer;
        this.badgeNameText = badgeNameText;
        this.badgeRoleText = badgeRoleText;
        this.badgeTimerContainer = badgeTimerContainer;
        this.badgeTimerExpireText = badgeTimerExpireText;
        this.badgeTimerSlot = badgeTimerSlot;
        this.badgeTitleContainer = badgeTitleContainer;
        this.badgeView = badgeView;
        this.badgeViewTitle = badgeViewTitle;
        this.badgeViewTitleDivider = badgeViewTitleDivider;
        this.emergencySlider = emergencySlider;
        this.emergencySliderBackground = emergencySliderBackground;
        this.headerIcon = headerIcon;
        this.headerImage = headerImage;
        this.headerTitle = headerTitle;
        this.homeBackground = homeBackground;
        this.lockedOutIcon = lockedOutIcon;
        this.lockedOutSupportIcon = lockedOutSupportIcon;
        this.lockedOutSupportText = lockedOutSupportText;
        this.lockedOutText = lockedOutText;
        this.lockedOutTextView = lockedOutTextView;
        this.lockedOutTimerContainer = lockedOutTimerContainer;
        this.lockedOutTitleText = lockedOutTitleText;
        this.lockedOutView = lockedOutView;
        this.lockoutTimerSlot = lockoutTimerSlot;
        this.questionView = questionView;
        this.questionViewAnswerOneButton = questionViewAnswerOneButton;
        this.questionViewAnswerTwoButton = questionViewAnswerTwoButton;
        this.questionViewContinueButton = questionViewContinueButton;
        this.questionViewContinueButtonIcon = questionViewContinueButtonIcon;
        this.questionViewContinueButtonText = questionViewContinueButtonText;
        this.questionViewQuestionText = questionViewQuestionText;
        this.questionViewQuestionTextScrollable = questionViewQuestionTextScrollable;
        this.renewBadgeButton = renewBadgeButton;
        this.renewBadgeButtonText = renewBadgeButtonText;
        this.roleSelectionContinueButton = roleSelectionContinueButton;
        this.roleSelectionContinueButtonIcon = roleSelectionContinueButtonIcon;
        this.roleSelectionContinueButtonText = roleSelectionContinueButtonText;
        this.roleSelectionCurrentSelectionText = roleSelectionCurrentSelectionText;
        this.roleSelectionDivider = roleSelectionDivider;
        this.roleSelectionDropdown = roleSelectionDropdown;
        this.roleSelectionDropdownArrow = roleSelectionDropdownArrow;
        this.roleSelectionRecyclerView = roleSelectionRecyclerView;
        this.roleSelectionTitle = roleSelectionTitle;
        this.roleSelectionView = roleSelectionView;
        this.takeNewAssessmentButton = takeNewAssessmentButton;
        this.takeNewAsssessmentButtonText = takeNewAsssessmentButtonText;
        this.temperatureBadge = temperatureBadge;
        this.termsAcceptCheckbox = termsAcceptCheckbox;
        this.termsContinueButton = termsContinueButton;
        this.termsContinueButtonIcon = termsContinueButtonIcon;
        this.termsContinueButtonText = termsContinueButtonText;
        this.termsScrollView = termsScrollView;
        this.termsWebview = termsWebview;
        this.thermometerIcon = thermometerIcon;
    }


    /**
     * Implements the ViewBinding contract; returns the same object as homeBackground.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut with no parent: the root gets no layout params generated from a parent, so layout_
     * attributes on the layout's top element have no parent to apply them until the view is added
     * somewhere.
     */
    @NonNull
    public static FragmentAssessmentOverlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, since addView is called on it; when
     * attachToParent is false, parent is only used by the inflater to build layout params for the
     * root.
     */
    @NonNull
    public static FragmentAssessmentOverlayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false as the attach flag, because LayoutInflater.inflate returns the
        // parent rather than the inflated view when attaching; attaching separately below keeps
        // root pointing at the layout's own top view, which bind needs.
        View root = inflater.inflate(R.layout.fragment_assessment_overlay, parent, false);
        // Attaching happens before bind runs, so if a required view is missing the exception is
        // thrown after the root has already been added to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // The returned binding holds the same root that was just attached, if any.
        return bind(root);
    }

    /**
     * Accepts a view already inflated from this layout. The view must be a ConstraintLayout,
     * because it is cast twice without a check; any other class fails with a ClassCastException
     * rather than the missing-view exception.
     */
    @NonNull
    public static FragmentAssessmentOverlayBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one breaks out with its id.
        int id;
        // A labelled block: each failed lookup jumps out of it with id still holding the failing
        // view's id, skipping the return. The label and the later local variable share the name
        // missingId, which Java allows because labels and variables are in separate namespaces.
        missingId: {
            // id is assigned before each lookup, not after, so that on a break it names the view
            // that was not found; moving a lookup without its assignment would report the wrong
            // id.
            id = R.id.acceptTermsContainer;
            // The lookup is generic in its return type, so a view of an unrelated class under this
            // id fails here with a ClassCastException instead of being treated as missing.
            ConstraintLayout acceptTermsContainer = ViewBindings.findChildViewById(rootView, id);
            if (acceptTermsContainer == null) {
                break missingId;
            }

            // Lookups run in the fields' alphabetical order, not layout order, so when several
            // views are missing only the first in this order is reported; for example, if both
            // acquiredOnText and thermometerIcon were absent, the message names acquiredOnText.
            id = R.id.acquiredOnText;
            TextView acquiredOnText = ViewBindings.findChildViewById(rootView, id);
            if (acquiredOnText == null) {
                break missingId;
            }

            id = R.id.acquiredOnTextContainer;
            LinearLayout acquiredOnTextContainer = ViewBindings.findChildViewById(rootView, id);
            if (acquiredOnTextContainer == null) {
                break missingId;
            }

            id = R.id.answerButtonsContainer;
            ConstraintLayout answerButtonsContainer = ViewBindings.findChildViewById(rootView, id);
            if (answerButtonsContainer == null) {
                break missingId;
            }

            // The R.id constant keeps the layout's spelling with an underscore, while the local
            // variable and field use the camel-case form answerOneButtonText.
            id = R.id.answerOneButton_text;
            TextView answerOneButtonText = ViewBindings.findChildViewById(rootView, id);
            if (answerOneButtonText == null) {
                break missingId;
            }

            id = R.id.answerTwoButton_text;
            TextView answerTwoButtonText = ViewBindings.findChildViewById(rootView, id);
            if (answerTwoButtonText == null) {
                break missingId;
            }

            id = R.id.assessmentHeader;
            ConstraintLayout assessmentHeader = ViewBindings.findChildViewById(rootView, id);
            if (assessmentHeader == null) {
                break missingId;
            }

            id = R.id.badgeAcquiredOnTitleText;
            TextView badgeAcquiredOnTitleText = ViewBindings.findChildViewById(rootView, id);
            if (badgeAcquiredOnTitleText == null) {
                break missingId;
            }

            id = R.id.badgeCloseButton;
            TextView badgeCloseButton = ViewBindings.findChildViewById(rootView, id);
            if (badgeCloseButton == null) {
                break missingId;
            }

            id = R.id.badgeContainer;
            ConstraintLayout badgeContainer = ViewBindings.findChildViewById(rootView, id);
            if (badgeContainer == null) {
                break missingId;
            }

            id = R.id.badgeContentContainer;
            ConstraintLayout badgeContentContainer = ViewBindings.findChildViewById(rootView, id);
            if (badgeContentContainer == null) {
                break missingId;
            }

            id = R.id.badgeHeaderContainer;
            ConstraintLayout badgeHeaderContainer = ViewBindings.findChildViewById(rootView, id);
            if (badgeHeaderContainer == null) {
                break missingId;
            }

            id = R.id.badgeIcon;
            TextView badgeIcon = ViewBindings.findChildViewById(rootView, id);
            if (badgeIcon == null) {
                break missingId;
            }

            id = R.id.badgeNameContainer;
            LinearLayout badgeNameContainer = ViewBindings.findChildViewById(rootView, id);
            if (badgeNameContainer == null) {
                break missingId;
            }

            // Same pattern: the constant badge_nameText feeds the field badgeNameText.
            id = R.id.badge_nameText;
            TextView badgeNameText = ViewBindings.findChildViewById(rootView, id);
            if (badgeNameText == null) {
                break missingId;
            }

            id = R.id.badge_roleText;
            TextView badgeRoleText = ViewBindings.findChildViewById(rootView, id);
            if (badgeRoleText == null) {
                break missingId;
            }

            id = R.id.badgeTimerContainer;
            LinearLayout badgeTimerContainer = ViewBindings.findChildViewById(rootView, id);
            if (badgeTimerContainer == null) {
                break missingId;
            }

            id = R.id.badge_timerExpireText;
            TextView badgeTimerExpireText = ViewBindings.findChildViewById(rootView, id);
            if (badgeTimerExpireText == null) {
                break missingId;
            }

            id = R.id.badgeTimerSlot;
            FrameLayout badgeTimerSlot = ViewBindings.findChildViewById(rootView, id);
            if (badgeTimerSlot == null) {
                break missingId;
            }

            id = R.id.badgeTitleContainer;
            FrameLayout badgeTitleContainer = ViewBindings.findChildViewById(rootView, id);
            if (badgeTitleContainer == null) {
                break missingId;
            }

            id = R.id.badgeView;
            ConstraintLayout badgeView = ViewBindings.findChildViewById(rootView, id);
            if (badgeView == null) {
                break missingId;
            }

            id = R.id.badgeViewTitle;
            TextView badgeViewTitle = ViewBindings.findChildViewById(rootView, id);
            if (badgeViewTitle == null) {
                break missingId;
            }

            // Stored as plain View, so any view class with this id passes the lookup.
            id = R.id.badgeViewTitle_divider;
            View badgeViewTitleDivider = ViewBindings.findChildViewById(rootView, id);
            if (badgeViewTitleDivider == null) {
                break missingId;
            }

            id = R.id.emergencySlider;
            FrameLayout emergencySlider = ViewBindings.findChildViewById(rootView, id);
            if (emergencySlider == null) {
                break missingId;
            }

            id = R.id.emergencySliderBackground;
            ConstraintLayout emergencySliderBackground = ViewBindings.findChildViewById(rootView, id);
            if (emergencySliderBackground == null) {
                break missingId;
            }

            id = R.id.headerIcon;
            Button headerIcon = ViewBindings.findChildViewById(rootView, id);
            if (headerIcon == null) {
                break missingId;
            }

            id = R.id.headerImage;
            ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
            if (headerImage == null) {
                break missingId;
            }

            id = R.id.headerTitle;
            TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
            if (headerTitle == null) {
                break missingId;
            }

            // The root is not searched for; it is cast and reused, and this step leaves id
            // unchanged, so a failure cannot be attributed to it.
            ConstraintLayout homeBackground = (ConstraintLayout) rootView;

            // Lookups resume after the root cast in the same alphabetical sequence, starting with
            // lockedOutIcon.
            id = R.id.lockedOutIcon;
            TextView lockedOutIcon = ViewBindings.findChildViewById(rootView, id);
            if (lockedOutIcon == null) {
                break missingId;
            }

            id = R.id.lockedOutSupportIcon;
            TextView lockedOutSupportIcon = ViewBindings.findChildViewById(rootView, id);
            if (lockedOutSupportIcon == null) {
                break missingId;
            }

            id = R.id.lockedOutSupportText;
            TextView lockedOutSupportText = ViewBindings.findChildViewById(rootView, id);
            if (lockedOutSupportText == null) {
                break missingId;
            }

            id = R.id.lockedOutText;
            TextView lockedOutText = ViewBindings.findChildViewById(rootView, id);
            if (lockedOutText == null) {
                break missingId;
            }

            id = R.id.lockedOutTextView;
            ScrollView lockedOutTextView = ViewBindings.findChildViewById(rootView, id);
            if (lockedOutTextView == null) {
                break missingId;
            }

            id = R.id.lockedOutTimerContainer;
            ConstraintLayout lockedOutTimerContainer = ViewBindings.findChildViewById(rootView, id);
            if (lockedOutTimerContainer == null) {
                break missingId;
            }

            id = R.id.lockedOutTitleText;
            TextView lockedOutTitleText = ViewBindings.findChildViewById(rootView, id);
            if (lockedOutTitleText == null) {
                break missingId;
            }

            id = R.id.lockedOutView;
            ConstraintLayout lockedOutView = ViewBindings.findChildViewById(rootView, id);
            if (lockedOutView == null) {
                break missingId;
            }

            id = R.id.lockoutTimerSlot;
            FrameLayout lockoutTimerSlot = ViewBindings.findChildViewById(rootView, id);
            if (lockoutTimerSlot == null) {
                break missingId;
            }

            id = R.id.questionView;
            ConstraintLayout questionView = ViewBindings.findChildViewById(rootView, id);
            if (questionView == null) {
                break missingId;
            }

            // The questionView_ ids are checked one by one like the others; a layout that keeps
            // the container but drops one of its buttons still fails here with that button's id.
            id = R.id.questionView_answerOneButton;
            RelativeLayout questionViewAnswerOneButton = ViewBindings.findChildViewById(rootView, id);
            if (questionViewAnswerOneButton == null) {
                break missingId;
            }

            id = R.id.questionView_answerTwoButton;
            RelativeLayout questionViewAnswerTwoButton = ViewBindings.findChildViewById(rootView, id);
            if (questionViewAnswerTwoButton == null) {
                break missingId;
            }

            id = R.id.questionView_continueButton;
            RelativeLayout questionViewContinueButton = ViewBindings.findChildViewById(rootView, id);
            if (questionViewContinueButton == null) {
                break missingId;
            }

            id = R.id.questionView_continueButton_icon;
            TextView questionViewContinueButtonIcon = ViewBindings.findChildViewById(rootView, id);
            if (questionViewContinueButtonIcon == null) {
                break missingId;
            }

            id = R.id.questionView_continueButton_text;
            TextView questionViewContinueButtonText = ViewBindings.findChildViewById(rootView, id);
            if (questionViewContinueButtonText == null) {
                break missingId;
            }

            id = R.id.questionView_questionText;
            TextView questionViewQuestionText = ViewBindings.findChildViewById(rootView, id);
            if (questionViewQuestionText == null) {
                break missingId;
            }

            id = R.id.questionView_questionTextScrollable;
            ScrollView questionViewQuestionTextScrollable = ViewBindings.findChildViewById(rootView, id);
            if (questionViewQuestionTextScrollable == null) {
                break missingId;
            }

            id = R.id.renewBadgeButton;
            RelativeLayout renewBadgeButton = ViewBindings.findChildViewById(rootView, id);
            if (renewBadgeButton == null) {
                break missingId;
            }

            id = R.id.renewBadgeButtonText;
            TextView renewBadgeButtonText = ViewBindings.findChildViewById(rootView, id);
            if (renewBadgeButtonText == null) {
                break missingId;
            }

            id = R.id.roleSelection_continueButton;
            RelativeLayout roleSelectionContinueButton = ViewBindings.findChildViewById(rootView, id);
            if (roleSelectionContinueButton == null) {
                break missingId;
            }

            id = R.id.roleSelectionContinueButton_icon;
            TextView roleSelectionContinueButtonIcon = ViewBindings.findChildViewById(rootView, id);
            if (roleSelectionContinueButtonIcon == null) {
                break missingId;
            }

            id = R.id.roleSelectionContinueButton_text;
            TextView roleSelectionContinueButtonText = ViewBindings.findChildViewById(rootView, id);
            if (roleSelectionContinueButtonText == null) {
                break missingId;
            }

            id = R.id.roleSelection_currentSelectionText;
            TextView roleSelectionCurrentSelectionText = ViewBindings.findChildViewById(rootView, id);
            if (roleSelectionCurrentSelectionText == null) {
                break missingId;
            }

            id = R.id.roleSelection_divider;
            View roleSelectionDivider = ViewBindings.findChildViewById(rootView, id);
            if (roleSelectionDivider == null) {
                break missingId;
            }

            id = R.id.roleSelection_dropdown;
            ConstraintLayout roleSelectionDropdown = ViewBindings.findChildViewById(rootView, id);
            if (roleSelectionDropdown == null) {
                break missingId;
            }

            id = R.id.roleSelection_dropdownArrow;
            TextView roleSelectionDropdownArrow = ViewBindings.findChildViewById(rootView, id);
            if (roleSelectionDropdownArrow == null) {
                break missingId;
            }

            // Only presence and type are checked; the list's contents are left to callers.
            id = R.id.roleSelectionRecyclerView;
            RecyclerView roleSelectionRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (roleSelectionRecyclerView == null) {
                break missingId;
            }

            id = R.id.roleSelection_title;
            TextView roleSelectionTitle = ViewBindings.findChildViewById(rootView, id);
            if (roleSelectionTitle == null) {
                break missingId;
            }

            id = R.id.roleSelectionView;
            ConstraintLayout roleSelectionView = ViewBindings.findChildViewById(rootView, id);
            if (roleSelectionView == null) {
                break missingId;
            }

            id = R.id.takeNewAssessmentButton;
            RelativeLayout takeNewAssessmentButton = ViewBindings.findChildViewById(rootView, id);
            if (takeNewAssessmentButton == null) {
                break missingId;
            }

            id = R.id.takeNewAsssessmentButtonText;
            TextView takeNewAsssessmentButtonText = ViewBindings.findChildViewById(rootView, id);
            if (takeNewAsssessmentButtonText == null) {
                break missingId;
            }

            id = R.id.temperatureBadge;
            ConstraintLayout temperatureBadge = ViewBindings.findChildViewById(rootView, id);
            if (temperatureBadge == null) {
                break missingId;
            }

            id = R.id.termsAcceptCheckbox;
            CheckBox termsAcceptCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (termsAcceptCheckbox == null) {
                break missingId;
            }

            id = R.id.termsContinueButton;
            RelativeLayout termsContinueButton = ViewBindings.findChildViewById(rootView, id);
            if (termsContinueButton == null) {
                break missingId;
            }

            id = R.id.termsContinueButton_icon;
            TextView termsContinueButtonIcon = ViewBindings.findChildViewById(rootView, id);
            if (termsContinueButtonIcon == null) {
                break missingId;
            }

            id = R.id.termsContinueButton_text;
            TextView termsContinueButtonText = ViewBindings.findChildViewById(rootView, id);
            if (termsContinueButtonText == null) {
                break missingId;
            }

            id = R.id.termsScrollView;
            ScrollView termsScrollView = ViewBindings.findChildViewById(rootView, id);
            if (termsScrollView == null) {
                break missingId;
            }

            // As with other views, finding the WebView only confirms it exists; its settings and
            // content are untouched here.
            id = R.id.termsWebview;
            WebView termsWebview = ViewBindings.findChildViewById(rootView, id);
            if (termsWebview == null) {
                break missingId;
            }

            // Last lookup; reaching the return below means every earlier check found a non-null
            // view.
            id = R.id.thermometerIcon;
            TextView thermometerIcon = ViewBindings.findChildViewById(rootView, id);
            if (thermometerIcon == null) {
                break missingId;
            }

            // The root is cast again for the rootView parameter, the same object as
            // homeBackground. The argument order must match the constructor's parameter order
            // exactly, as explained there.
            return new FragmentAssessmentOverlayBinding((ConstraintLayout) rootView,
                    acceptTermsContainer, acquiredOnText, acquiredOnTextContainer,
                    answerButtonsContainer, answerOneButtonText, answerTwoButtonText,
                    assessmentHeader, badgeAcquiredOnTitleText, badgeCloseButton, badgeContainer,
                    badgeContentContainer, badgeHeaderContainer, badgeIcon, badgeNameContainer,
                    badgeNameText, badgeRoleText, badgeTimerContainer, badgeTimerExpireText,
                    badgeTimerSlot, badgeTitleContainer, badgeView, badgeViewTitle,
                    badgeViewTitleDivider, emergencySlider, emergencySliderBackground, headerIcon,
                    headerImage, headerTitle, homeBackground, lockedOutIcon, lockedOutSupportIcon,
                    lockedOutSupportText, lockedOutText, lockedOutTextView, lockedOutTimerContainer,
                    lockedOutTitleText, lockedOutView, lockoutTimerSlot, questionView,
                    questionViewAnswerOneButton, questionViewAnswerTwoButton,
                    questionViewContinueButton, questionViewContinueButtonIcon,
                    questionViewContinueButtonText, questionViewQuestionText,
                    questionViewQuestionTextScrollable, renewBadgeButton, renewBadgeButtonText,
                    roleSelectionContinueButton, roleSelectionContinueButtonIcon,
                    roleSelectionContinueButtonText, roleSelectionCurrentSelectionText,
                    roleSelectionDivider, roleSelectionDropdown, roleSelectionDropdownArrow,
                    roleSelectionRecyclerView, roleSelectionTitle, roleSelectionView,
                    takeNewAssessmentButton, takeNewAsssessmentButtonText, temperatureBadge,
                    termsAcceptCheckbox, termsContinueButton, termsContinueButtonIcon,
                    termsContinueButtonText, termsScrollView, termsWebview, thermometerIcon);
        }
        // Reached only through a break, so id is the first missing view's id. getResourceName
        // gives the package:type/entry form; for example, a missing badgeIcon yields a name ending
        // in :id/badgeIcon, and that full name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Signals the missing view with a NullPointerException whose message joins the fixed
        // prefix and the resource name, for example "Missing required view with ID: " followed by
        // the package name and :id/badgeIcon.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
