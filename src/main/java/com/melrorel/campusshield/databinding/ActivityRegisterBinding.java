/*
 * Exposes the views of the activity_register layout, rooted in a ConstraintLayout, as final typed
 * fields. Both inflate overloads inflate the layout and pass its root to bind. bind resolves
 * fourteen ids in field order, among them two fields typed with phonemoji view classes. It stops
 * at the first id that yields null and throws a NullPointerException naming it. Because the
 * constructor is private and only bind calls it, an instance either has all fourteen views or is
 * never created.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fredporciuncula.phonemoji.PhonemojiFlagTextView;
import com.fredporciuncula.phonemoji.PhonemojiTextInputEditText;
import com.melrorel.campusshield.R;

public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * Root of the inflated tree, private and returned by getRoot typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final TextView fullNameLabel;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView phoneLabel;

  @NonNull
  public final ConstraintLayout phoneView;

  @NonNull
  public final Button regButton;

  @NonNull
  public final CheckBox regCheckBox;

  @NonNull
  public final EditText regEmail;

  @NonNull
  public final EditText regFullName;

  /**
   * Declared with the library type PhonemojiFlagTextView, so the view bound to R.id.regPhone must
   * be that class or bind throws ClassCastException.
   */
  @NonNull
  public final PhonemojiFlagTextView regPhone;

  /**
   * Also typed to a phonemoji class, PhonemojiTextInputEditText, with the same class requirement
   * on R.id.regPhoneField.
   */
  @NonNull
  public final PhonemojiTextInputEditText regPhoneField;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final TextView textAlreadyHaveAccount;

  @NonNull
  public final Button viewTerms;

  /**
   * Reached only from bind, after all fourteen lookups have returned non-null views from one tree.
   */
  private ActivityRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emailLabel, @NonNull TextView fullNameLabel, @NonNull ImageView imageView2,
      @NonNull TextView phoneLabel, @NonNull ConstraintLayout phoneView, @NonNull Button regButton,
      @NonNull CheckBox regCheckBox, @NonNull EditText regEmail, @NonNull EditText regFullName,
      @NonNull PhonemojiFlagTextView regPhone, @NonNull PhonemojiTextInputEditText regPhoneField,
      @NonNull Button signInButton, @NonNull TextView textAlreadyHaveAccount,
      @NonNull Button viewTerms) {
    this.rootView = rootView;
    this.emailLabel = emailLabel;
    this.fullNameLabel = fullNameLabel;
    this.imageView2 = imageView2;
    this.phoneLabel = phoneLabel;
    this.phoneView = phoneView;
    this.regButton = regButton;
    this.regCheckBox = regCheckBox;
    this.regEmail = regEmail;
    this.regFullName = regFullName;
    this.regPhone = regPhone;
    this.regPhoneField = regPhoneField;
    this.signInButton = signInButton;
    this.textAlreadyHaveAccount = textAlreadyHaveAccount;
    this.viewTerms = viewTerms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach getRoot() and the root's layout_
    // attributes are not resolved against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so parent only shapes the root's layout params; adding the view
    // to parent is handled separately, once.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.emailLabel;
      TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.fullNameLabel;
      TextView fullNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (fullNameLabel == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.phoneLabel;
      TextView phoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (phoneLabel == null) {
        break missingId;
      }

      id = R.id.phoneView;
      ConstraintLayout phoneView = ViewBindings.findChildViewById(rootView, id);
      if (phoneView == null) {
        break missingId;
      }

      id = R.id.regButton;
      Button regButton = ViewBindings.findChildViewById(rootView, id);
      if (regButton == null) {
        break missingId;
      }

      id = R.id.regCheckBox;
      CheckBox regCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (regCheckBox == null) {
        break missingId;
      }

      id = R.id.regEmail;
      EditText regEmail = ViewBindings.findChildViewById(rootView, id);
      if (regEmail == null) {
        break missingId;
      }

      id = R.id.regFullName;
      EditText regFullName = ViewBindings.findChildViewById(rootView, id);
      if (regFullName == null) {
        break missingId;
      }

      id = R.id.regPhone;
      // findChildViewById is generic, so this assignment casts to PhonemojiFlagTextView; a view
      // with this id but another class throws ClassCastException instead of reaching the null
      // check.
      PhonemojiFlagTextView regPhone = ViewBindings.findChildViewById(rootView, id);
      if (regPhone == null) {
        break missingId;
      }

      id = R.id.regPhoneField;
      // Same cast rule for PhonemojiTextInputEditText. A plain EditText under R.id.regPhoneField
      // would fail here with ClassCastException, not with the missing-view message.
      PhonemojiTextInputEditText regPhoneField = ViewBindings.findChildViewById(rootView, id);
      if (regPhoneField == null) {
        break missingId;
      }

      // The id is sign_in_button while the field is signInButton; this is the only id in this
      // method spelled differently from its field.
      id = R.id.sign_in_button;
      Button signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.textAlreadyHaveAccount;
      TextView textAlreadyHaveAccount = ViewBindings.findChildViewById(rootView, id);
      if (textAlreadyHaveAccount == null) {
        break missingId;
      }

      id = R.id.viewTerms;
      Button viewTerms = ViewBindings.findChildViewById(rootView, id);
      if (viewTerms == null) {
        break missingId;
      }

      // The root is cast only after all fourteen lookups succeed. A missing child is therefore
      // reported before a root that is not a ConstraintLayout could throw ClassCastException.
      return new ActivityRegisterBinding((ConstraintLayout) rootView, emailLabel, fullNameLabel,
          imageView2, phoneLabel, phoneView, regButton, regCheckBox, regEmail, regFullName, regPhone,
          regPhoneField, signInButton, textAlreadyHaveAccount, viewTerms);
    }
    // id holds the first lookup that failed, e.g. "Missing required view with ID:
    // com.melrorel.campusshield:id/viewTerms".
    String missingId = rootView.getResources().getResourceName(id);
    // Only one id is ever named: if regEmail and viewTerms are both missing, the checks stop at
    // regEmail and the later ids, viewTerms included, are never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
