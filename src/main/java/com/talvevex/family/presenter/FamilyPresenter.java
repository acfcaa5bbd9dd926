/*
 * Backs the family screens by sending each request through a FamilyModel and routing the reply to
 * the matching success or error method of the attached FamilyView. Each public method builds an
 * anonymous callback for one request. Replies typed as ServiceResult are judged by isSuccess().
 * Replies typed as JsonMap are judged by a "code" of exactly 200, and their error text is read
 * from "message". Every view call is guarded by getMvpView() != null, so a reply that arrives
 * after the view detaches is dropped. The one side effect outside the view is loadFamilyList
 * writing the family team into IFamilyCore.
 */
package com.talvevex.family.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.find.family.FamilyInfo;
import com.pelridor.xchat_core.find.family.IFamilyCore;
import com.pelridor.xchat_core.find.family.bean.ApplyMsgInfo;
import com.pelridor.xchat_core.find.family.bean.FamilyListInfo;
import com.pelridor.xchat_core.find.family.bean.MemberInfo;
import com.pelridor.xchat_core.find.family.bean.MemberListInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.JsonMap;
import com.talvevex.twxq.model.find.family.FamilyModel;

import java.util.List;

public class FamilyPresenter extends BasePresenter<FamilyView> {

    /**
     * The only per-instance state; every request method delegates to this model and keeps nothing
     * else between calls.
     */
    private FamilyModel model;

    public FamilyPresenter() {
        // The field has no initializer, so this check is always true and each presenter gets its
        // own FamilyModel.
        if (model == null) {
            model = new FamilyModel();
        }
    }

