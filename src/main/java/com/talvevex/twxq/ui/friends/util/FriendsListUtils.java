/*
 * Static helpers for the friends screen. One group turns region data into pinyin-tagged city lists
 * ordered by initial letter; the other converts between hobby beans and hobby id lists.
 * flattenCities and sortByPinyin both convert names character by character, then sort on the first
 * pinyin letter alone. The hobby helpers match by id with nested loops, so their cost grows with
 * the product of the two list sizes.
 */
package com.talvevex.twxq.ui.friends.util;

import com.blankj.utilcode.util.CollectionUtils;
import com.github.promeg.pinyinhelper.Pinyin;
import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.pelridor.xchat_core.friends.bean.RegionListBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 交友页面 - 列表工具类
 */

public class FriendsListUtils {
    /**
     * 获取城市信息
     *
     * @param beans
     * @return
     */
    public static List<RegionListBean.CommonBean> flattenCities(List<RegionListBean.AllBean> beans) {
        // A region whose name ends in 市 counts as a city itself. Any other region contributes its
        // children through toPinyinList, so a province list yields one flat list of cities.
        List<RegionListBean.CommonBean> allCities = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            RegionListBean.AllBean bean = beans.get(i);
            if (bean.getName().endsWith("市")) {
                char[] arr = bean.getName().toCharArray();
                StringBuilder builder = new StringBuilder();
                for (int j = 0; j < arr.length; j++) {
                    builder.append(Pinyin.toPinyin(arr[j]).toLowerCase());
                }
                // The pinyin is also written back onto the input bean before the values are copied
                // into a new CommonBean.
                bean.setPinyin(builder.toString());
                RegionListBean.CommonBean commonBean = new RegionListBean.CommonBean();
                commonBean.setCode(bean.getCode());
                commonBean.setName(bean.getName());
                commonBean.setPinyin(bean.getPinyin());
                allCities.add(commonBean);
            } else {
                allCities.addAll(toPinyinList(bean.getChildren()));
            }
        }
        //排序
        Collections.sort(allCities, (o1, o2) -> compareCityPinyin(o1, o2));
        // Collections.sort is stable, so cities sharing an initial keep the order in which they
        // were collected.
        return allCities;
    }

    /**
     * 比较城市拼音
     *
     * @param city1
     * @param city2
     * @return
     */
    private static int compareCityPinyin(RegionListBean.CommonBean city1, RegionListBean.CommonBean city2) {
        // Only the first letter is compared, so "beijing" and "baoding" rank equal. An empty name
        // gives an empty pinyin, and substring(0, 1) then throws StringIndexOutOfBoundsException.
        String str1 = city1.getPinyin().substring(0, 1);
        String str2 = city2.getPinyin().substring(0, 1);
        return str1.compareTo(str2);
    }


    /**
     * 将城市转拼音列表
     *
     * @param list
     * @return
     */
    public static List<RegionListBean.CommonBean> toPinyinList(List<RegionListBean.CommonBean> list) {
        // Each character is converted and lowercased separately, then concatenated. The result is
        // set on the input bean, and a fresh CommonBean carrying code, name and pinyin is returned
        // in input order.
        List<RegionListBean.CommonBean> pinyinCities = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            RegionListBean.CommonBean bean = list.get(i);
            char[] arr = bean.getName().toCharArray();
            StringBuilder builder = new StringBuilder();
            for (int j = 0; j < arr.length; j++) {
                //Pinyin.toPinyin(arr[j]) 是调用获取拼音方法，.toLowerCase()是将其转化为小写形式
                builder.append(Pinyin.toPinyin(arr[j]).toLowerCase());
            }
            bean.setPinyin(builder.toString());
            RegionListBean.CommonBean commonBean = new RegionListBean.CommonBean();
            commonBean.setCode(bean.getCode());
            commonBean.setName(bean.getName());
            commonBean.setPinyin(bean.getPinyin());
            pinyinCities.add(commonBean);
        }
        return pinyinCities;
    }

    /**
     * 以首字母排序
     *
     * @param list
     * @return
     */
    public static List<RegionListBean.CommonBean> sortByPinyin(List<RegionListBean.CommonBean> list) {
        // Sorting happens on the new list returned by toPinyinList, so the caller's list keeps its
        // order even though its beans receive pinyin.
        List<RegionListBean.CommonBean> pinyinList = FriendsListUtils.toPinyinList(list);
        Collections.sort(pinyinList, (o1, o2) -> compareInitial(o1, o2));
        return pinyinList;
    }

    private static int compareInitial(RegionListBean.CommonBean city1, RegionListBean.CommonBean city2) {
        //筛选出拼音的第一个字母
        String str1 = city1.getPinyin().substring(0, 1);
        String str2 = city2.getPinyin().substring(0, 1);
        //比较两个拼音 得出正确的顺序
        return str1.compareTo(str2);
    }


    /**
     * 获取爱好id
     *
     * @param hobbyListBeans
     * @return
     */
    public static ArrayList<Long> extractHobbyIds(List<LabelBean.HobbyListBean> hobbyListBeans) {
        // Ids come out in bean order, duplicates included; an empty input yields an empty list.
        ArrayList<Long> hobbyListNeed = new ArrayList<>();
        for (int i = 0; i < hobbyListBeans.size(); i++) {
            long id = hobbyListBeans.get(i).getId();
            hobbyListNeed.add(id);
        }
        return hobbyListNeed;
    }

    /**
     * 标记选中的爱好
     *
     * @param resource 需要标记的源爱好集合
     * @param select   已经选择的爱好
     */
    public static void markSelectedHobbies(List<LabelBean.HobbyListBean> resource, List<LabelBean.HobbyListBean> select) {
        // This only ever sets selected to true. Beans already marked but absent from select keep
        // their flag.
        for (int i = 0; i < resource.size(); i++) {
            LabelBean.HobbyListBean hobby = resource.get(i);
            for (int j = 0; j < select.size(); j++) {
                if (select.get(j).getId() == hobby.getId()) {
                    hobby.setSelected(true);
                }
            }
        }
    }

    /**
     * 根据id选择标签
     *
     * @param hobbyListBeans
     * @param ids
     * @return
     */
    public static List<LabelBean.HobbyListBean> selectHobbiesByIds(List<LabelBean.HobbyListBean> hobbyListBeans, List<Long> ids) {
        // Returns null rather than an empty list when either input is empty or no id matches.
        // Otherwise the beans follow the order of ids, each id taking the first bean with that id,
        // so a repeated id adds the same bean twice.
        if (CollectionUtils.isEmpty(hobbyListBeans)) return null;
        if (CollectionUtils.isEmpty(ids)) return null;
        List<LabelBean.HobbyListBean> beanList = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            Long id = ids.get(i);
            for (int j = 0; j < hobbyListBeans.size(); j++) {
                LabelBean.HobbyListBean bean = hobbyListBeans.get(j);
                long serverId = bean.getId();
                if (id.longValue() == serverId) {
                    //找到合适的item
                    beanList.add(bean);
                    break;
                }
            }
        }
        if (CollectionUtils.isEmpty(beanList)) return null;
        return beanList;
    }
}
