/*
 * Holds final references to the sixteen widgets of the activity_settings layout under a
 * LinearLayout root: ten buttons, two switches, three text views and one image view. The inflate
 * overloads build the tree and defer to bind, which resolves each id in turn and either constructs
 * the binding or throws naming the first absent id. Fields are set once in the private
 * constructor, so each instance reflects exactly one inflated tree, whose top view getRoot
 * returns.
 */
package com.valbetia.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valbetia.admin.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns it already typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAddMessage;

  @NonNull
  public final Button btnChangePassword;

  @NonNull
  public final Button btnCloseNumber;

  @NonNull
  public final Button btnEveningEnd;

  @NonNull
  public final Button btnEveningStart;

  @NonNull
  public final Button btnMorningEnd;

  @NonNull
  public final Button btnMorningStart;

  @NonNull
  public final Button btnOutputNumber;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final Button btnTopNumberClose;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final Switch switchEvening;

  @NonNull
  public final Switch switchMorning;

  @NonNull
  public final TextView tvEveningStatus;

  @NonNull
  public final TextView tvMorningStatus;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, and only after all sixteen lookups came back non-null, so no field here
   * is ever null.
   */
  private ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull Button btnAddMessage,
      @NonNull Button btnChangePassword, @NonNull Button btnCloseNumber,
      @NonNull Button btnEveningEnd, @NonNull Button btnEveningStart, @NonNull Button btnMorningEnd,
      @NonNull Button btnMorningStart, @NonNull Button btnOutputNumber, @NonNull Button btnReset,
      @NonNull Button btnTopNumberClose, @NonNull ImageView ivBack, @NonNull Switch switchEvening,
      @NonNull Switch switchMorning, @NonNull TextView tvEveningStatus,
      @NonNull TextView tvMorningStatus, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAddMessage = btnAddMessage;
    this.btnChangePassword = btnChangePassword;
    this.btnCloseNumber = btnCloseNumber;
    this.btnEveningEnd = btnEveningEnd;
    this.btnEveningStart = btnEveningStart;
    this.btnMorningEnd = btnMorningEnd;
    this.btnMorningStart = btnMorningStart;
    this.btnOutputNumber = btnOutputNumber;
    this.btnReset = btnReset;
    this.btnTopNumberClose = btnTopNumberClose;
    this.ivBack = ivBack;
    this.switchEvening = switchEvening;
    this.switchMorning = switchMorning;
    this.tvEveningStatus = tvEveningStatus;
    this.tvMorningStatus = tvMorningStatus;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment, so the caller must add getRoot to a
   * container itself.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, because it receives addView.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout's root rather than parent, and
    // parent serves only to build fitting layout parameters before the optional addView.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow declaration order and stop at the first missing id, so a layout lacking several
   * widgets reports only the earliest, and removing any of these ids from the layout makes every
   * bind of it throw.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnAddMessage;
      // findChildViewById is generic and infers Button from this assignment, so a view with this
      // id of another class fails with ClassCastException rather than being skipped.
      Button btnAddMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnAddMessage == null) {
        break missingId;
      }

      id = R.id.btnChangePassword;
      Button btnChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePassword == null) {
        break missingId;
      }

      id = R.id.btnCloseNumber;
      Button btnCloseNumber = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseNumber == null) {
        break missingId;
      }

      id = R.id.btnEveningEnd;
      Button btnEveningEnd = ViewBindings.findChildViewById(rootView, id);
      if (btnEveningEnd == null) {
        break missingId;
      }

      id = R.id.btnEveningStart;
      Button btnEveningStart = ViewBindings.findChildViewById(rootView, id);
      if (btnEveningStart == null) {
        break missingId;
      }

      id = R.id.btnMorningEnd;
      Button btnMorningEnd = ViewBindings.findChildViewById(rootView, id);
      if (btnMorningEnd == null) {
        break missingId;
      }

      id = R.id.btnMorningStart;
      Button btnMorningStart = ViewBindings.findChildViewById(rootView, id);
      if (btnMorningStart == null) {
        break missingId;
      }

      id = R.id.btnOutputNumber;
      Button btnOutputNumber = ViewBindings.findChildViewById(rootView, id);
      if (btnOutputNumber == null) {
        break missingId;
      }

      id = R.id.btnReset;
      Button btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btnTopNumberClose;
      Button btnTopNumberClose = ViewBindings.findChildViewById(rootView, id);
      if (btnTopNumberClose == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The switches are required like every other widget, and a missing one aborts bind just as a
      // missing button does.
      id = R.id.switchEvening;
      Switch switchEvening = ViewBindings.findChildViewById(rootView, id);
      if (switchEvening == null) {
        break missingId;
      }

      id = R.id.switchMorning;
      Switch switchMorning = ViewBindings.findChildViewById(rootView, id);
      if (switchMorning == null) {
        break missingId;
      }

      id = R.id.tvEveningStatus;
      TextView tvEveningStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvEveningStatus == null) {
        break missingId;
      }

      id = R.id.tvMorningStatus;
      TextView tvMorningStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvMorningStatus == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all sixteen views were found; the cast then requires the root itself to
      // be a LinearLayout.
      return new ActivitySettingsBinding((LinearLayout) rootView, btnAddMessage,
          btnChangePassword, btnCloseNumber, btnEveningEnd, btnEveningStart, btnMorningEnd,
          btnMorningStart, btnOutputNumber, btnReset, btnTopNumberClose, ivBack, switchEvening,
          switchMorning, tvEveningStatus, tvMorningStatus, tvTitle);
    }
    // id was set just before the lookup that failed, so if btnMorningEnd, the sixth, is absent,
    // the message names it in package:type/entry form, ending in id/btnMorningEnd.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
