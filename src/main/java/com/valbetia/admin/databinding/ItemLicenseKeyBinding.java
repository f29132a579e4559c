/*
 * Binds the item_license_key layout, a CardView holding a Button and a TextView, and exposes both
 * as fields. inflate builds the views and defers to bind, which finds btnCopy and then tvKey by
 * id. If either is missing, bind throws and the message names that id.
 */
package com.valbetia.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valbetia.admin.R;

public final class ItemLicenseKeyBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnCopy;

  @NonNull
  public final TextView tvKey;

  private ItemLicenseKeyBinding(@NonNull CardView rootView, @NonNull Button btnCopy,
      @NonNull TextView tvKey) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.tvKey = tvKey;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLicenseKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLicenseKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies the layout params, but the view is attached only by the explicit addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_license_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLicenseKeyBinding bind(@NonNull View rootView) {
    int id;
    // btnCopy is checked before tvKey, so if both are absent the message names btnCopy.
    missingId: {
      id = R.id.btnCopy;
      Button btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.tvKey;
      TextView tvKey = ViewBindings.findChildViewById(rootView, id);
      if (tvKey == null) {
        break missingId;
      }

      // The root is cast to CardView; a root of any other type fails here.
      return new ItemLicenseKeyBinding((CardView) rootView, btnCopy, tvKey);
    }
    // Builds the message from the resource name of the id left in id by the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
