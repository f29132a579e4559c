/*
 * Binds the contacts dialog layout to two button-like text views, a description and a title. bind
 * resolves each of the four children by ID in a fixed order. If one is absent, it throws and names
 * the first missing view before any object exists. Code holding a DialogContactsBinding can
 * therefore use every field without null checks. The inflate overloads only produce the view tree
 * and then call bind.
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

public final class DialogContactsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView. A Button in the layout still fits because Button extends TextView, while
   * any unrelated widget type fails with ClassCastException in bind.
   */
  @NonNull
  public final TextView btnTelegram;

  @NonNull
  public final TextView btnViber;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDialogTitle;

  private DialogContactsBinding(@NonNull LinearLayout rootView, @NonNull TextView btnTelegram,
      @NonNull TextView btnViber, @NonNull TextView tvDesc, @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.btnTelegram = btnTelegram;
    this.btnViber = btnViber;
    this.tvDesc = tvDesc;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogContactsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root gets no parent LayoutParams and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogContactsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Four lookups lead to the same throw through four possible breaks. If only tvDesc is missing,
    // id holds R.id.tvDesc and the message names it.
    missingId: {
      id = R.id.btnTelegram;
      TextView btnTelegram = ViewBindings.findChildViewById(rootView, id);
      if (btnTelegram == null) {
        break missingId;
      }

      id = R.id.btnViber;
      TextView btnViber = ViewBindings.findChildViewById(rootView, id);
      if (btnViber == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // Reached only with all four views found. The root must be a LinearLayout or the cast
      // throws.
      return new DialogContactsBinding((LinearLayout) rootView, btnTelegram, btnViber, tvDesc,
          tvDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
