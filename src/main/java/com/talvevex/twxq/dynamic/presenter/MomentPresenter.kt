/*
 * Drives a single-moment screen: detail loading, replies, likes, removal, status updates and
 * praise, each reported to a MomentView. Most methods call a DynamicModel request with an
 * anonymous ResponseCallback and map success to a specific show method. praiseUser instead builds
 * its own RequestParams with the current ticket and uid from IAuthCore and calls HttpClient
 * directly. Every failure path, whether a null or unsuccessful result or a transport exception,
 * ends in the single showError, so that callback alone does not reveal which request failed.
 */
package com.talvevex.twxq.dynamic.presenter

import com.talvevex.twxq.dynamic.DynamicModel
import com.pelridor.erban.libcommon.base.BaseMarker
import com.pelridor.erban.libcommon.base.BasePresenter
import com.pelridor.erban.libcommon.net.http.HttpClient
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.find.dynamic.DynamicInfo
import com.pelridor.xchat_core.find.dynamic.ReplyBean
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.http.RequestParams
import com.pelridor.xchat_framework.http_image.result.ServiceResult

class MomentPresenter : BasePresenter<MomentView>(), BaseMarker {

    /**
     * Created in init; every request method except praiseUser dereferences it with !!.
     */
    private var momentModel: DynamicModel? = null

    init {
        if (momentModel == null) {
            momentModel = DynamicModel()
        }
    }

    /**
     * Detail and reply responses also count a successful result with null data as failure, since
     * showDynamicInfo takes a non-null DynamicInfo.
     */
    fun loadDynamicDetail(momentId: String, uid: Int) {
        momentModel!!.queryDynamicDetail(momentId, uid, object : HttpClient.ResponseCallback<ServiceResult<DynamicInfo>>() {
            override fun onResponse(result: ServiceResult<DynamicInfo>?) {
                if (result == null || !result.isSuccess || result.data == null) {
                    if (mMvpView != null) {
                        assert(result != null)
                        mMvpView.showError(Exception(result?.message ?: "数据异常"))
                    }
                    return
                }
                if (mMvpView != null) {
                    mMvpView.showDynamicInfo(result.data)
                }
            }

            override fun onError(e: Exception) {
                // Every exception is passed to the view, including those without a message.
                if (mMvpView != null) {
                    mMvpView.showError(e)
                }
            }

        })
    }

    /**
     * 发送回复
     */
    fun sendReply(content: String, targetUid: Int, dynamicId: Long, type: Int) {
        // Arguments go to pushComment unchanged. The returned ReplyBean must be non-null to count
        // as success, yet it is not passed on, because showReplySent takes no arguments.
        momentModel!!.pushComment(content, targetUid, dynamicId, type, object : HttpClient.ResponseCallback<ServiceResult<ReplyBean>>() {
            override fun onResponse(result: ServiceResult<ReplyBean>?) {
                if (result == null || !result.isSuccess || result.data == null) {
                    if (mMvpView != null) {
                        assert(result != null)
                        mMvpView.showError(Exception(result?.message ?: "数据异常"))
                    }
                    return
                }
                if (mMvpView != null) {
                    mMvpView.showReplySent()
                }
            }

            override fun onError(e: Exception) {
                if (mMvpView != null) {
                    mMvpView.showError(e)
                }
            }

        })
    }

    /**
     * uid is given to sendDynamicLike as its id and handed back through showFollowed.
     */
    fun toggleFollow(uid: Int, follow: Boolean) {
        momentModel!!.sendDynamicLike(uid, follow, object : HttpClient.ResponseCallback<ServiceResult<String>>() {
            override fun onResponse(result: ServiceResult<String>?) {
                if (result == null || !result.isSuccess) {
                    mMvpView.showError(Exception(result?.message ?: "数据异常"))
                }else {
                    mMvpView?.showFollowed(uid)
                }
            }

            override fun onError(e: Exception) {
                mMvpView?.showError(e)
            }
        })
    }

    /**
     * Uses sendPlayerLike rather than sendDynamicLike. type is never sent; it only returns with id
     * through showStatusChanged.
     */
    fun updateFollowState(id: Int, follow: Boolean, type: Int) {
        momentModel!!.sendPlayerLike(id, follow, object : HttpClient.ResponseCallback<ServiceResult<String>>() {
            override fun onResponse(result: ServiceResult<String>?) {
                if (result == null || !result.isSuccess) {
                    mMvpView.showError(Exception(result?.message ?: "数据异常"))
                }else {
                    mMvpView?.showStatusChanged(id, type)
                }
            }

            override fun onError(e: Exception) {
                mMvpView?.showError(e)
            }
        })
    }

    /**
     * uid goes to deleteMoment, the same model call DynamicListPresenter.deleteDynamic makes, and
     * is echoed in showRemoved.
     */
    fun removeDynamic(uid: Int) {
        momentModel!!.deleteMoment(uid, object : HttpClient.ResponseCallback<ServiceResult<String>>() {
            override fun onResponse(result: ServiceResult<String>?) {
                if (result == null || !result.isSuccess) {
                    mMvpView.showError(Exception(result?.message ?: "数据异常"))
                }else {
                    mMvpView?.showRemoved(uid)
                }
            }

            override fun onError(e: Exception) {
                mMvpView?.showError(e)
            }
        })
    }

    /**
     * Sends uid and status to deletePlayer; on success only uid comes back through
     * showStatusCleared.
     */
    fun updateStatus(uid: Int, status: Int) {
        momentModel!!.deletePlayer(uid, status, object : HttpClient.ResponseCallback<ServiceResult<String>>() {
            override fun onResponse(result: ServiceResult<String>?) {
                if (result == null || !result.isSuccess) {
                    mMvpView.showError(Exception(result?.message ?: "数据异常"))
                }else {
                    mMvpView?.showStatusCleared(uid)
                }
            }

            override fun onError(e: Exception) {
                mMvpView?.showError(e)
            }
        })
    }

    /**
     * Reads ticket and current uid from IAuthCore at call time and sends every value as a string,
     * e.g. praiseUser(42, 1) sends likedUid=42 and type=1 and, on success, calls showPraised(1).
     */
    fun praiseUser(uid: Long, type: Int) {
        val params = RequestParams.newParams()
        params.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        params.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        params.put("type", type.toString())
        params.put("likedUid", "" + uid.toString())

        // Typed ServiceResult<*> because only isSuccess and message are read, never data.
        HttpClient.getInstance().get(UriProvider.praise(), params, object : HttpClient.ResponseCallback<ServiceResult<*>>() {
            override fun onResponse(response: ServiceResult<*>) {
                if (response.isSuccess) {
                    mMvpView.showPraised(type)
                } else {
                    mMvpView.showError(Exception(response.message ?: "数据异常"))
                }
            }

            override fun onError(e: Exception) {
                mMvpView?.showError(e)
            }
        })
    }
}
