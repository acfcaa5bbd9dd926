package com.talvevex.twxq.mall;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.xchat_core.user.bean.DressUpBean;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

/**
 * Decorate shop view.
 *
 */
public interface DressUpView extends BaseMarker {

    /**
     * display decorate shop List
     *
     * @param bean Result set
     */
    default void showDressUpList(ServiceResult<List<DressUpBean>> bean){
    }

    /**
     * Equip decoration complete(otherwise errors are passed to showError)
     *
     * @param goodsId goodsId
     */
    default void onEquipped(int goodsId){
    }

    /**
     * Show error message.(include errorResponses)
     *
     * @param error 错误信息
     */
    default void showError(String error){
    }

    /**
     * Called when a purchase succeeded.
     *
     * @param goodsId goodsId
     */
    default void onPurchased(int goodsId){
    }

    /**
     * Show error message.
     *
     * @param error 错误信息
     */
    default void showLoadError(Exception error){
    }

    /**
     * Show error message.
     *
     * @param error 错误信息
     */
    default void showPurchaseError(String error){
    }

    /**
     * update price complete
     */
    default void onUpdated(){

    }

    /**
     * Show error message.
     *
     * @param error 错误信息
     */
    default void showUpdateError(String error){

    }
}
