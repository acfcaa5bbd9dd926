// Part of the server stand-in (see AppServer): unions (公会): creating and editing one, the ranking
// by members, applying to join (a user to become a member; the president of another union for that
// union to become a sub-union) and the president's review, members, removing a member, leaving,
// and the sub-unions of a union.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UnionApi {

    /** The user is in no union (the app then offers to create one). */
    static final int NO_UNION = 4201;
    static final int IN_UNION = 40301;
    static final int NO_RIGHT = 40302;

    static final int ROLE_PRESIDENT = 1;
    static final int ROLE_MEMBER = 2;

    static final int APPLY_PENDING = 0;
    static final int APPLY_AGREED = 1;
    static final int APPLY_REFUSED = 2;

    static final int MAX_NAME = 12;
    static final int MAX_NOTICE = 200;

    static class Union {
        long id;
        long presidentUid;
        String name;
        String logo;
        String notice;
        long createTime;
        /** The union this one is a sub-union of, or 0. */
        long parentId;
        /** uid → when the member joined. */
        final Map<Long, Long> members = new LinkedHashMap<>();
        final List<Apply> applies = new ArrayList<>();
    }

    /** An application: of uid to become a member, or (subUnionId not 0) of uid's union to join as a sub-union. */
    static class Apply {
        long id;
        long uid;
        long subUnionId;
        int status;
        long time;
    }

    private final AppServer server;
    private final Map<Long, Union> unions = new LinkedHashMap<>();
    private long nextUnionId = 5001;
    private long nextApplyId = 1;

    UnionApi(AppServer server) {
        this.server = server;
        server.route("/union/list", this::list);
        server.route("/union/my", this::myUnion);
        server.route("/union/get", this::get);
        server.route("/union/create", this::create);
        server.route("/union/update", this::update);
        server.route("/union/join", this::join);
        server.route("/union/apply/list", this::applyList);
        server.route("/union/apply/review", this::review);
        server.route("/union/member/list", this::memberList);
        server.route("/union/member/remove", this::removeMember);
        server.route("/union/sub/list", this::subList);
        server.route("/union/exit", this::exit);
    }

    /** The id of the union uid is in, or 0. */
    public synchronized long unionIdOf(long uid) {
        Union union = unionOf(uid);
        return union == null ? 0 : union.id;
    }

    private Union unionOf(long uid) {
        for (Union union : unions.values()) {
            if (union.members.containsKey(uid)) {
                return union;
            }
        }
        return null;
    }

    private Union union(AppServer.Request request) {
        Union union = unions.get(request.longParam("familyId", 0, "请输入正确的公会ID"));
        if (union == null) {
            throw new AppServer.ApiException(404, "公会不存在");
        }
        return union;
    }

    /** The union of the request, whose president the signed-in user must be. */
    private Union presided(AppServer.Request request) {
        Union union = union(request);
        if (union.presidentUid != request.user().uid) {
            throw new AppServer.ApiException(NO_RIGHT, "只有会长可以操作");
        }
        return union;
    }

    /** One page of the ranking (FamilyListBean's fields), most members first. Pages from 0. */
    private synchronized Object list(AppServer.Request request) {
        List<Union> ranking = new ArrayList<>(unions.values());
        ranking.sort((a, b) -> a.members.size() != b.members.size()
                ? Integer.compare(b.members.size(), a.members.size()) : Long.compare(a.id, b.id));
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("familyList", infos(AppServer.page(ranking, Math.max(0, request.intParam("current", 0)), request.intParam("pageSize", 20))));
        return bean;
    }

    /** The union of uid (the app sends no ticket with this one). */
    private synchronized Object myUnion(AppServer.Request request) {
        Union union = unionOf(server.store.require(request.longParam("uid", 0)).uid);
        if (union == null) {
            throw new AppServer.ApiException(NO_UNION, "您还没有加入公会");
        }
        return unionInfo(union);
    }

    private synchronized Object get(AppServer.Request request) {
        return unionInfo(union(request));
    }

    /** The signed-in user, in no union yet, creates one and becomes its president. */
    private synchronized Object create(AppServer.Request request) {
        long uid = request.user().uid;
        if (unionOf(uid) != null) {
            throw new AppServer.ApiException(IN_UNION, "您已经加入了公会");
        }
        Union union = new Union();
        union.id = nextUnionId++;
        union.presidentUid = uid;
        edit(union, request);
        union.createTime = server.now();
        union.members.put(uid, union.createTime);
        unions.put(union.id, union);
        return unionInfo(union);
    }

    private synchronized Object update(AppServer.Request request) {
        Union union = presided(request);
        edit(union, request);
        return unionInfo(union);
    }

    private void edit(Union union, AppServer.Request request) {
        String logo = request.required("familyLogo").trim();
        String name = request.required("familyName").trim();
        String notice = request.required("familyNotice").trim();
        if (name.length() > MAX_NAME) {
            throw new AppServer.ApiException(400, "公会名称不能超过" + MAX_NAME + "个字");
        }
        if (notice.length() > MAX_NOTICE) {
            throw new AppServer.ApiException(400, "公会简介不能超过" + MAX_NOTICE + "个字");
        }
        for (Union other : unions.values()) {
            if (other != union && other.name.equals(name)) {
                throw new AppServer.ApiException(409, "公会名称已存在");
            }
        }
        union.logo = logo;
        union.name = name;
        union.notice = notice;
    }

    /**
     * Applies to join the union of the request: a president for the union presided to become its
     * sub-union, anyone in no union to become a member. The president reviews it.
     */
    private synchronized Object join(AppServer.Request request) {
        long uid = request.user().uid;
        Union union = union(request);
        Union own = unionOf(uid);
        long subUnionId = 0;
        if (own == union) {
            throw new AppServer.ApiException(IN_UNION, "您已经在该公会中");
        }
        if (own != null) {
            if (own.presidentUid != uid) {
                throw new AppServer.ApiException(IN_UNION, "您已经加入了公会");
            }
            if (own.parentId != 0) {
                throw new AppServer.ApiException(IN_UNION, "您的公会已是其他公会的子公会");
            }
            for (Union u = union; u != null; u = unions.get(u.parentId)) {
                if (u == own) {
                    throw new AppServer.ApiException(400, "不能加入自己的子公会");
                }
            }
            subUnionId = own.id;
        }
        for (Apply apply : union.applies) {
            if (apply.uid == uid && apply.status == APPLY_PENDING) {
                throw new AppServer.ApiException(409, "已申请，请等待审核");
            }
        }
        Apply apply = new Apply();
        apply.id = nextApplyId++;
        apply.uid = uid;
        apply.subUnionId = subUnionId;
        apply.status = APPLY_PENDING;
        apply.time = server.now();
        union.applies.add(apply);
        return null;
    }

    /** The union's applications, newest first: id, uid, nick, avatar, subUnionId, status, createTime. */
    private synchronized Object applyList(AppServer.Request request) {
        Union union = presided(request);
        List<Apply> list = new ArrayList<>(union.applies);
        list.sort((a, b) -> Long.compare(b.time, a.time));
        List<Object> infos = new ArrayList<>();
        for (Apply apply : list) {
            Store.Account account = server.store.byUid(apply.uid);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", apply.id);
            info.put("uid", apply.uid);
            info.put("nick", AppServer.infoText(account, "nick"));
            info.put("avatar", AppServer.infoText(account, "avatar"));
            info.put("subUnionId", apply.subUnionId);
            info.put("status", apply.status);
            info.put("createTime", apply.time);
            infos.add(info);
        }
        return infos;
    }

    /** The president answers an application: status 1 agrees, 2 refuses. */
    private synchronized Object review(AppServer.Request request) {
        Union union = presided(request);
        long applyId = request.longParam("applyId", 0);
        int status = request.intParam("status", 0);
        if (status != APPLY_AGREED && status != APPLY_REFUSED) {
            throw new AppServer.ApiException(400, "请选择同意或拒绝");
        }
        for (Apply apply : union.applies) {
            if (apply.id != applyId) {
                continue;
            }
            if (apply.status != APPLY_PENDING) {
                throw new AppServer.ApiException(409, "该申请已处理");
            }
            if (status == APPLY_AGREED) {
                if (apply.subUnionId != 0) {
                    Union sub = unions.get(apply.subUnionId);
                    if (sub == null || sub.parentId != 0 || sub.presidentUid != apply.uid) {
                        throw new AppServer.ApiException(409, "对方的公会已不能加入");
                    }
                    sub.parentId = union.id;
                } else {
                    if (unionOf(apply.uid) != null) {
                        throw new AppServer.ApiException(IN_UNION, "对方已加入其他公会");
                    }
                    union.members.put(apply.uid, server.now());
                }
            }
            apply.status = status;
            return null;
        }
        throw new AppServer.ApiException(404, "申请不存在");
    }

    /** The members (MemberListBean's fields), the president first, then by joining. Pages from 0. */
    private synchronized Object memberList(AppServer.Request request) {
        request.user();
        Union union = union(request);
        List<Long> uids = new ArrayList<>(union.members.keySet());
        uids.sort((a, b) -> a == union.presidentUid ? -1 : b == union.presidentUid ? 1
                : Long.compare(union.members.get(a), union.members.get(b)));
        List<Object> infos = new ArrayList<>();
        for (Long uid : AppServer.page(uids, Math.max(0, request.intParam("current", 0)), request.intParam("pageSize", 20))) {
            Store.Account account = server.store.byUid(uid);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("uid", uid);
            info.put("nick", AppServer.infoText(account, "nick"));
            info.put("avatar", AppServer.infoText(account, "avatar"));
            info.put("gender", AppServer.infoNumber(account, "gender"));
            info.put("roleStatus", uid == union.presidentUid ? ROLE_PRESIDENT : ROLE_MEMBER);
            infos.add(info);
        }
        return infos;
    }

    private synchronized Object removeMember(AppServer.Request request) {
        Union union = presided(request);
        long userId = request.longParam("userId", 0);
        if (userId == union.presidentUid) {
            throw new AppServer.ApiException(400, "不能移除会长");
        }
        if (union.members.remove(userId) == null) {
            throw new AppServer.ApiException(404, "对方不是公会成员");
        }
        return null;
    }

    /** The unions that joined this one as sub-unions (FamilyListBean's fields). Pages from 0. */
    private synchronized Object subList(AppServer.Request request) {
        request.user();
        Union union = union(request);
        List<Union> subs = new ArrayList<>();
        for (Union sub : unions.values()) {
            if (sub.parentId == union.id) {
                subs.add(sub);
            }
        }
        return infos(AppServer.page(subs, Math.max(0, request.intParam("current", 0)), request.intParam("pageSize", 20)));
    }

    /** A member leaves; the president leaves only as the last member, which ends the union. */
    private synchronized Object exit(AppServer.Request request) {
        long uid = request.user().uid;
        Union union = unionOf(uid);
        if (union == null) {
            throw new AppServer.ApiException(NO_UNION, "您还没有加入公会");
        }
        if (union.presidentUid == uid) {
            if (union.members.size() > 1) {
                throw new AppServer.ApiException(400, "会长不能退出公会");
            }
            unions.remove(union.id);
            for (Union sub : unions.values()) {
                if (sub.parentId == union.id) {
                    sub.parentId = 0;
                }
            }
            return null;
        }
        union.members.remove(uid);
        return null;
    }

    private List<Object> infos(List<Union> list) {
        List<Object> infos = new ArrayList<>();
        for (Union union : list) {
            infos.add(unionInfo(union));
        }
        return infos;
    }

    /** FamilyListBean's fields. */
    private Map<String, Object> unionInfo(Union union) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("familyId", union.id);
        info.put("uid", union.presidentUid);
        info.put("familyName", union.name);
        info.put("familyLogo", union.logo);
        info.put("familyNotice", union.notice);
        info.put("createTime", union.createTime);
        info.put("member", union.members.size());
        return info;
    }
}
