/*
 * Holds typed references to the child views of R.layout.activity_license_generator: two buttons,
 * an image, a RecyclerView and a text view. The inflate overloads create the tree and delegate to
 * bind. bind checks each required id in turn and builds the object only when all five are present,
 * so every public field is non-null. A missing view stops binding with an exception that names it
 * instead of leaving a null field.
 */
package com.valbetia.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valbetia.admin.R;

public final class ActivityLicenseGeneratorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGenerate;

  @NonNull
  public final Button btnGenerateBulk;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView recyclerKeys;

  @NonNull
  public final TextView tvCount;

  /**
   * Private, so every instance comes from bind with every view already resolved.
   */
  private ActivityLicenseGeneratorBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnGenerate, @NonNull Button btnGenerateBulk, @NonNull ImageView ivBack,
      @NonNull RecyclerView recyclerKeys, @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.btnGenerate = btnGenerate;
    this.btnGenerateBulk = btnGenerateBulk;
    this.ivBack = ivBack;
    this.recyclerKeys = recyclerKeys;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLicenseGeneratorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLicenseGeneratorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the inflated root itself, which bind needs as its
    // search root. When asked, the root is attached afterwards by addView.
    View root = inflater.inflate(R.layout.activity_license_generator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLicenseGeneratorBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the first missing view.
    int id;
    // The labeled block gives every failed lookup one exit. break skips the return and falls
    // through to the error path, with id still holding the id that was not found.
    missingId: {
      id = R.id.btnGenerate;
      Button btnGenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerate == null) {
        break missingId;
      }

      id = R.id.btnGenerateBulk;
      Button btnGenerateBulk = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerateBulk == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.recyclerKeys;
      RecyclerView recyclerKeys = ViewBindings.findChildViewById(rootView, id);
      if (recyclerKeys == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, which is what getRoot returns.
      return new ActivityLicenseGeneratorBinding((LinearLayout) rootView, btnGenerate,
          btnGenerateBulk, ivBack, recyclerKeys, tvCount);
    }
    // getResourceName turns the int id into a readable name of the form package:id/recyclerKeys,
    // so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
