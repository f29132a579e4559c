/*
 * Binds the paste preview dialog layout to two EditText fields, etRaw and etValid. bind finds
 * etRaw, then etValid, and builds the binding only when both exist. A missing one raises
 * NullPointerException with its resource name. The inflate overloads create the tree from
 * dialog_paste_preview and delegate to bind.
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

public final class DialogPastePreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etRaw;

  @NonNull
  public final EditText etValid;

  /**
   * Private, so the only way to get an instance is through bind, after both lookups have
   * succeeded.
   */
  private DialogPastePreviewBinding(@NonNull LinearLayout rootView, @NonNull EditText etRaw,
      @NonNull EditText etValid) {
    this.rootView = rootView;
    this.etRaw = etRaw;
    this.etValid = etValid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPastePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPastePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the inflated root itself.
    View root = inflater.inflate(R.layout.dialog_paste_preview, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPastePreviewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // If etRaw is missing, etValid is never searched and the message names etRaw.
    missingId: {
      id = R.id.etRaw;
      EditText etRaw = ViewBindings.findChildViewById(rootView, id);
      if (etRaw == null) {
        break missingId;
      }

      id = R.id.etValid;
      EditText etValid = ViewBindings.findChildViewById(rootView, id);
      if (etValid == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new DialogPastePreviewBinding((LinearLayout) rootView, etRaw, etValid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
