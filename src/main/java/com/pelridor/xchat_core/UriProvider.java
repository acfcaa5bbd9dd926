/*
 * Chooses a server base and builds every endpoint by appending a fixed path to it. init takes the
 * base from the system property when it is set and not empty, otherwise from the environment
 * number. It drops one trailing slash and stores the result in both JAVA_WEB_URL and
 * IM_SERVER_URL. The static block calls init(2) when the class is first used, so a base exists
 * before any getter runs. Each getter reads JAVA_WEB_URL at call time, so calling init again
 * changes the URLs built from then on; ApiFactory's interceptor likewise moves Retrofit requests
 * onto this base when they are sent.
 */
package com.pelridor.xchat_core;

/**
 * <p> 接口地址 </p>
 * The server's base URL per environment (1 测试, 2 正式, 3 正式18; the environments LabActivity
 * switches). When the system property {@value #SERVER_URL_PROPERTY} is set, every environment
 * uses that server instead, e.g. the local server stand-in.
 */
public class UriProvider {

    /**
     * init reads this property on every call, not only at class load. Setting it and calling init
     * again therefore switches all getters to that server.
     */
    public static final String SERVER_URL_PROPERTY = "xchat.server.url";

    /* 测试环境 */
    private static final String JAVA_WEB_URL_DEBUG = "http://test.app.example";
    /* 生产环境 */
    private static final String JAVA_WEB_URL_PRODUCT = "http://api.app.example";

    /**
     * This field is public and not final. Every getter and ApiFactory read it fresh, so an
     * assignment, whether from init or from elsewhere, applies to the next URL built.
     */
    public static String JAVA_WEB_URL;
    /**
     * init gives this the same value as JAVA_WEB_URL; no getter in this class reads it.
     */
    public static String IM_SERVER_URL;

    static {
        // Any getter, including those in the nested classes, reads JAVA_WEB_URL, which loads this
        // class first, so this call has run before any URL is built. Environment 2 selects the
        // product base unless the property is set.
        init(2);
    }

    public static void init(int environment) {
        // System.getProperty returns null when the property is unset, and the next check treats an
        // empty value the same way.
        String url = System.getProperty(SERVER_URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            // Only 1 selects the debug base; 2, 3 and every other number, including 0 and
            // negatives, select the product base.
            url = environment == 1 ? JAVA_WEB_URL_DEBUG : JAVA_WEB_URL_PRODUCT;
        }
        // One trailing slash is removed, so appending a path that starts with / leaves a single
        // separator. For example, a property value ending in / loses that slash, and getLoginUrl
        // then yields the base followed by /acc/login. A base ending in two slashes keeps one of
        // them.
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        // Both fields receive the same string, so the web API and the IM URL always start from one
        // host after init.
        JAVA_WEB_URL = url;
        IM_SERVER_URL = url;
    }

    // -- accounts, users, home (A) --

    /* 手机号密码登录 */
    public static String getLoginUrl() {
        // The SMS and one-click login paths below extend this path, so a prefix match on
        // /acc/login also matches them.
        return JAVA_WEB_URL + "/acc/login";
    }

    /* 短信验证码登录 */
    public static String getSmsLoginUrl() {
        return JAVA_WEB_URL + "/acc/login/sms";
    }

    /* 一键登录 */
    public static String getOneLoginUrl() {
        return JAVA_WEB_URL + "/acc/login/oneclick";
    }

    /* 微信、QQ登录 */
    public static String getThirdLoginUrl() {
        return JAVA_WEB_URL + "/acc/login/third";
    }

    /* 用 access token 换 ticket */
    public static String getTicketUrl() {
        // This path sits under /oauth rather than /acc, unlike the other sign-in paths.
        return JAVA_WEB_URL + "/oauth/ticket";
    }

    public static String getRegisterUrl() {
        return JAVA_WEB_URL + "/acc/register";
    }

    /* 发送短信验证码（按手机号） */
    public static String getSmsCodeUrl() {
        // This one sends to the phone number given in the request. sendSmsCode targets the phone
        // already bound to the account, and getSms, WithDraw.getSmsByCodeToBank and sendVerifyCode
        // are further separate SMS endpoints.
        return JAVA_WEB_URL + "/acc/sms";
    }

    /* 设置登录密码（已登录）: password */
    public static String setPasswordUrl() {
        // Like several getters below, the name has no get prefix, but it still only returns a URL
        // string and makes no request.
        return JAVA_WEB_URL + "/acc/pwd/set";
    }

