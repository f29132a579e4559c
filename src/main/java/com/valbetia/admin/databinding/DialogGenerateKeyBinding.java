/*
 * Binds the key generation dialog layout to a device ID input, a validity input and a Switch. The
 * inflate overloads produce the view tree and call bind. bind resolves the three children in order
 * and throws with the first missing resource name; otherwise it hands them to the private
 * constructor. No link between the switch and the validity field is set up here, so each field is
 * an independent view for the caller to read.
 */
package com.valbetia.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valbetia.admin.R;

public final class DialogGenerateKeyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etDeviceId;

  @NonNull
  public final EditText etValidity;

  /**
   * The framework android.widget.Switch. A layout that uses a switch class not derived from it
   * fails with ClassCastException during bind.
   */
  @NonNull
  public final Switch switchLifetime;

  private DialogGenerateKeyBinding(@NonNull LinearLayout rootView, @NonNull EditText etDeviceId,
      @NonNull EditText etValidity, @NonNull Switch switchLifetime) {
    this.rootView = rootView;
    this.etDeviceId = etDeviceId;
    this.etValidity = etValidity;
    this.switchLifetime = switchLifetime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGenerateKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGenerateKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the dialog's own root.
    View root = inflater.inflate(R.layout.dialog_generate_key, parent, false);
    // Only valid with a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGenerateKeyBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The order etDeviceId, etValidity, switchLifetime decides which missing view is reported.
    // With the switch alone absent, id is R.id.switchLifetime at the throw.
    missingId: {
      id = R.id.etDeviceId;
      EditText etDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (etDeviceId == null) {
        break missingId;
      }

      id = R.id.etValidity;
      EditText etValidity = ViewBindings.findChildViewById(rootView, id);
      if (etValidity == null) {
        break missingId;
      }

      id = R.id.switchLifetime;
      Switch switchLifetime = ViewBindings.findChildViewById(rootView, id);
      if (switchLifetime == null) {
        break missingId;
      }

      // Reached only when all three children exist. The root must be a LinearLayout.
      return new DialogGenerateKeyBinding((LinearLayout) rootView, etDeviceId, etValidity,
          switchLifetime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
