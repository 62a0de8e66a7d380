/*
 * Holds the root ConstraintLayout of the fragment_profile layout with typed references to
 * twenty-six of its child views: six Buttons, one ImageView, one ScrollView, four ConstraintLayout
 * blocks and fourteen TextViews. The inflate overloads load the layout and hand its root to bind.
 * bind resolves each child by id in the same order as the fields and returns a new instance only
 * if every lookup succeeds; otherwise it throws with the name of the first id not found. Nothing
 * here sets text, listeners or images; callers do that through the public final fields.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

/**
 * Each instance keeps references to every view it binds from one tree, so holding on to the
 * binding keeps those views reachable.
 */
public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The six Button fields, buttonDeleteAccount through buttonViewNotificationPrefs, are typed as
   * Button, so callers can use them as buttons without casting.
   */
  @NonNull
  public final Button buttonDeleteAccount;

  @NonNull
  public final Button buttonEditProfile;

  @NonNull
  public final Button buttonEditProfilePic;

  @NonNull
  public final Button buttonViewContacts;

  @NonNull
  public final Button buttonViewLocations;

  @NonNull
  public final Button buttonViewNotificationPrefs;

  /**
   * editPinButton is typed TextView, unlike the six Button fields above, so it is handled through
   * TextView methods.
   */
  @NonNull
  public final TextView editPinButton;

  @NonNull
  public final TextView myLocations;

  /**
   * myLocationsBlock, notificationPrefsBlock, profileBackground and safetyContactBlock are
   * ConstraintLayout children distinct from the root, which is kept privately and returned only by
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout myLocationsBlock;

  @NonNull
  public final TextView notificationPrefs;

  @NonNull
  public final ConstraintLayout notificationPrefsBlock;

  /**
   * placeholderProfilePic is a TextView and profilePic an ImageView; both are required, so
   * removing either from the layout makes bind throw.
   */
  @NonNull
  public final TextView placeholderProfilePic;

  @NonNull
  public final ConstraintLayout profileBackground;

  @NonNull
  public final TextView profileEmail;

  @NonNull
  public final TextView profileName;

  @NonNull
  public final TextView profileNumber;

  @NonNull
  public final ImageView profilePic;

  @NonNull
  public final TextView profilePin;

  @NonNull
  public final ConstraintLayout safetyContactBlock;

  @NonNull
  public final TextView safetyContacts;

  /**
   * bind looks up scrollView2 and textView10 by R.id.scrollView2 and R.id.textView10, so the
   * layout must keep these exact ids.
   */
  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView userEmail;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userNumber;

  @NonNull
  public final TextView userPin;

  /**
   * Private and reached only from bind, which passes all twenty-six views after checking each for
   * null. Argument order must match the field order exactly, since many parameters share a type
   * and a swap would still compile.
   */
  private FragmentProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonDeleteAccount, @NonNull Button buttonEditProfile,
      @NonNull Button buttonEditProfilePic, @NonNull Button buttonViewContacts,
      @NonNull Button buttonViewLocations, @NonNull Button buttonViewNotificationPrefs,
      @NonNull TextView editPinButton, @NonNull TextView myLocations,
      @NonNull ConstraintLayout myLocationsBlock, @NonNull TextView notificationPrefs,
      @NonNull ConstraintLayout notificationPrefsBlock, @NonNull TextView placeholderProfilePic,
      @NonNull ConstraintLayout profileBackground, @NonNull TextView profileEmail,
      @NonNull TextView profileName, @NonNull TextView profileNumber, @NonNull ImageView profilePic,
      @NonNull TextView profilePin, @NonNull ConstraintLayout safetyContactBlock,
      @NonNull TextView safetyContacts, @NonNull ScrollView scrollView2,
      @NonNull TextView textView10, @NonNull TextView userEmail, @NonNull TextView userName,
      @NonNull TextView userNumber, @NonNull TextView userPin) {
    this.rootView = rootView;
    this.buttonDeleteAccount = buttonDeleteAccount;
    this.buttonEditProfile = buttonEditProfile;
    this.buttonEditProfilePic = buttonEditProfilePic;
    this.buttonViewContacts = buttonViewContacts;
    this.buttonViewLocations = buttonViewLocations;
    this.buttonViewNotificationPrefs = buttonViewNotificationPrefs;
    this.editPinButton = editPinButton;
    this.myLocations = myLocations;
    this.myLocationsBlock = myLocationsBlock;
    this.notificationPrefs = notificationPrefs;
    this.notificationPrefsBlock = notificationPrefsBlock;
    this.placeholderProfilePic = placeholderProfilePic;
    this.profileBackground = profileBackground;
    this.profileEmail = profileEmail;
    this.profileName = profileName;
    this.profileNumber = profileNumber;
    this.profilePic = profilePic;
    this.profilePin = profilePin;
    this.safetyContactBlock = safetyContactBlock;
    this.safetyContacts = safetyContacts;
    this.scrollView2 = scrollView2;
    this.textView10 = textView10;
    this.userEmail = userEmail;
    this.userName = userName;
    this.userNumber = userNumber;
    this.userPin = userPin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned root is detached and carries no layout parameters
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's root rather than the parent,
    // which bind needs; a given parent still provides layout parameters.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // A true flag with a null parent throws NullPointerException here, because addView is called
    // on the parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The first failed lookup breaks out of this block with id holding that view's id, so
    // construction is skipped and the throw below runs.
    missingId: {
      // Lookups run in the same order as the fields, so when several views are absent the error
      // names the earliest one in this sequence.
      id = R.id.buttonDeleteAccount;
      Button buttonDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteAccount == null) {
        break missingId;
      }

      id = R.id.buttonEditProfile;
      Button buttonEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditProfile == null) {
        break missingId;
      }

      id = R.id.buttonEditProfilePic;
      Button buttonEditProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditProfilePic == null) {
        break missingId;
      }

      id = R.id.buttonViewContacts;
      Button buttonViewContacts = ViewBindings.findChildViewById(rootView, id);
      if (buttonViewContacts == null) {
        break missingId;
      }

      id = R.id.buttonViewLocations;
      Button buttonViewLocations = ViewBindings.findChildViewById(rootView, id);
      if (buttonViewLocations == null) {
        break missingId;
      }

      id = R.id.buttonViewNotificationPrefs;
      Button buttonViewNotificationPrefs = ViewBindings.findChildViewById(rootView, id);
      if (buttonViewNotificationPrefs == null) {
        break missingId;
      }

      id = R.id.editPinButton;
      TextView editPinButton = ViewBindings.findChildViewById(rootView, id);
      if (editPinButton == null) {
        break missingId;
      }

      id = R.id.myLocations;
      TextView myLocations = ViewBindings.findChildViewById(rootView, id);
      if (myLocations == null) {
        break missingId;
      }

      id = R.id.myLocationsBlock;
      ConstraintLayout myLocationsBlock = ViewBindings.findChildViewById(rootView, id);
      if (myLocationsBlock == null) {
        break missingId;
      }

      id = R.id.notificationPrefs;
      TextView notificationPrefs = ViewBindings.findChildViewById(rootView, id);
      if (notificationPrefs == null) {
        break missingId;
      }

      id = R.id.notificationPrefsBlock;
      ConstraintLayout notificationPrefsBlock = ViewBindings.findChildViewById(rootView, id);
      if (notificationPrefsBlock == null) {
        break missingId;
      }

      id = R.id.placeholderProfilePic;
      TextView placeholderProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (placeholderProfilePic == null) {
        break missingId;
      }

      id = R.id.profileBackground;
      ConstraintLayout profileBackground = ViewBindings.findChildViewById(rootView, id);
      if (profileBackground == null) {
        break missingId;
      }

      id = R.id.profileEmail;
      TextView profileEmail = ViewBindings.findChildViewById(rootView, id);
      if (profileEmail == null) {
        break missingId;
      }

      id = R.id.profileName;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profileNumber;
      TextView profileNumber = ViewBindings.findChildViewById(rootView, id);
      if (profileNumber == null) {
        break missingId;
      }

      id = R.id.profilePic;
      ImageView profilePic = ViewBindings.findChildViewById(rootView, id);
      if (profilePic == null) {
        break missingId;
      }

      id = R.id.profilePin;
      TextView profilePin = ViewBindings.findChildViewById(rootView, id);
      if (profilePin == null) {
        break missingId;
      }

      id = R.id.safetyContactBlock;
      ConstraintLayout safetyContactBlock = ViewBindings.findChildViewById(rootView, id);
      if (safetyContactBlock == null) {
        break missingId;
      }

      id = R.id.safetyContacts;
      TextView safetyContacts = ViewBindings.findChildViewById(rootView, id);
      if (safetyContacts == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.userEmail;
      TextView userEmail = ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userNumber;
      TextView userNumber = ViewBindings.findChildViewById(rootView, id);
      if (userNumber == null) {
        break missingId;
      }

      id = R.id.userPin;
      TextView userPin = ViewBindings.findChildViewById(rootView, id);
      if (userPin == null) {
        break missingId;
      }

      // The cast requires the bound view itself to be a ConstraintLayout; otherwise
      // ClassCastException is thrown after all lookups have succeeded.
      return new FragmentProfileBinding((ConstraintLayout) rootView, buttonDeleteAccount,
          buttonEditProfile, buttonEditProfilePic, buttonViewContacts, buttonViewLocations,
          buttonViewNotificationPrefs, editPinButton, myLocations, myLocationsBlock,
          notificationPrefs, notificationPrefsBlock, placeholderProfilePic, profileBackground,
          profileEmail, profileName, profileNumber, profilePic, profilePin, safetyContactBlock,
          safetyContacts, scrollView2, textView10, userEmail, userName, userNumber, userPin);
    }
    // For example, if the first five buttons are found but buttonViewNotificationPrefs is not, id
    // holds R.id.buttonViewNotificationPrefs and the NullPointerException message ends with that
    // id's resource name in package:id/buttonViewNotificationPrefs form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