    public static String getResetPasswordUrl() {
        return JAVA_WEB_URL + "/acc/pwd/reset";
    }

    public static String getLogoutUrl() {
        return JAVA_WEB_URL + "/acc/logout";
    }

    /* 是否绑定了手机号 */
    public static String isPhone() {
        // Despite its name, this returns the endpoint URL, not a yes or no; the answer comes from
        // the request made to it.
        return JAVA_WEB_URL + "/user/isBindPhone";
    }

    /* 发送短信验证码到当前账号绑定的手机 */
    public static String sendSmsCode() {
        return JAVA_WEB_URL + "/user/sms/send";
    }

    /* 校验当前账号收到的短信验证码 */
    public static String verificationCode() {
        return JAVA_WEB_URL + "/user/sms/verify";
    }

    /* 绑定微信、QQ */
    public static String bindingThird() {
        return JAVA_WEB_URL + "/acc/third/bind";
    }

    /* 解绑微信、QQ */
    public static String unbindingThird() {
        return JAVA_WEB_URL + "/acc/third/unbind";
    }

    public static String getUserInfo() {
        // The path carries no user id, so the user to fetch must be named in the request.
        return JAVA_WEB_URL + "/user/get";
    }

    /* 注册后完善资料 */
    public static String completeUserInfo() {
        return JAVA_WEB_URL + "/user/complete";
    }

    /* 跳过完善资料 */
    public static String skipCompleteUserInfo() {
        return JAVA_WEB_URL + "/user/complete/skip";
    }

    /* 修改个人资料: nick, gender, birth (yyyy-MM-dd), avatar, height, weight, hobby, userDesc, region, wxId, hobbyList */
    public static String updateUserInfo() {
        return JAVA_WEB_URL + "/user/update";
    }

    /* 相册添加照片: photoStr（照片地址） */
    public static String addUserPhoto() {
        return JAVA_WEB_URL + "/user/photo/upload";
    }

    /* 相册删除照片: pid */
    public static String deleteUserPhoto() {
        return JAVA_WEB_URL + "/user/photo/delete";
    }

    /* 意见反馈: feedbackDesc, contact */
    public static String commitFeedback() {
        return JAVA_WEB_URL + "/feedback/commit";
    }

    /* 搜索用户：昵称包含 key 或 ID 等于 key */
    public static String searchUser() {
        return JAVA_WEB_URL + "/search/user";
    }

    public static String getInitUrl() {
        // Init and configure are separate endpoints under /client.
        return JAVA_WEB_URL + "/client/init";
    }

    public static String getConfigUrl() {
        return JAVA_WEB_URL + "/client/configure";
    }

    public static String checkUpdate() {
        return JAVA_WEB_URL + "/version/check";
    }

    public static String getSensitiveWord() {
        return JAVA_WEB_URL + "/sensitive/regex";
    }

    /* 首页热门房间 */
    public static String getHomeHotRooms() {
        return JAVA_WEB_URL + "/home/hot";
    }

    public static String getHomeTabs() {
        return JAVA_WEB_URL + "/home/tabs";
    }

    /* 首页分类下的房间 */
    public static String getHomeTabRooms() {
        return JAVA_WEB_URL + "/home/tab/rooms";
    }

    public static String getHomeBanners() {
        return JAVA_WEB_URL + "/home/banners";
    }

    /* 首页推荐活动 */
    public static String getRecommendBanners() {
        // This is /home/recommend/banners, a separate endpoint from getHomeBanners's
        // /home/banners.
        return JAVA_WEB_URL + "/home/recommend/banners";
    }

    /* 新用户推荐: a room owner for a new user */
    public static String getNewUserRecommend() {
        return JAVA_WEB_URL + "/home/newUser/recommend";
    }

    /* 新用户红包 */
    public static String getNewUserRedPacket() {
        // This shares the /redpacket prefix with RedPacket's getters, although it is declared
        // here.
        return JAVA_WEB_URL + "/redpacket/newUser";
    }

    // -- rooms (B) --

    /** 长连接（聊天大厅、房间）的地址 */
    public static String getImSocketAddress() {
        // This is built from JAVA_WEB_URL, not IM_SERVER_URL. The two are equal after init and
        // differ only if one is assigned directly.
        return JAVA_WEB_URL + "/im/socket/address";
    }

    /** 开房间 */
    public static String openRoom() {
        return JAVA_WEB_URL + "/room/open";
    }

