/*
 * Wraps an inflated item_commission layout, whose root is a CardView, and keeps direct references
 * to its thirteen child views so callers can fill them without repeated lookups. Both inflate
 * overloads build the view tree and pass it to bind, and bind can also be called on a view that
 * already exists. bind looks up every child by id in a fixed order and stops at the first one not
 * found by throwing. So any instance that exists has every field set.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valbetia.admin.R;

public final class ItemCommissionBinding implements ViewBinding {
  /**
   * Root of the layout. It is private and reached only through getRoot, which is how the
   * ViewBinding interface exposes it.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout headerActions;

  @NonNull
  public final ImageView ivAddItem;

  @NonNull
  public final ImageView ivPaste;

  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final LinearLayout llCommissionInfo;

  @NonNull
  public final TextView tvCommissionInfo;

  @NonNull
  public final TextView tvCommissionName;

  @NonNull
  public final TextView tvCommissionValue;

  @NonNull
  public final TextView tvDebt;

  @NonNull
  public final TextView tvLedger;

  @NonNull
  public final TextView tvNetValue;

  @NonNull
  public final TextView tvTotalValue;

  @NonNull
  public final TextView tvVoucher;

  /**
   * Private, so instances come only from bind, which has already checked that none of these views
   * is null.
   */
  private ItemCommissionBinding(@NonNull CardView rootView, @NonNull LinearLayout headerActions,
      @NonNull ImageView ivAddItem, @NonNull ImageView ivPaste, @NonNull ImageView ivProfile,
      @NonNull LinearLayout llCommissionInfo, @NonNull TextView tvCommissionInfo,
      @NonNull TextView tvCommissionName, @NonNull TextView tvCommissionValue,
      @NonNull TextView tvDebt, @NonNull TextView tvLedger, @NonNull TextView tvNetValue,
      @NonNull TextView tvTotalValue, @NonNull TextView tvVoucher) {
    this.rootView = rootView;
    this.headerActions = headerActions;
    this.ivAddItem = ivAddItem;
    this.ivPaste = ivPaste;
    this.ivProfile = ivProfile;
    this.llCommissionInfo = llCommissionInfo;
    this.tvCommissionInfo = tvCommissionInfo;
    this.tvCommissionName = tvCommissionName;
    this.tvCommissionValue = tvCommissionValue;
    this.tvDebt = tvDebt;
    this.tvLedger = tvLedger;
    this.tvNetValue = tvNetValue;
    this.tvTotalValue = tvTotalValue;
    this.tvVoucher = tvVoucher;
  }

  /**
   * Returns the same CardView that bind received, which is the top of the tree the fields belong
   * to.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_* attributes from XML are not resolved against
   * any container; use the three-argument form when a parent is known.
   */
  @NonNull
  public static ItemCommissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params suited to parent without
    // attaching. The view is then added by hand only when asked, so parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_commission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommissionBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it still names the child that was
    // not found.
    int id;
    // Each lookup breaks out of this block on null, so reaching the return means all thirteen
    // children were found. Example: if both tvDebt and tvVoucher are absent, the tvDebt check runs
    // first and the error names it.
    missingId: {
      id = R.id.headerActions;
      LinearLayout headerActions = ViewBindings.findChildViewById(rootView, id);
      if (headerActions == null) {
        break missingId;
      }

      id = R.id.ivAddItem;
      ImageView ivAddItem = ViewBindings.findChildViewById(rootView, id);
      if (ivAddItem == null) {
        break missingId;
      }

      id = R.id.ivPaste;
      ImageView ivPaste = ViewBindings.findChildViewById(rootView, id);
      if (ivPaste == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.llCommissionInfo;
      LinearLayout llCommissionInfo = ViewBindings.findChildViewById(rootView, id);
      if (llCommissionInfo == null) {
        break missingId;
      }

      id = R.id.tvCommissionInfo;
      TextView tvCommissionInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCommissionInfo == null) {
        break missingId;
      }

      id = R.id.tvCommissionName;
      TextView tvCommissionName = ViewBindings.findChildViewById(rootView, id);
      if (tvCommissionName == null) {
        break missingId;
      }

      id = R.id.tvCommissionValue;
      TextView tvCommissionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCommissionValue == null) {
        break missingId;
      }

      id = R.id.tvDebt;
      TextView tvDebt = ViewBindings.findChildViewById(rootView, id);
      if (tvDebt == null) {
        break missingId;
      }

      id = R.id.tvLedger;
      TextView tvLedger = ViewBindings.findChildViewById(rootView, id);
      if (tvLedger == null) {
        break missingId;
      }

      id = R.id.tvNetValue;
      TextView tvNetValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNetValue == null) {
        break missingId;
      }

      id = R.id.tvTotalValue;
      TextView tvTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalValue == null) {
        break missingId;
      }

      id = R.id.tvVoucher;
      TextView tvVoucher = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucher == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CardView; any other root type fails here with a
      // ClassCastException.
      return new ItemCommissionBinding((CardView) rootView, headerActions, ivAddItem, ivPaste,
          ivProfile, llCommissionInfo, tvCommissionInfo, tvCommissionName, tvCommissionValue,
          tvDebt, tvLedger, tvNetValue, tvTotalValue, tvVoucher);
    }
    // Turns the numeric id into its resource name so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
