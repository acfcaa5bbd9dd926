// Part of the server stand-in (see AppServer): moments (动态) with pictures, voice and topic, their
// likes, comments and replies, the gifts sent to them, delete and report, the moment-message inbox
// built from those, and the topics; also which room a user is in.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MomentApi {

    /** A like that is already there, or an unlike of one that is not. */
    static final int ALREADY_LIKED = 20103;
    static final int NOT_LIKED = 20104;

    private static final int MAX_PICTURES = 9;
    private static final int SHOWN_REPLIES = 3;

    static class Topic {
        final int id;
        final String title;
        final String content;

        Topic(int id, String title, String content) {
            this.id = id;
            this.title = title;
            this.content = content;
        }
    }

    static class Moment {
        int id;
        long uid;
        String context;
        List<String> pictures = new ArrayList<>();
        String tape;
        int tapeDuration;
        int topicId;
        long createDate;
        final Set<Long> likes = new HashSet<>();
        int giftNum;
        long giftGold;
        /** Gold given per giver. */
        final Map<Long, Long> givers = new LinkedHashMap<>();
    }

    /** A comment on a moment (parentId 0) or a reply under one (parentId the comment's id). */
    static class Comment {
        int id;
        int momentId;
        int parentId;
        long uid;
        /** The user a reply answers. */
        long toUid;
        String context;
        long createDate;
        final Set<Long> likes = new HashSet<>();
    }

    /** An inbox entry of toUid: 1 comment on a moment, 2 reply to a comment, 3/4 like of a moment/comment. */
    static class Msg {
        long toUid;
        long fromUid;
        int type;
        int momentId;
        int commentId;
        long createDate;
    }

    static class Report {
        long uid;
        int type;
        int targetId;
        long createDate;
    }

    private final AppServer server;
    private final Map<Integer, Topic> topics = new LinkedHashMap<>();
    private final Map<Integer, Moment> moments = new LinkedHashMap<>();
    private final Map<Integer, Comment> comments = new LinkedHashMap<>();
    private final List<Msg> msgs = new ArrayList<>();
    private final List<Report> reports = new ArrayList<>();
    private int nextMomentId = 1;
    private int nextCommentId = 1;

    MomentApi(AppServer server) {
        this.server = server;
        // The topics moments are posted under; the app has no way to create one.
        addTopic("今日心情", "分享你此刻的心情");
        addTopic("晒晒我的声音", "录一段声音，让大家认识你");
        addTopic("周末去哪儿", "说说你的周末安排");
        addTopic("交个朋友", "介绍一下自己，找到聊得来的人");

        server.route("/moment/publish", this::publish);
        server.route("/moment/list", this::list);
        server.route("/moment/detail", this::detail);
        server.route("/moment/like", this::like);
        server.route("/moment/delete", this::delete);
        server.route("/moment/report", this::report);
        server.route("/moment/comment/publish", this::publishComment);
        server.route("/moment/comment/replies", this::replies);
        server.route("/moment/comment/like", this::likeComment);
        server.route("/moment/comment/delete", this::deleteComment);
        server.route("/moment/msg/list", this::msgList);
        server.route("/moment/msg/clear", this::clearMsg);
        server.route("/moment/topic/list", this::topicList);
        server.route("/moment/topic/get", this::topic);
        server.route("/userroom/get", this::userRoom);
    }

    private void addTopic(String title, String content) {
        Topic topic = new Topic(topics.size() + 1, title, content);
        topics.put(topic.id, topic);
    }

    // ---- for other modules -------------------------------------------------------------------

    /**
     * Refuses a gift to momentId unless the moment exists and is toUid's; GiftApi calls it before it
     * charges for a gift sent with a dynamicId.
     */
    synchronized void checkGiftTarget(int momentId, long toUid) {
        Moment moment = requireMoment(momentId);
        if (moment.uid != toUid) {
            throw new AppServer.ApiException(400, "只能送给动态的作者");
        }
    }

    /** Records on the moment a gift that GiftApi has sent: giftNum gifts worth gold in all. */
    synchronized void recordGift(int momentId, long fromUid, int giftNum, long gold) {
        Moment moment = moments.get(momentId);
        if (moment == null) {
            return;
        }
        moment.giftNum += giftNum;
        moment.giftGold += gold;
        moment.givers.merge(fromUid, gold, Long::sum);
    }

    // ---- moments -------------------------------------------------------------------------------

    private synchronized Object publish(AppServer.Request request) {
        Store.Account user = request.user();
        String context = trim(request.param("context"));
        List<String> pictures = new ArrayList<>();
        String photoStr = request.param("photoStr");
        if (photoStr != null) {
            for (String url : photoStr.split(",")) {
                if (!url.trim().isEmpty()) {
                    pictures.add(url.trim());
                }
            }
        }
        if (pictures.size() > MAX_PICTURES) {
            throw new AppServer.ApiException(400, "最多只能发布" + MAX_PICTURES + "张图片");
        }
        int tapeDuration = request.intParam("tapeDuration", 0);
        String tape = tapeDuration > 0 ? trim(request.param("tape")) : "";
        if (tapeDuration > 0 && tape.isEmpty()) {
            throw new AppServer.ApiException(400, "语音不能为空");
        }
        if (context.isEmpty() && pictures.isEmpty() && tape.isEmpty()) {
            throw new AppServer.ApiException(400, "动态内容不能为空");
        }
        int topicId = request.intParam("topicId", 0);
        if (topicId > 0 && !topics.containsKey(topicId)) {
            throw new AppServer.ApiException(404, "话题不存在");
        }
        Moment moment = new Moment();
        moment.id = nextMomentId++;
        moment.uid = user.uid;
        moment.context = context;
        moment.pictures = pictures;
        moment.tape = tape;
        moment.tapeDuration = tape.isEmpty() ? 0 : tapeDuration;
        moment.topicId = topicId;
        moment.createDate = server.now();
        moments.put(moment.id, moment);
        return momentInfo(moment, user.uid);
    }

    /**
     * type 2: queryUid's moments; 5: the topic's, newest first; 6: the topic's, hottest first;
     * 3: all, hottest first; any other: all, newest first. Pages count from 1.
     */
    private synchronized Object list(AppServer.Request request) {
        long viewer = request.user().uid;
        int type = request.intParam("type", 1);
        long queryUid = request.longParam("queryUid", -1);
        int topicId = request.intParam("topicId", -1);
        List<Moment> selected = new ArrayList<>();
        for (Moment moment : moments.values()) {
            if (type == 2 && moment.uid != queryUid) {
                continue;
            }
            if ((type == 5 || type == 6) && moment.topicId != topicId) {
                continue;
            }
            selected.add(moment);
        }
        Comparator<Moment> newest = Comparator.comparingLong((Moment m) -> m.createDate).reversed();
        if (type == 3 || type == 6) {
            selected.sort(Comparator.comparingInt(this::heat).reversed().thenComparing(newest));
        } else {
            selected.sort(newest);
        }
        List<Object> page = new ArrayList<>();
        for (Moment moment : AppServer.page(selected, request.intParam("pageNum", 1) - 1, pageSize(request))) {
            page.add(momentInfo(moment, viewer));
        }
        return page;
    }

    /** The moment with one page (pageNum from 1) of its comments, newest first, and its gifts. */
    private synchronized Object detail(AppServer.Request request) {
        long viewer = request.user().uid;
        Moment moment = requireMoment(request.intParam("momentId", 0));
        Map<String, Object> info = momentInfo(moment, viewer);
        List<Comment> top = new ArrayList<>();
        for (Comment comment : comments.values()) {
            if (comment.momentId == moment.id && comment.parentId == 0) {
                top.add(comment);
            }
        }
        top.sort(Comparator.comparingLong((Comment c) -> c.createDate).reversed());
        List<Object> commentList = new ArrayList<>();
        for (Comment comment : AppServer.page(top, request.intParam("pageNum", 1) - 1, pageSize(request))) {
            commentList.add(commentInfo(comment, viewer));
        }
        info.put("commentList", commentList);

        List<Map.Entry<Long, Long>> givers = new ArrayList<>(moment.givers.entrySet());
        givers.sort(Map.Entry.<Long, Long>comparingByValue().reversed());
        List<Object> userList = new ArrayList<>();
        for (Map.Entry<Long, Long> giver : givers) {
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("uid", giver.getKey());
            user.put("nick", AppServer.infoText(server.store.byUid(giver.getKey()), "nick"));
            user.put("avatar", AppServer.infoText(server.store.byUid(giver.getKey()), "avatar"));
            userList.add(user);
        }
        Map<String, Object> gift = new LinkedHashMap<>();
        gift.put("giftNum", moment.giftNum);
        gift.put("goldNum", moment.giftGold);
        gift.put("userList", userList);
        info.put("momentGift", gift);
        return info;
    }

    private synchronized Object like(AppServer.Request request) {
        Store.Account user = request.user();
        Moment moment = requireMoment(request.intParam("momentId", 0));
        if ("1".equals(request.required("like"))) {
            if (!moment.likes.add(user.uid)) {
                throw new AppServer.ApiException(ALREADY_LIKED, "您已经点过赞了");
            }
            addMsg(moment.uid, user.uid, 3, moment.id, 0);
        } else {
            if (!moment.likes.remove(user.uid)) {
                throw new AppServer.ApiException(NOT_LIKED, "您已经取消点赞了");
            }
            msgs.removeIf(m -> m.type == 3 && m.fromUid == user.uid && m.momentId == moment.id);
        }
        return String.valueOf(moment.likes.size());
    }

    private synchronized Object delete(AppServer.Request request) {
        Store.Account user = request.user();
        Moment moment = requireMoment(request.intParam("momentId", 0));
        if (moment.uid != user.uid) {
            throw new AppServer.ApiException(403, "只能删除自己的动态");
        }
        moments.remove(moment.id);
        comments.values().removeIf(c -> c.momentId == moment.id);
        msgs.removeIf(m -> m.momentId == moment.id);
        return String.valueOf(moment.id);
    }

    /** type 3 reports a moment, 4 a comment or reply; targetId is its id. */
    private synchronized Object report(AppServer.Request request) {
        Store.Account user = request.user();
        int type = request.intParam("type", 0);
        int targetId = request.intParam("targetId", 0);
        long author;
        if (type == 3) {
            author = requireMoment(targetId).uid;
        } else if (type == 4) {
            author = requireComment(targetId).uid;
        } else {
            throw new AppServer.ApiException(400, "举报类型错误");
        }
        if (author == user.uid) {
            throw new AppServer.ApiException(400, "不能举报自己");
        }
        Report report = new Report();
        report.uid = user.uid;
        report.type = type;
        report.targetId = targetId;
        report.createDate = server.now();
        reports.add(report);
        return String.valueOf(reports.size());
    }

    // ---- comments ------------------------------------------------------------------------------

    /**
     * A comment on momentId, or with playerId a reply under that comment (a reply to a reply goes
     * under the same comment), answering playerUid (by default the comment's author).
     */
    private synchronized Object publishComment(AppServer.Request request) {
        Store.Account user = request.user();
        String context = trim(request.param("context"));
        if (context.isEmpty()) {
            throw new AppServer.ApiException(400, "评论内容不能为空");
        }
        Moment moment = requireMoment(request.intParam("momentId", 0));
        Comment comment = new Comment();
        int playerId = request.intParam("playerId", 0);
        if (playerId > 0) {
            Comment parent = requireComment(playerId);
            if (parent.momentId != moment.id) {
                throw new AppServer.ApiException(400, "评论不属于该动态");
            }
            comment.parentId = parent.parentId == 0 ? parent.id : parent.parentId;
            long playerUid = request.longParam("playerUid", 0);
            comment.toUid = playerUid > 0 ? server.store.require(playerUid).uid : parent.uid;
        }
        comment.id = nextCommentId++;
        comment.momentId = moment.id;
        comment.uid = user.uid;
        comment.context = context;
        comment.createDate = server.now();
        comments.put(comment.id, comment);
        if (comment.parentId == 0) {
            addMsg(moment.uid, user.uid, 1, moment.id, comment.id);
        } else {
            addMsg(comment.toUid, user.uid, 2, moment.id, comment.id);
        }
        return replyInfo(comment);
    }

    /** One page (pageNum from 1) of the replies under comment playerId, oldest first. */
    private synchronized Object replies(AppServer.Request request) {
        request.user();
        Comment parent = requireComment(request.intParam("playerId", 0));
        List<Object> page = new ArrayList<>();
        for (Comment reply : AppServer.page(repliesOf(parent.id), request.intParam("pageNum", 1) - 1, pageSize(request))) {
            page.add(replyInfo(reply));
        }
        return page;
    }

    private synchronized Object likeComment(AppServer.Request request) {
        Store.Account user = request.user();
        Comment comment = requireComment(request.intParam("playerId", 0));
        if ("1".equals(request.required("like"))) {
            if (!comment.likes.add(user.uid)) {
                throw new AppServer.ApiException(ALREADY_LIKED, "您已经点过赞了");
            }
            addMsg(comment.uid, user.uid, 4, comment.momentId, comment.id);
        } else {
            if (!comment.likes.remove(user.uid)) {
                throw new AppServer.ApiException(NOT_LIKED, "您已经取消点赞了");
            }
            msgs.removeIf(m -> m.type == 4 && m.fromUid == user.uid && m.commentId == comment.id);
        }
        return String.valueOf(comment.likes.size());
    }

    /** The comment's author or the moment's author may delete it; a comment goes with its replies. */
    private synchronized Object deleteComment(AppServer.Request request) {
        Store.Account user = request.user();
        Comment comment = requireComment(request.intParam("playerId", 0));
        Moment moment = moments.get(comment.momentId);
        if (comment.uid != user.uid && (moment == null || moment.uid != user.uid)) {
            throw new AppServer.ApiException(403, "只能删除自己的评论");
        }
        Set<Integer> removed = new HashSet<>();
        for (Comment c : comments.values()) {
            if (c.id == comment.id || c.parentId == comment.id) {
                removed.add(c.id);
            }
        }
        comments.keySet().removeAll(removed);
        msgs.removeIf(m -> removed.contains(m.commentId));
        return String.valueOf(comment.id);
    }

    // ---- inbox ---------------------------------------------------------------------------------

    /** One page (pageNum from 1) of the user's moment messages, newest first. */
    private synchronized Object msgList(AppServer.Request request) {
        Store.Account user = request.user();
        List<Msg> mine = new ArrayList<>();
        for (Msg msg : msgs) {
            if (msg.toUid == user.uid && moments.containsKey(msg.momentId)) {
                mine.add(msg);
            }
        }
        mine.sort(Comparator.comparingLong((Msg m) -> m.createDate).reversed());
        List<Object> page = new ArrayList<>();
        for (Msg msg : AppServer.page(mine, request.intParam("pageNum", 1) - 1, pageSize(request))) {
            Moment moment = moments.get(msg.momentId);
            Store.Account from = server.store.byUid(msg.fromUid);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("momentId", msg.momentId);
            info.put("createDate", msg.createDate);
            info.put("fromUid", msg.fromUid);
            info.put("fromAvatar", AppServer.infoText(from, "avatar"));
            info.put("fromGender", AppServer.infoNumber(from, "gender"));
            info.put("fromNick", AppServer.infoText(from, "nick"));
            info.put("type", msg.type);
            info.put("momentPic", moment.pictures.isEmpty() ? "" : moment.pictures.get(0));
            info.put("momentContext", moment.context);
            page.add(info);
        }
        return page;
    }

    /** Clears the user's messages up to date (ms), the newest one the inbox shows. */
    private synchronized Object clearMsg(AppServer.Request request) {
        Store.Account user = request.user();
        long date = request.longParam("date", Long.MAX_VALUE);
        int before = msgs.size();
        msgs.removeIf(m -> m.toUid == user.uid && m.createDate <= date);
        return String.valueOf(before - msgs.size());
    }

    // ---- topics and rooms ----------------------------------------------------------------------

    /** The topics, hottest first. */
    private synchronized Object topicList(AppServer.Request request) {
        List<Topic> list = new ArrayList<>(topics.values());
        list.sort(Comparator.comparingInt(this::topicHeat).reversed());
        List<Object> infos = new ArrayList<>();
        for (Topic topic : list) {
            infos.add(topicInfo(topic));
        }
        return infos;
    }

    private synchronized Object topic(AppServer.Request request) {
        Topic topic = topics.get(request.intParam("topicId", 0));
        if (topic == null) {
            throw new AppServer.ApiException(404, "话题不存在");
        }
        return topicInfo(topic);
    }

    /** The room uid is in now (RoomInfo's fields), or no data when none. */
    private Object userRoom(AppServer.Request request) {
        return server.module(RoomApi.class).roomOfUser(request.longParam("uid", 0));
    }

    // ---- replies' shapes -----------------------------------------------------------------------

    /** DynamicInfo's fields. */
    private Map<String, Object> momentInfo(Moment moment, long viewer) {
        Store.Account author = server.store.byUid(moment.uid);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", moment.id);
        info.put("uid", moment.uid);
        info.put("avatar", AppServer.infoText(author, "avatar"));
        info.put("nick", AppServer.infoText(author, "nick"));
        info.put("gender", AppServer.infoNumber(author, "gender"));
        info.put("charmLevel", AppServer.infoNumber(author, "charmLevel"));
        info.put("experLevel", AppServer.infoNumber(author, "experLevel"));
        info.put("top", 0);
        Map<String, Object> room = server.module(RoomApi.class).roomOfUser(moment.uid);
        info.put("roomUid", room == null || room.get("uid") == null ? "" : String.valueOf(room.get("uid")));
        info.put("context", moment.context);
        Topic topic = topics.get(moment.topicId);
        info.put("title", topic == null ? "" : topic.title);
        info.put("topicId", moment.topicId);
        List<Object> picList = new ArrayList<>();
        for (String url : moment.pictures) {
            Map<String, Object> picture = new LinkedHashMap<>();
            picture.put("url", url);
            picList.add(picture);
        }
        info.put("picList", picList);
        info.put("tape", moment.tape);
        info.put("tapeDuration", moment.tapeDuration);
        info.put("createDate", moment.createDate);
        info.put("like", moment.likes.contains(viewer));
        info.put("likeNum", moment.likes.size());
        info.put("playerNum", commentCount(moment.id));
        return info;
    }

    /** CommentBean's fields. */
    private Map<String, Object> commentInfo(Comment comment, long viewer) {
        Store.Account author = server.store.byUid(comment.uid);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", comment.id);
        info.put("momentId", comment.momentId);
        info.put("uid", comment.uid);
        info.put("avatar", AppServer.infoText(author, "avatar"));
        info.put("nick", AppServer.infoText(author, "nick"));
        info.put("gender", AppServer.infoNumber(author, "gender"));
        info.put("charmLevel", AppServer.infoNumber(author, "charmLevel"));
        info.put("experLevel", AppServer.infoNumber(author, "experLevel"));
        info.put("createDate", comment.createDate);
        info.put("context", comment.context);
        info.put("like", comment.likes.contains(viewer));
        info.put("likeNum", comment.likes.size());
        List<Comment> replies = repliesOf(comment.id);
        info.put("playerNum", replies.size());
        List<Object> replyList = new ArrayList<>();
        for (Comment reply : replies.subList(0, Math.min(SHOWN_REPLIES, replies.size()))) {
            replyList.add(replyInfo(reply));
        }
        info.put("replyList", replyList);
        return info;
    }

    /** ReplyBean's fields. */
    private Map<String, Object> replyInfo(Comment comment) {
        Store.Account author = server.store.byUid(comment.uid);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", comment.id);
        info.put("replyUid", comment.uid);
        info.put("replyNick", AppServer.infoText(author, "nick"));
        info.put("replyAvatar", AppServer.infoText(author, "avatar"));
        info.put("gender", AppServer.infoNumber(author, "gender"));
        info.put("playerNick", comment.parentId == 0 ? "" : AppServer.infoText(server.store.byUid(comment.toUid), "nick"));
        info.put("replyContext", comment.context);
        info.put("createDate", comment.createDate);
        return info;
    }

    /** TopicBean's fields. */
    private Map<String, Object> topicInfo(Topic topic) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("topicId", topic.id);
        info.put("topicTitle", topic.title);
        info.put("topicPhoto", "");
        info.put("topicContent", topic.content);
        info.put("topicHotCount", topicHeat(topic));
        return info;
    }

    // ---- helpers -------------------------------------------------------------------------------

    private Moment requireMoment(int momentId) {
        Moment moment = moments.get(momentId);
        if (moment == null) {
            throw new AppServer.ApiException(404, "动态不存在或已删除");
        }
        return moment;
    }

    private Comment requireComment(int commentId) {
        Comment comment = comments.get(commentId);
        if (comment == null) {
            throw new AppServer.ApiException(404, "评论不存在或已删除");
        }
        return comment;
    }

    private List<Comment> repliesOf(int commentId) {
        List<Comment> replies = new ArrayList<>();
        for (Comment comment : comments.values()) {
            if (comment.parentId == commentId) {
                replies.add(comment);
            }
        }
        replies.sort(Comparator.comparingLong(c -> c.createDate));
        return replies;
    }

    private int commentCount(int momentId) {
        int count = 0;
        for (Comment comment : comments.values()) {
            if (comment.momentId == momentId) {
                count++;
            }
        }
        return count;
    }

    /** How much a moment is liked, commented on and given gifts. */
    private int heat(Moment moment) {
        return moment.likes.size() + commentCount(moment.id) + moment.giftNum;
    }

    /** A topic's moments and their heat. */
    private int topicHeat(Topic topic) {
        int heat = 0;
        for (Moment moment : moments.values()) {
            if (moment.topicId == topic.id) {
                heat += 1 + heat(moment);
            }
        }
        return heat;
    }

    /** A message to toUid, unless toUid did it himself. */
    private void addMsg(long toUid, long fromUid, int type, int momentId, int commentId) {
        if (toUid == fromUid) {
            return;
        }
        Msg msg = new Msg();
        msg.toUid = toUid;
        msg.fromUid = fromUid;
        msg.type = type;
        msg.momentId = momentId;
        msg.commentId = commentId;
        msg.createDate = server.now();
        msgs.add(msg);
    }

    private static int pageSize(AppServer.Request request) {
        int size = request.intParam("pageSize", 10);
        if (size <= 0) {
            throw new AppServer.ApiException(400, "分页参数错误");
        }
        return size;
    }

    static String trim(String value) {
        return value == null ? "" : value.trim();
    }
}
