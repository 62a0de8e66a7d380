/*
 * Binds the home layout. inflate builds the tree from R.layout.fragment_home and passes the root
 * to bind, which fetches nine views by ID: two recyclers, a button, text views and their
 * containers. bind stores them with the root in final fields. homeBackground is not looked up; it
 * is the root itself, so it and getRoot return the same object. A missing view stops bind with a
 * NullPointerException naming its ID, so no partly filled binding is returned.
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

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionNavBar;

  @NonNull
  public final RecyclerView actionRecycler;

  @NonNull
  public final Button buttonVerifyAccount;

  @NonNull
  public final TextView chevronLeft;

  @NonNull
  public final ConstraintLayout chevronLeftContainer;

  @NonNull
  public final TextView chevronRight;

  @NonNull
  public final ConstraintLayout chevronRightContainer;

  @NonNull
  public final RecyclerView featureRecycler;

  /**
   * Always the same object as rootView, since bind fills it by casting the root rather than by an
   * ID lookup.
   */
  @NonNull
  public final ConstraintLayout homeBackground;

  @NonNull
  public final TextView textVerifiyAccount;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling this.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionNavBar, @NonNull RecyclerView actionRecycler,
      @NonNull Button buttonVerifyAccount, @NonNull TextView chevronLeft,
      @NonNull ConstraintLayout chevronLeftContainer, @NonNull TextView chevronRight,
      @NonNull ConstraintLayout chevronRightContainer, @NonNull RecyclerView featureRecycler,
      @NonNull ConstraintLayout homeBackground, @NonNull TextView textVerifiyAccount) {
    this.rootView = rootView;
    this.actionNavBar = actionNavBar;
    this.actionRecycler = actionRecycler;
    this.buttonVerifyAccount = buttonVerifyAccount;
    this.chevronLeft = chevronLeft;
    this.chevronLeftContainer = chevronLeftContainer;
    this.chevronRight = chevronRight;
    this.chevronRightContainer = chevronRightContainer;
    this.featureRecycler = featureRecycler;
    this.homeBackground = homeBackground;
    this.textVerifiyAccount = textVerifiyAccount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; use the three-argument form when the root should
    // take layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only provides layout params; addView below attaches the
    // root and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks to the code after this block, which can only throw; a full set of
    // views returns from inside it. Lookups run in field order, so with chevronLeft and
    // featureRecycler both missing, only chevronLeft is named.
    missingId: {
      id = R.id.actionNavBar;
      ConstraintLayout actionNavBar = ViewBindings.findChildViewById(rootView, id);
      if (actionNavBar == null) {
        break missingId;
      }

      id = R.id.actionRecycler;
      RecyclerView actionRecycler = ViewBindings.findChildViewById(rootView, id);
      if (actionRecycler == null) {
        break missingId;
      }

      id = R.id.buttonVerifyAccount;
      Button buttonVerifyAccount = ViewBindings.findChildViewById(rootView, id);
      if (buttonVerifyAccount == null) {
        break missingId;
      }

      id = R.id.chevronLeft;
      TextView chevronLeft = ViewBindings.findChildViewById(rootView, id);
      if (chevronLeft == null) {
        break missingId;
      }

      id = R.id.chevronLeftContainer;
      ConstraintLayout chevronLeftContainer = ViewBindings.findChildViewById(rootView, id);
      if (chevronLeftContainer == null) {
        break missingId;
      }

      id = R.id.chevronRight;
      TextView chevronRight = ViewBindings.findChildViewById(rootView, id);
      if (chevronRight == null) {
        break missingId;
      }

      id = R.id.chevronRightContainer;
      ConstraintLayout chevronRightContainer = ViewBindings.findChildViewById(rootView, id);
      if (chevronRightContainer == null) {
        break missingId;
      }

      id = R.id.featureRecycler;
      RecyclerView featureRecycler = ViewBindings.findChildViewById(rootView, id);
      if (featureRecycler == null) {
        break missingId;
      }

      // No lookup and no id update, since the root cannot be missing; a root that is not a
      // ConstraintLayout throws a ClassCastException at this cast, before textVerifiyAccount is
      // looked up.
      ConstraintLayout homeBackground = (ConstraintLayout) rootView;

      id = R.id.textVerifiyAccount;
      TextView textVerifiyAccount = ViewBindings.findChildViewById(rootView, id);
      if (textVerifiyAccount == null) {
        break missingId;
      }

      return new FragmentHomeBinding((ConstraintLayout) rootView, actionNavBar, actionRecycler,
          buttonVerifyAccount, chevronLeft, chevronLeftContainer, chevronRight,
          chevronRightContainer, featureRecycler, homeBackground, textVerifiyAccount);
    }
    // id holds the ID of the failing lookup, resolved to its package:type/entry resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
