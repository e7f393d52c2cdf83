/*
 * Gives typed access to the custom_controller layout. Its root is a BrightcoveControlBar, returned
 * by getRoot() and also held in the brightcoveControlBar field as the same object. bind looks up
 * five required children in a fixed order plus one optional volume button, and the inflate methods
 * hand the inflated root to bind.
 */
package com.brightcove.template.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brightcove.player.mediacontroller.BrightcoveControlBar;
import com.brightcove.player.mediacontroller.BrightcoveSeekBar;
import com.brightcove.template.app.android.R;

public final class CustomControllerBinding implements ViewBinding {
  @NonNull
  private final BrightcoveControlBar rootView;

  @NonNull
  public final BrightcoveControlBar brightcoveControlBar;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final Button play;

  @NonNull
  public final BrightcoveSeekBar seekBar;

  @NonNull
  public final ImageButton skipBack;

  /**
   * Null when the layout in use has no volume button, so check it before use.
   */
  @Nullable
  public final ImageButton volume;

  private CustomControllerBinding(@NonNull BrightcoveControlBar rootView,
      @NonNull BrightcoveControlBar brightcoveControlBar, @NonNull TextView currentTime,
      @NonNull TextView endTime, @NonNull Button play, @NonNull BrightcoveSeekBar seekBar,
      @NonNull ImageButton skipBack, @Nullable ImageButton volume) {
    this.rootView = rootView;
    this.brightcoveControlBar = brightcoveControlBar;
    this.currentTime = currentTime;
    this.endTime = endTime;
    this.play = play;
    this.seekBar = seekBar;
    this.skipBack = skipBack;
    this.volume = volume;
  }

  @Override
  @NonNull
  public BrightcoveControlBar getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to the parent by hand so that bind works on the inflated root. parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomControllerBinding bind(@NonNull View rootView) {
    // The cast comes before any lookup, so a root of another type fails with ClassCastException
    // instead of the missing-view error.
    BrightcoveControlBar brightcoveControlBar = (BrightcoveControlBar) rootView;
    // Holds the id of the latest lookup. After a break it therefore names the first required view
    // that was absent, checked in the order current_time, end_time, play, seek_bar, skip_back.
    int id;
    missingId: {
      TextView currentTime;
      id = R.id.current_time;
      currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      TextView endTime;
      id = R.id.end_time;
      endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      Button play;
      id = R.id.play;
      play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      BrightcoveSeekBar seekBar;
      id = R.id.seek_bar;
      seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      ImageButton skipBack;
      id = R.id.skip_back;
      skipBack = ViewBindings.findChildViewById(rootView, id);
      if (skipBack == null) {
        break missingId;
      }

      // optional view, may be absent
      ImageButton volume;
      id = R.id.volume;
      // A null result here is passed on as is instead of breaking out to the error path.
      volume = ViewBindings.findChildViewById(rootView, id);

      return new CustomControllerBinding((BrightcoveControlBar) rootView, brightcoveControlBar,
          currentTime, endTime, play, seekBar, skipBack, volume);
    }
    // Turns the numeric id into its resource name so the exception message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
