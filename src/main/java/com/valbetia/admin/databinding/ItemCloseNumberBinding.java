/*
 * Binds a row layout holding two text views, a number and an amount, with no editable fields.
 * inflate creates the row from item_close_number and calls bind. bind finds tvAmount, then
 * tvNumber, and builds the binding only if both exist; otherwise it throws naming the missing one.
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

public final class ItemCloseNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvNumber;

  /**
   * Private, so every instance comes from bind with both text views already found.
   */
  private ItemCloseNumberBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAmount,
      @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.tvAmount = tvAmount;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCloseNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // The row is neither given LayoutParams from a parent nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCloseNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_close_number, parent, false);
    // Requires a non-null parent. For a RecyclerView row, leave attachToParent false so the list
    // adds the row itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCloseNumberBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // If tvAmount is present but tvNumber is not, id is R.id.tvNumber at the break and the message
    // names it.
    missingId: {
      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvNumber;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      // Reached only with both views found. The cast throws ClassCastException for a
      // non-LinearLayout root.
      return new ItemCloseNumberBinding((LinearLayout) rootView, tvAmount, tvNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
