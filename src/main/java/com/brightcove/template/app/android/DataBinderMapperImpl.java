/*
 * Maps the app's data-bound layouts to their binding classes. getDataBinder first checks that the
 * layout id is one of the app's. It then checks that the root view's tag names that same layout,
 * and picks the class for the tag's resource qualifier. InnerLayoutIdLookup maps tags to layout
 * ids and InnerBrLookup maps BR ids to names. collectDependencies hands library mappers to the
 * merged mapper, which tries them for layouts not listed here.
 */
package com.brightcove.template.app.android;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brightcove.template.app.android.databinding.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Returning null, rather than throwing, lets the merged mapper ask the other mappers about
    // layouts from libraries.
    if(!InnerLayoutIdLookup.sKeys.containsValue(layoutId)) {
      return null;
    }
    // The tag is written into the root of each data-bound layout, e.g. "layout/toolbar_0".
    Object tag = view.getTag();
    if(tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    Integer tagLayoutId = InnerLayoutIdLookup.sKeys.get(tag);
    // Example: a root tagged "layout-land/detail_tile_component_0" maps to
    // R.layout.detail_tile_component, so a request for R.layout.toolbar with that view throws
    // here.
    if(tagLayoutId == null || tagLayoutId != layoutId) {
      throw new IllegalArgumentException("The tag for " + view.getResources().getResourceEntryName(layoutId) + " is invalid. Received: " + tag);
    }
    // The cast holds because only String keys pass the lookup above.
    switch((String) tag) {
      case "layout/activity_main_0":
        return new ActivityMainBindingImpl(component, view);
      case "layout/basic_hero_component_0":
        return new BasicHeroComponentBindingImpl(component, view);
      // Qualifier variants share one layout id but get their own binding class, because their view
      // sets differ.
      case "layout-sw600dp/basic_hero_component_0":
        return new BasicHeroComponentBindingSw600dpImpl(component, view);
      case "layout/basic_tile_component_0":
        return new BasicTileComponentBindingImpl(component, view);
      case "layout/detail_tile_component_0":
        return new DetailTileComponentBindingImpl(component, view);
      case "layout-land/detail_tile_component_0":
        return new DetailTileComponentBindingLandImpl(component, view);
      case "layout-sw600dp-land/detail_tile_component_0":
        return new DetailTileComponentBindingSw600dpLandImpl(component, view);
      case "layout/divided_slide_component_0":
        return new DividedSlideComponentBindingImpl(component, view);
      case "layout-sw600dp/divided_slide_component_0":
        return new DividedSlideComponentBindingSw600dpImpl(component, view);
      case "layout/download_view_0":
        return new DownloadViewBindingImpl(component, view);
      case "layout/filter_component_0":
        return new FilterComponentBindingImpl(component, view);
      case "layout/in_app_notification_0":
        return new InAppNotificationBindingImpl(component, view);
      case "layout/item_downloads_0":
        return new ItemDownloadsBindingImpl(component, view);
      case "layout/live_slide_component_0":
        return new LiveSlideComponentBindingImpl(component, view);
      case "layout-sw600dp/live_slide_component_0":
        return new LiveSlideComponentBindingSw600dpImpl(component, view);
      case "layout/my_downloads_0":
        return new MyDownloadsBindingImpl(component, view);
      case "layout/nav_menu_item_0":
        return new NavMenuItemBindingImpl(component, view);
      case "layout/player_detail_component_0":
        return new PlayerDetailComponentBindingImpl(component, view);
      case "layout/search_0":
        return new SearchBindingImpl(component, view);
      case "layout/settings_0":
        return new SettingsBindingImpl(component, view);
      case "layout/single_line_tile_component_0":
        return new SingleLineTileComponentBindingImpl(component, view);
      case "layout/sort_component_0":
        return new SortComponentBindingImpl(component, view);
      case "layout/titled_carousel_0":
        return new TitledCarouselBindingImpl(component, view);
      case "layout/toolbar_0":
        return new ToolbarBindingImpl(component, view);
    }
    return null;
  }

  /**
   * Returning null makes the merged mapper try the other mappers for multi-root layouts.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // every data-bound layout of the app has a single root
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 means no app layout is known for the tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Null for any id outside 0 to 13.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Both library mappers are consulted for layouts and ids this mapper does not know.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.brightcove.backer.bgs.offline.sdk.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Capacity 14 matches the 14 ids in BR.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(14);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "backVisibility");
      sKeys.put(2, "downloadProgress");
      sKeys.put(3, "downloadSize");
      sKeys.put(4, "downloadText");
      sKeys.put(5, "favoriteIconRes");
      sKeys.put(6, "favoriteVisibility");
      sKeys.put(7, "icon");
      sKeys.put(8, "menuVisibility");
      sKeys.put(9, "progressVisibility");
      sKeys.put(10, "searchVisibility");
      sKeys.put(11, "titleText");
      sKeys.put(12, "viewData");
      sKeys.put(13, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds 24 up to a 32-slot table with a threshold of 24, so all 24 entries fit
     * without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(24);

    static {
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/basic_hero_component_0", R.layout.basic_hero_component);
      // A second tag for the same layout id, used by the sw600dp variant.
      sKeys.put("layout-sw600dp/basic_hero_component_0", R.layout.basic_hero_component);
      sKeys.put("layout/basic_tile_component_0", R.layout.basic_tile_component);
      sKeys.put("layout/detail_tile_component_0", R.layout.detail_tile_component);
      sKeys.put("layout-land/detail_tile_component_0", R.layout.detail_tile_component);
      sKeys.put("layout-sw600dp-land/detail_tile_component_0", R.layout.detail_tile_component);
      sKeys.put("layout/divided_slide_component_0", R.layout.divided_slide_component);
      sKeys.put("layout-sw600dp/divided_slide_component_0", R.layout.divided_slide_component);
      sKeys.put("layout/download_view_0", R.layout.download_view);
      sKeys.put("layout/filter_component_0", R.layout.filter_component);
      sKeys.put("layout/in_app_notification_0", R.layout.in_app_notification);
      sKeys.put("layout/item_downloads_0", R.layout.item_downloads);
      sKeys.put("layout/live_slide_component_0", R.layout.live_slide_component);
      sKeys.put("layout-sw600dp/live_slide_component_0", R.layout.live_slide_component);
      sKeys.put("layout/my_downloads_0", R.layout.my_downloads);
      sKeys.put("layout/nav_menu_item_0", R.layout.nav_menu_item);
      sKeys.put("layout/player_detail_component_0", R.layout.player_detail_component);
      sKeys.put("layout/search_0", R.layout.search);
      sKeys.put("layout/settings_0", R.layout.settings);
      sKeys.put("layout/single_line_tile_component_0", R.layout.single_line_tile_component);
      sKeys.put("layout/sort_component_0", R.layout.sort_component);
      sKeys.put("layout/titled_carousel_0", R.layout.titled_carousel);
      sKeys.put("layout/toolbar_0", R.layout.toolbar);
    }
  }
}