    /** 房间信息（uid 为房主） */
    public static String getRoomInfo() {
        return JAVA_WEB_URL + "/room/get";
    }

    /** 房主修改房间信息 */
    public static String updateRoomInfo() {
        return JAVA_WEB_URL + "/room/update";
    }

    /** 管理员修改房间信息 */
    public static String updateByAdimin() {
        return JAVA_WEB_URL + "/room/updateByAdmin";
    }

    /** 上麦（含抱上麦、换麦） */
    public static String upMicroPhone() {
        // Seat operations share /room/mic/, while the queue uses the separate /room/micList/
        // prefix; lockpos and lockmic are distinct endpoints.
        return JAVA_WEB_URL + "/room/mic/up";
    }

    /** 下麦并退出排麦 */
    public static String downMicroPhone() {
        return JAVA_WEB_URL + "/room/mic/down";
    }

    /** 邀请（抱）上麦 */
    public static String inviteMicroPhone() {
        return JAVA_WEB_URL + "/room/mic/invite";
    }

    /** 锁麦、解锁麦位 */
    public static String getlockMicroPhone() {
        return JAVA_WEB_URL + "/room/mic/lockpos";
    }

    /** 禁麦、开麦 */
    public static String operateMicroPhone() {
        return JAVA_WEB_URL + "/room/mic/lockmic";
    }

    /** 排麦：加入或退出 */
    public static String updateMicInList() {
        // Both queue calls sit under /room/micList/, so they are not matched by a /room/mic/
        // prefix check.
        return JAVA_WEB_URL + "/room/micList/update";
    }

    /** 排麦：调整排麦时间（置顶） */
    public static String updateMicInListTime() {
        return JAVA_WEB_URL + "/room/micList/top";
    }

    /** 按 uid 查询在房间内的成员 */
    public static String getRoomMembersByIds() {
        return JAVA_WEB_URL + "/room/members/get";
    }

    /** 麦上用户的头饰、麦位特效 */
    public static String getRoomPublicInfo() {
        return JAVA_WEB_URL + "/room/publicInfo";
    }

    /** 发给我的挚友申请 */
    public static String getFriendApply() {
        // Friend requests are listed under /room, and respondFriendApply answers them under the
        // same /room/friendApply prefix.
        return JAVA_WEB_URL + "/room/friendApply/list";
    }

    /** 清空魅力值 */
    public static String resetRoomCharm() {
        return JAVA_WEB_URL + "/room/charm/reset";
    }

    /** 魅力值开关 */
    public static String openOrCloseCharm() {
        // Each room switch has its own path ending in /switch; the on or off value travels in the
        // request, not the path.
        return JAVA_WEB_URL + "/room/charm/switch";
    }

    /** 倒计时开关 */
    public static String openOrCloseCountDown() {
        return JAVA_WEB_URL + "/room/countDown/switch";
    }

    /** 全服通知开关 */
    public static String openOrCloseFullNotice() {
        return JAVA_WEB_URL + "/room/fullNotice/switch";
    }

    /** 排麦模式开关（1 需要申请上麦，0 可直接上麦） */
    public static String openOrCloseQueueUp() {
        return JAVA_WEB_URL + "/room/queueUp/switch";
    }

    /** 房间黑名单 */
    public static String getRoomBlackList() {
        return JAVA_WEB_URL + "/room/black/list";
    }

    /** 拉黑、移出黑名单（opt 1 拉黑，0 移出） */
    public static String setRoomBlack() {
        return JAVA_WEB_URL + "/room/black/set";
    }

    /** 房间小游戏列表 */
    public static String getSmallGameList() {
        return JAVA_WEB_URL + "/room/smallGame/list";
    }

    /** 表情列表 */
    public static String getFaceList() {
        return JAVA_WEB_URL + "/room/face/list";
    }

    /** 房间管理员列表 */
    public static String getRoomAdminList() {
        return JAVA_WEB_URL + "/room/admin/list";
    }

    /** 设置、取消管理员（opt 1 设置，0 取消） */
    public static String setRoomAdmin() {
        return JAVA_WEB_URL + "/room/admin/set";
    }

    /** 踢出房间 */
    public static String kickRoomMember() {
        return JAVA_WEB_URL + "/room/kick";
    }

    /** 房间在线成员（分页） */
    public static String getRoomOnlineList() {
        return JAVA_WEB_URL + "/room/online/list";
    }

    /** 禁言、解除禁言（opt 1 禁言，0 解除） */
    public static String forbidRoomChat() {
        return JAVA_WEB_URL + "/room/forbidChat";
    }

