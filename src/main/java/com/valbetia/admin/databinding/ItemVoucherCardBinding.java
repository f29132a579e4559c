/*
 * Binds the item_voucher_card layout, whose root is a MaterialCardView holding four TextViews.
 * inflate builds the card and calls bind, which uses the root itself as the card field. It then
 * looks up tvDate, tvLines, tvName and tvTotals by id and throws with the name of the first id
 * missing. rootView and card therefore refer to the same MaterialCardView object.
 */
package com.valbetia.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.valbetia.admin.R;

public final class ItemVoucherCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Same object as rootView: bind assigns the root to both, so this is public access to the root
   * card.
   */
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvLines;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTotals;

  private ItemVoucherCardBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView card,
      @NonNull TextView tvDate, @NonNull TextView tvLines, @NonNull TextView tvName,
      @NonNull TextView tvTotals) {
    this.rootView = rootView;
    this.card = card;
    this.tvDate = tvDate;
    this.tvLines = tvLines;
    this.tvName = tvName;
    this.tvTotals = tvTotals;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoucherCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoucherCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the layout params. The explicit addView attaches the card when asked and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_voucher_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoucherCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The card is the root itself, not a child lookup, so no id is checked for it. A root that
      // is not a MaterialCardView fails here with a ClassCastException before any lookup runs.
      MaterialCardView card = (MaterialCardView) rootView;

      // From here each lookup sets id first, so if tvLines and tvTotals are both absent the error
      // names tvLines.
      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvLines;
      TextView tvLines = ViewBindings.findChildViewById(rootView, id);
      if (tvLines == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTotals;
      TextView tvTotals = ViewBindings.findChildViewById(rootView, id);
      if (tvTotals == null) {
        break missingId;
      }

      return new ItemVoucherCardBinding((MaterialCardView) rootView, card, tvDate, tvLines, tvName,
          tvTotals);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
