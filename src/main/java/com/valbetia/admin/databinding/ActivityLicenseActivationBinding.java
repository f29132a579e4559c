/*
 * Wraps the view tree inflated from R.layout.activity_license_activation in typed references, so
 * callers can reach its child views without their own id lookups or casts. Either inflate overload
 * builds the tree and passes its root to bind. Callers that already hold a tree can call bind
 * directly. bind looks up every required child by id and throws at the first one it cannot find.
 * The returned object holds only final fields, so its references never change after construction.
 */
package com.valbetia.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valbetia.admin.R;

public final class ActivityLicenseActivationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnActivate;

  @NonNull
  public final Button btnContact;

  @NonNull
  public final Button btnCopyDeviceId;

  @NonNull
  public final EditText etLicenseKey;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvError;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked that
   * every argument was found.
   */
  private ActivityLicenseActivationBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnActivate, @NonNull Button btnContact, @NonNull Button btnCopyDeviceId,
      @NonNull EditText etLicenseKey, @NonNull TextView tvDeviceId, @NonNull TextView tvError) {
    this.rootView = rootView;
    this.btnActivate = btnActivate;
    this.btnContact = btnContact;
    this.btnCopyDeviceId = btnCopyDeviceId;
    this.etLicenseKey = etLicenseKey;
    this.tvDeviceId = tvDeviceId;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLicenseActivationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLicenseActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that inflate returns the layout's own root rather than parent.
    // A non-null parent still supplies layout params, and the addView below does the attaching.
    // When attachToParent is true, parent must be non-null, or addView fails on null.
    View root = inflater.inflate(R.layout.activity_license_activation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLicenseActivationBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the first missing view.
    int id;
    missingId: {
      id = R.id.btnActivate;
      Button btnActivate = ViewBindings.findChildViewById(rootView, id);
      if (btnActivate == null) {
        break missingId;
      }

      id = R.id.btnContact;
      Button btnContact = ViewBindings.findChildViewById(rootView, id);
      if (btnContact == null) {
        break missingId;
      }

      id = R.id.btnCopyDeviceId;
      Button btnCopyDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyDeviceId == null) {
        break missingId;
      }

      id = R.id.etLicenseKey;
      EditText etLicenseKey = ViewBindings.findChildViewById(rootView, id);
      if (etLicenseKey == null) {
        break missingId;
      }

      id = R.id.tvDeviceId;
      TextView tvDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceId == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The cast throws ClassCastException if rootView
      // is not a LinearLayout.
      return new ActivityLicenseActivationBinding((LinearLayout) rootView, btnActivate, btnContact,
          btnCopyDeviceId, etLicenseKey, tvDeviceId, tvError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
