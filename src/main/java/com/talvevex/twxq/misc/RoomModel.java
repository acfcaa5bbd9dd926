/*
 * Wraps room-related calls that travel two ways. Channel, report and activity data go as HTTP
 * requests through HttpClient or the inherited getRequest. Entering the chat hall and sending
 * public messages go as socket messages through the shared ReUsedSocketManager. HTTP results come
 * back through ResponseCallback and socket results through IMProCallBack. Credentials are read
 * from IAuthCore on each call, and the model keeps no state.
 */
package com.talvevex.twxq.misc;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.find.AlertInfo;
import com.pelridor.xchat_core.im.custom.bean.PublicChatRoomAttachment;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_core.manager.ReUsedSocketManager;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.im.IMProCallBack;

import java.util.List;
import java.util.Map;

public class RoomModel extends BaseMvpModel {

    public void getClientChannel(HttpClient.ResponseCallback callback) {
        Map<String, String> params = RequestParams.create();
        params.put("uid", CoreManager2.getCore(IAuthCore.class).getCurrentUid() + "");
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        HttpClient.getInstance().get(UriProvider.getClientChannel(), params, callback);
    }


    /**
     * roomId + "" turns a null roomId into the string "null" rather than failing here.
     */
    public void enterChatHall(String roomId, IMProCallBack callBack) {
        ReUsedSocketManager.get().enterChatHallMessage(roomId + "", callBack);
    }

    public void reportPublic(HttpClient.ResponseCallback callback) {
        Map<String, String> params = RequestParams.create();
        params.put("uid", CoreManager2.getCore(IAuthCore.class).getCurrentUid() + "");
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        HttpClient.getInstance().post(UriProvider.reportPublic(), params, callback);
    }

    /**
     * 发送全频道消息
     *
     * @param content  消息内容
     * @param callBack recall
     */
    public void sendPublicMessage(String roomid, String content, IMProCallBack callBack) {
        // The attachment carries the text plus the sender's avatar, uid, levels, nick and gender
        // from the cached login user. It is set on the message only when that cached user exists.
        // With no cached user, the message is still sent, carrying just the room id and not the
        // content.
        UserInfo userInfo = CoreManager2.getCore(IUserCore.class).getCacheLoginUserInfo();
        ChatRoomMessage mChatRoomMessage = new ChatRoomMessage();
        mChatRoomMessage.setRoom_id(roomid);

        PublicChatRoomAttachment attachment = new PublicChatRoomAttachment(15, 15);
        attachment.setMsg(content);
        if (userInfo != null) {
            attachment.setAvatar(userInfo.getAvatar());
            attachment.setUid(userInfo.getUid());
            attachment.setExperLevel(userInfo.getExperLevel());
            attachment.setCharmLevel(userInfo.getCharmLevel());
            attachment.setNick(userInfo.getNick());
            attachment.setGender(userInfo.getGender());
            mChatRoomMessage.setAttachment(attachment);
        }
        ReUsedSocketManager.get().sendPulicMessage(roomid, mChatRoomMessage, callBack);
    }

    /**
     * The callback is typed for a ServiceResult holding a list of AlertInfo; type is fixed at "1"
     * and the request goes through the inherited getRequest rather than HttpClient directly.
     */
    public void getActivityQuery(HttpClient.ResponseCallback<ServiceResult<List<AlertInfo>>> callback){
        Map<String, String> param = RequestParams.create();
        param.put("type","1");
        param.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        param.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        getRequest(UriProvider.getActivityQuery(), param, callback);
    }

}
