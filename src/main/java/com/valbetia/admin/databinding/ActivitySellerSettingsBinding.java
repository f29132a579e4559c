/*
 * Gives typed, final references to the twelve widgets of the activity_seller_settings layout,
 * whose top view is a LinearLayout. Both inflate overloads build the view tree from that layout
 * and pass it to bind. bind looks up every widget by id and either hands them all to the private
 * constructor or throws, naming the first id it could not find. Each binding stays tied to the one
 * tree it was built from, and getRoot returns that tree's top view.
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

public final class ActivitySellerSettingsBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, whose LinearLayout return type narrows the ViewBinding
   * one so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCloseNumber;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final Button btnSalesTime;

  @NonNull
  public final Button btnTextReplacement;

  @NonNull
  public final Button btnTopCloseNumber;

  @NonNull
  public final Button btnVoucherHistory;

  @NonNull
  public final Button btnWinningNumbers;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final Switch switchReverse;

  @NonNull
  public final TextView tvLicenseInfo;

  @NonNull
  public final TextView tvReverseStatus;

  @NonNull
  public final TextView tvTitle;

  private ActivitySellerSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCloseNumber, @NonNull Button btnReset, @NonNull Button btnSalesTime,
      @NonNull Button btnTextReplacement, @NonNull Button btnTopCloseNumber,
      @NonNull Button btnVoucherHistory, @NonNull Button btnWinningNumbers,
      @NonNull ImageView ivBack, @NonNull Switch switchReverse, @NonNull TextView tvLicenseInfo,
      @NonNull TextView tvReverseStatus, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCloseNumber = btnCloseNumber;
    this.btnReset = btnReset;
    this.btnSalesTime = btnSalesTime;
    this.btnTextReplacement = btnTextReplacement;
    this.btnTopCloseNumber = btnTopCloseNumber;
    this.btnVoucherHistory = btnVoucherHistory;
    this.btnWinningNumbers = btnWinningNumbers;
    this.ivBack = ivBack;
    this.switchReverse = switchReverse;
    this.tvLicenseInfo = tvLicenseInfo;
    this.tvReverseStatus = tvReverseStatus;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's own layout attributes have no container to resolve against, and the
   * tree stays detached.
   */
  @NonNull
  public static ActivitySellerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static ActivitySellerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater shape the root's layout parameters for that container,
    // while false stops it attaching. The returned view is therefore always the layout's own root,
    // which bind needs, and addView below is the one place attachment happens.
    View root = inflater.inflate(R.layout.activity_seller_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every widget is required: ids are tried in declaration order and the first with no match ends
   * the search, so only that id is reported even when several are absent.
   */
  @NonNull
  public static ActivitySellerSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnCloseNumber;
      // The generic result takes its type from this variable, so a view with this id that is not a
      // Button throws ClassCastException here instead of giving null.
      Button btnCloseNumber = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseNumber == null) {
        break missingId;
      }

      id = R.id.btnReset;
      Button btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btnSalesTime;
      Button btnSalesTime = ViewBindings.findChildViewById(rootView, id);
      if (btnSalesTime == null) {
        break missingId;
      }

      id = R.id.btnTextReplacement;
      Button btnTextReplacement = ViewBindings.findChildViewById(rootView, id);
      if (btnTextReplacement == null) {
        break missingId;
      }

      id = R.id.btnTopCloseNumber;
      Button btnTopCloseNumber = ViewBindings.findChildViewById(rootView, id);
      if (btnTopCloseNumber == null) {
        break missingId;
      }

      id = R.id.btnVoucherHistory;
      Button btnVoucherHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnVoucherHistory == null) {
        break missingId;
      }

      id = R.id.btnWinningNumbers;
      Button btnWinningNumbers = ViewBindings.findChildViewById(rootView, id);
      if (btnWinningNumbers == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.switchReverse;
      Switch switchReverse = ViewBindings.findChildViewById(rootView, id);
      if (switchReverse == null) {
        break missingId;
      }

      id = R.id.tvLicenseInfo;
      TextView tvLicenseInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseInfo == null) {
        break missingId;
      }

      id = R.id.tvReverseStatus;
      TextView tvReverseStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvReverseStatus == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast runs only after all twelve lookups succeed, so a missing widget is reported
      // ahead of a root that is not a LinearLayout.
      return new ActivitySellerSettingsBinding((LinearLayout) rootView, btnCloseNumber, btnReset,
          btnSalesTime, btnTextReplacement, btnTopCloseNumber, btnVoucherHistory, btnWinningNumbers,
          ivBack, switchReverse, tvLicenseInfo, tvReverseStatus, tvTitle);
    }
    // id still holds the value set before the failed lookup, and getResourceName gives it in
    // package:type/entry form, so a missing third widget yields a name ending in id/btnSalesTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
