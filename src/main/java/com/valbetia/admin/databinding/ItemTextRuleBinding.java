/*
 * Binds the item_text_rule layout, a CardView holding the ImageViews ivDelete and ivEdit and the
 * TextViews tvOriginal and tvBecomes. inflate creates the card and calls bind, which finds
 * ivDelete, ivEdit, tvBecomes and tvOriginal by id in that order. If one is missing, bind throws
 * and names the first one missing; otherwise it returns an instance with all four set.
 */
package com.valbetia.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valbetia.admin.R;

public final class ItemTextRuleBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final TextView tvBecomes;

  @NonNull
  public final TextView tvOriginal;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ItemTextRuleBinding(@NonNull CardView rootView, @NonNull ImageView ivDelete,
      @NonNull ImageView ivEdit, @NonNull TextView tvBecomes, @NonNull TextView tvOriginal) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.ivEdit = ivEdit;
    this.tvBecomes = tvBecomes;
    this.tvOriginal = tvOriginal;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives layout params that fit parent. Attachment
    // follows only if attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_text_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextRuleBinding bind(@NonNull View rootView) {
    int id;
    // If ivEdit and tvOriginal are both absent, ivEdit is checked first and is the one named in
    // the exception.
    missingId: {
      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.tvBecomes;
      TextView tvBecomes = ViewBindings.findChildViewById(rootView, id);
      if (tvBecomes == null) {
        break missingId;
      }

      id = R.id.tvOriginal;
      TextView tvOriginal = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginal == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root is not a CardView.
      return new ItemTextRuleBinding((CardView) rootView, ivDelete, ivEdit, tvBecomes, tvOriginal);
    }
    // Uses the resource name of the id that failed, so the message identifies the view rather than
    // a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
