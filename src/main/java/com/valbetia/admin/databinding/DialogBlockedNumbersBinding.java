/*
 * Binds the blocked-numbers dialog layout, rooted in a CardView, to its container LinearLayout and
 * its title text. Callers either inflate a new tree through inflate or wrap an existing tree
 * through bind. Both routes end in the same two ID lookups, and the private constructor runs only
 * after both children are found.
 */
package com.valbetia.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valbetia.admin.R;

public final class DialogBlockedNumbersBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Found through the resource ID blocked_numbers_container. The ID in the layout uses that
   * underscored spelling, not the field's spelling.
   */
  @NonNull
  public final LinearLayout blockedNumbersContainer;

  @NonNull
  public final TextView tvDialogTitle;

  private DialogBlockedNumbersBinding(@NonNull CardView rootView,
      @NonNull LinearLayout blockedNumbersContainer, @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.blockedNumbersContainer = blockedNumbersContainer;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBlockedNumbersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBlockedNumbersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_blocked_numbers, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent. The one-argument overload never sets it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBlockedNumbersBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // tvDialogTitle is searched only after the container is found. A break from either check
    // carries the current id to the throw below.
    missingId: {
      id = R.id.blocked_numbers_container;
      LinearLayout blockedNumbersContainer = ViewBindings.findChildViewById(rootView, id);
      if (blockedNumbersContainer == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a CardView; any other type throws
      // ClassCastException.
      return new DialogBlockedNumbersBinding((CardView) rootView, blockedNumbersContainer,
          tvDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