    /**
     * The page number goes to the model unchanged. On success the family list goes to the view and
     * the team info is stored in the shared family core.
     */
    public void loadFamilyList(int page) {
        model.getFamilyList(page, new HttpClient.ResponseCallback<ServiceResult<FamilyListInfo>>() {
            @Override
            public void onResponse(ServiceResult<FamilyListInfo> response) {
                // A null reply and an unsuccessful one both take the error branch; only a non-null
                // reply can supply a server message.
                if (response != null && response.isSuccess()) {
                    FamilyListInfo data = response.getData();
                    if (getMvpView() != null) {
                        getMvpView().showFamilyList(data.getFamilyList());
                    }
                    // This runs whether or not a view is attached, so the core's family info is
                    // updated on every successful list load, even after the screen is gone.
                    CoreManager2.getCore(IFamilyCore.class).setFamilyInfo(data.getFamilyTeam());
                } else {
                    if (getMvpView() != null) {
                        // The view gets null here when the reply itself was null, so error
                        // handlers must accept a null message.
                        getMvpView().onFamilyListError(response == null ? null : response.getMessage());
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    // Transport failures report the exception's own message, which Java allows to
                    // be null.
                    getMvpView().onFamilyListError(error.getMessage());
                }
            }
        });
    }

    /**
     * Takes no paging argument and hands the reply's data to the view as is.
     */
    public void loadMyFamily() {
        model.getMyFamily(new HttpClient.ResponseCallback<ServiceResult<FamilyInfo>>() {
            @Override
            public void onResponse(ServiceResult<FamilyInfo> response) {
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().showFamilyInfo(response.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onFamilyInfoError(response == null ? null : response.getMessage());
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onFamilyInfoError(error.getMessage());
                }
            }
        });
    }

    /**
     * Fetches one page of members for the given family; the view receives the whole
     * MemberListInfo, not just a list.
     */
    public void loadMembers(int page, FamilyInfo familyInfo) {
        model.getMemberList(page, familyInfo, new HttpClient.ResponseCallback<ServiceResult<MemberListInfo>>() {
            @Override
            public void onResponse(ServiceResult<MemberListInfo> response) {
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().showMemberList(response.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onMemberListError(response == null ? null : response.getMessage());
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onMemberListError(error.getMessage());
                }
            }
        });
    }

    /**
     * The position is never sent to the model. It is captured by the callback and echoed to
     * onSetManagerSuccess so the view knows which row changed.
     */
    public void setManager(FamilyInfo familyInfo, MemberInfo memberInfo, int position) {
        model.setManager(familyInfo, memberInfo, new HttpClient.ResponseCallback<JsonMap>() {
            @Override
            public void onResponse(JsonMap response) {
                // Only a code of exactly 200 counts as success; any other code goes to
                // onSetManagerError with the server's "message" text.
                if (response != null && response.getInt("code") == 200) {
                    if (getMvpView() != null) {
                        getMvpView().onSetManagerSuccess(position);
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onSetManagerError(response == null ? null : response.getString("message"));
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onSetManagerError(error.getMessage());
                }
            }
        });
    }

    /**
     * Mirrors setManager: the request goes to model.removeManager, and the captured position is
     * echoed back on success.
     */
    public void removeManager(FamilyInfo familyInfo, MemberInfo memberInfo, int position) {
        model.removeManager(familyInfo, memberInfo, new HttpClient.ResponseCallback<JsonMap>() {
            @Override
            public void onResponse(JsonMap response) {
                if (response != null && response.getInt("code") == 200) {
                    if (getMvpView() != null) {
                        getMvpView().onRemoveManagerSuccess(position);
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onRemoveManagerError(response == null ? null : response.getString("message"));
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onRemoveManagerError(error.getMessage());
                }
            }
        });
    }

    /**
     * Sent through model.updateNotice; success carries no data, so the view only learns that the
     * update was accepted.
     */
    public void updateAnnouncement(FamilyInfo familyInfo, String text) {
        model.updateNotice(familyInfo, text, new HttpClient.ResponseCallback<JsonMap>() {
            @Override
            public void onResponse(JsonMap response) {
                // Same JsonMap rule as the manager calls: code 200 is success, and anything else
                // reports the "message" field.
                if (response != null && response.getInt("code") == 200) {
                    if (getMvpView() != null) {
                        getMvpView().onAnnouncementSuccess();
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onAnnouncementError(response == null ? null : response.getString("message"));
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onAnnouncementError(error.getMessage());
                }
            }
        });
    }

    /**
     * The reply's data is a plain list of applications, passed through to showApplications without
     * checks.
     */
    public void loadApplications(int page, FamilyInfo familyInfo) {
        model.getApplyList(page, familyInfo, new HttpClient.ResponseCallback<ServiceResult<List<ApplyMsgInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<ApplyMsgInfo>> response) {
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().showApplications(response.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onApplicationsError(response == null ? null : response.getMessage());
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onApplicationsError(error.getMessage());
                }
            }
        });
    }

    /**
     * The flag is forwarded to the model unchanged. The presenter does not interpret it and
     * reports only success or failure.
     */
    public void exitFamily(FamilyInfo familyInfo, int flag) {
        model.exitFamily(familyInfo, flag, new HttpClient.ResponseCallback<JsonMap>() {
            @Override
            public void onResponse(JsonMap response) {
                if (response != null && response.getInt("code") == 200) {
                    if (getMvpView() != null) {
                        getMvpView().onExitSuccess();
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onExitError(response == null ? null : response.getString("message"));
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onExitError(error.getMessage());
                }
            }
        });
    }

    /**
     * The review text is captured as final so the callback can hand it to onReviewSuccess after
     * the request finishes.
     */
    public void reviewApplication(FamilyInfo familyInfo, int flag, final String text) {
        model.reviewApply(familyInfo, flag, text, new HttpClient.ResponseCallback<JsonMap>() {
            @Override
            public void onResponse(JsonMap response) {
                if (response != null && response.getInt("code") == 200) {
                    if (getMvpView() != null) {
                        getMvpView().onReviewSuccess(text);
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onReviewError(response == null ? null : response.getString("message"));
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onReviewError(error.getMessage());
                }
            }
        });
    }

    /**
     * The uid, value and pos go to the model, while the flag stays local. On success the view gets
     * the server's message, the value sent, and the flag.
     */
    public void updateMemberPermission(FamilyInfo familyInfo, long uid, int value, final int pos, final int flag) {
        model.updateMemberPermission(familyInfo, uid, value, pos, new HttpClient.ResponseCallback<JsonMap>() {
            @Override
            public void onResponse(JsonMap response) {
                if (response != null && response.getInt("code") == 200) {
                    if (getMvpView() != null) {
                        // The value fills the view's second parameter, which FamilyView declares
                        // as pos. For example, value 1 with flag 0 arrives as
                        // onMemberPermissionSuccess(msg, 1, 0).
                        getMvpView().onMemberPermissionSuccess(response.getString("message"), value, flag);
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onMemberPermissionError(response == null ? null : response.getString("message"));
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onMemberPermissionError(error.getMessage());
                }
            }
        });
    }
}
