/*
 * Turns the activity_submit_tip layout into one object holding typed references to its views, so
 * screen code can reach the tip form without its own lookups. Both inflate overloads build the
 * view tree and pass its root to bind. bind looks up sixteen child ids in a fixed order. It either
 * builds the holder or throws, naming the first id it could not find. All references are final and
 * set once in the private constructor, so inflate and bind are the only ways to get an instance.
 */
package com.melrorel.campusshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrorel.campusshield.R;

public final class ActivitySubmitTipBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the view it receives to
   * CoordinatorLayout, so the layout's top element must be one or that cast throws
   * ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * bind checks each public field below for null before the constructor runs, so callers can use
   * them without null checks.
   */
  @NonNull
  public final CheckBox checkBoxAnonymous;

  @NonNull
  public final CheckBox checkBoxSendLocation;

  @NonNull
  public final TextView exitTip;

  @NonNull
  public final ConstraintLayout headerSubmitTip;

  @NonNull
  public final TextView labelCategoryName;

  @NonNull
  public final ConstraintLayout spinnerBackground;

  @NonNull
  public final FrameLayout spinnerView;

  @NonNull
  public final ImageView submitTipHeaderLogo;

  @NonNull
  public final TextView submitTipLabel;

  /**
   * textView11 and textView9 are as required as the named views: if either id is absent from the
   * tree, bind throws.
   */
  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView9;

  /**
   * Bound as a bare RecyclerView; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView thumbRecyclerView;

  @NonNull
  public final Button tipCamera;

  /**
   * Typed as EditText, so bind throws ClassCastException if the layout declares an incompatible
   * view class under tipMessage.
   */
  @NonNull
  public final EditText tipMessage;

  @NonNull
  public final Button tipSubmit;

  @NonNull
  public final ScrollView tipView;

  /**
   * Only bind calls this private constructor, and only with views it has already found, so no
   * argument arrives null.
   */
  private ActivitySubmitTipBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CheckBox checkBoxAnonymous, @NonNull CheckBox checkBoxSendLocation,
      @NonNull TextView exitTip, @NonNull ConstraintLayout headerSubmitTip,
      @NonNull TextView labelCategoryName, @NonNull ConstraintLayout spinnerBackground,
      @NonNull FrameLayout spinnerView, @NonNull ImageView submitTipHeaderLogo,
      @NonNull TextView submitTipLabel, @NonNull TextView textView11, @NonNull TextView textView9,
      @NonNull RecyclerView thumbRecyclerView, @NonNull Button tipCamera,
      @NonNull EditText tipMessage, @NonNull Button tipSubmit, @NonNull ScrollView tipView) {
    this.rootView = rootView;
    this.checkBoxAnonymous = checkBoxAnonymous;
    this.checkBoxSendLocation = checkBoxSendLocation;
    this.exitTip = exitTip;
    this.headerSubmitTip = headerSubmitTip;
    this.labelCategoryName = labelCategoryName;
    this.spinnerBackground = spinnerBackground;
    this.spinnerView = spinnerView;
    this.submitTipHeaderLogo = submitTipHeaderLogo;
    this.submitTipLabel = submitTipLabel;
    this.textView11 = textView11;
    this.textView9 = textView9;
    this.thumbRecyclerView = thumbRecyclerView;
    this.tipCamera = tipCamera;
    this.tipMessage = tipMessage;
    this.tipSubmit = tipSubmit;
    this.tipView = tipView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params generated from a parent and is left
   * unattached.
   */
  @NonNull
  public static ActivitySubmitTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent lets the inflater build the root's layout params from it. attachToParent true
   * needs a non-null parent, because parent.addView is called on it directly.
   */
  @NonNull
  public static ActivitySubmitTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because LayoutInflater would otherwise return the parent instead of
    // the layout root, and bind must receive the root to search beneath it.
    View root = inflater.inflate(R.layout.activity_submit_tip, parent, false);
    // Attaching here, after inflation, leaves root pointing at the layout's own top view in both
    // cases.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a tree inflated by other means from this layout. For a tree from a different
   * layout, it throws at the first id that layout lacks.
   */
  @NonNull
  public static ActivitySubmitTipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Ids are checked in field order. If both tipCamera and tipSubmit were absent, the error
      // would name tipCamera, because the first failure breaks out before the later lookups run.
      id = R.id.checkBoxAnonymous;
      // findChildViewById searches below rootView, not rootView itself, and returns null when no
      // descendant has the id.
      CheckBox checkBoxAnonymous = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxAnonymous == null) {
        break missingId;
      }

      id = R.id.checkBoxSendLocation;
      CheckBox checkBoxSendLocation = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSendLocation == null) {
        break missingId;
      }

      id = R.id.exitTip;
      TextView exitTip = ViewBindings.findChildViewById(rootView, id);
      if (exitTip == null) {
        break missingId;
      }

      id = R.id.headerSubmitTip;
      ConstraintLayout headerSubmitTip = ViewBindings.findChildViewById(rootView, id);
      if (headerSubmitTip == null) {
        break missingId;
      }

      id = R.id.labelCategoryName;
      TextView labelCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (labelCategoryName == null) {
        break missingId;
      }

      id = R.id.spinnerBackground;
      ConstraintLayout spinnerBackground = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBackground == null) {
        break missingId;
      }

      id = R.id.spinnerView;
      FrameLayout spinnerView = ViewBindings.findChildViewById(rootView, id);
      if (spinnerView == null) {
        break missingId;
      }

      id = R.id.submitTipHeaderLogo;
      ImageView submitTipHeaderLogo = ViewBindings.findChildViewById(rootView, id);
      if (submitTipHeaderLogo == null) {
        break missingId;
      }

      id = R.id.submitTipLabel;
      TextView submitTipLabel = ViewBindings.findChildViewById(rootView, id);
      if (submitTipLabel == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.thumbRecyclerView;
      RecyclerView thumbRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (thumbRecyclerView == null) {
        break missingId;
      }

      id = R.id.tipCamera;
      Button tipCamera = ViewBindings.findChildViewById(rootView, id);
      if (tipCamera == null) {
        break missingId;
      }

      id = R.id.tipMessage;
      EditText tipMessage = ViewBindings.findChildViewById(rootView, id);
      if (tipMessage == null) {
        break missingId;
      }

      id = R.id.tipSubmit;
      Button tipSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tipSubmit == null) {
        break missingId;
      }

      id = R.id.tipView;
      ScrollView tipView = ViewBindings.findChildViewById(rootView, id);
      if (tipView == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed. The CoordinatorLayout cast of rootView
      // happens here, after the child lookups.
      return new ActivitySubmitTipBinding((CoordinatorLayout) rootView, checkBoxAnonymous,
          checkBoxSendLocation, exitTip, headerSubmitTip, labelCategoryName, spinnerBackground,
          spinnerView, submitTipHeaderLogo, submitTipLabel, textView11, textView9,
          thumbRecyclerView, tipCamera, tipMessage, tipSubmit, tipView);
    }
    // The label missingId and this local string share a name without clashing, since Java keeps
    // labels apart from variables. getResourceName turns the int id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of inflate and bind need no throws clause. A missing view
    // fails here at bind time rather than later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
