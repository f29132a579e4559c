/*
 * Binds voucher_image_layout, a LinearLayout root with six text views and an llEntriesContainer
 * LinearLayout, to typed fields. inflate creates the tree and bind resolves all seven child views
 * in a fixed order, throwing on the first absent one, so every public field is non-null once an
 * instance exists. Because llEntriesContainer is typed as LinearLayout, callers can add child
 * views to it directly.
 */
package com.valbetia.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valbetia.admin.R;

public final class VoucherImageLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child typed as a LinearLayout rather than a TextView; bind requires the view under
   * this ID to be a LinearLayout.
   */
  @NonNull
  public final LinearLayout llEntriesContainer;

  @NonNull
  public final TextView tvVoucherCommission;

  @NonNull
  public final TextView tvVoucherDate;

  @NonNull
  public final TextView tvVoucherName;

  @NonNull
  public final TextView tvVoucherNet;

  @NonNull
  public final TextView tvVoucherNo;

  @NonNull
  public final TextView tvVoucherTotal;

  /**
   * Private so instances come only from bind, which makes sure every argument was found first.
   */
  private VoucherImageLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llEntriesContainer, @NonNull TextView tvVoucherCommission,
      @NonNull TextView tvVoucherDate, @NonNull TextView tvVoucherName,
      @NonNull TextView tvVoucherNet, @NonNull TextView tvVoucherNo,
      @NonNull TextView tvVoucherTotal) {
    this.rootView = rootView;
    this.llEntriesContainer = llEntriesContainer;
    this.tvVoucherCommission = tvVoucherCommission;
    this.tvVoucherDate = tvVoucherDate;
    this.tvVoucherName = tvVoucherName;
    this.tvVoucherNet = tvVoucherNet;
    this.tvVoucherNo = tvVoucherNo;
    this.tvVoucherTotal = tvVoucherTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoucherImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoucherImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned root is always the layout's own LinearLayout;
    // attachToParent then adds it to parent as a separate step.
    View root = inflater.inflate(R.layout.voucher_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoucherImageLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      // Lookups run in this order, so with both llEntriesContainer and tvVoucherNet absent the
      // exception names llEntriesContainer.
      id = R.id.llEntriesContainer;
      LinearLayout llEntriesContainer = ViewBindings.findChildViewById(rootView, id);
      if (llEntriesContainer == null) {
        break missingId;
      }

      id = R.id.tvVoucherCommission;
      TextView tvVoucherCommission = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucherCommission == null) {
        break missingId;
      }

      id = R.id.tvVoucherDate;
      TextView tvVoucherDate = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucherDate == null) {
        break missingId;
      }

      id = R.id.tvVoucherName;
      TextView tvVoucherName = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucherName == null) {
        break missingId;
      }

      id = R.id.tvVoucherNet;
      TextView tvVoucherNet = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucherNet == null) {
        break missingId;
      }

      id = R.id.tvVoucherNo;
      TextView tvVoucherNo = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucherNo == null) {
        break missingId;
      }

      id = R.id.tvVoucherTotal;
      TextView tvVoucherTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucherTotal == null) {
        break missingId;
      }

      // Casting to LinearLayout assumes voucher_image_layout's root is one; otherwise
      // ClassCastException is thrown instead of the missing-view exception.
      return new VoucherImageLayoutBinding((LinearLayout) rootView, llEntriesContainer,
          tvVoucherCommission, tvVoucherDate, tvVoucherName, tvVoucherNet, tvVoucherNo,
          tvVoucherTotal);
    }
    // getResourceName turns the int ID into a package:type/entry string, so the message reads like
    // Missing required view with ID: com.valbetia.admin:id/tvVoucherNo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
