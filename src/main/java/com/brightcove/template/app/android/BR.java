/*
 * Ids of bindable properties, used with setVariable and notifyPropertyChanged. The numbers must
 * agree with InnerBrLookup in DataBinderMapperImpl, and 0 (_all) stands for every property.
 */
package com.brightcove.template.app.android;

public class BR {
  public static final int _all = 0;

  public static final int backVisibility = 1;

  public static final int downloadProgress = 2;

  public static final int downloadSize = 3;

  public static final int downloadText = 4;

  public static final int favoriteIconRes = 5;

  public static final int favoriteVisibility = 6;

  public static final int icon = 7;

  public static final int menuVisibility = 8;

  public static final int progressVisibility = 9;

  public static final int searchVisibility = 10;

  public static final int titleText = 11;

  public static final int viewData = 12;

  public static final int viewModel = 13;
}
