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

    private DressUpModel mallApi = new DressUpModel();

    /**
     * Load decorate shop List
     *
     * @param isMine   the signed-in user's own items rather than the mall's
     * @param type     装扮类型 (0 headwear, 1 car)
     * @param page     page, from 1
     * @param pageSize pageSize
     */
    public void loadDressUp(boolean isMine, int type, int page, int pageSize) {
        if (mallApi == null) {
            return;
        }
        mallApi.fetchDressUp(isMine, type, page, pageSize, new HttpClient.ResponseCallback<ServiceResult<List<DressUpBean>>>() {
            @Override
            public void onResponse(ServiceResult<List<DressUpBean>> response) {
                handleDressUpList(response);
            }

            // The Exception itself goes to showLoadError. The other calls in this class pass only
            // its message.
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showLoadError(e);
                }
            }

            // There is no success or null check here. The view gets the raw result and must check
            // isSuccess and handle null itself.
            void handleDressUpList(ServiceResult<List<DressUpBean>> response) {
                if (getMvpView() != null) {
                    getMvpView().showDressUpList(response);
                }
            }
        });
    }

    /**
     * Buys or renews a dress-up item (the mall's confirm button); onEquipped gets buyType back.
     *
     * @param type type
     * @param buyType 1 buy, 2 renew
     * @param goodsId goodsId
     */
    public void equipDressUp(int type, int buyType, int goodsId) {
        if (mallApi == null) {
            return;
        }
        mallApi.purchaseDressUp(type, buyType, goodsId, new HttpClient.ResponseCallback<JsonMap>() {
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
                // A null response is dropped silently, and the view gets neither a success nor an
                // error call.
                if (response != null) {
                    // 200 is the only code treated as success. Any other code shows the server's
                    // message via showError.
                    int code = response.getInt("code");
                    if (code == 200) {
                        if (getMvpView() != null) {
                            // buyType is captured from the method argument, so the view learns
                            // whether it was a purchase or a renewal without reading the response.
                            getMvpView().onEquipped(buyType);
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
     * Puts an owned item in use, or takes the type's item out of use when goodsId is -1;
     * onPurchased gets goodsId back.
     */
    public void purchaseDressUp(int type, int goodsId) {
        if (mallApi == null) {
            return;
        }

        mallApi.equipDressUp(type, goodsId, new HttpClient.ResponseCallback<JsonMap>() {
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

            // As with buying, a null response produces no view callback at all.
            void handlePurchase(JsonMap response) {
                if (response != null) {
                    int code = response.getInt("code");
                    if (code == 200) {
                        // After the item in use changes, the current user's info is re-requested
                        // before the view is notified, so user data held elsewhere is refreshed.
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
                // Both a null result and an unsuccessful one go to showUpdateError. For null, the
                // message passed is null.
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