    /** 举报用户(type 1)或房间(type 2): uid, ticket, type, targetUid, reportType */
    public static String report() {
        // This is the top-level report at /report, separate from Dynamic.report at /moment/report;
        // outside Dynamic, the two must be told apart by qualification.
        return JAVA_WEB_URL + "/report";
    }

    // -- IM (C) --

    /** 公屏开关（status 1 关闭，0 打开） */
    public static String changeRoomMsgFilter() {
        // Although it is filed with the IM getters, this path lives under /room like the other
        // room switches.
        return JAVA_WEB_URL + "/room/publicChat/switch";
    }

    /** 回应挚友申请（result 1 同意，0 拒绝） */
    public static String respondFriendApply() {
        return JAVA_WEB_URL + "/room/friendApply/respond";
    }

    // -- gifts and money (D1) --

    /* 礼物列表 */
    public static String getGiftList() {
        return JAVA_WEB_URL + "/gift/list";
    }

    /* 送礼物 */
    public static String getSendGift() {
        return JAVA_WEB_URL + "/gift/send";
    }

    /* 钱包 */
    public static String getWalletInfos() {
        return JAVA_WEB_URL + "/wallet/info";
    }

    /* 幸运草 */
    public static String getDianDianCoinInfo() {
        return JAVA_WEB_URL + "/wallet/mcoin";
    }

    /* 钻石兑换金币 */
    public static String changeGold() {
        // The exchange shares the /wallet prefix with the two balance getters above.
        return JAVA_WEB_URL + "/wallet/exchange";
    }

    /* 充值列表 */
    public static String getChargeList() {
        return JAVA_WEB_URL + "/charge/list";
    }

    /* 充值下单 (Ping++) */
    public static String requestCharge() {
        // All three order paths sit under /charge alongside getChargeList, and the caller picks
        // one per payment channel.
        return JAVA_WEB_URL + "/charge/apply";
    }

    /* 充值下单 (微信小程序) */
    public static String getJoinPay() {
        return JAVA_WEB_URL + "/charge/joinpay";
    }

    /* 充值下单 (现在支付) */
    public static String applyByPayNow() {
        return JAVA_WEB_URL + "/charge/paynow";
    }

    /* 绑定支付宝的验证码 */
    public static String getSms() {
        // Alipay binding sits under /withdraw/alipay, beside WithDraw's bank-card paths under
        // /withdraw/bankcard.
        return JAVA_WEB_URL + "/withdraw/alipay/sms";
    }

    /* 绑定支付宝 */
    public static String binder() {
        return JAVA_WEB_URL + "/withdraw/alipay/bind";
    }

    /* 账单: 充值 */
    public static String getChargeBills() {
        return JAVA_WEB_URL + "/bill/charge";
    }

    /* 账单: 送出的礼物 */
    public static String getGiftExpendBills() {
        return JAVA_WEB_URL + "/bill/gift/expend";
    }

    /* 账单: 收到的礼物 */
    public static String getGiftIncomeBills() {
        return JAVA_WEB_URL + "/bill/gift/income";
    }

    /* 账单: 房间分成 */
    public static String getRoomIncomeBills() {
        return JAVA_WEB_URL + "/bill/room/income";
    }

    /* 账单: 提现 */
    public static String getWithdrawBills() {
        // This is /bill/withdraw, a different endpoint from WithDraw.getWithdrawList at
        // /withdraw/list.
        return JAVA_WEB_URL + "/bill/withdraw";
    }

    /* 账单: 红包 */
    public static String getRedBagBills() {
        return JAVA_WEB_URL + "/bill/redbag";
    }

    /* 账单: 私聊中的礼物 */
    public static String getChatBills() {
        return JAVA_WEB_URL + "/bill/chat";
    }

    /* 提现 */
    public static class WithDraw {

        public static String getWithdrawList() {
            // The nested classes read the outer JAVA_WEB_URL directly, so they follow init exactly
            // as the top-level getters do.
            return JAVA_WEB_URL + "/withdraw/list";
        }

        public static String getWithdrawInfo() {
            return JAVA_WEB_URL + "/withdraw/info";
        }

        public static String requestExchange() {
            return JAVA_WEB_URL + "/withdraw/apply";
        }

        public static String getSmsByCodeToBank() {
            return JAVA_WEB_URL + "/withdraw/bankcard/sms";
        }

