/*
 * Shows a paged, pull-to-refresh feed of posts (DynamicInfo) and handles the actions on each row:
 * opening a profile or detail page, finding the poster's room, playing a post's audio clip,
 * liking, deleting, reporting and sending gifts. User actions go to DynamicListPresenter, which
 * reports back through the DynamicListView callbacks. Those callbacks update the adapter's data in
 * place and refresh single rows with notifyItemChanged. Audio playback is tracked by playingInfo,
 * so at most one row is flagged as playing at a time. Configuration comes from the Bundle written
 * by newFragment and is read in onAttach.
 */
package com.talvevex.twxq.ui.dynamic.list

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.RefreshListFragment
import com.talvevex.twxq.dynamic.presenter.DynamicListPresenter
import com.talvevex.twxq.dynamic.presenter.DynamicListView
import com.talvevex.twxq.room.AVRoomActivity
import com.talvevex.twxq.room.avroom.other.MenuItemFactory
import com.talvevex.twxq.room.gift.GiftDialog
import com.talvevex.twxq.ui.dynamic.activity.DynamicDetailActivity
import com.talvevex.twxq.ui.dynamic.adapter.DynamicListAdapter
import com.talvevex.twxq.utils.PageNavigator
import com.netease.nimlib.sdk.media.player.OnPlayListener
import com.pelridor.erban.libcommon.base.factory.CreatePresenter
import com.pelridor.erban.libcommon.widget.MenuItem2
import com.pelridor.erban.libcommon.util.CollectionUtils
import com.pelridor.xchat_core.audio.AudioPlayManager
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.find.IFindCoreClient
import com.pelridor.xchat_core.find.dynamic.DynamicInfo
import com.pelridor.xchat_core.gift.GiftInfo
import com.pelridor.xchat_core.gift.IGiftCore
import com.pelridor.xchat_core.gift.IGiftCoreClient
import com.pelridor.xchat_core.room.bean.RoomInfo
import com.pelridor.xchat_core.room.publicchatroom.PublicChatRoomController
import com.pelridor.xchat_core.room.queue.bean.MicMemberInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.util.config.BasicConfig
import com.pelridor.xchat_framework.util.util.LogUtil2
import com.pelridor.xchat_framework.util.util.ToastUtil

@CreatePresenter(DynamicListPresenter::class)
class DynamicListFragment : RefreshListFragment<BaseQuickAdapter<*, *>, DynamicListPresenter>(), DynamicListView, GiftDialog.GiftDialogListener {

    /**
     * Created in initData and released in onDestroyView; every use through !! assumes initData has
     * already run.
     */
    private var audioPlayManager: AudioPlayManager? = null
    /**
     * The row whose audio is playing, or null; clearPlayingItem finds its row again by indexOf
     * because the list may have been refreshed since playback started.
     */
    private var playingInfo: DynamicInfo? = null


    /**
     * Passed both to the adapter and to every list request; a value of 2 also picks the generic
     * empty-page text.
     */
    private var type = 1
    private var topicId = -1
    private var queryUid: Long = -1
    /**
     * When false, this layout's pull-to-refresh is disabled, and first-page results notify
     * IFindCoreClient with onRefreshEnd instead of finishing this layout's refresh.
     */
    private var refreshEnable: Boolean = true
    /**
     * Id of the post whose gift dialog was last opened; -1 means none, and onSendGiftBtnClick
     * ignores sends in that state.
     */
    private var giftTargetId = -1

    /**
     * Builds the adapter from type, so it relies on onAttach having already read the arguments.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *> = createAdapter()

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Without arguments the defaults above stay; newFragment always writes all four keys.
        arguments?.run {
            type = getInt("type")
            topicId = getInt("topicId")
            queryUid = getLong("queryUid")
            refreshEnable = getBoolean("refreshEnable")
        }
    }

    /**
     * Kept separate from getAdapter because initRefreshLayout and the callbacks cast mAdapter back
     * to this DynamicListAdapter type.
     */
    protected override fun createAdapter() = DynamicListAdapter(type)

