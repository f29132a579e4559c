/*
 * Wraps the inflated item_voucher_history card so callers reach its five text views through typed
 * fields instead of repeated lookups. Both inflate overloads end in bind, which looks up each view
 * by ID in a fixed order and builds the binding only once all are found. A binding is immutable
 * after construction, so each instance stays tied to the view tree it was built from.
 */
package com.valbetia.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valbetia.admin.R;

public final class ItemVoucherHistoryBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the return type to CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvNew;

  @NonNull
  public final TextView tvOriginal;

  @NonNull
  public final TextView tvTimestamp;

  private ItemVoucherHistoryBinding(@NonNull CardView rootView, @NonNull TextView tvAction,
      @NonNull TextView tvInfo, @NonNull TextView tvNew, @NonNull TextView tvOriginal,
      @NonNull TextView tvTimestamp) {
    this.rootView = rootView;
    this.tvAction = tvAction;
    this.tvInfo = tvInfo;
    this.tvNew = tvNew;
    this.tvOriginal = tvOriginal;
    this.tvTimestamp = tvTimestamp;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoucherHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoucherHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false even when attaching, so parent only supplies layout parameters; the view
    // is added explicitly below, and bind always receives the inflated root rather than the
    // parent.
    View root = inflater.inflate(R.layout.item_voucher_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoucherHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.tvAction;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tvNew;
      TextView tvNew = ViewBindings.findChildViewById(rootView, id);
      if (tvNew == null) {
        break missingId;
      }

      id = R.id.tvOriginal;
      TextView tvOriginal = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginal == null) {
        break missingId;
      }

      id = R.id.tvTimestamp;
      TextView tvTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimestamp == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CardView; binding any other root view throws
      // ClassCastException here.
      return new ItemVoucherHistoryBinding((CardView) rootView, tvAction, tvInfo, tvNew, tvOriginal,
          tvTimestamp);
    }
    // Resolves the ID to its full resource name, for example com.valbetia.admin:id/tvNew when the
    // third lookup failed, so the exception names the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