        public static String boundBankCard() {
            return JAVA_WEB_URL + "/withdraw/bankcard/bind";
        }
    }

    /* 房间红包 */
    public static class RedPacket {

        public static String robPacket() {
            // Only room packets live here; the new-user packet is the top-level
            // getNewUserRedPacket under the same /redpacket prefix.
            return JAVA_WEB_URL + "/redpacket/rob";
        }

        public static String getPacketDetail() {
            return JAVA_WEB_URL + "/redpacket/detail";
        }
    }

    // -- room games and misc cores (D2) --

    /** 护萝卜（探月）游戏 */
    public static class ProtectCarrot {
        /** 投放仙棒 */
        public static String protectCarrot() {
            // These three getters and the rank, record and prize-pool getters below all share
            // /protectCarrot/, though only these three are nested.
            return JAVA_WEB_URL + "/protectCarrot/launch";
        }

        /** 探月进度 */
        public static String getProgress() {
            return JAVA_WEB_URL + "/protectCarrot/progress";
        }

        /** 金币兑换仙棒 */
        public static String purseFairyStick() {
            return JAVA_WEB_URL + "/protectCarrot/purseFairyStick";
        }
    }

    /** 护萝卜排行榜 */
    public static String getPoundEggRank() {
        // This is declared outside ProtectCarrot but uses its /protectCarrot path.
        return JAVA_WEB_URL + "/protectCarrot/rank";
    }

    /** 护萝卜中奖记录 */
    public static String getPoundEggRewordRecord() {
        return JAVA_WEB_URL + "/protectCarrot/record";
    }

    /** 护萝卜奖池 */
    public static String getPoundEggPrizePool() {
        return JAVA_WEB_URL + "/protectCarrot/prizePool";
    }

    /** 礼物抽奖 */
    public static String lotteryRequest() {
        // Both lottery calls share /lottery/; the free gift is a separate path, not a parameter of
        // the draw.
        return JAVA_WEB_URL + "/lottery/draw";
    }

    /** 每日免费抽奖 */
    public static String getFreeGift() {
        return JAVA_WEB_URL + "/lottery/freeGift";
    }

    /** 房间PK、猜拳 */
    public static class Room {
        public static String micPkGet() {
            // Room holds the micPk paths, the 1-to-1 pk paths and finger guessing. micPk and pk
            // are separate prefixes, so savePk and saveMicPk reach different endpoints.
            return JAVA_WEB_URL + "/room/micPk/get";
        }

        public static String saveMicPk() {
            return JAVA_WEB_URL + "/room/micPk/save";
        }

        public static String micPkVote() {
            return JAVA_WEB_URL + "/room/micPk/vote";
        }

        public static String cancelMicPk() {
            return JAVA_WEB_URL + "/room/micPk/cancel";
        }

        public static String micPkHistory() {
            return JAVA_WEB_URL + "/room/micPk/history";
        }

        public static String micPkHistoryDetail() {
            return JAVA_WEB_URL + "/room/micPk/historyDetail";
        }

        /** 1对1 PK */
        public static String savePk() {
            return JAVA_WEB_URL + "/room/pk/save";
        }

        public static String pkHistory() {
            return JAVA_WEB_URL + "/room/pk/history";
        }

        public static String fingerGuessingStart() {
            // The four finger-guessing calls share /room/fingerGuessing/.
            return JAVA_WEB_URL + "/room/fingerGuessing/start";
        }

        public static String fingerGuessingList() {
            return JAVA_WEB_URL + "/room/fingerGuessing/list";
        }

        public static String fingerGuessingPlay() {
            return JAVA_WEB_URL + "/room/fingerGuessing/play";
        }

        public static String fingerGuessingRecord() {
            return JAVA_WEB_URL + "/room/fingerGuessing/record";
        }
    }

    /** 配对（摇号）与选球游戏 */
    public static String getRoomMatch() {
        // The four match getters are top-level, not nested in Room, though all sit under
        // /room/match/.
        return JAVA_WEB_URL + "/room/match/get";
    }

    public static String postRoomMatchChoose() {
        return JAVA_WEB_URL + "/room/match/choose";
    }

    public static String postRoomMatchConfirm() {
        return JAVA_WEB_URL + "/room/match/confirm";
    }

    public static String cancelRoomMatchConfirm() {
        return JAVA_WEB_URL + "/room/match/cancel";
    }

    /** 竞拍 */
    public static String auctionStart() {
        // Auction paths are top-level under /auction, with no room segment in the path.
        return JAVA_WEB_URL + "/auction/start";
    }

