/*
 * Binds the ten child views of R.layout.activity_number_list, a MaterialButton, a RecyclerView and
 * eight text views, to final public fields under a LinearLayout root. Construction goes one way
 * only: inflate creates the tree, then bind resolves each id in a fixed order and calls the
 * private constructor once all are found. If any view is absent, bind throws a
 * NullPointerException that names the first missing id, and no object is created. Callers then
 * read or update the views through the fields and attach getRoot to the screen.
 */
package com.valbetia.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valbetia.admin.R;

public final class ActivityNumberListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as MaterialButton, so the view with this id must be that type or a subclass for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final MaterialButton btnCopy;

  @NonNull
  public final RecyclerView rvNumbers;

  @NonNull
  public final TextView tvCommission;

  @NonNull
  public final TextView tvCommissionLabel;

  @NonNull
  public final TextView tvHeaderAmt;

  @NonNull
  public final TextView tvHeaderNum;

  @NonNull
  public final TextView tvNet;

  @NonNull
  public final TextView tvNetLabel;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvTotalLabel;

  /**
   * Private, so the null checks in bind are the only path to an instance. Each argument lands in
   * the field of the same name.
   */
  private ActivityNumberListBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnCopy,
      @NonNull RecyclerView rvNumbers, @NonNull TextView tvCommission,
      @NonNull TextView tvCommissionLabel, @NonNull TextView tvHeaderAmt,
      @NonNull TextView tvHeaderNum, @NonNull TextView tvNet, @NonNull TextView tvNetLabel,
      @NonNull TextView tvTotal, @NonNull TextView tvTotalLabel) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.rvNumbers = rvNumbers;
    this.tvCommission = tvCommission;
    this.tvCommissionLabel = tvCommissionLabel;
    this.tvHeaderAmt = tvHeaderAmt;
    this.tvHeaderNum = tvHeaderNum;
    this.tvNet = tvNet;
    this.tvNetLabel = tvNetLabel;
    this.tvTotal = tvTotal;
    this.tvTotalLabel = tvTotalLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNumberListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the caller must place the returned root itself,
    // for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNumberListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while leaving attachToRoot false lets parent shape the layout params but
    // keeps the returned view as the layout's root, which bind searches.
    View root = inflater.inflate(R.layout.activity_number_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNumberListBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the first missing view.
    int id;
    // Checks run in a fixed order from btnCopy to tvTotalLabel, and the first null ends the
    // search. If both tvNet and tvTotal are absent, id still holds R.id.tvNet when the break
    // happens, so only tvNet is named.
    missingId: {
      id = R.id.btnCopy;
      MaterialButton btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.rvNumbers;
      RecyclerView rvNumbers = ViewBindings.findChildViewById(rootView, id);
      if (rvNumbers == null) {
        break missingId;
      }

      id = R.id.tvCommission;
      TextView tvCommission = ViewBindings.findChildViewById(rootView, id);
      if (tvCommission == null) {
        break missingId;
      }

      id = R.id.tvCommissionLabel;
      TextView tvCommissionLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCommissionLabel == null) {
        break missingId;
      }

      id = R.id.tvHeaderAmt;
      TextView tvHeaderAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderAmt == null) {
        break missingId;
      }

      id = R.id.tvHeaderNum;
      TextView tvHeaderNum = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderNum == null) {
        break missingId;
      }

      id = R.id.tvNet;
      TextView tvNet = ViewBindings.findChildViewById(rootView, id);
      if (tvNet == null) {
        break missingId;
      }

      id = R.id.tvNetLabel;
      TextView tvNetLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNetLabel == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tvTotalLabel;
      TextView tvTotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalLabel == null) {
        break missingId;
      }

      // Reached only when all ten views were found. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ActivityNumberListBinding((LinearLayout) rootView, btnCopy, rvNumbers,
          tvCommission, tvCommissionLabel, tvHeaderAmt, tvHeaderNum, tvNet, tvNetLabel, tvTotal,
          tvTotalLabel);
    }
    // The message carries the resource name rather than the raw int, so a layout and binding that
    // disagree can be traced to one id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
