/*
 * Holds the player screen's root ConstraintLayout and typed references to its back button, overlay
 * gradient, title text and video view. Each inflate overload inflates detached, adds the root to
 * the parent only when asked, then hands it to bind. bind looks up the four children in a fixed
 * order and stops at the first one that is absent, so a binding it returns always has all four
 * set.
 */
package com.brightcove.template.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brightcove.player.view.BrightcoveExoPlayerVideoView;
import com.brightcove.template.app.android.R;

 public final class PlayerBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView backButton;

  public final View overlayGradient;

  public final TextView title;

  public final BrightcoveExoPlayerVideoView videoView;

  private PlayerBinding(ConstraintLayout rootView, ImageView backButton, View overlayGradient,
      TextView title, BrightcoveExoPlayerVideoView videoView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.overlayGradient = overlayGradient;
    this.title = title;
    this.videoView = videoView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PlayerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PlayerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PlayerBinding bind(View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. id is set before
    // each lookup so that it names whichever view was missing. For example, if the title is
    // absent, the block is left while id holds R.id.title, and the exception names that id.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.overlay_gradient;
      View overlayGradient = ViewBindings.findChildViewById(rootView, id);
      if (overlayGradient == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.video_view;
      BrightcoveExoPlayerVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout, so a root of any other type
      // throws ClassCastException here.
      return new PlayerBinding((ConstraintLayout) rootView, backButton, overlayGradient, title,
          videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
