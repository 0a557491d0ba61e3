package androidx.databinding;

/**
 * The app's mapper, which DataBindingUtil loads: merges the module mappers and their dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.rallevia.barcode.DataBinderMapperImpl());
  }
}
