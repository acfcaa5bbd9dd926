/*
 * Sends the promotion requests used to create an action. getTypeList posts only the base
 * parameters to fetch the type list. postAddAction posts the filled-in form together with the
 * current user's uid and ticket. Both return nothing and deliver the typed response through the
 * caller's callback.
 */
package com.pelridor.xchat_core.promotion.model;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_core.promotion.bean.CreatePromotionTypeItemBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

public class ActCreatePromotionModel extends BaseMvpModel {


    public ActCreatePromotionModel() {
    }

    /**
     * No parameters beyond the RequestParams base map are added, so this type list request is the
     * same for every caller.
     */
    public void getTypeList(HttpClient.ResponseCallback<ServiceResult<CreatePromotionTypeItemBean>> callback) {
        Map<String, String> params = RequestParams.getParams();
        HttpClient.getInstance().post(UriProvider.Promotion.getTypeList(), params, callback);
    }

    /**
     * Every form value arrives as a string and is put into the map unchanged, so formats for
     * times, amounts and counts are the caller's responsibility. No value is checked or converted
     * here, and a null argument is passed through as it is.
     */
    public void postAddAction(String title,
                              String actionType_id,
                              String actionType_name,
                              String actionType_pepopleNum,
                              String actionType_female,
                              String actionType_male,
                              String location,
                              String isPublic,
                              String isL,
                              String actionTime,
                              String actionEndTime,
                              // 是否有票档
                              String hadTicket,
                              // 票档名称
                              String ticketName,
                              // 票档金额
                              String ticketPrice,
                              // 票档数量
                              String ticketNum,
                              // 票有效期开始
                              String ticketStartTime,
                              // 票有效期结束
                              String ticketEndTime,
                              // 票种类型
                              String ticketType,
                              // 联系人姓名
                              String contactName,
                              // 联系人电话
                              String contactPhone,

                              String actionDesc,

                              String pic_list,
                              HttpClient.ResponseCallback<ServiceResult<Object>> callback) {

        Map<String, String> params = RequestParams.getParams();
        // uid and ticket are read from the auth core at call time rather than taken as arguments.
        // The long uid becomes a string by concatenating it with an empty string.
        params.put("uid", "" + CoreManager.getCore(IAuthCore.class).getCurrentUid());
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        params.put("title", title);
        params.put("typeId", actionType_id);
        params.put("typeName", actionType_name);
        params.put("peopleNum", actionType_pepopleNum);
        // The female amount is sent under femalefee, while actionType_male is sent under the plain
        // key fee.
        params.put("femalefee", actionType_female);
        params.put("fee", actionType_male);
        params.put("address", location);
        params.put("isPublic", isPublic);
        // The flag isL is sent under the key isLimitTime.
        params.put("isLimitTime", isL);
        params.put("actionTime", actionTime);
        params.put("actionEndTime", actionEndTime);
        params.put("hadTicket", hadTicket);
        params.put("ticketName", ticketName);
        params.put("ticketPrice", ticketPrice);
        params.put("ticketNum", ticketNum);
        params.put("ticketStartTime", ticketStartTime);
        params.put("ticketEndTime", ticketEndTime);
        params.put("ticketType", ticketType);
        params.put("contactName", contactName);
        params.put("contactPhone", contactPhone);
        params.put("desc", actionDesc);
        // The pic_list argument is sent under haibao_list, while logo and the pic_list key itself
        // are always sent with empty values.
        params.put("haibao_list", pic_list);
        params.put("logo", "");
        params.put("pic_list", "");
        HttpClient.getInstance().post(UriProvider.Promotion.postAddAction(), params, callback);
    }
}
