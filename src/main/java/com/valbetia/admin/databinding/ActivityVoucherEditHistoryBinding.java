/*
 * Binds the voucher edit history screen layout to typed references for its widgets. inflate turns
 * the layout resource into a view tree and hands the root to bind, which looks up each required
 * child by ID and passes them to the private constructor. Callers reach the widgets through the
 * public final fields, and getRoot returns the LinearLayout to set as the screen's content. Only
 * these view references are held, and a layout lacking any required child fails inside bind rather
 * than later at first use.
 */
package com.valbetia.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valbetia.admin.R;

public final class ActivityVoucherEditHistoryBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the inflated root to LinearLayout, so the layout's top element
   * must be a LinearLayout or a subclass of it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClearHistory;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final Spinner spinnerSalesTime;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so an instance only comes from bind after every lookup has succeeded, which is why
   * all fields can be final and non-null.
   */
  private ActivityVoucherEditHistoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivClearHistory, @NonNull RecyclerView rvHistory,
      @NonNull Spinner spinnerSalesTime, @NonNull TextView tvEmpty, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivClearHistory = ivClearHistory;
    this.rvHistory = rvHistory;
    this.spinnerSalesTime = spinnerSalesTime;
    this.tvEmpty = tvEmpty;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoucherEditHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_* attributes on the root element are not turned into
    // LayoutParams, because no container exists to resolve them against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoucherEditHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes produce matching LayoutParams.
    // Attaching is done separately with addView because inflating with attachToRoot true would
    // return the parent, not the inflated root that bind needs.
    View root = inflater.inflate(R.layout.activity_voucher_edit_history, parent, false);
    // When attachToParent is true, parent must be non-null. The one-argument overload passes null,
    // so it always passes false here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoucherEditHistoryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each failed lookup breaks straight out of this labeled block to the error path below, and id
    // still holds the last ID tried. Example: ivBack is found but ivClearHistory is not, so id
    // equals R.id.ivClearHistory when the break happens.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivClearHistory;
      ImageView ivClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivClearHistory == null) {
        break missingId;
      }

      id = R.id.rvHistory;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.spinnerSalesTime;
      Spinner spinnerSalesTime = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSalesTime == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null. The cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new ActivityVoucherEditHistoryBinding((LinearLayout) rootView, ivBack,
          ivClearHistory, rvHistory, spinnerSalesTime, tvEmpty, tvTitle);
    }
    // getResourceName returns the package:type/entry form, so the message ends with a name such as
    // com.valbetia.admin:id/ivClearHistory.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
