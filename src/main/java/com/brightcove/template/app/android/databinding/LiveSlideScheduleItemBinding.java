/*
 * bind looks up each required child by id inside a labelled block. At the first missing view it
 * breaks out and throws, naming that id. When every view is found, it casts the root to
 * ConstraintLayout and keeps all six views.
 */
package com.brightcove.template.app.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brightcove.template.app.android.R;

/**
 * Holds the views of one live schedule entry (now, next or later), included in the live slide.
 */
public final class LiveSlideScheduleItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private LiveSlideScheduleItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView header,
      @NonNull TextView subtitle, @NonNull ImageView thumbnail, @NonNull TextView time,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.header = header;
    this.subtitle = subtitle;
    this.thumbnail = thumbnail;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveSlideScheduleItemBinding bind(@NonNull View rootView) {
    // Holds the last id tried, so the error after the block names the view that was missing.
    int id;
    missingId: {
      id = R.id.header;
      // Searches the children of rootView, not rootView itself, and returns null if none has the
      // id.
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new LiveSlideScheduleItemBinding((ConstraintLayout) rootView, header, subtitle,
          thumbnail, time, title);
    }
    // getResourceName gives the full form package:id/entry, e.g. ending in "id/time".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
