// Part of the server stand-in (see AppServer): events (活动) with their categories, creation, sign-ups,
// comments and applicants, the events a user signed up for, the home lists filtered by category and
// time and paged, and the activities list built from the events.
package server;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventApi {

    /** Every list of this module is paged by 20, pages counting from 0. */
    static final int PAGE_SIZE = 20;

    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm:ss");
    private static final DateTimeFormatter[] ACCEPTED = {
            DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm:ss").withResolverStyle(ResolverStyle.STRICT),
            DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm").withResolverStyle(ResolverStyle.STRICT),
    };

    static class Event {
        long id;
        long uid;
        String title;
        int typeId;
        int peopleNum;
        String fee;
        String femaleFee;
        String address;
        boolean isPublic;
        boolean isLimitTime;
        LocalDateTime actionTime;
        LocalDateTime actionEndTime;
        String contactName;
        String contactPhone;
        String desc;
        String posters;
        long createTime;
        /** Sign-up time (ms) per applicant, in sign-up order. */
        final Map<Long, Long> applicants = new LinkedHashMap<>();
        final List<EventComment> comments = new ArrayList<>();
    }

    static class EventComment {
        long uid;
        String comment;
        long createTime;
    }

    private final AppServer server;
    private final Map<Integer, String> types = new LinkedHashMap<>();
    private final Map<Long, Event> events = new LinkedHashMap<>();
    private long nextId = 1;

    EventApi(AppServer server) {
        this.server = server;
        // The categories events are created under.
        types.put(1, "聚会");
        types.put(2, "运动");
        types.put(3, "旅行");
        types.put(4, "游戏");
        types.put(5, "学习");
        types.put(6, "其他");

        server.route("/action/type/list", this::typeList);
        server.route("/action/add", this::add);
        server.route("/action/home", this::home);
        server.route("/action/detail", this::detail);
        server.route("/action/page", this::detail);
        server.route("/action/apply/list", this::applicants);
        server.route("/action/apply", this::apply);
        server.route("/action/comment/list", this::commentList);
        server.route("/action/comment/add", this::addComment);
        server.route("/action/joined", this::joined);
        server.route("/activity/list", this::activities);
    }

    private synchronized Object typeList(AppServer.Request request) {
        List<Object> typeList = new ArrayList<>();
        for (Map.Entry<Integer, String> type : types.entrySet()) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("typeId", type.getKey());
            info.put("typeName", type.getValue());
            typeList.add(info);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("typeList", typeList);
        return data;
    }

    /**
     * Creates an event. The app sends "0" for yes: isLimitTime "0" means it runs from actionTime to
     * actionEndTime ("yyyy-MM-dd HH:mm[:ss]"), "1" that it has no set time; isPublic "0" lists it on
     * the home page.
     */
    private synchronized Object add(AppServer.Request request) {
        Store.Account user = request.user();
        Event event = new Event();
        event.title = text(request, "title", "请输入标题");
        event.typeId = request.intParam("typeId", 0);
        if (!types.containsKey(event.typeId)) {
            throw new AppServer.ApiException(400, "请选择活动类型");
        }
        event.peopleNum = request.intParam("peopleNum", 0);
        if (event.peopleNum <= 0) {
            throw new AppServer.ApiException(400, "请输入参加人数");
        }
        event.fee = money(request, "fee");
        event.femaleFee = money(request, "femalefee");
        event.address = text(request, "address", "请输入地址");
        event.isPublic = "0".equals(request.param("isPublic"));
        event.isLimitTime = "0".equals(request.param("isLimitTime"));
        if (event.isLimitTime) {
            event.actionTime = time(request.param("actionTime"));
            event.actionEndTime = time(request.param("actionEndTime"));
            if (event.actionEndTime.isBefore(event.actionTime)) {
                throw new AppServer.ApiException(400, "结束时间必须大于开始时间");
            }
        }
        event.contactName = text(request, "contactName", "请输入联系称呼");
        event.contactPhone = text(request, "contactPhone", "请输入联系号码");
        event.desc = MomentApi.trim(request.param("desc"));
        event.posters = MomentApi.trim(request.param("haibao_list"));
        event.uid = user.uid;
        event.id = nextId++;
        event.createTime = server.now();
        events.put(event.id, event);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("actionId", event.id);
        return data;
    }

    /**
     * One page of the public events of typeId (any when not a category) whose time falls in timeType's
     * window (0 any time, 1 today, 2 tomorrow, 3 this week, 4 next week's workdays, 5 next weekend;
     * an event without set time falls in every window). Any time: newest first; a window: soonest
     * first, those without set time last.
     */
    private synchronized Object home(AppServer.Request request) {
        int typeId = intOr(request.param("typeId"), 0);
        int timeType = intOr(request.param("timeType"), 0);
        LocalDateTime[] window = window(timeType);
        List<Event> selected = new ArrayList<>();
        for (Event event : events.values()) {
            if (!event.isPublic || (types.containsKey(typeId) && event.typeId != typeId)) {
                continue;
            }
            if (window != null && event.isLimitTime
                    && !(event.actionTime.isBefore(window[1]) && !event.actionEndTime.isBefore(window[0]))) {
                continue;
            }
            selected.add(event);
        }
        Comparator<Event> newest = Comparator.comparingLong((Event e) -> e.createTime).reversed();
        if (window == null) {
            selected.sort(newest);
        } else {
            selected.sort(Comparator.comparing((Event e) -> !e.isLimitTime)
                    .thenComparing(e -> e.isLimitTime ? e.actionTime : LocalDateTime.MIN)
                    .thenComparing(newest));
        }
        List<Object> actionList = new ArrayList<>();
        for (Event event : AppServer.page(selected, intOr(request.param("page"), 0), PAGE_SIZE)) {
            Store.Account owner = server.store.byUid(event.uid);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("actionId", event.id);
            info.put("title", event.title);
            info.put("desc", event.desc);
            info.put("haibao_list", event.posters);
            info.put("typeName", types.get(event.typeId));
            info.put("address", event.address);
            info.put("actionTime", shown(event.actionTime));
            info.put("peopleJoin", event.applicants.size());
            info.put("avatar", AppServer.infoText(owner, "avatar"));
            info.put("nick", AppServer.infoText(owner, "nick"));
            info.put("gender", AppServer.infoNumber(owner, "gender"));
            actionList.add(info);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("actionList", actionList);
        return data;
    }

    /** The event, whether uid has signed up (hasBao) and the other public events, newest first. */
    private synchronized Object detail(AppServer.Request request) {
        Event event = requireEvent(request);
        long viewer = request.longParam("uid", 0);
        Store.Account owner = server.store.byUid(event.uid);
        Map<String, Object> desc = new LinkedHashMap<>();
        desc.put("title", event.title);
        desc.put("desc", event.desc);
        desc.put("isLimitTime", event.isLimitTime);
        desc.put("actionTime", shown(event.actionTime));
        desc.put("actionEndTime", shown(event.actionEndTime));
        desc.put("address", event.address);
        desc.put("contactPhone", event.contactPhone);
        desc.put("contactName", event.contactName);
        desc.put("fee", fee(event, viewer));
        desc.put("avatar", AppServer.infoText(owner, "avatar"));
        desc.put("gender", AppServer.infoNumber(owner, "gender"));
        desc.put("nick", AppServer.infoText(owner, "nick"));
        desc.put("haibao_list", event.posters);

        List<Event> others = new ArrayList<>();
        for (Event other : events.values()) {
            if (other.isPublic && other.id != event.id) {
                others.add(other);
            }
        }
        others.sort(Comparator.comparingLong((Event e) -> e.createTime).reversed());
        List<Object> more = new ArrayList<>();
        for (Event other : AppServer.page(others, 0, PAGE_SIZE)) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("actionId", other.id);
            info.put("title", other.title);
            info.put("desc", other.desc);
            info.put("address", other.address);
            info.put("peopleNum", other.applicants.size());
            more.add(info);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("hasBao", event.applicants.containsKey(viewer) ? 1 : 0);
        data.put("actionDesc", desc);
        data.put("moreActionList", more);
        return data;
    }

    /** One page of the applicants, in sign-up order. */
    private synchronized Object applicants(AppServer.Request request) {
        Event event = requireEvent(request);
        List<Long> uids = new ArrayList<>(event.applicants.keySet());
        List<Object> baoList = new ArrayList<>();
        for (Long uid : AppServer.page(uids, intOr(request.param("page"), 0), PAGE_SIZE)) {
            Store.Account account = server.store.byUid(uid);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("uid", uid);
            info.put("avatar", AppServer.infoText(account, "avatar"));
            info.put("gender", AppServer.infoNumber(account, "gender"));
            info.put("nick", AppServer.infoText(account, "nick"));
            baoList.add(info);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("baoList", baoList);
        return data;
    }

    /** Signs the user up; baoStatus 1 when the user's fee is still to pay, 2 when there is none. */
    private synchronized Object apply(AppServer.Request request) {
        Store.Account user = request.user();
        Event event = requireEvent(request);
        if (event.applicants.containsKey(user.uid)) {
            throw new AppServer.ApiException(400, "您已经报名了");
        }
        if (event.applicants.size() >= event.peopleNum) {
            throw new AppServer.ApiException(400, "报名人数已满");
        }
        if (event.isLimitTime && !event.actionEndTime.isAfter(LocalDateTime.now())) {
            throw new AppServer.ApiException(400, "活动已结束");
        }
        event.applicants.put(user.uid, server.now());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("baoStatus", status(event, user.uid));
        return data;
    }

    /** One page of the comments, newest first. */
    private synchronized Object commentList(AppServer.Request request) {
        Event event = requireEvent(request);
        List<EventComment> list = new ArrayList<>(event.comments);
        list.sort(Comparator.comparingLong((EventComment c) -> c.createTime).reversed());
        List<Object> commentList = new ArrayList<>();
        for (EventComment comment : AppServer.page(list, intOr(request.param("page"), 0), PAGE_SIZE)) {
            Store.Account account = server.store.byUid(comment.uid);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("uid", comment.uid);
            info.put("gender", AppServer.infoNumber(account, "gender"));
            info.put("comment", comment.comment);
            info.put("nick", AppServer.infoText(account, "nick"));
            info.put("avatar", AppServer.infoText(account, "avatar"));
            info.put("createTime", shown(LocalDateTime.ofInstant(
                    java.time.Instant.ofEpochMilli(comment.createTime), ZoneId.systemDefault())));
            commentList.add(info);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("commentList", commentList);
        return data;
    }

    private synchronized Object addComment(AppServer.Request request) {
        Store.Account user = request.user();
        Event event = requireEvent(request);
        EventComment comment = new EventComment();
        comment.uid = user.uid;
        comment.comment = text(request, "comment", "请输入评论");
        comment.createTime = server.now();
        event.comments.add(comment);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("commentNum", event.comments.size());
        return data;
    }

    /** One page of the events the user signed up for, latest sign-up first. */
    private synchronized Object joined(AppServer.Request request) {
        Store.Account user = request.user();
        List<Event> mine = new ArrayList<>();
        for (Event event : events.values()) {
            if (event.applicants.containsKey(user.uid)) {
                mine.add(event);
            }
        }
        mine.sort(Comparator.comparingLong((Event e) -> e.applicants.get(user.uid)).reversed());
        List<Object> missionList = new ArrayList<>();
        for (Event event : AppServer.page(mine, intOr(request.param("page"), 0), PAGE_SIZE)) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("missionId", event.id);
            info.put("baoStatus", status(event, user.uid));
            info.put("title", event.title);
            info.put("desc", event.desc);
            info.put("haibao_list", event.posters);
            info.put("typeName", types.get(event.typeId));
            info.put("missionTime", shown(event.actionTime));
            info.put("peopleJoin", event.applicants.size());
            missionList.add(info);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("missionList", missionList);
        return data;
    }

    /**
     * The activities (AlertInfo's fields): the public events with a poster that have not ended,
     * newest first, each opening its page.
     */
    private synchronized Object activities(AppServer.Request request) {
        request.user();
        List<Event> shown = new ArrayList<>();
        for (Event event : events.values()) {
            if (event.isPublic && !event.posters.isEmpty()
                    && !(event.isLimitTime && event.actionEndTime.isBefore(LocalDateTime.now()))) {
                shown.add(event);
            }
        }
        shown.sort(Comparator.comparingLong((Event e) -> e.createTime).reversed());
        List<Object> list = new ArrayList<>();
        for (Event event : shown) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("alertWinPic", event.posters.split(",")[0].trim());
            info.put("skipType", 3);
            info.put("skipUrl", server.url() + "/action/page?actionId=" + event.id);
            info.put("itemType", 0);
            list.add(info);
        }
        return list;
    }

    // ---- helpers -------------------------------------------------------------------------------

    private Event requireEvent(AppServer.Request request) {
        Event event = events.get(request.longParam("actionId", 0));
        if (event == null) {
            throw new AppServer.ApiException(404, "活动不存在");
        }
        return event;
    }

    /** The fee uid pays: the women's fee for a woman (gender 2), the other one for everyone else. */
    private String fee(Event event, long uid) {
        return AppServer.infoNumber(server.store.byUid(uid), "gender") == 2 ? event.femaleFee : event.fee;
    }

    private int status(Event event, long uid) {
        return Double.parseDouble(fee(event, uid)) > 0 ? 1 : 2;
    }

    /** [start, end) of a time filter's window, null for 0 (any time). */
    private static LocalDateTime[] window(int timeType) {
        LocalDate today = LocalDate.now();
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        LocalDate nextMonday = monday.plusWeeks(1);
        switch (timeType) {
            case 1:
                return days(today, today.plusDays(1));
            case 2:
                return days(today.plusDays(1), today.plusDays(2));
            case 3:
                return days(monday, nextMonday);
            case 4:
                return days(nextMonday, nextMonday.plusDays(5));
            case 5:
                return days(nextMonday.plusDays(5), nextMonday.plusDays(7));
            default:
                return null;
        }
    }

    private static LocalDateTime[] days(LocalDate from, LocalDate until) {
        return new LocalDateTime[]{from.atStartOfDay(), until.atStartOfDay()};
    }

    private static String text(AppServer.Request request, String name, String missing) {
        String value = MomentApi.trim(request.param(name));
        if (value.isEmpty()) {
            throw new AppServer.ApiException(400, missing);
        }
        return value;
    }

    /** A fee in yuan, "0" when not given. */
    private static String money(AppServer.Request request, String name) {
        String value = MomentApi.trim(request.param(name));
        if (value.isEmpty()) {
            return "0";
        }
        try {
            if (Double.parseDouble(value) < 0) {
                throw new NumberFormatException();
            }
        } catch (NumberFormatException e) {
            throw new AppServer.ApiException(400, "费用格式错误");
        }
        return value;
    }

    private static LocalDateTime time(String value) {
        for (DateTimeFormatter format : ACCEPTED) {
            try {
                return LocalDateTime.parse(MomentApi.trim(value), format);
            } catch (DateTimeParseException ignored) {
            }
        }
        throw new AppServer.ApiException(400, "活动时间格式错误");
    }

    private static String shown(LocalDateTime time) {
        return time == null ? null : time.format(SHOWN);
    }

    /** The number, or fallback when the parameter is missing or not a number (e.g. "null"). */
    private static int intOr(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
