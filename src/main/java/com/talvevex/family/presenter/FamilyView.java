/*
 * Lists the callbacks FamilyPresenter calls when its requests finish. Every method is a default
 * with an empty body, so an implementing screen overrides only the results it shows. Error
 * callbacks may receive a null message, both when the reply was null and when an exception carried
 * no message.
 */
package com.talvevex.family.presenter;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.xchat_core.find.family.FamilyInfo;
import com.pelridor.xchat_core.find.family.bean.ApplyMsgInfo;
import com.pelridor.xchat_core.find.family.bean.MemberListInfo;

import java.util.List;

public interface FamilyView extends BaseMarker {
    default void showFamilyList(List<FamilyInfo> familyList) {
    }

    default void onFamilyListError(String message) {
    }

    default void showFamilyInfo(FamilyInfo info) {
    }

    default void onFamilyInfoError(String message) {
    }

    default void showMemberList(MemberListInfo info) {
    }

    default void onMemberListError(String message) {
    }

    default void onSetManagerSuccess(int pos) {
    }

    default void onSetManagerError(String message) {
    }

    default void onRemoveManagerSuccess(int pos) {
    }

    default void onRemoveManagerError(String message) {
    }

    default void showApplications(List<ApplyMsgInfo> list){

    }

    default void onApplicationsError(String message){

    }

    default void onExitSuccess(){

    }
    default void onExitError(String message){

    }

    default void onReviewSuccess(String text){

    }

    default void onReviewError(String message){

    }

    default void onAnnouncementSuccess(){

    }

    default void onAnnouncementError(String message){

    }

    /**
     * The second argument is the permission value that was sent in the update, not a list
     * position. The third is the flag the caller passed to the presenter.
     */
    default void onMemberPermissionSuccess(String message,int pos,int flag){

    }

    default void onMemberPermissionError(String message){

    }
}
