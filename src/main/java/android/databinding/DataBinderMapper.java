/*
 * Maps layout resource ids and root-view tags to generated data-binding classes, and maps
 * binding-variable ids to their names. getDataBinder picks a binding class for a layout id. For
 * designed_main it reads the root view's tag to choose between the default, sw360dp and sw600dp
 * variants. getLayoutId goes the other way, from a tag string to a layout id. Tag lookups switch
 * on String.hashCode and then confirm with equals, so a different string with the same hash still
 * fails the match.
 */
package android.databinding;

import android.view.View;

import com.syrovio.networkchecker.R;
import com.syrovio.networkchecker.databinding.DesignedMainBindingImpl;
import com.syrovio.networkchecker.databinding.DesignedMainBindingSw360dpImpl;
import com.syrovio.networkchecker.databinding.DesignedMainBindingSw600dpImpl;
import com.syrovio.networkchecker.databinding.FragmentInfoBinding;
import com.syrovio.networkchecker.databinding.IpinfoItemBinding;
import com.syrovio.networkchecker.databinding.PeerItemBinding;

class DataBinderMapper {
  /**
   * Lowest API level the generated bindings target; nothing in this class reads it.
   */
  final static int TARGET_MIN_SDK = 16;

  public DataBinderMapper() {
  }

  /**
   * Returns null for any layout id not listed, so callers must handle an unmapped layout.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    switch(layoutId) {
      case R.layout.designed_main: {
        // designed_main has per-screen-width variants with separate binding classes, so the tag
        // written into the inflated root decides which one to build.
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        switch(tag.hashCode()) {
          case -971955537: {
            if(tag.equals("layout-sw360dp/designed_main_0")) {
              return new DesignedMainBindingSw360dpImpl(bindingComponent, view);
            }
            break;
          }
          case -761639449: {
            if(tag.equals("layout/designed_main_0")) {
              return new DesignedMainBindingImpl(bindingComponent, view);
            }
            break;
          }
          case 2115042552: {
            if(tag.equals("layout-sw600dp/designed_main_0")) {
              return new DesignedMainBindingSw600dpImpl(bindingComponent, view);
            }
            break;
          }
        }
        // Reached when the tag matches none of the three variants, including a hash match whose
        // equals check fails.
        throw new IllegalArgumentException("The tag for designed_main is invalid. Received: " + tag);
      }
      case R.layout.ipinfo_item: {
        return IpinfoItemBinding.bind(view, bindingComponent);
      }
      case R.layout.peer_item: {
        return PeerItemBinding.bind(view, bindingComponent);
      }
      case R.layout.fragment_info: {
        return FragmentInfoBinding.bind(view, bindingComponent);
      }
    }
    return null;
  }

  /**
   * Layouts with several root views have no mapping here: every call returns null.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }

  /**
   * Returns 0 for a null or unknown tag; the three designed_main tags all map to the same layout
   * id.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    final int code = tag.hashCode();
    switch(code) {
      case -2094606071: {
        if(tag.equals("layout/ipinfo_item_0")) {
          return R.layout.ipinfo_item;
        }
        break;
      }
      case -971955537: {
        if(tag.equals("layout-sw360dp/designed_main_0")) {
          return R.layout.designed_main;
        }
        break;
      }
      case -761639449: {
        if(tag.equals("layout/designed_main_0")) {
          return R.layout.designed_main;
        }
        break;
      }
      case 1792249884: {
        if(tag.equals("layout/peer_item_0")) {
          return R.layout.peer_item;
        }
        break;
      }
      case 2115042552: {
        if(tag.equals("layout-sw600dp/designed_main_0")) {
          return R.layout.designed_main;
        }
        break;
      }
    }
    return 0;
  }

  /**
   * The id indexes sKeys directly, so id 1 gives "item"; an out-of-range id gives null instead of
   * throwing.
   */
  String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  /**
   * An entry's position in the array is its binding-variable id; entry 0 is "_all".
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[]{
        "_all"
      ,"item"
      ,"network"
      ,"peerEntity"};
  }
}
