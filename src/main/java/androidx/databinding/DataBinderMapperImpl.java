package androidx.databinding;

/**
 * The app's aggregate mapper, which DataBindingUtil creates by this name. The app's own mapper
 * brings in the library mappers through its collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ixronex.ssp.activities.DataBinderMapperImpl());
  }
}