    override fun initData() {
        autoLoad = false
        refreshLayout.setEnableRefresh(refreshEnable)
        refreshLayout.setEnableLoadMore(true)
        val params = refreshLayout.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(0, 0, 0, 0)
        refreshLayout.layoutParams = params

        // Turning off change animations keeps the many notifyItemChanged calls below from
        // cross-fading the row on each like or play toggle.
        recyclerView.setBackgroundColor(ContextCompat.getColor(ctx, R.color.color_f5f5f5))
        (recyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false

        // playListener is a property initializer, so it is already set when initData runs.
        audioPlayManager = AudioPlayManager(ctx, null, playListener)
    }

    override fun initRefreshLayout() {
        (mAdapter as DynamicListAdapter).setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, pos ->
            val info = adapter.data[pos] as DynamicInfo
            when (view.getId()) {
                R.id.iv_avatar -> PageNavigator.openUserInfo(ctx, info.uid)
                R.id.ll_item, R.id.tv_desc ->
                    DynamicDetailActivity.start(context, info.id)
                R.id.ll_find_user -> // 查看对方所在的房间
                    presenter.loadRoomInfo(info.id, info.uid)
                // A tap on the row that is already playing stops it; a tap on any other row, or
                // when nothing plays, starts that row's clip, and playAudioAt stops any previous
                // clip first.
                R.id.ll_audio -> if (audioPlayManager!!.isPlaying && playingInfo != null && adapter.data.indexOf(playingInfo) == pos) {
                    // 当前正在播放的被点击
                    stopPlayback()
                } else {
                    // 播放此条目的音频
                    playAudioAt(pos)
                }
                R.id.tv_like -> presenter.setFollowState(info.id, !info.isLike)
                R.id.iv_more_operate -> showMoreMenu(info)
                // Posts by the current user cannot receive gifts, so a toast is shown instead of
                // the dialog.
                R.id.tv_gift -> if (info.uid == CoreManager.getCore(IAuthCore::class.java).currentUid) {
                    showToast("不可以送给自己哦~")
                } else {
                    showGiftDialog(info)
                }
            }
        })
    }

    /**
     * Restarts from the first page so showDynamicList replaces the data rather than appending it.
     */
    override fun onReloadData() {
        showLoading()
        pageIndex = 1
        loadData()
    }

    
    override fun loadData() {
        presenter.loadDynamicList(type, queryUid, topicId, pageIndex, pageSize)
    }

    /**
     * Stops audio and clears the row flag whenever the fragment leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        stopPlayback()
    }

    override fun onDestroyView() {
        // Released before super so the player is freed while the view still exists.
        audioPlayManager?.release()
        super.onDestroyView()
    }

    private fun showMoreMenu(info: DynamicInfo) {
        val items = ArrayList<MenuItem2>()
        //自己的一条动态才有删除按钮
        if (info.uid == CoreManager.getCore(IAuthCore::class.java).currentUid) {
            items.add(MenuItem2("删除", object : MenuItem2.MenuItemCallback {
                override fun onClick() {
                    presenter.deleteDynamic(info.id)
                }
            }))
            dialog.showMenuDialog(items, getString(R.string.cancel))
        } else {
            val userId = CoreManager.getCore(IAuthCore::class.java).currentUid
            showReportMenu(userId, info.uid, info.id)
        }
    }

    /**
     * 展示举报列表
     */
    private fun showReportMenu(userId: Long, reportUid: Long, dynamicId: Int) {
        val items = ArrayList<MenuItem2>()
        items.add(MenuItemFactory.createReportItem(context, 3, reportUid, "举报", userId, dynamicId))
        dialog.showMenuDialog(items, getString(R.string.cancel))
    }

    /**
     * Called through CoreManager for IFindCoreClient events; it only refreshes while this fragment
     * is the visible one.
     */
    @CoreEvent(coreClientClass = IFindCoreClient::class)
    fun onRefreshByFind() {
        if (userVisibleHint) {
            onRefresh(refreshLayout)
        }
    }

    /**
     * Page 1 with data replaces the list, and a later page with data is appended. An empty page 1
     * shows the empty view, and an empty later page decrements pageIndex and marks no more data.
     * For example, an empty reply to page 3 leaves pageIndex at 2.
     */
    override fun showDynamicList(result: ServiceResult<List<DynamicInfo>>) {
        hideLoading()
        if (!CollectionUtils.isEmpty(result.data)) {
            if (pageIndex == 1) {
                // The refresh indicator is closed here only when this layout owns it; otherwise
                // the listeners are told the refresh ended.
                if (refreshEnable) {
                    refreshLayout.finishRefresh()
                } else {
                    CoreManager.notifyClients(IFindCoreClient::class.java, "onRefreshEnd")
                    // Re-enables load-more after an earlier finishLoadMoreWithNoMoreData on this
                    // layout.
                    refreshLayout.resetNoMoreData()
                }
                (mAdapter as DynamicListAdapter).setNewData(result.data)
            } else {
                refreshLayout.finishLoadMore()
                (mAdapter as DynamicListAdapter).addData(result.data)
            }
        } else if (pageIndex == 1) {
            if (refreshEnable) {
                refreshLayout.finishRefresh()
            } else {
                CoreManager.notifyClients(IFindCoreClient::class.java, "onRefreshEnd")
            }
            if (type == 2) {
                showEmpty(R.drawable.ic_dynamic_empty, getString(R.string.no_list_data))
            } else {
                showEmpty(R.drawable.ic_dynamic_empty, "还没有动态，发一条试试吧")
            }
        } else {
            pageIndex--
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * Mirrors showDynamicList: a failed page 1 replaces the list with the error page, while a
     * failed later page decrements pageIndex, keeps the loaded rows and shows the message.
     */
    override fun showLoadError(e: Exception?) {
        hideLoading()
        if (pageIndex == 1) {
            if (refreshEnable) {
                refreshLayout.finishRefresh(false)
            } else {
                CoreManager.notifyClients(IFindCoreClient::class.java, "onRefreshEnd")
            }
            showErrorPage()
        } else {
            pageIndex--
            refreshLayout.finishLoadMore(false)
            showToast(e?.message)
        }
    }

    /**
     * Applies a confirmed like toggle to the first row with this id. For example, isLike false and
     * likeNum 5 becomes true and 6, and the reverse never takes likeNum below 0.
     */
    override fun onFollowChanged(dynamicId: Int) {
        val dataList = (mAdapter as DynamicListAdapter).data

        val size = dataList.size
        for (index in 0 until size) {
            if ((dataList[index] as DynamicInfo).id == dynamicId) {
                (dataList[index] as DynamicInfo).isLike = !(dataList[index] as DynamicInfo).isLike
                if ((dataList[index] as DynamicInfo).isLike) {
                    (dataList[index] as DynamicInfo).likeNum = (dataList[index] as DynamicInfo).likeNum + 1
                    showToast("点赞成功")
                } else {
                    if ((dataList[index] as DynamicInfo).likeNum > 0) {
                        (dataList[index] as DynamicInfo).likeNum = (dataList[index] as DynamicInfo).likeNum - 1
                    }
                    showToast("取消点赞")
                }

                (mAdapter as DynamicListAdapter).notifyItemChanged(index)
                break
            }
        }
    }

    /**
     * Codes 20103 and 20104 move the local row to liked or unliked, adjusting the count only if
     * the row was not already in that state, then return after the first fix. Any other code only
     * shows msg.
     */
    override fun onFollowFailed(dynamicId: Int,code: Int,msg: String?){
        if (code == 20103) {
            showToast("您已经点过赞了!")
            val size = (mAdapter as DynamicListAdapter).data.size
            for (index in 0 until size) {
                if ((mAdapter as DynamicListAdapter).data[index].id == dynamicId) {
                    if (!(mAdapter as DynamicListAdapter).data[index].isLike) {
                        (mAdapter as DynamicListAdapter).data[index].isLike = true
                        (mAdapter as DynamicListAdapter).data[index].likeNum = (mAdapter as DynamicListAdapter).data[index].likeNum + 1
                        (mAdapter as DynamicListAdapter).notifyItemChanged(index)
                        return
                    }
                }
            }
        } else if (code == 20104) {
            showToast("您已经取消点赞了!")
            val size = (mAdapter as DynamicListAdapter).data.size
            for (index in 0 until size) {
                if ((mAdapter as DynamicListAdapter).data[index].id == dynamicId) {
                    if ((mAdapter as DynamicListAdapter).data[index].isLike) {
                        (mAdapter as DynamicListAdapter).data[index].isLike = false
                        if ((mAdapter as DynamicListAdapter).data[index].likeNum > 0) {
                            (mAdapter as DynamicListAdapter).data[index].likeNum = (mAdapter as DynamicListAdapter).data[index].likeNum - 1
                        }
                        (mAdapter as DynamicListAdapter).notifyItemChanged(index)
                        return
                    }
                }
            }
        } else {
            showToast(msg)
        }
    }

    /**
     * Removes only the first row with this id; if none matches, the list is left as it is.
     */
    override fun onDeleted(dynamicId: Int) {
        showToast("删除成功")
        val dataList = (mAdapter as DynamicListAdapter).data
        val size = dataList.size
        for (index in 0 until size) {
            if ((dataList[index] as DynamicInfo).id == dynamicId) {
                (mAdapter as DynamicListAdapter).remove(index)
                break
            }
        }
    }

    override fun showDeleteError(e: Exception?) {
        showToast(e?.message)
    }

    /**
     * Enters the poster's room only when roomInfo exists, has a positive uid and is not the public
     * chat room picked for this build (dev id when debuggable, formal id otherwise).
     */
    override fun showRoomInfo(dynamicId: Int, roomInfo: RoomInfo?) {
        val roomId: Long = if (BasicConfig.INSTANCE.isDebuggable) {
            PublicChatRoomController.devRoomId
        } else {
            PublicChatRoomController.formalRoomId
        }
        if (roomInfo != null && roomInfo.uid > 0 && roomInfo.roomId != roomId) {
            AVRoomActivity.start(ctx, roomInfo.uid)
        } else {
            showToast("对方不在房间内")
            // Clears roomUid on the matching row and redraws it.
            val dataList = (mAdapter as DynamicListAdapter).data
            val size = dataList.size
            for (index in 0 until size) {
                if ((dataList[index] as DynamicInfo).id == dynamicId) {
                    (dataList[index] as DynamicInfo).roomUid = ""
                    (mAdapter as DynamicListAdapter).notifyItemChanged(index)
                    break
                }
            }
        }
    }

    override fun showRoomError(e: Exception?) {
        showToast(e?.message)
    }

    /**
     * Completion only clears the row flag because playback has already ended; interrupt and error
     * go through stopPlayback, which also stops the player if it still reports playing.
     */
    private val playListener = object : OnPlayListener {
        override fun onPrepared() {
            LogUtil2.debug("DZHTEST", "onPrepared()")
        }

        override fun onCompletion() {
            LogUtil2.debug("DZHTEST", "onCompletion()")
            clearPlayingItem()
        }

        override fun onInterrupt() {
            LogUtil2.debug("DZHTEST", "onInterrupt()")
            stopPlayback()
        }

        override fun onError(s: String) {
            showToast("播放过程出错：$s")
            stopPlayback()
            LogUtil2.debug("DZHTEST", "onError()--$s")
        }

        override fun onPlaying(l: Long) {
            LogUtil2.debug("DZHTEST", "onPlaying()--$l")
        }

    }

    /**
     * Stopping first clears the previous row before playingInfo is replaced; with the order
     * reversed, clearPlayingItem would unflag the new row instead.
     */
    private fun playAudioAt(pos: Int) {
        if (audioPlayManager!!.isPlaying) {
            stopPlayback()
        }
        val dataList = (mAdapter as DynamicListAdapter).data
        (dataList[pos] as DynamicInfo).isPlayingAudio = true
        (mAdapter as DynamicListAdapter).notifyItemChanged(pos)
        playingInfo = dataList[pos] as DynamicInfo
        audioPlayManager!!.setDataSource((playingInfo as DynamicInfo).tape)
        audioPlayManager!!.play()
    }

    /**
     * Tolerates a null manager, and clears the row flag even when nothing is playing, for example
     * after an error.
     */
    private fun stopPlayback() {
        if (audioPlayManager != null && audioPlayManager!!.isPlaying) {
            audioPlayManager!!.stopPlay()
        }
        clearPlayingItem()
    }

    private fun clearPlayingItem() {
        // If the row is no longer in the list (a refresh or delete happened), only playingInfo is
        // reset.
        if (playingInfo != null && mAdapter != null) {
            val dataList = (mAdapter as DynamicListAdapter).data
            val index = dataList.indexOf(playingInfo)
            if (index >= 0) {
                (dataList[index] as DynamicInfo).isPlayingAudio = false
                (mAdapter as DynamicListAdapter).notifyItemChanged(index)
            }
            playingInfo = null
        }
    }

    /**
     * 动态送礼操作
     */
    private fun showGiftDialog(info: DynamicInfo) {
        // The post id is stored because the send callback receives only a uid, not the post.
        giftTargetId = info.id

        val giftDialog = GiftDialog(this.ctx, true, true, info.uid , info.nick, info.avatar)
        giftDialog.setDynamicMode(true)
        giftDialog.setListener(this)
        giftDialog.show()
    }

    override fun onRechargeBtnClick() {
    }

    /**
     * Sends a personal gift tied to giftTargetId. Magic gifts and a type of 6 are refused with a
     * toast, and a null giftInfo does nothing.
     */
    override fun onSendGiftBtnClick(giftInfo: GiftInfo?, uid: Long, giftNum: Int, type: Int) {
        if (giftTargetId == -1) {
            return
        }
        if (giftInfo != null) {
            if (giftInfo.isMagicGift || type == 6) {
                ToastUtil.show("只能够赠送给麦上用户哦");
            } else {
                CoreManager.getCore(IGiftCore::class.java)
                        .sendPersonalGiftToDynamic(giftInfo.giftId, uid, giftNum, giftInfo.goldPrice, type, giftTargetId)
            }
        }
    }

    /**
     * Receives gift results through CoreManager; the gift count is not used.
     */
    @CoreEvent(coreClientClass = IGiftCoreClient::class)
    fun onSendDynamicGiftSuccess(giftNum: Int) {
        showToast("送礼成功")
    }

    override fun getRootLayoutId(): Int = R.layout.layout_base_list2

    override fun onSetListener() {
    }

    /**
     * Multi-recipient sends do nothing in this screen.
     */
    override fun onSendGiftBtnClick(giftInfo: GiftInfo?, micMemberInfos: List<MicMemberInfo>?, giftNum: Int, type: Int, allMic: Boolean) {

    }

    companion object {

        /**
         * Defaults match the field defaults, so a call without arguments gives type 1, no uid or
         * topic filter, and refresh enabled.
         */
        fun newFragment(type: Int = 1, queryUid: Long = -1, topicId: Int = -1, refreshEnable: Boolean = true): DynamicListFragment {
            val fragment = DynamicListFragment()
            val args = Bundle()
            args.putInt("type", type)
            args.putLong("queryUid", queryUid)
            args.putInt("topicId", topicId)
            args.putBoolean("refreshEnable", refreshEnable)
            fragment.arguments = args
            return fragment
        }
    }

}
