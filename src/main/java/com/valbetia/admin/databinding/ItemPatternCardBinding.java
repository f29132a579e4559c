/*
 * Binds the item_pattern_card layout: a CardView root with a LinearLayout container and a TextView
 * for the pattern text. inflate creates the tree and passes it to bind, which looks up
 * cardContainer and then tvPattern by id. If either lookup returns null, bind throws with the
 * missing id's name.
 */
package com.valbetia.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valbetia.admin.R;

public final class ItemPatternCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout cardContainer;

  @NonNull
  public final TextView tvPattern;

  /**
   * Reached only from bind, so both fields are known to be non-null.
   */
  private ItemPatternCardBinding(@NonNull CardView rootView, @NonNull LinearLayout cardContainer,
      @NonNull TextView tvPattern) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.tvPattern = tvPattern;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPatternCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPatternCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation. It is added to parent afterwards only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_pattern_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPatternCardBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it still holds the id that failed. If
    // both views are absent, cardContainer is the one reported.
    missingId: {
      id = R.id.cardContainer;
      LinearLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.tvPattern;
      TextView tvPattern = ViewBindings.findChildViewById(rootView, id);
      if (tvPattern == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root is not a CardView.
      return new ItemPatternCardBinding((CardView) rootView, cardContainer, tvPattern);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
