/*
 * Binds the three widgets of the activity_text_replacement layout, a button, an image view and a
 * RecyclerView, to final fields under a LinearLayout root. The inflate overloads build the tree
 * and bind finds each widget by id, returning a binding only when all three exist and otherwise
 * throwing with the first missing id.
 */
package com.valbetia.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valbetia.admin.R;

public final class ActivityTextReplacementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNewRule;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvRules;

  private ActivityTextReplacementBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnNewRule, @NonNull ImageView ivBack, @NonNull RecyclerView rvRules) {
    this.rootView = rootView;
    this.btnNewRule = btnNewRule;
    this.ivBack = ivBack;
    this.rvRules = rvRules;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTextReplacementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTextReplacementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the layout's root comes back and addView does
    // the attaching only when asked.
    View root = inflater.inflate(R.layout.activity_text_replacement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTextReplacementBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnNewRule;
      Button btnNewRule = ViewBindings.findChildViewById(rootView, id);
      if (btnNewRule == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rvRules;
      // This only locates the list; nothing here sets an adapter or layout manager, which callers
      // must supply before it shows rows.
      RecyclerView rvRules = ViewBindings.findChildViewById(rootView, id);
      if (rvRules == null) {
        break missingId;
      }

      return new ActivityTextReplacementBinding((LinearLayout) rootView, btnNewRule, ivBack,
          rvRules);
    }
    // If only rvRules is missing, id holds that third value and the message ends in id/rvRules.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
