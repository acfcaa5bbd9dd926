/*
 * Wraps the follow/unfollow and follow-status HTTP calls in RxJava Singles. get() lazily builds
 * one shared instance, whose constructor creates the Retrofit Api proxy through ApiFactory.
 * follow() fills the form fields from IAuthCore and sends the request on an io thread. It then
 * delivers the reply on the Android main thread, posts a room event and turns a null reply into an
 * error. isFollowed is a plain query with the same thread switching and no extra steps.
 */
package com.pelridor.xchat_core.follow;

import com.pelridor.erban.libcommon.net.net.ApiFactory;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class FollowModel {
    private static FollowModel INSTANCE;
    private Api api;

    private FollowModel() {
        api = ApiFactory.create(Api.class);
    }

    /**
     * Creates the instance on the first call. The inner null check inside the lock stops two
     * threads that both passed the outer check from each building an instance.
     */
    public static FollowModel get() {
        if (INSTANCE == null) {
            synchronized (FollowModel.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FollowModel();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * likedUid is the user being acted on; follow true sends type 1 and event 14, false sends type
     * 2 and event 15. The IAuthCore values are read when this method is called, not when the
     * Single is subscribed, and nothing is sent until a subscriber arrives.
     */
    public Single<ServiceResult> follow(final long likedUid, final boolean follow) {
        String ticket = CoreManager2.getCore(IAuthCore.class).getTicket();
        String uid = String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid());
        // 1 = follow, 2 = unfollow
        String type = String.valueOf(follow ? 1 : 2);
        String likedUidStr = String.valueOf(likedUid);
        // subscribeOn(io) keeps the network call off the main thread, and observeOn(main) makes
        // the flatMap function, and with it the room event onNext, run on the main thread.
        return api.follow(ticket, uid, type, likedUidStr).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap(new Function<ServiceResult, SingleSource<? extends ServiceResult>>() {
            @Override
            public SingleSource<? extends ServiceResult> apply(final ServiceResult serviceResult) throws Exception {
                // 14 = follow event, 15 = unfollow event
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(follow ? 14 : 15).setSuccess(serviceResult != null));
                // The event is posted before the reply is checked, with success false when the
                // reply is null. This inner Single then turns that null into an error whose
                // message names follow or unfollow, so subscribers get onError instead of a null
                // value.
                return Single.create(new SingleOnSubscribe<ServiceResult>() {
                    @Override
                    public void subscribe(SingleEmitter<ServiceResult> emitter) throws Exception {
                        if (serviceResult == null) {
                            emitter.onError(new Exception(follow ? "follow fail" : "unfollow fail"));
                        } else {
                            emitter.onSuccess(serviceResult);
                        }
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
            }
        });
    }

    /**
     * Asks whether uid follows likedUid, sending likedUid as the isLikeUid query parameter. Unlike
     * follow, it adds no null check and posts no room event.
     */
    public Single<ServiceResult<Boolean>> isFollowed(long uid, long likedUid) {
        return api.isFollowed(String.valueOf(uid), String.valueOf(likedUid))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Retrofit service interface; ApiFactory.create builds its implementation in the constructor.
     */
    interface Api {
        @retrofit2.http.FormUrlEncoded
        @POST(value = "/fans/like")
        Single<ServiceResult> follow(@Field(value = "ticket") String ticket,
                                @Field(value = "uid") String uid,
                                @Field(value = "type") String type,
                                @Field(value = "likedUid") String likedUid);

        @GET(value = "/fans/islike")
        Single<ServiceResult<Boolean>> isFollowed(@Query(value = "uid") String uid,
                                             @Query(value = "isLikeUid") String likedUid);
    }
}
