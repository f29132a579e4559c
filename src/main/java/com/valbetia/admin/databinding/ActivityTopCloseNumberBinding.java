/*
 * Binds the four widgets of the activity_top_close_number layout, a floating action button, an
 * image view, a RecyclerView and a title text view, to final fields under a CoordinatorLayout
 * root. inflate builds the tree and bind looks each one up by id. bind constructs the binding only
 * when all four are found and otherwise throws with the first missing id.
 */
package com.valbetia.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valbetia.admin.R;

public final class ActivityTopCloseNumberBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as CoordinatorLayout, narrowing the View that ViewBinding
   * declares.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabAdd;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvNumbers;

  @NonNull
  public final TextView tvTitle;

  private ActivityTopCloseNumberBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fabAdd, @NonNull ImageView ivBack,
      @NonNull RecyclerView rvNumbers, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.fabAdd = fabAdd;
    this.ivBack = ivBack;
    this.rvNumbers = rvNumbers;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopCloseNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopCloseNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout parameters and attaching is left to addView, so a null
    // parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.activity_top_close_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopCloseNumberBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.fabAdd;
      // The type comes from this variable, so a view with this id of another class throws
      // ClassCastException.
      FloatingActionButton fabAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rvNumbers;
      RecyclerView rvNumbers = ViewBindings.findChildViewById(rootView, id);
      if (rvNumbers == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a CoordinatorLayout, and it runs only after
      // every lookup succeeded.
      return new ActivityTopCloseNumberBinding((CoordinatorLayout) rootView, fabAdd, ivBack,
          rvNumbers, tvTitle);
    }
    // A missing rvNumbers, the third lookup, leaves id at that value, so the message ends in
    // id/rvNumbers.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
