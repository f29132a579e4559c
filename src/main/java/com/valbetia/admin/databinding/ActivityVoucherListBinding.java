/*
 * Binds the voucher list layout, whose root is a ConstraintLayout, to typed references for its
 * RecyclerView, its title bar container and its title text. inflate builds the view tree and
 * delegates to bind, which looks up the three children in order. bind fails fast with the resource
 * name of the first one that is absent. The private constructor runs only after that, so every
 * public field is non-null.
 */
package com.valbetia.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valbetia.admin.R;

public final class ActivityVoucherListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvVouchers;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final TextView tvTitleBar;

  private ActivityVoucherListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvVouchers, @NonNull LinearLayout titleBar,
      @NonNull TextView tvTitleBar) {
    this.rootView = rootView;
    this.rvVouchers = rvVouchers;
    this.titleBar = titleBar;
    this.tvTitleBar = tvTitleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoucherListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoucherListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root instead of parent, which is
    // what bind expects. parent only supplies LayoutParams here.
    View root = inflater.inflate(R.layout.activity_voucher_list, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoucherListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The lookup order rvVouchers, titleBar, tvTitleBar decides which name is reported when
    // several views are missing. With both titleBar and tvTitleBar absent, the message names
    // titleBar.
    missingId: {
      id = R.id.rvVouchers;
      RecyclerView rvVouchers = ViewBindings.findChildViewById(rootView, id);
      if (rvVouchers == null) {
        break missingId;
      }

      id = R.id.titleBar;
      LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvTitleBar;
      TextView tvTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBar == null) {
        break missingId;
      }

      // Runs only when all three lookups succeed. The cast throws ClassCastException if the layout
      // root is not a ConstraintLayout.
      return new ActivityVoucherListBinding((ConstraintLayout) rootView, rvVouchers, titleBar,
          tvTitleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
