/*
 * Binds the item_sales_time layout, a LinearLayout row with four TextViews for commission, index,
 * multiplier and name. inflate builds the row and hands it to bind, which looks up the four views
 * by id in that order. The first lookup that returns null ends the search and becomes an exception
 * naming that id. Otherwise the root and all four views go into a new instance.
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

public final class ItemSalesTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCommission;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvMultiplier;

  @NonNull
  public final TextView tvName;

  /**
   * Private, so each instance has passed bind's four null checks.
   */
  private ItemSalesTimeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCommission,
      @NonNull TextView tvIndex, @NonNull TextView tvMultiplier, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.tvCommission = tvCommission;
    this.tvIndex = tvIndex;
    this.tvMultiplier = tvMultiplier;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSalesTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSalesTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params here. The addView below attaches the row when asked,
    // and that needs a non-null parent.
    View root = inflater.inflate(R.layout.item_sales_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSalesTimeBinding bind(@NonNull View rootView) {
    int id;
    // Example: if tvMultiplier and tvName are both absent, the tvCommission and tvIndex lookups
    // succeed, tvMultiplier fails first and is the one reported.
    missingId: {
      id = R.id.tvCommission;
      TextView tvCommission = ViewBindings.findChildViewById(rootView, id);
      if (tvCommission == null) {
        break missingId;
      }

      id = R.id.tvIndex;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.tvMultiplier;
      TextView tvMultiplier = ViewBindings.findChildViewById(rootView, id);
      if (tvMultiplier == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root is not a LinearLayout.
      return new ItemSalesTimeBinding((LinearLayout) rootView, tvCommission, tvIndex, tvMultiplier,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
