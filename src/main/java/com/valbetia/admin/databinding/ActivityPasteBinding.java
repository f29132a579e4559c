/*
 * Keeps typed references to the views of R.layout.activity_paste, whose root is a RelativeLayout,
 * including the three buttons, the edit field and the title inside a nested header. inflate builds
 * the tree and bind verifies that each of the six ids resolves before storing them. Callers read
 * and write the views only through the returned object's final fields. If any id is missing, bind
 * throws an exception naming it and no object is created.
 */
package com.valbetia.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valbetia.admin.R;

/**
 * Unlike the LinearLayout-rooted bindings, getRoot here returns a RelativeLayout, matching the
 * root type bind casts to.
 */
public final class ActivityPasteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnPaste;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etPasteArea;

  /**
   * header is a RelativeLayout child found by id, separate from the root, which has no id lookup.
   */
  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextView tvTitle;

  private ActivityPasteBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnPaste, @NonNull Button btnSubmit, @NonNull EditText etPasteArea,
      @NonNull RelativeLayout header, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnPaste = btnPaste;
    this.btnSubmit = btnSubmit;
    this.etPasteArea = etPasteArea;
    this.header = header;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root comes back for bind. Attaching, when
    // requested, is done manually with addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_paste, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasteBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the first missing view.
    int id;
    // A failed lookup breaks out of this block. Success returns from inside it, so the code after
    // the block runs only on failure.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnPaste;
      Button btnPaste = ViewBindings.findChildViewById(rootView, id);
      if (btnPaste == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etPasteArea;
      EditText etPasteArea = ViewBindings.findChildViewById(rootView, id);
      if (etPasteArea == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout. Any other root type throws
      // ClassCastException here after all lookups have passed.
      return new ActivityPasteBinding((RelativeLayout) rootView, btnCancel, btnPaste, btnSubmit,
          etPasteArea, header, tvTitle);
    }
    // With etPasteArea absent, for example, the message ends with a name of the form
    // package:id/etPasteArea.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
