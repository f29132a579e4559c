/*
 * Binds one row of the blocked numbers list: a text view showing the number and an EditText for
 * its amount. inflate creates the row from item_blocked_number, and bind checks both children. If
 * either is missing, bind throws with the first missing resource name before any binding exists.
 * The row's widgets are then reached through the two public fields.
 */
package com.valbetia.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valbetia.admin.R;

public final class ItemBlockedNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Editable, unlike tvBlockedNumber. Whatever is typed stays in this view until read through the
   * field.
   */
  @NonNull
  public final EditText etBlockedAmount;

  @NonNull
  public final TextView tvBlockedNumber;

  private ItemBlockedNumberBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etBlockedAmount, @NonNull TextView tvBlockedNumber) {
    this.rootView = rootView;
    this.etBlockedAmount = etBlockedAmount;
    this.tvBlockedNumber = tvBlockedNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockedNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockedNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the list as parent lets the row's layout_width and layout_height resolve to that
    // container's LayoutParams.
    View root = inflater.inflate(R.layout.item_blocked_number, parent, false);
    // For a RecyclerView row this must stay false, since RecyclerView adds the view itself and a
    // view that already has a parent cannot be added again.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockedNumberBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // etBlockedAmount is checked first, so it is the one named when both views are missing.
    missingId: {
      id = R.id.etBlockedAmount;
      EditText etBlockedAmount = ViewBindings.findChildViewById(rootView, id);
      if (etBlockedAmount == null) {
        break missingId;
      }

      id = R.id.tvBlockedNumber;
      TextView tvBlockedNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockedNumber == null) {
        break missingId;
      }

      // The cast requires the row's root element to be a LinearLayout.
      return new ItemBlockedNumberBinding((LinearLayout) rootView, etBlockedAmount,
          tvBlockedNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
