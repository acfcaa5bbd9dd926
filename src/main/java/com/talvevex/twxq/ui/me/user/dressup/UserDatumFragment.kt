/*
 * Fills one user's profile page from the locally cached UserInfo: description, charm and
 * experience levels, badges, birth date with constellation, height, weight, hobby tags, photos and
 * purpose labels. initViews sets up the photo grid, the hobby flow and the horizontal badge list,
 * then calls loadUserInfo before initPurposeView, because the purpose labels come from the
 * userInfo that loadUserInfo stores. loadUserInfo can also be called later to switch to another
 * user. Tapping a photo opens ShowPhotoActivity with the whole list encoded as JSON.
 */
package com.talvevex.twxq.ui.me.user.dressup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseFragment
import com.talvevex.twxq.ui.friends.util.FriendsListUtils
import com.talvevex.twxq.ui.me.user.activity.ShowPhotoActivity
import com.talvevex.twxq.ui.me.user.adapter.BadgeAdapter
import com.talvevex.twxq.ui.me.user.adapter.decoration.GridTopSpaceAltDecoration
import com.talvevex.twxq.ui.me.user.adapter.decoration.GridTopSpaceDecoration
import com.talvevex.twxq.ui.me.user.adapter.HobbyFlowAdapter
import com.talvevex.twxq.ui.me.user.adapter.PhotoAdapter
import com.talvevex.twxq.ui.me.user.adapter.PurposeFlowItemAdapter
import com.talvevex.twxq.utils.PageNavigator
import com.netease.nim.uikit.common.util.sys.TimeUtil
import com.pelridor.erban.libcommon.util.CollectionUtils
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.friends.IMakeFriendCore
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_core.user.bean.HobbyLabelInfo
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_core.user.bean.UserPhoto
import com.pelridor.xchat_core.utils.StarUtils
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.util.JsonMap
import kotlinx.android.synthetic.main.fragment_datum_page.*
import me.jessyan.autosize.utils.AutoSizeUtils
import java.util.ArrayList
import java.util.Date

/**
 * 用户信息
 */
class UserDatumFragment : BaseFragment() {

    /** 用户ID */
    var userId = 0L
        private set

    private lateinit var photoAdapter: PhotoAdapter
    private var hobbyAdapter: HobbyFlowAdapter? = null
    private var badgeAdapter: BadgeAdapter? = null

    /**
     * The photos currently shown; loadUserInfo clears and refills it, and a photo tap encodes it
     * for the viewer.
     */
    private val photos =  ArrayList<UserPhoto>()
    /**
     * Passed to hobbyAdapter when it is built; loadUserInfo clears and refills it, then calls
     * refresh().
     */
    private val hobbyLabels: MutableList<HobbyLabelInfo> = ArrayList()
    /**
     * Stays null until loadUserInfo finds the user in the cache; initPurposeView reads its
     * hobbyList.
     */
    private var userInfo: UserInfo? = null
    override fun getRootLayoutId(): Int {
        return R.layout.fragment_datum_page
    }

    override fun onInitArguments(arguments: Bundle?) {
        if (arguments != null) {
            userId = arguments.getLong("userId")
        }
    }

    override fun initViews() {
        rv_photo.layoutManager = GridLayoutManager(mContext, 3)
        rv_photo.addItemDecoration(GridTopSpaceDecoration())
        photoAdapter = PhotoAdapter(0, AutoSizeUtils.dp2px(rv_photo.context, 101f))
        rv_photo.adapter = photoAdapter
        photoAdapter.listener = object : PhotoAdapter.OnPhotoActionListener {
            override fun onPhotoClick(position: Int, photo: UserPhoto?) {
                val data = ArrayList<UserPhoto>()
                data.addAll(photos)
                // The whole list is sent along with the tapped position, so the viewer can page
                // through every photo; photos is never null, so json is never null here.
                val json = buildPhotoJson(photos)
                if (json != null) {
                    val intent = Intent(mContext, ShowPhotoActivity::class.java)
                    intent.putExtra("position", position)
                    intent.putExtra("photoJsonData", json.toString())
                    startActivity(intent)
                }
            }

            override fun onAddPhoto() {
                PageNavigator.openUserModifyPhotos(activity as Activity?, userId)
            }
        }

        hobbyAdapter = HobbyFlowAdapter(mContext, hobbyLabels, 0)
        flow_hobby.adapter = hobbyAdapter

        badgeAdapter = BadgeAdapter()
        rv_badge.setHasFixedSize(true)
        rv_badge.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rv_badge.adapter = badgeAdapter
        loadUserInfo(userId)
        initPurposeView()
    }

