package com.talvevex.twxq.model.find.family;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.find.family.FamilyInfo;
import com.pelridor.xchat_core.find.family.bean.ApplyMsgInfo;
import com.pelridor.xchat_core.find.family.bean.FamilyListInfo;
import com.pelridor.xchat_core.find.family.bean.MemberInfo;
import com.pelridor.xchat_core.find.family.bean.MemberListInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.JsonMap;

import java.util.List;
import java.util.Map;

/**
 * 家族: requests of the family screens, all sent as the signed-in user. Pages count from 0.
 */
public class FamilyModel {

    private static final int PAGE_SIZE = 20;

    public void getFamilyList(int page, HttpClient.ResponseCallback<ServiceResult<FamilyListInfo>> callback) {
        Map<String, String> params = authParams();
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        HttpClient.getInstance().get(UriProvider.Family.getFamilyList(), params, callback);
    }

    public void getMyFamily(HttpClient.ResponseCallback<ServiceResult<FamilyInfo>> callback) {
        HttpClient.getInstance().get(UriProvider.Family.getMyFamily(), authParams(), callback);
    }

    public void getMemberList(int page, FamilyInfo familyInfo, HttpClient.ResponseCallback<ServiceResult<MemberListInfo>> callback) {
        Map<String, String> params = familyParams(familyInfo);
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        HttpClient.getInstance().get(UriProvider.Family.getMemberList(), params, callback);
    }

    /**
     * Makes the member a 副族长.
     */
    public void setManager(FamilyInfo familyInfo, MemberInfo memberInfo, HttpClient.ResponseCallback<JsonMap> callback) {
        Map<String, String> params = familyParams(familyInfo);
        params.put("targetUid", String.valueOf(memberInfo.getUid()));
        HttpClient.getInstance().post(UriProvider.Family.setManager(), params, callback);
    }

    /**
     * Takes the 副族长 role back; the member stays in the family.
     */
    public void removeManager(FamilyInfo familyInfo, MemberInfo memberInfo, HttpClient.ResponseCallback<JsonMap> callback) {
        Map<String, String> params = familyParams(familyInfo);
        params.put("targetUid", String.valueOf(memberInfo.getUid()));
        HttpClient.getInstance().post(UriProvider.Family.removeManager(), params, callback);
    }

    /**
     * Removes the member from the family (踢出): the 族长 anyone else, a 副族长 only a 成员.
     */
    public void removeMember(FamilyInfo familyInfo, MemberInfo memberInfo, HttpClient.ResponseCallback<JsonMap> callback) {
        Map<String, String> params = familyParams(familyInfo);
        params.put("targetUid", String.valueOf(memberInfo.getUid()));
        HttpClient.getInstance().post(UriProvider.Family.removeMember(), params, callback);
    }

    public void updateNotice(FamilyInfo familyInfo, String notice, HttpClient.ResponseCallback<JsonMap> callback) {
        Map<String, String> params = familyParams(familyInfo);
        params.put("familyNotice", notice);
        HttpClient.getInstance().post(UriProvider.Family.updateNotice(), params, callback);
    }

    public void getApplyList(int page, FamilyInfo familyInfo, HttpClient.ResponseCallback<ServiceResult<List<ApplyMsgInfo>>> callback) {
        Map<String, String> params = familyParams(familyInfo);
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        HttpClient.getInstance().get(UriProvider.Family.getApplyList(), params, callback);
    }

    /**
     * Its one caller, FamilySettingsActivity (加入方式), passes the join verification to switch to
     * (1 on, 0 off) and flips its cached value when this succeeds; that is what is sent here.
     */
    public void exitFamily(FamilyInfo familyInfo, int flag, HttpClient.ResponseCallback<JsonMap> callback) {
        Map<String, String> params = familyParams(familyInfo);
        params.put("verification", String.valueOf(flag));
        HttpClient.getInstance().post(UriProvider.Family.setVerification(), params, callback);
    }

    /**
     * Answers an application.
     *
     * @param flag 1 同意, 2 忽略
     * @param text the application's id
     */
    public void reviewApply(FamilyInfo familyInfo, int flag, String text, HttpClient.ResponseCallback<JsonMap> callback) {
        Map<String, String> params = familyParams(familyInfo);
        params.put("applyId", text);
        params.put("status", String.valueOf(flag));
        HttpClient.getInstance().post(UriProvider.Family.reviewApply(), params, callback);
    }

    /**
     * Grants (value 1) or withdraws (value 0) a member's permission; pos, the member's place in the
     * caller's list, is not sent.
     */
    public void updateMemberPermission(FamilyInfo familyInfo, long uid, int value, int pos, HttpClient.ResponseCallback<JsonMap> callback) {
        Map<String, String> params = familyParams(familyInfo);
        params.put("targetUid", String.valueOf(uid));
        params.put("value", String.valueOf(value));
        HttpClient.getInstance().post(UriProvider.Family.updateMemberPermission(), params, callback);
    }

    /**
     * 创建家族 (the build screen); the reply holds the new family.
     */
    public void createFamily(String familyName, String familyNotice, String familyLogo, String familyBg,
                             HttpClient.ResponseCallback<ServiceResult<FamilyInfo>> callback) {
        Map<String, String> params = authParams();
        params.put("familyName", familyName);
        params.put("familyNotice", familyNotice);
        params.put("familyLogo", familyLogo);
        params.put("familyBg", familyBg);
        HttpClient.getInstance().post(UriProvider.Family.createFamily(), params, callback);
    }

    /**
     * 申请加入家族; a family without verification takes the user in at once.
     */
    public void applyFamily(FamilyInfo familyInfo, HttpClient.ResponseCallback<JsonMap> callback) {
        HttpClient.getInstance().post(UriProvider.Family.applyFamily(), familyParams(familyInfo), callback);
    }

    private Map<String, String> familyParams(FamilyInfo familyInfo) {
        Map<String, String> params = authParams();
        params.put("familyId", String.valueOf(familyInfo.getFamilyId()));
        return params;
    }

    private Map<String, String> authParams() {
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        return params;
    }
}
