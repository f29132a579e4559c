/*
 * Binds the nine widgets of the activity_voucher_detail layout, a card, three image views, a
 * RecyclerView, three text views and an inner LinearLayout, to final fields under a LinearLayout
 * root. The inflate overloads build the tree and bind looks each widget up by id. bind builds the
 * binding only when all nine exist and otherwise throws with the first missing id. getRoot returns
 * the top view, not the inner voucherRoot.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.valbetia.admin.R;

public final class ActivityVoucherDetailBinding implements ViewBinding {
  /**
   * Top view of the tree, returned by getRoot; voucherRoot is a separate field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView cardRoot;

  @NonNull
  public final ImageView ivAddToVoucher;

  @NonNull
  public final ImageView ivCopyVoucher;

  @NonNull
  public final ImageView ivPrintVoucher;

  @NonNull
  public final RecyclerView rvDetail;

  @NonNull
  public final TextView tvHeaderDate;

  @NonNull
  public final TextView tvHeaderName;

  @NonNull
  public final TextView tvTotal;

  /**
   * Found by id like the other widgets; getRoot never returns this field, only rootView.
   */
  @NonNull
  public final LinearLayout voucherRoot;

  /**
   * Private; bind calls it only after all nine views were found, so every field is non-null.
   */
  private ActivityVoucherDetailBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView cardRoot, @NonNull ImageView ivAddToVoucher,
      @NonNull ImageView ivCopyVoucher, @NonNull ImageView ivPrintVoucher,
      @NonNull RecyclerView rvDetail, @NonNull TextView tvHeaderDate,
      @NonNull TextView tvHeaderName, @NonNull TextView tvTotal,
      @NonNull LinearLayout voucherRoot) {
    this.rootView = rootView;
    this.cardRoot = cardRoot;
    this.ivAddToVoucher = ivAddToVoucher;
    this.ivCopyVoucher = ivCopyVoucher;
    this.ivPrintVoucher = ivPrintVoucher;
    this.rvDetail = rvDetail;
    this.tvHeaderDate = tvHeaderDate;
    this.tvHeaderName = tvHeaderName;
    this.tvTotal = tvTotal;
    this.voucherRoot = voucherRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoucherDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoucherDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout's root instead of parent, which bind needs, and
    // parent, if given, only shapes layout parameters until addView.
    View root = inflater.inflate(R.layout.activity_voucher_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are tried in declaration order and the first miss ends the search, so only the earliest
   * absent widget is reported.
   */
  @NonNull
  public static ActivityVoucherDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.cardRoot;
      // The generic lookup is inferred from this variable, so a view with this id that is not a
      // MaterialCardView throws ClassCastException here.
      MaterialCardView cardRoot = ViewBindings.findChildViewById(rootView, id);
      if (cardRoot == null) {
        break missingId;
      }

      id = R.id.ivAddToVoucher;
      ImageView ivAddToVoucher = ViewBindings.findChildViewById(rootView, id);
      if (ivAddToVoucher == null) {
        break missingId;
      }

      id = R.id.ivCopyVoucher;
      ImageView ivCopyVoucher = ViewBindings.findChildViewById(rootView, id);
      if (ivCopyVoucher == null) {
        break missingId;
      }

      id = R.id.ivPrintVoucher;
      ImageView ivPrintVoucher = ViewBindings.findChildViewById(rootView, id);
      if (ivPrintVoucher == null) {
        break missingId;
      }

      id = R.id.rvDetail;
      RecyclerView rvDetail = ViewBindings.findChildViewById(rootView, id);
      if (rvDetail == null) {
        break missingId;
      }

      id = R.id.tvHeaderDate;
      TextView tvHeaderDate = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderDate == null) {
        break missingId;
      }

      id = R.id.tvHeaderName;
      TextView tvHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderName == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.voucherRoot;
      LinearLayout voucherRoot = ViewBindings.findChildViewById(rootView, id);
      if (voucherRoot == null) {
        break missingId;
      }

      // The root cast happens last, so a missing widget is reported before a root that is not a
      // LinearLayout.
      return new ActivityVoucherDetailBinding((LinearLayout) rootView, cardRoot, ivAddToVoucher,
          ivCopyVoucher, ivPrintVoucher, rvDetail, tvHeaderDate, tvHeaderName, tvTotal, voucherRoot);
    }
    // If ivPrintVoucher, the fourth lookup, is absent, id holds its value and the message ends in
    // id/ivPrintVoucher.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
