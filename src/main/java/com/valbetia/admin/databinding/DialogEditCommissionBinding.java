/*
 * Binds the commission editing dialog layout to its two text inputs, a name field and a rate
 * field. inflate builds the view tree from dialog_edit_commission and passes its root to bind.
 * bind finds both EditText children in order and constructs the binding only when both exist.
 * Reading and checking the typed values is left to the caller through the public fields.
 */
package com.valbetia.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valbetia.admin.R;

public final class DialogEditCommissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up before etEditRate, so when both are absent the exception names etEditName.
   */
  @NonNull
  public final EditText etEditName;

  @NonNull
  public final EditText etEditRate;

  private DialogEditCommissionBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etEditName, @NonNull EditText etEditRate) {
    this.rootView = rootView;
    this.etEditName = etEditName;
    this.etEditRate = etEditRate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditCommissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditCommissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for LayoutParams; the view is added to it below if requested.
    View root = inflater.inflate(R.layout.dialog_edit_commission, parent, false);
    // parent must be non-null here when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditCommissionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id keeps the ID of the lookup in progress. A break therefore reports exactly the view that
    // was not found.
    missingId: {
      id = R.id.etEditName;
      EditText etEditName = ViewBindings.findChildViewById(rootView, id);
      if (etEditName == null) {
        break missingId;
      }

      id = R.id.etEditRate;
      EditText etEditRate = ViewBindings.findChildViewById(rootView, id);
      if (etEditRate == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root element is not a LinearLayout.
      return new DialogEditCommissionBinding((LinearLayout) rootView, etEditName, etEditRate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