    public static String auctionUp() {
        return JAVA_WEB_URL + "/auction/up";
    }

    public static String auctionFinish() {
        return JAVA_WEB_URL + "/auction/finish";
    }

    public static String getAuction() {
        return JAVA_WEB_URL + "/auction/get";
    }

    public static String getAuctionList() {
        return JAVA_WEB_URL + "/auction/list";
    }

    /** 房间贡献榜、魅力榜 */
    public static String requestRoomctrb() {
        // Both leaderboard calls share the /roomctrb prefix.
        return JAVA_WEB_URL + "/roomctrb/queryByType";
    }

    /** 房间贡献榜前三名头像 */
    public static String requestRoomctrbTopThree() {
        return JAVA_WEB_URL + "/roomctrb/topThree";
    }

    /** 是否已关注（与 FollowModel 同一接口） */
    public static String isLike() {
        return JAVA_WEB_URL + "/fans/islike";
    }

    /** 文件上传 */
    public static String uploadFile() {
        // The path names no file kind or target, so those must travel in the request.
        return JAVA_WEB_URL + "/file/upload";
    }

    // -- moments, events, tasks (E1) --

    /* 用户所在房间 */
    public static String getUserRoom() {
        // The segment is userroom written as one word, not /user/room.
        return JAVA_WEB_URL + "/userroom/get";
    }

    /* 抢头条 */
    public static String makeHeadlines() {
        // makeHeadlines and getHeadlines share /headlines/ and differ only in the make and get
        // segments.
        return JAVA_WEB_URL + "/headlines/make";
    }

    /* 当前头条 */
    public static String getHeadlines() {
        return JAVA_WEB_URL + "/headlines/get";
    }

    /* 广场频道 */
    public static String getClientChannel() {
        return JAVA_WEB_URL + "/square/channel";
    }

    /* 举报广场 */
    public static String reportPublic() {
        // Square reports go to /square/report, which is separate from both /report and
        // /moment/report.
        return JAVA_WEB_URL + "/square/report";
    }

    /* 活动列表 */
    public static String getActivityQuery() {
        // The activity list lives under /activity, whereas Promotion's calls use /action.
        return JAVA_WEB_URL + "/activity/list";
    }

    /* 声音匹配 */
    public static String saveSoundMatchConfig() {
        // All five voice-match getters share /match/, which is not the /room/match/ prefix of the
        // in-room match game.
        return JAVA_WEB_URL + "/match/config/save";
    }

    public static String getSoundMatchConfig() {
        return JAVA_WEB_URL + "/match/config/get";
    }

    public static String getLobbyChatInfo() {
        return JAVA_WEB_URL + "/match/lobby";
    }

    public static String randomUser() {
        return JAVA_WEB_URL + "/match/random";
    }

    public static String charmUser() {
        return JAVA_WEB_URL + "/match/charm";
    }

    /* 任务中心与签到 */
    public static String getSignTask() {
        // Sign-in and task rewards share the /task/ prefix.
        return JAVA_WEB_URL + "/task/center";
    }

    public static String claimSignReward() {
        return JAVA_WEB_URL + "/task/claim";
    }

    /* 排行榜 */
    public static String getRankingList() {
        return JAVA_WEB_URL + "/ranking/list";
    }

    public static String getRankingUserLevel() {
        return JAVA_WEB_URL + "/ranking/userLevel";
    }

    /* 实名认证验证码 */
    public static String sendVerifyCode() {
        // Real-name verification has its own /verify path, separate from the account and
        // withdrawal SMS endpoints.
        return JAVA_WEB_URL + "/verify/code";
    }

    /**
     * 动态
     */
    public static class Dynamic {

        public static String sendDynamic() {
            // Every Dynamic path sits under /moment/; comment calls add /comment/ and message
            // calls add /msg/.
            return JAVA_WEB_URL + "/moment/publish";
        }

        public static String queryTopic() {
            return JAVA_WEB_URL + "/moment/topic/list";
        }

        public static String queryTopicInfo() {
            return JAVA_WEB_URL + "/moment/topic/get";
        }

        public static String queryDynamicList() {
            return JAVA_WEB_URL + "/moment/list";
        }

        public static String queryDynamicDetail() {
            return JAVA_WEB_URL + "/moment/detail";
        }

        public static String sendDynamicLike() {
            return JAVA_WEB_URL + "/moment/like";
        }

