/*
 * Binds the pattern list fragment layout, whose root element is itself the RecyclerView, so bind
 * does no child lookup and only checks and casts the root.
 */
package com.valbetia.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valbetia.admin.R;

public final class FragmentPatternListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * The same object as rootView, because the layout has no wrapper around the list. getRoot and
   * recyclerView return one instance.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private FragmentPatternListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPatternListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPatternListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pattern_list, parent, false);
    // With a true attachToParent, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPatternListBinding bind(@NonNull View rootView) {
    // With no ID search, a null root would not fail anywhere else, because casting null succeeds
    // in Java. Without this check the binding would hold null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is any view type other than RecyclerView or a subclass
    // of it.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new FragmentPatternListBinding((RecyclerView) rootView, recyclerView);
  }
}
