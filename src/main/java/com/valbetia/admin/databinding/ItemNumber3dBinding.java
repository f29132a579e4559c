/*
 * Binds the item_number_3d layout, whose root is itself a single TextView with no child views to
 * look up. inflate creates the view, and bind only checks it for null and casts it.
 */
package com.valbetia.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valbetia.admin.R;

public final class ItemNumber3dBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemNumber3dBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNumber3dBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNumber3dBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_number_3d, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNumber3dBinding bind(@NonNull View rootView) {
    // A null root is rejected explicitly, because the cast alone would let null through and store
    // it as the root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the root view is not a TextView.
    return new ItemNumber3dBinding((TextView) rootView);
  }
}