    private fun initPurposeView() {
        var makeFriendCore = CoreManager.getCore(IMakeFriendCore::class.java)
        var firstLabels = makeFriendCore.firstLabel
        var myLabels = userInfo?.hobbyList
        var selectedPurpose = FriendsListUtils.selectHobbiesByIds(firstLabels,
            myLabels)
        // Labels from IMakeFriendCore.firstLabel are matched against the user's hobbyList. If
        // nothing matches, the purpose list gets no layout manager or adapter and stays empty.
        if (CollectionUtils.isEmpty(selectedPurpose)) return

        rcv_purpose.addItemDecoration(GridTopSpaceAltDecoration())
        rcv_purpose.itemAnimator?.changeDuration = 0L
        rcv_purpose.overScrollMode = View.OVER_SCROLL_NEVER
        val mRcvLabelLM = GridLayoutManager(rcv_purpose.context, 4)
        rcv_purpose.layoutManager = mRcvLabelLM
        val bean = PurposeFlowItemAdapter(selectedPurpose)
        rcv_purpose.adapter = bean
    }

    /**
     * 更新用户信息
     */
    fun loadUserInfo(userId: Long) {
        this.userId = userId
        // rv_photo is null when the fragment has no view, so an early or late call, or an id of 0
        // or less, only records userId.
        if (userId > 0 && rv_photo != null) {
            userInfo = CoreManager.getCore(IUserCore::class.java).getCacheUserInfoByUid(userId, false)
            // If the user is not in the cache, every view keeps what it showed before.
            if (userInfo != null) {
                tv_des.text = userInfo?.userDesc
                level_view.setCharmLevel(userInfo!!.charmLevel)
                level_view.setExperLevel(userInfo!!.experLevel)
                // label is a comma-separated list with one badge per item, e.g. "a,b" gives two
                // badges; INVISIBLE keeps the row's space when there are none.
                if (!TextUtils.isEmpty(userInfo?.label)) {
                    val label = userInfo?.label
                    badgeAdapter?.setNewData(label!!.split(","))
                    badgeAdapter?.notifyDataSetChanged()
                    rv_badge.visibility = View.VISIBLE
                } else {
                    rv_badge.visibility = View.INVISIBLE
                }
                // birth is in epoch milliseconds, as Date(long) expects, and it feeds both the
                // date text and the constellation.
                tv_birth.text = TimeUtil.getDateTimeString(userInfo!!.birth, "yyyy-MM-dd")
                tv_star.text = StarUtils.getConstellation(Date(userInfo!!.birth))
                // An empty height or weight leaves the old text in place; otherwise the unit is
                // appended, e.g. "170" becomes "170cm".
                if (!TextUtils.isEmpty(userInfo?.height)) {
                    tv_height.text = userInfo!!.height + "cm"
                }
                if (!TextUtils.isEmpty(userInfo?.weight)) {
                    tv_weight.text = userInfo!!.weight + "kg"
                }
                //显示兴趣
                hobbyLabels.clear()
                // Each comma-separated hobby becomes a selected tag, e.g. "music,travel" gives two
                // tags; an empty hobby string leaves the list empty.
                if (!TextUtils.isEmpty(userInfo!!.hobby)) {
                    val hobbys = userInfo!!.hobby.split(",")
                    for (hobby in hobbys) {
                        hobbyLabels.add(HobbyLabelInfo(hobby, true))
                    }
                }
                hobbyAdapter!!.refresh()

                //显示照片
                photos.clear()
                val mPhotos = userInfo!!.privatePhoto
                if (!CollectionUtils.isEmpty(mPhotos)) {
                    // The owner sees at most 9 photos and a visitor at most 10, e.g. 12 photos
                    // show 9 to the owner and 10 to a visitor, while 5 photos are shown in full to
                    // both.
                    if (CoreManager.getCore(IAuthCore::class.java).currentUid == userId) {
                        if (mPhotos.size >= 9) {
                            photos.addAll(mPhotos.subList(0, 9))
                        } else {
                            photos.addAll(mPhotos)
                        }
                    } else {
                        if (mPhotos.size >= 10) {
                            photos.addAll(mPhotos.subList(0, 10))
                        } else {
                            photos.addAll(mPhotos)
                        }
                    }
                }
                // Only the owner gets an editable grid. For visitors the photo tip is hidden; for
                // the owner it is left as it is.
                if (CoreManager.getCore(IAuthCore::class.java).currentUid == userId) {
                    photoAdapter.isEditable = true
                } else {
                    photoAdapter.isEditable = false
                    tv_photo_tip.visibility = View.INVISIBLE
                }
                photoAdapter.setNewData(photos)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns null only for a null list. Each photo becomes a JSON text with pid and photoUrl
     * stored under its index, e.g. two photos give keys "0" and "1" whose values are strings, not
     * nested objects.
     */
    private fun buildPhotoJson(photos: ArrayList<UserPhoto>?): JsonMap? {
        if (photos == null) {
            return null
        }
        val photosJson = JsonMap()
        val size = photos.size
        for (i in 0 until size) {
            val photo = photos[i]
            val photoJson = JsonMap()
            photoJson.put("pid", photo.pid)
            photoJson.put("photoUrl", photo.photoUrl)
            photosJson.put("" + i, photoJson.toString())
        }
        return photosJson
    }

    companion object Factory {
        /**
         * Stores the id under the "userId" key that onInitArguments reads back.
         */
        fun newInstance(userId: Long): UserDatumFragment {
            val fragment = UserDatumFragment()

            val bundle = Bundle()
            bundle.putLong("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
