/*
 * Lets the user pick a city and returns it to the screen that launched it: start opens this
 * activity with startActivityForResult, and a pick sends back the code and name under the keys
 * from getCityCodeKey and getCityNameKey. On create, the picker opens at once when both region
 * caches of IMakeFriendCore are non-empty. Otherwise the activity asks the core for the region
 * list and opens the picker in onRegionListSucceed. Location requests carry the tag
 * "city_select_dialog", so onLocalRegionSucceed ignores results requested by other screens.
 */
package com.talvevex.twxq.ui.friends

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.CollectionUtils
import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseActivity
import com.talvevex.twxq.ui.friends.util.FriendsListUtils
import com.pelridor.xchat_core.friends.IMakeFriendClient
import com.pelridor.xchat_core.friends.IMakeFriendCore
import com.pelridor.xchat_core.friends.bean.LocalRegionBean
import com.pelridor.xchat_core.friends.bean.RegionListBean
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.zaaach.citypicker.adapter.OnPickListener

class CitySelectActivity : BaseActivity() {
    private var cityPicker: CityPickerDialog? = null

    companion object {
        fun start(context: Activity, requestCode: Int) {
            context.startActivityForResult(Intent(context, CitySelectActivity::class.java), requestCode)
        }

        /**
         * Callers should read the result extras through these getters so they match the keys
         * onPick writes.
         */
        fun getCityCodeKey(): String {
            return "cityCode"
        }

        fun getCityNameKey(): String {
            return "cityName"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_city_select)
        loadRegions()
    }

    private fun loadRegions() {
        val allBeans = CoreManager.getCore(IMakeFriendCore::class.java)
            .cacheAllRegionList
        val hotBeans = CoreManager.getCore(IMakeFriendCore::class.java)
            .cacheHotRegionList
        // Both lists must be non-empty, because the picker needs the all-city list and the
        // hot-city list; if either is empty, the full list is fetched again.
        if (!CollectionUtils.isEmpty(allBeans) && !CollectionUtils.isEmpty(hotBeans)) {
            showCityPicker()
        } else {
            CoreManager.getCore(IMakeFriendCore::class.java).getRegionList()
        }
    }

    /**
     * The argument is not used; the picker is rebuilt from the core's cached lists, as in
     * loadRegions.
     */
    @CoreEvent(value = IMakeFriendClient::class)
    fun onRegionListSucceed(commonBeans: RegionListBean) {
        showCityPicker()
    }

    private fun buildCityItems(): List<com.zaaach.citypicker.model.City> {
        val allBeans = CoreManager.getCore(IMakeFriendCore::class.java)
            .cacheAllRegionList
        // The all-region cache is flattened into a single list of cities here, and their order is
        // not changed.
        val cityBeans = FriendsListUtils.flattenCities(allBeans)
        val cities = mutableListOf<com.zaaach.citypicker.model.City>()
        for (bean in cityBeans) {
            cities.add(com.zaaach.citypicker.model.City(bean.name, "", bean.pinyin, bean.code))
        }
        return cities
    }

    private fun buildHotCityItems(): List<com.zaaach.citypicker.model.HotCity> {
        val hotBeans = CoreManager.getCore(IMakeFriendCore::class.java)
            .cacheHotRegionList
        // Only hot cities are sorted by pinyin before they are turned into picker items.
        val ordered = FriendsListUtils.sortByPinyin(hotBeans)
        val hot = mutableListOf<com.zaaach.citypicker.model.HotCity>()
        for (bean in ordered) {
            hot.add(com.zaaach.citypicker.model.HotCity(bean.name, "", bean.code))
        }
        return hot
    }

    private fun showCityPicker() {
        val cities = buildCityItems()
        val hotCities = buildHotCityItems()
        cityPicker = CityPickerDialog.newInstance(false)
        // cityPicker is a mutable property, so a local val is needed to use it as non-null in the
        // calls below.
        val picker = cityPicker ?: return
        // No located city is set at first; one arrives later through onLocate and then
        // onLocalRegionSucceed.
        picker.setLocatedCity(null)
        // Because the dialog cannot be dismissed by the user, only onCancel or onPick closes this
        // activity.
        picker.setCancelable(false)
        picker.setHotCities(hotCities)
        picker.setAllCities(cities)
        picker.setOnPickListener(object : OnPickListener {
            override fun onCancel() {
                finish()
            }

            override fun onLocate() {
                // The tag passed here is the value onLocalRegionSucceed checks before it acts on a
                // result.
                CoreManager.getCore(IMakeFriendCore::class.java).getLocalRegion("city_select_dialog")
            }

            override fun onPick(position: Int, data: com.zaaach.citypicker.model.City) {
                val intent = Intent()
                intent.putExtra(getCityCodeKey(), data.code)
                intent.putExtra(getCityNameKey(), data.name)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
        picker.show(supportFragmentManager.beginTransaction(), "CityPicker")
    }

    @CoreEvent(value = IMakeFriendClient::class)
    fun onLocalRegionSucceed(localBean: LocalRegionBean, pageType: String) {
        // Only handle location results requested by this picker
        if ("city_select_dialog" != pageType) {
            return
        }
        // A location result can arrive before the picker exists, for example while the region list
        // is still loading; it is then dropped.
        if (cityPicker != null) {
            val locatedCity = com.zaaach.citypicker.model.LocatedCity(localBean.city, "", localBean.cityCode.toString())
            cityPicker?.locationChanged(locatedCity, 132)
        }
    }

    @CoreEvent(value = IMakeFriendClient::class)
    fun onRegionListFail() {
    }
}