        /**
         * By its path, sendPlayerLike likes a comment, while sendDynamicLike likes the moment
         * itself.
         */
        public static String sendPlayerLike() {
            return JAVA_WEB_URL + "/moment/comment/like";
        }

        public static String delMoment() {
            return JAVA_WEB_URL + "/moment/delete";
        }

        /**
         * By its path, delPlayer deletes a comment, while delMoment deletes the moment.
         */
        public static String delPlayer() {
            return JAVA_WEB_URL + "/moment/comment/delete";
        }

        public static String pushComment() {
            return JAVA_WEB_URL + "/moment/comment/publish";
        }

        public static String queryReplyDetail() {
            return JAVA_WEB_URL + "/moment/comment/replies";
        }

        public static String getMsgListRecord() {
            return JAVA_WEB_URL + "/moment/msg/list";
        }

        public static String clearMsg() {
            return JAVA_WEB_URL + "/moment/msg/clear";
        }

        /* 举报动态(type 3)或评论(type 4): uid, ticket, type, targetId */
        public static String report() {
            // Inside Dynamic, an unqualified report() resolves to this method; elsewhere in
            // UriProvider it resolves to the top-level /report.
            return JAVA_WEB_URL + "/moment/report";
        }
    }

    /**
     * 活动
     */
    public static class Promotion {

        /**
         * Every Promotion path sits under /action/.
         */
        public static String getTypeList() {
            return JAVA_WEB_URL + "/action/type/list";
        }

        public static String postAddAction() {
            return JAVA_WEB_URL + "/action/add";
        }

        public static String getActionDetail() {
            return JAVA_WEB_URL + "/action/detail";
        }

        public static String getBaoList() {
            return JAVA_WEB_URL + "/action/apply/list";
        }

        /**
         * Applying and listing applicants share the /action/apply prefix.
         */
        public static String postBaoming() {
            return JAVA_WEB_URL + "/action/apply";
        }

        public static String getCommentList() {
            return JAVA_WEB_URL + "/action/comment/list";
        }

        public static String postAddComment() {
            return JAVA_WEB_URL + "/action/comment/add";
        }

        public static String getJoinMissionList() {
            return JAVA_WEB_URL + "/action/joined";
        }

        public static String getHomeActions() {
            return JAVA_WEB_URL + "/action/home";
        }
    }

    // -- social, families, unions, mall, market (E2) --

    /* 关注、取消关注（type 1 关注，2 取消） */
    public static String praise() {
        // This path and the two list getters below, as well as isLike, all sit under /fans/.
        return JAVA_WEB_URL + "/fans/like";
    }

    /* 关注列表：我关注的人（fan 为对方是否也关注了我） */
    public static String getAllFans() {
        // By its path, getAllFans returns the following list; getFansList returns the fans list.
        return JAVA_WEB_URL + "/fans/following";
    }

    /* 粉丝列表：关注了 uid 的人（myFriend 为 uid 是否也关注了对方）；pageNo, pageSize */
    public static String getFansList() {
        return JAVA_WEB_URL + "/fans/fanslist";
    }

    /* 个人资料的兴趣标签 */
    public static String getHobbyList() {
        return JAVA_WEB_URL + "/user/hobby/list";
    }

    /* 礼物墙 */
    public static String getGiftWall() {
        return JAVA_WEB_URL + "/user/giftwall";
    }

    /* 挚友 */
    public static String getBestFriendInfo() {
        // The four best-friend getters share /bestfriend/, while friend requests made in rooms use
        // /room/friendApply.
        return JAVA_WEB_URL + "/bestfriend/list";
    }

    public static String getHistoryBestFriendInfo() {
        return JAVA_WEB_URL + "/bestfriend/history";
    }

    public static String relieveBestFriend() {
        return JAVA_WEB_URL + "/bestfriend/relieve";
    }

    public static String editBestFriendTitle() {
        return JAVA_WEB_URL + "/bestfriend/title";
    }

    /* 绑定、更换手机号（更换前先验证原手机号） */
    public static String bindPhone() {
        // This sits under /acc beside the sign-in paths, not under /user with isPhone.
        return JAVA_WEB_URL + "/acc/phone/bind";
    }

    /**
     * 交友
     */
    public static class MakeFriend {

        /**
         * MakeFriend's paths all sit under /friends/, which is separate from /bestfriend and
         * /fans.
         */
        public static String getLabel() {
            return JAVA_WEB_URL + "/friends/label";
        }

        public static String getFriendList() {
            return JAVA_WEB_URL + "/friends/list";
        }

