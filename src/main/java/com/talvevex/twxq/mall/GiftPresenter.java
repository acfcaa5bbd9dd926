/*
 * Presenter for the dress-up shop. Each public method sends one request through the shared
 * DressUpModel and turns its asynchronous callback into calls on the attached DressUpView. Loading
 * passes the raw result on unchecked. Equipping and purchasing read a "code" entry from a JsonMap
 * and treat 200 as success, while price updates rely on ServiceResult.isSuccess. Every callback
 * reads getMvpView again and skips the view when it is null, so replies that arrive after the view
 * is gone are dropped. A successful purchase also asks the user core to refresh the current user's
 * info before it notifies the view.
 */
package com.talvevex.twxq.mall;

import com.talvevex.twxq.model.mall.DressUpModel;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.DressUpBean;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.JsonMap;

import java.util.List;

/**
 * decorate shop presenter
 *
 */
public class GiftPresenter extends BasePresenter<DressUpView> {

    /**
     * Created with the presenter and shared by all four requests; each public method returns
     * early, with no request and no callback, if this is null.
     */
    private DressUpModel mallApi = new DressUpModel();

    /**
     * Load decorate shop List
     *
     * @param hasVipAnim hasVipAnim
     * @param fromShop   fromShop
     * @param newType    newType
     * @param type       装扮类型
     */
    public void loadDressUp(boolean hasVipAnim, int fromShop, int newType, int type) {
        if (mallApi == null) {
            return;
        }
        mallApi.fetchDressUp(hasVipAnim, fromShop, newType, type, new HttpClient.ResponseCallback<ServiceResult<List<DressUpBean>>>() {
            @Override
            public void onResponse(ServiceResult<List<DressUpBean>> response) {
                // The list is handed on without checking success or null, so the view must inspect
                // the ServiceResult itself.
                handleDressUpList(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    // A transport failure reaches showLoadError as the Exception itself rather
                    // than as a message string.
                    getMvpView().showLoadError(e);
                }
            }

            void handleDressUpList(ServiceResult<List<DressUpBean>> response) {
                if (getMvpView() != null) {
                    getMvpView().showDressUpList(response);
                }
            }
        });
    }

    /**
     * Equips a dress-up item.
     *
     * @param type type
     * @param goodsId goodsId
     * @param buyType buyType
     */
    public void equipDressUp(int type, int goodsId, int buyType) {
        if (mallApi == null) {
            return;
        }
        mallApi.equipDressUp(type, goodsId, buyType, new HttpClient.ResponseCallback<JsonMap>() {
            @Override
            public void onResponse(JsonMap response) {
                handleEquip(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showError(e.getMessage());
                }
            }

            void handleEquip(JsonMap response) {
                // A null response makes no view call at all, so neither onEquipped nor showError
                // fires.
                if (response != null) {
                    // Success is decided by the "code" entry alone: for example, code 200 calls
                    // onEquipped with the goodsId captured from equipDressUp, while any other
                    // code, such as 500, sends the "message" entry to showError.
                    int code = response.getInt("code");
                    if (code == 200) {
                        if (getMvpView() != null) {
                            getMvpView().onEquipped(goodsId);
                        }
                    } else {
                        if (getMvpView() != null) {
                            getMvpView().showError(response.getString("message"));
                        }
                    }
                }
            }
        });
    }

    /**
     * Unlike equipping, both transport errors and rejected purchases are reported through
     * showPurchaseError rather than showError.
     */
    public void purchaseDressUp(int buyType, int goodsId) {
        if (mallApi == null) {
            return;
        }

        mallApi.purchaseDressUp(buyType, goodsId, new HttpClient.ResponseCallback<JsonMap>() {
            @Override
            public void onResponse(JsonMap response) {
                handlePurchase(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showPurchaseError(e.getMessage());
                }
            }

            void handlePurchase(JsonMap response) {
                if (response != null) {
                    int code = response.getInt("code");
                    if (code == 200) {
                        // Refreshes the logged-in user's info, looked up through the auth core's
                        // current uid; this runs before the view check, so it happens even if the
                        // view is detached.
                        CoreManager2.getCore(IUserCore.class)
                                .requestUserInfo(CoreManager2.getCore(IAuthCore.class).getCurrentUid());
                        if (getMvpView() != null) {
                            getMvpView().onPurchased(goodsId);
                        }
                    } else {
                        if (getMvpView() != null) {
                            getMvpView().showPurchaseError(response.getString("message"));
                        }
                    }
                }
            }
        });
    }

    /**
     * Both prices are forwarded as strings with no parsing or range check here.
     */
    public void updateDressUp(int goodsId, String charmPrice, String richPrice) {
        if (mallApi == null) {
            return;
        }

        mallApi.updateDressUp(goodsId, charmPrice, richPrice, new HttpClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onResponse(ServiceResult response) {
                handleUpdate(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showUpdateError(e.getMessage());
                }
            }

            void handleUpdate(ServiceResult response) {
                // A null response and a non-success result both count as failure; for a null
                // response the view receives a null message, so showUpdateError must accept null.
                if (response == null || !response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().showUpdateError(response != null ? response.getMessage() : null);
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onUpdated();
                    }
                }
            }
        });
    }
}
