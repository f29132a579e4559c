/*
 * Wraps the seventeen child views of R.layout.activity_seller_main, six MaterialButtons, five
 * images and six text views, in final typed fields under a LinearLayout root. The inflate
 * overloads turn the layout into a view tree and pass its root to bind. bind resolves every id in
 * field order and constructs the object only after the last lookup, tvTotalSales, succeeds. A
 * missing view ends binding with a NullPointerException carrying that view's resource name, so a
 * partly bound object never exists. Callers update the text and attach listeners through the
 * fields, and place getRoot on screen.
 */
package com.valbetia.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valbetia.admin.R;

/**
 * Each public field is final and non-null once bind returns, so callers can use them without null
 * checks for the object's lifetime.
 */
public final class ActivitySellerMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The six buttons are declared as MaterialButton. Views found under these ids must be
   * MaterialButton or a subclass for the assignments in bind to succeed.
   */
  @NonNull
  public final MaterialButton btnFinance;

  @NonNull
  public final MaterialButton btnInventory;

  @NonNull
  public final MaterialButton btnReports;

  @NonNull
  public final MaterialButton btnSales;

  @NonNull
  public final MaterialButton btnSettings;

  @NonNull
  public final MaterialButton btnUsers;

  /**
   * The image fields are plain ImageView, so any ImageView subclass under these ids binds.
   */
  @NonNull
  public final ImageView ivCalendar;

  @NonNull
  public final ImageView ivClipboard;

  @NonNull
  public final ImageView ivContacts;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ImageView ivSettings;

  /**
   * The six text views are bound by id alone. Labels and values are whatever the layout and its
   * callers put in them.
   */
  @NonNull
  public final TextView tvCommission;

  @NonNull
  public final TextView tvConnectionStatus;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvTotalSales;

  /**
   * Private, so every instance passes through bind's seventeen null checks. The arguments follow
   * field order, and reordering them would silently swap views of the same type.
   */
  private ActivitySellerMainBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnFinance, @NonNull MaterialButton btnInventory,
      @NonNull MaterialButton btnReports, @NonNull MaterialButton btnSales,
      @NonNull MaterialButton btnSettings, @NonNull MaterialButton btnUsers,
      @NonNull ImageView ivCalendar, @NonNull ImageView ivClipboard, @NonNull ImageView ivContacts,
      @NonNull ImageView ivHelp, @NonNull ImageView ivSettings, @NonNull TextView tvCommission,
      @NonNull TextView tvConnectionStatus, @NonNull TextView tvDate, @NonNull TextView tvTitle,
      @NonNull TextView tvTotal, @NonNull TextView tvTotalSales) {
    this.rootView = rootView;
    this.btnFinance = btnFinance;
    this.btnInventory = btnInventory;
    this.btnReports = btnReports;
    this.btnSales = btnSales;
    this.btnSettings = btnSettings;
    this.btnUsers = btnUsers;
    this.ivCalendar = ivCalendar;
    this.ivClipboard = ivClipboard;
    this.ivContacts = ivContacts;
    this.ivHelp = ivHelp;
    this.ivSettings = ivSettings;
    this.tvCommission = tvCommission;
    this.tvConnectionStatus = tvConnectionStatus;
    this.tvDate = tvDate;
    this.tvTitle = tvTitle;
    this.tvTotal = tvTotal;
    this.tvTotalSales = tvTotalSales;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySellerMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the returned root has no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySellerMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root. When attachToParent is true,
    // the addView below attaches it, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_seller_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySellerMainBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the first missing view.
    int id;
    // Lookups run buttons first, then images, then text views. If ivHelp and tvDate are both
    // absent, the break happens at ivHelp with id still holding R.id.ivHelp, so only ivHelp is
    // reported.
    missingId: {
      id = R.id.btnFinance;
      MaterialButton btnFinance = ViewBindings.findChildViewById(rootView, id);
      if (btnFinance == null) {
        break missingId;
      }

      id = R.id.btnInventory;
      MaterialButton btnInventory = ViewBindings.findChildViewById(rootView, id);
      if (btnInventory == null) {
        break missingId;
      }

      id = R.id.btnReports;
      MaterialButton btnReports = ViewBindings.findChildViewById(rootView, id);
      if (btnReports == null) {
        break missingId;
      }

      id = R.id.btnSales;
      MaterialButton btnSales = ViewBindings.findChildViewById(rootView, id);
      if (btnSales == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      MaterialButton btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btnUsers;
      MaterialButton btnUsers = ViewBindings.findChildViewById(rootView, id);
      if (btnUsers == null) {
        break missingId;
      }

      // ivCalendar is looked up only after all six buttons have resolved, so a missing button is
      // always reported ahead of any missing image.
      id = R.id.ivCalendar;
      ImageView ivCalendar = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendar == null) {
        break missingId;
      }

      id = R.id.ivClipboard;
      ImageView ivClipboard = ViewBindings.findChildViewById(rootView, id);
      if (ivClipboard == null) {
        break missingId;
      }

      id = R.id.ivContacts;
      ImageView ivContacts = ViewBindings.findChildViewById(rootView, id);
      if (ivContacts == null) {
        break missingId;
      }

      id = R.id.ivHelp;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.ivSettings;
      ImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      // tvCommission is the first text view checked. A missing text view is named only after every
      // button and image has been found.
      id = R.id.tvCommission;
      TextView tvCommission = ViewBindings.findChildViewById(rootView, id);
      if (tvCommission == null) {
        break missingId;
      }

      id = R.id.tvConnectionStatus;
      TextView tvConnectionStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectionStatus == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // tvTotalSales is the last check. Only after it passes does control reach the return instead
      // of the error path.
      id = R.id.tvTotalSales;
      TextView tvTotalSales = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSales == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new ActivitySellerMainBinding((LinearLayout) rootView, btnFinance, btnInventory,
          btnReports, btnSales, btnSettings, btnUsers, ivCalendar, ivClipboard, ivContacts, ivHelp,
          ivSettings, tvCommission, tvConnectionStatus, tvDate, tvTitle, tvTotal, tvTotalSales);
    }
    // The resource name, of the form package:id/entry, is used in place of the int id so the
    // failing view can be found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
