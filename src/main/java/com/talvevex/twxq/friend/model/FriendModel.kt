/*
 * Builds request parameters for friend-related server calls and sends them through the shared
 * HttpClient, leaving response handling to the caller's callback. Each method creates fresh
 * RequestParams and fills in the signed-in user's uid from IAuthCore at call time. The four
 * best-friend calls also add the login ticket. Only fetchRoomInfo posts; the rest use GET. Nothing
 * is parsed here: callbacks are typed ResponseCallback<*>, so each caller chooses the result type
 * it expects.
 */
package com.talvevex.twxq.friend.model

import com.pelridor.erban.libcommon.net.http.HttpClient
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.manager.BaseMvpModel
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.http.RequestParams

class FriendModel : BaseMvpModel() {
    /**
     * userInfo.uid is sent as uid and the signed-in user as visitorUid, with no ticket.
     */
    fun fetchRoomInfo(userInfo: UserInfo, callBack: HttpClient.ResponseCallback<*>) {
        val map = RequestParams.newParams()
        map.put("uid", userInfo.uid.toString())
        map.put("visitorUid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        HttpClient.getInstance().post(UriProvider.getRoomInfo(), map, callBack)
    }

    /**
     * Sends only the signed-in uid, without a ticket.
     */
    fun fetchHobbyList(callBack: HttpClient.ResponseCallback<*>) {
        val map = RequestParams.newParams()
        map.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        HttpClient.getInstance().get(UriProvider.getHobbyList(), map, callBack)
    }

    /**
     * 获取基友信息
     */
    fun fetchBestFriendInfo(uid: Long, callBack: HttpClient.ResponseCallback<*>) {
        // The user being asked about goes as queryUid, while uid names the signed-in user.
        val map = RequestParams.newParams()
        map.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        map.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        map.put("queryUid", uid.toString())
        HttpClient.getInstance().get(UriProvider.getBestFriendInfo(), map, callBack)
    }

    /**
     * 获取基友历史信息
     */
    fun fetchHistoryBestFriendInfo(uid: Long, callBack: HttpClient.ResponseCallback<*>) {
        // Same parameters as fetchBestFriendInfo, sent to the history endpoint instead.
        val map = RequestParams.newParams()
        map.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        map.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        map.put("queryUid", uid.toString())
        HttpClient.getInstance().get(UriProvider.getHistoryBestFriendInfo(), map, callBack)
    }

    /**
     * 解除基友绑定
     */
    fun relieveBestFriend(uid: Long, callBack: HttpClient.ResponseCallback<*>) {
        // The argument is sent as cardId, not under a user-id field, despite its parameter name.
        val map = RequestParams.newParams()
        map.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        map.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        map.put("cardId", uid.toString())
        HttpClient.getInstance().get(UriProvider.relieveBestFriend(), map, callBack)
    }

    /**
     * Uses the same cardId mapping as relieveBestFriend, plus friendTitle; the title is sent
     * exactly as given, with no trimming or length check here.
     */
    fun editBestFriendTitle(uid: Long, title: String, callBack: HttpClient.ResponseCallback<*>) {
        val map = RequestParams.newParams()
        map.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        map.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        map.put("cardId", uid.toString())
        map.put("friendTitle", title)
        HttpClient.getInstance().get(UriProvider.editBestFriendTitle(), map, callBack)
    }

}
