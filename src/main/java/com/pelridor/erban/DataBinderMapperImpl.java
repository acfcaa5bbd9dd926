/*
 * Turns an inflated layout root into its typed binding object, and answers the reverse lookups the
 * data binding runtime asks of a mapper. A resource layout id is first narrowed by
 * INTERNAL_LAYOUT_ID_LOOKUP to a local id from 1 to 21. A switch on that local id then checks the
 * root view's tag against one exact string before it constructs the matching binding class.
 * InnerLayoutIdLookup runs the opposite way, from tag string to resource id, and InnerBrLookup
 * turns a numeric bindable-property id into its name. All three tables are filled once in static
 * initializers and are only read afterwards.
 */
package com.pelridor.erban;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.pelridor.erban.databinding.ApplyToolbarBinding;
import com.pelridor.erban.databinding.FamilyDetailBinding;
import com.pelridor.erban.databinding.FamilyEditBindingImpl;
import com.pelridor.erban.databinding.FamilyInfoContentBindingImpl;
import com.pelridor.erban.databinding.FamilyInfoFragmentBinding;
import com.pelridor.erban.databinding.FamilyInfoSettingBinding;
import com.pelridor.erban.databinding.ImageRecyclerBindingImpl;
import com.pelridor.erban.databinding.LoginBindingImpl;
import com.pelridor.erban.databinding.MeFragmentBinding;
import com.pelridor.erban.databinding.MusicBoxBinding;
import com.pelridor.erban.databinding.NewUserItemBinding;
import com.pelridor.erban.databinding.PhoneLoginBinding;
import com.pelridor.erban.databinding.RecordBinding;
import com.pelridor.erban.databinding.RecyclerRefreshBindingImpl;
import com.pelridor.erban.databinding.RefreshListBindingImpl;
import com.pelridor.erban.databinding.RoomChatBinding;
import com.pelridor.erban.databinding.RoomCpChatBinding;
import com.pelridor.erban.databinding.SettingsBindingImpl;
import com.pelridor.erban.databinding.ToolbarBinding;
import com.pelridor.erban.databinding.UserInfoItemBinding;
import com.pelridor.erban.databinding.UserLevelInfoBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout needs entries that agree in three places: its id in INTERNAL_LAYOUT_ID_LOOKUP, a
 * case in the single-view getDataBinder, and its tag string in InnerLayoutIdLookup. A layout added
 * to one place but not the others makes those lookups return null or 0.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get answers 0 for a missing key, so 0 is kept to
   * mean the layout is not handled here.
   */
  private static final int LAYOUT_ACTIVITYADDMUSICLIST = 1;

  private static final int LAYOUT_ACTIVITYAUDIORECORD = 2;

  private static final int LAYOUT_ACTIVITYFAMILYINFO = 3;

  private static final int LAYOUT_ACTIVITYFAMILYMANAGER = 4;

  private static final int LAYOUT_ACTIVITYFAMILYSETTING = 5;

  private static final int LAYOUT_ACTIVITYFORGETPSW = 6;

  private static final int LAYOUT_ACTIVITYGRADERULE = 7;

  private static final int LAYOUT_ACTIVITYLOCALMUSICLIST = 8;

  private static final int LAYOUT_ACTIVITYLOGIN = 9;

  private static final int LAYOUT_ACTIVITYMEMBERMANAGER = 10;

  private static final int LAYOUT_ACTIVITYMODIFYFAMILYINFO = 11;

  private static final int LAYOUT_ACTIVITYSETTING = 12;

  private static final int LAYOUT_ACTIVITYSHOWACTIVITIES = 13;

  private static final int LAYOUT_FAMILYINFOCONTENT = 14;

  private static final int LAYOUT_FRAGMENTAVROOMGAME = 15;

  private static final int LAYOUT_FRAGMENTCPROOM = 16;

  private static final int LAYOUT_FRAGMENTFAMILYINFO = 17;

  private static final int LAYOUT_FRAGMENTGRADERULE = 18;

  private static final int LAYOUT_FRAGMENTMEOLD = 19;

  private static final int LAYOUT_LISTITEMFRIEND = 20;

  private static final int LAYOUT_LISTITEMSHAREFANS = 21;

  /**
   * Keyed by R.layout resource id and valued by the local LAYOUT_ constants; 21 is only the
   * starting capacity, matching the 21 entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(21);

  static {
    // Each put pairs one layout resource with one local id, and the local ids must stay distinct,
    // since a duplicate value would send two layouts to the same switch case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_music_list, LAYOUT_ACTIVITYADDMUSICLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_audiorecord, LAYOUT_ACTIVITYAUDIORECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_family_info, LAYOUT_ACTIVITYFAMILYINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_family_manager, LAYOUT_ACTIVITYFAMILYMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_family_setting, LAYOUT_ACTIVITYFAMILYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forget_psw, LAYOUT_ACTIVITYFORGETPSW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_grade_rule, LAYOUT_ACTIVITYGRADERULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_local_music_list, LAYOUT_ACTIVITYLOCALMUSICLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_member_manager, LAYOUT_ACTIVITYMEMBERMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_modify_family_info, LAYOUT_ACTIVITYMODIFYFAMILYINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_show_activities, LAYOUT_ACTIVITYSHOWACTIVITIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.family_info_content, LAYOUT_FAMILYINFOCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_av_room_game, LAYOUT_FRAGMENTAVROOMGAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cp_room, LAYOUT_FRAGMENTCPROOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_family_info, LAYOUT_FRAGMENTFAMILYINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_grade_rule, LAYOUT_FRAGMENTGRADERULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_me_old, LAYOUT_FRAGMENTMEOLD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_friend, LAYOUT_LISTITEMFRIEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_share_fans, LAYOUT_LISTITEMSHAREFANS);
  }

  /**
   * Builds the binding for a single root view. An unknown layout id returns null without touching
   * the view. A known id requires a non-null tag on the root, and that tag must equal the expected
   * string for the layout, or an IllegalArgumentException reports what was received. For example,
   * the id for activity_login (local id 9) with tag "layout/activity_login_0" yields a
   * LoginBindingImpl; the same id with any other tag throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id missing from the table comes back as 0, which the test below treats as not
    // handled here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root tag is what links the inflated view to a specific layout file, so a missing tag
      // is a hard failure rather than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with equals, so any equal string matches. The binding class for
      // each layout is fixed here and does not follow from the layout's file name: for example,
      // activity_add_music_list builds MusicBoxBinding.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADDMUSICLIST: {
          if ("layout/activity_add_music_list_0".equals(tag)) {
            return new MusicBoxBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_music_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUDIORECORD: {
          if ("layout/activity_audiorecord_0".equals(tag)) {
            return new RecordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_audiorecord is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFAMILYINFO: {
          if ("layout/activity_family_info_0".equals(tag)) {
            return new ApplyToolbarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_family_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFAMILYMANAGER: {
          if ("layout/activity_family_manager_0".equals(tag)) {
            return new FamilyDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_family_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFAMILYSETTING: {
          if ("layout/activity_family_setting_0".equals(tag)) {
            return new FamilyInfoSettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_family_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORGETPSW: {
          if ("layout/activity_forget_psw_0".equals(tag)) {
            return new PhoneLoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_forget_psw is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGRADERULE: {
          if ("layout/activity_grade_rule_0".equals(tag)) {
            return new ToolbarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_grade_rule is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOCALMUSICLIST: {
          if ("layout/activity_local_music_list_0".equals(tag)) {
            return new ImageRecyclerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_local_music_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new LoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMEMBERMANAGER: {
          if ("layout/activity_member_manager_0".equals(tag)) {
            return new RefreshListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_member_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMODIFYFAMILYINFO: {
          if ("layout/activity_modify_family_info_0".equals(tag)) {
            return new FamilyEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_modify_family_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new SettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHOWACTIVITIES: {
          if ("layout/activity_show_activities_0".equals(tag)) {
            return new RecyclerRefreshBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_show_activities is invalid. Received: " + tag);
        }
        case  LAYOUT_FAMILYINFOCONTENT: {
          if ("layout/family_info_content_0".equals(tag)) {
            return new FamilyInfoContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for family_info_content is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAVROOMGAME: {
          if ("layout/fragment_av_room_game_0".equals(tag)) {
            return new RoomChatBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_av_room_game is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCPROOM: {
          if ("layout/fragment_cp_room_0".equals(tag)) {
            return new RoomCpChatBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cp_room is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFAMILYINFO: {
          if ("layout/fragment_family_info_0".equals(tag)) {
            return new FamilyInfoFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_family_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGRADERULE: {
          if ("layout/fragment_grade_rule_0".equals(tag)) {
            return new UserLevelInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_grade_rule is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEOLD: {
          if ("layout/fragment_me_old_0".equals(tag)) {
            return new MeFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_me_old is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMFRIEND: {
          if ("layout/list_item_friend_0".equals(tag)) {
            return new UserInfoItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_friend is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSHAREFANS: {
          if ("layout/list_item_share_fans_0".equals(tag)) {
            return new NewUserItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_share_fans is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, because each local id
    // from 1 to 21 has a case that either returns a binding or throws.
    return null;
  }

  /**
   * Multi-root variant. A null or empty array returns null at once. Otherwise, for a known layout
   * id the first view must carry a tag, or a RuntimeException is thrown. No case here constructs a
   * binding, so every path that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is checked; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps a root tag back to its layout resource id through InnerLayoutIdLookup. A null tag and an
   * unlisted tag both give 0. For example, "layout/activity_login_0" gives
   * R.layout.activity_login, while "layout/activity_login_1" gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check guards the unboxing, since HashMap.get returns null for a missing key.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name for a bindable-property id, e.g. 2 gives "userInfo". Ids outside 0
   * to 13 give null, because SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new one-element list on each call, holding a fresh mapper from the data binding base
   * adapters library, which offers that library's mapper to the caller as a further source of
   * lookups.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Name table for bindable-property ids, filled once when the nested class is first used. The ids
   * run from 0 to 13 with no gaps; 15 is only the initial capacity.
   */
  private static class InnerBrLookup {
    private static final SparseArray<String> sKeys = new SparseArray<String>(15);

    static {
      // Id 0 is registered as "_all", the entry that stands for every property rather than one
      // named field.
      sKeys.put(0, "_all");
      sKeys.put(1, "isCharm");
      sKeys.put(2, "userInfo");
      sKeys.put(3, "onClick");
      sKeys.put(4, "click");
      sKeys.put(5, "isVerify");
      sKeys.put(6, "levelInfo");
      sKeys.put(7, "isLogin");
      sKeys.put(8, "attachment");
      sKeys.put(9, "chatRoomMessage");
      sKeys.put(10, "isEdit");
      sKeys.put(11, "isManager");
      sKeys.put(12, "isMyFamily");
      sKeys.put(13, "info");
    }
  }

  /**
   * Reverse of the switch in getDataBinder. Each tag string here must match, character for
   * character, the string that the switch tests for the same layout, or getLayoutId and
   * getDataBinder will disagree.
   */
  private static class InnerLayoutIdLookup {
    private static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(21);

    static {
      sKeys.put("layout/activity_add_music_list_0", R.layout.activity_add_music_list);
      sKeys.put("layout/activity_audiorecord_0", R.layout.activity_audiorecord);
      sKeys.put("layout/activity_family_info_0", R.layout.activity_family_info);
      sKeys.put("layout/activity_family_manager_0", R.layout.activity_family_manager);
      sKeys.put("layout/activity_family_setting_0", R.layout.activity_family_setting);
      sKeys.put("layout/activity_forget_psw_0", R.layout.activity_forget_psw);
      sKeys.put("layout/activity_grade_rule_0", R.layout.activity_grade_rule);
      sKeys.put("layout/activity_local_music_list_0", R.layout.activity_local_music_list);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_member_manager_0", R.layout.activity_member_manager);
      sKeys.put("layout/activity_modify_family_info_0", R.layout.activity_modify_family_info);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/activity_show_activities_0", R.layout.activity_show_activities);
      sKeys.put("layout/family_info_content_0", R.layout.family_info_content);
      sKeys.put("layout/fragment_av_room_game_0", R.layout.fragment_av_room_game);
      sKeys.put("layout/fragment_cp_room_0", R.layout.fragment_cp_room);
      sKeys.put("layout/fragment_family_info_0", R.layout.fragment_family_info);
      sKeys.put("layout/fragment_grade_rule_0", R.layout.fragment_grade_rule);
      sKeys.put("layout/fragment_me_old_0", R.layout.fragment_me_old);
      sKeys.put("layout/list_item_friend_0", R.layout.list_item_friend);
      sKeys.put("layout/list_item_share_fans_0", R.layout.list_item_share_fans);
    }
  }
}
