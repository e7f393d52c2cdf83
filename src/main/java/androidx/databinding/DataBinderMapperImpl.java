/*
 * Entry data-binding mapper; merges in the app's mapper and its dependencies.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.brightcove.template.app.android.DataBinderMapperImpl());
  }
}
