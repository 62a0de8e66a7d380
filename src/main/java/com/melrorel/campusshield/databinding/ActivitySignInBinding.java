/*
 * Binds the sign-in screen layout, a CoordinatorLayout holding a phone number entry with a flag
 * display plus sign-in and register buttons, to eight typed public fields. Callers get an instance
 * from inflate, which inflates the layout and calls bind, or from bind on an existing root. bind
 * requires all eight views, and the first absent one, in field order, makes it throw
 * NullPointerException with that view's resource name.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fredporciuncula.phonemoji.PhonemojiFlagTextView;
import com.fredporciuncula.phonemoji.PhonemojiTextInputEditText;
import com.melrorel.campusshield.R;

public final class ActivitySignInBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button buttonSignIn;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ConstraintLayout phoneView;

  /**
   * A flag text view from the phonemoji library, kept separate from regPhoneField, which is the
   * editable phone number input.
   */
  @NonNull
  public final PhonemojiFlagTextView regPhone;

  @NonNull
  public final PhonemojiTextInputEditText regPhoneField;

  @NonNull
  public final Button registerButton;

  @NonNull
  public final TextView textAlreadyRegistered;

  @NonNull
  public final TextView textNewToApp;

  /**
   * Only bind calls this, after every lookup has returned non-null.
   */
  private ActivitySignInBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button buttonSignIn, @NonNull ImageView imageView2,
      @NonNull ConstraintLayout phoneView, @NonNull PhonemojiFlagTextView regPhone,
      @NonNull PhonemojiTextInputEditText regPhoneField, @NonNull Button registerButton,
      @NonNull TextView textAlreadyRegistered, @NonNull TextView textNewToApp) {
    this.rootView = rootView;
    this.buttonSignIn = buttonSignIn;
    this.imageView2 = imageView2;
    this.phoneView = phoneView;
    this.regPhone = regPhone;
    this.regPhoneField = regPhoneField;
    this.registerButton = registerButton;
    this.textAlreadyRegistered = textAlreadyRegistered;
    this.textNewToApp = textNewToApp;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so no addView call is made on the null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the returned view is the layout root that bind expects, not
    // the parent.
    View root = inflater.inflate(R.layout.activity_sign_in, parent, false);
    // If attachToParent is true, the parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignInBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from any check jumps past the return to the throw, and id then holds the ID that
    // failed; for example, it holds regPhone's ID if buttonSignIn, imageView2 and phoneView were
    // found but regPhone was not.
    missingId: {
      id = R.id.buttonSignIn;
      Button buttonSignIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignIn == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.phoneView;
      ConstraintLayout phoneView = ViewBindings.findChildViewById(rootView, id);
      if (phoneView == null) {
        break missingId;
      }

      id = R.id.regPhone;
      PhonemojiFlagTextView regPhone = ViewBindings.findChildViewById(rootView, id);
      if (regPhone == null) {
        break missingId;
      }

      id = R.id.regPhoneField;
      // The field type is taken from the assignment, so a view with this ID of a different class
      // throws ClassCastException instead of breaking out.
      PhonemojiTextInputEditText regPhoneField = ViewBindings.findChildViewById(rootView, id);
      if (regPhoneField == null) {
        break missingId;
      }

      id = R.id.registerButton;
      Button registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.textAlreadyRegistered;
      TextView textAlreadyRegistered = ViewBindings.findChildViewById(rootView, id);
      if (textAlreadyRegistered == null) {
        break missingId;
      }

      id = R.id.textNewToApp;
      TextView textNewToApp = ViewBindings.findChildViewById(rootView, id);
      if (textNewToApp == null) {
        break missingId;
      }

      // Assumes the root is a CoordinatorLayout; another root type throws ClassCastException here.
      return new ActivitySignInBinding((CoordinatorLayout) rootView, buttonSignIn, imageView2,
          phoneView, regPhone, regPhoneField, registerButton, textAlreadyRegistered, textNewToApp);
    }
    // Only reached by a break; the resource name, for example one ending in id/textNewToApp, makes
    // the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