        public static String getRegionList() {
            return JAVA_WEB_URL + "/friends/region/list";
        }

        public static String getLocalRegion() {
            return JAVA_WEB_URL + "/friends/region/local";
        }
    }

    /**
     * 家族
     */
    public static class Family {

        /**
         * Every Family path sits under /family/; getMyFamily carries no id in its path.
         */
        public static String getFamilyList() {
            return JAVA_WEB_URL + "/family/list";
        }

        public static String getMyFamily() {
            return JAVA_WEB_URL + "/family/my";
        }

        public static String createFamily() {
            return JAVA_WEB_URL + "/family/create";
        }

        public static String applyFamily() {
            return JAVA_WEB_URL + "/family/apply";
        }

        public static String getApplyList() {
            return JAVA_WEB_URL + "/family/apply/list";
        }

        public static String reviewApply() {
            return JAVA_WEB_URL + "/family/apply/review";
        }

        public static String getMemberList() {
            return JAVA_WEB_URL + "/family/member/list";
        }

        public static String setManager() {
            return JAVA_WEB_URL + "/family/manager/set";
        }

        public static String removeManager() {
            return JAVA_WEB_URL + "/family/manager/remove";
        }

        /* 踢出家族成员 */
        public static String removeMember() {
            // This is /family/member/remove, separate from removeManager's /family/manager/remove.
            return JAVA_WEB_URL + "/family/member/remove";
        }

        public static String updateMemberPermission() {
            return JAVA_WEB_URL + "/family/member/permission";
        }

        public static String updateNotice() {
            return JAVA_WEB_URL + "/family/notice";
        }

        public static String setVerification() {
            return JAVA_WEB_URL + "/family/verification";
        }
    }

    /**
     * 公会
     */
    public static class Union {

        /**
         * Union paths sit under /union/; getUnionInfo (/union/my) and getUnionInfoById
         * (/union/get) are separate endpoints.
         */
        public static String getUnionList() {
            return JAVA_WEB_URL + "/union/list";
        }

        public static String getUnionInfo() {
            return JAVA_WEB_URL + "/union/my";
        }

        public static String getUnionInfoById() {
            return JAVA_WEB_URL + "/union/get";
        }

        public static String createUnion() {
            return JAVA_WEB_URL + "/union/create";
        }

        public static String updateUnion() {
            return JAVA_WEB_URL + "/union/update";
        }

        public static String joinUnion() {
            return JAVA_WEB_URL + "/union/join";
        }

        public static String getUnionMemberList() {
            return JAVA_WEB_URL + "/union/member/list";
        }

        public static String removeUnionMember() {
            return JAVA_WEB_URL + "/union/member/remove";
        }

        public static String getUnionSubList() {
            return JAVA_WEB_URL + "/union/sub/list";
        }
    }

    /**
     * 装扮商城、挚友商城
     */
    public static class DressUp {

        /**
         * Dress-up paths sit under /dressup/, but the two friend-goods getters at the end use
         * /mall/friend/.
         */
        public static String getDressUpList() {
            return JAVA_WEB_URL + "/dressup/list";
        }

        public static String getMyDressUpList() {
            return JAVA_WEB_URL + "/dressup/mine";
        }

        public static String getUserDressUpList() {
            return JAVA_WEB_URL + "/dressup/user";
        }

        public static String purchaseDressUp() {
            return JAVA_WEB_URL + "/dressup/buy";
        }

        public static String equipDressUp() {
            return JAVA_WEB_URL + "/dressup/use";
        }

        public static String giveDressUp() {
            return JAVA_WEB_URL + "/dressup/give";
        }

        /**
         * updateDressUp builds /dressup/price.
         */
        public static String updateDressUp() {
            return JAVA_WEB_URL + "/dressup/price";
        }

        public static String getFriendGoods() {
            return JAVA_WEB_URL + "/mall/friend/goods";
        }

        public static String buyFriendGoods() {
            return JAVA_WEB_URL + "/mall/friend/buy";
        }
    }

    /**
     * 商城（优惠券商品）
     */
    public static class Market {

        /**
         * Like every getter, this appends to whatever JAVA_WEB_URL holds at call time, so a URL
         * stored in a field before a later init call still points at the old server.
         */
        public static String getGoodsList() {
            return JAVA_WEB_URL + "/market/goods";
        }

        public static String getGoodsDetail() {
            return JAVA_WEB_URL + "/market/goods/detail";
        }
    }
}
