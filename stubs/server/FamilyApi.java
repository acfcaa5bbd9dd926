// Part of the server stand-in (see AppServer): families (家族): building one, the ranking by
// prestige, applying (taken in at once unless the family verifies applications) and reviewing,
// members and their roles (族长, 副族长, 成员) and permission, the notice, the join verification,
// removing a member.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FamilyApi {

    static final int ROLE_LEADER = 1;
    static final int ROLE_MANAGER = 2;
    static final int ROLE_MEMBER = 3;

    static final int APPLY_PENDING = 0;
    static final int APPLY_AGREED = 1;
    static final int APPLY_IGNORED = 2;
    /** The applicant joined another family (or left) before the answer. */
    static final int APPLY_GONE = 3;

    static final int NOT_IN_FAMILY = 40201;
    static final int IN_FAMILY = 40202;
    static final int NO_RIGHT = 40203;

    static final int MAX_NAME = 10;
    static final int MAX_NOTICE = 100;
    /** Prestige each member brings. */
    static final int PRESTIGE_PER_MEMBER = 10;
    /** Members shown with a family in the ranking. */
    static final int SHOWN_MEMBERS = 3;

    static class Member {
        long uid;
        int role;
        boolean permission;
        long joinTime;
    }

    static class Apply {
        long id;
        long uid;
        int status;
        long time;
    }

    static class Family {
        int id;
        String name;
        String logo;
        String bg;
        String notice;
        int verification;
        long createTime;
        final Map<Long, Member> members = new LinkedHashMap<>();
        final List<Apply> applies = new ArrayList<>();
    }

    private final AppServer server;
    private final Map<Integer, Family> families = new LinkedHashMap<>();
    private int nextFamilyId = 1001;
    private long nextApplyId = 1;

    FamilyApi(AppServer server) {
        this.server = server;
        server.route("/family/list", this::list);
        server.route("/family/my", this::myFamily);
        server.route("/family/create", this::create);
        server.route("/family/apply", this::apply);
        server.route("/family/apply/list", this::applyList);
        server.route("/family/apply/review", this::review);
        server.route("/family/member/list", this::memberList);
        server.route("/family/member/remove", this::removeMember);
        server.route("/family/member/permission", this::permission);
        server.route("/family/manager/set", request -> setRole(request, ROLE_MANAGER));
        server.route("/family/manager/remove", request -> setRole(request, ROLE_MEMBER));
        server.route("/family/notice", this::notice);
        server.route("/family/verification", this::verification);
    }

    /** The id of the family uid is in, or 0. */
    public synchronized int familyIdOf(long uid) {
        Family family = familyOf(uid);
        return family == null ? 0 : family.id;
    }

    private Family familyOf(long uid) {
        for (Family family : families.values()) {
            if (family.members.containsKey(uid)) {
                return family;
            }
        }
        return null;
    }

    private static Family require(Family family) {
        if (family == null) {
            throw new AppServer.ApiException(NOT_IN_FAMILY, "你还没有加入家族");
        }
        return family;
    }

    private Family family(AppServer.Request request) {
        Family family = families.get(request.intParam("familyId", 0));
        if (family == null) {
            throw new AppServer.ApiException(404, "家族不存在");
        }
        return family;
    }

    /** The family of the request, which the signed-in user must hold one of roles in. */
    private Family managed(AppServer.Request request, int... roles) {
        long uid = request.user().uid;
        Family family = family(request);
        Member member = family.members.get(uid);
        if (member != null) {
            for (int role : roles) {
                if (member.role == role) {
                    return family;
                }
            }
        }
        throw new AppServer.ApiException(NO_RIGHT, "没有权限");
    }

    private static long prestige(Family family) {
        return (long) family.members.size() * PRESTIGE_PER_MEMBER;
    }

    private synchronized Object myFamily(AppServer.Request request) {
        long uid = request.user().uid;
        return familyInfo(require(familyOf(uid)), uid);
    }

    /** One page of the ranking (most prestige first) and the user's own family. Pages from 0. */
    private synchronized Object list(AppServer.Request request) {
        long uid = request.user().uid;
        List<Family> ranking = new ArrayList<>(families.values());
        ranking.sort((a, b) -> a.members.size() != b.members.size()
                ? Long.compare(prestige(b), prestige(a)) : Integer.compare(a.id, b.id));
        List<Object> page = new ArrayList<>();
        int size = request.intParam("pageSize", 20);
        for (Family family : AppServer.page(ranking, Math.max(0, request.intParam("page", 0)), size)) {
            page.add(familyInfo(family, uid));
        }
        Family own = familyOf(uid);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("familyList", page);
        info.put("familyTeam", own == null ? null : familyInfo(own, uid));
        return info;
    }

    private synchronized Object create(AppServer.Request request) {
        long uid = request.user().uid;
        if (familyOf(uid) != null) {
            throw new AppServer.ApiException(IN_FAMILY, "你已经加入了家族");
        }
        String name = request.required("familyName").trim();
        if (name.isEmpty() || name.length() > MAX_NAME) {
            throw new AppServer.ApiException(400, "家族名称为1-" + MAX_NAME + "个字");
        }
        for (Family family : families.values()) {
            if (family.name.equals(name)) {
                throw new AppServer.ApiException(409, "家族名称已存在");
            }
        }
        Family family = new Family();
        family.id = nextFamilyId++;
        family.name = name;
        family.notice = notice(request.param("familyNotice"));
        family.logo = orEmpty(request.param("familyLogo"));
        family.bg = orEmpty(request.param("familyBg"));
        family.verification = 1;
        family.createTime = server.now();
        addMember(family, uid, ROLE_LEADER);
        families.put(family.id, family);
        return familyInfo(family, uid);
    }

    /** Joins at once when the family does not verify applications; otherwise waits for review. */
    private synchronized Object apply(AppServer.Request request) {
        long uid = request.user().uid;
        Family family = family(request);
        if (familyOf(uid) != null) {
            throw new AppServer.ApiException(IN_FAMILY, "你已经加入了家族");
        }
        if (family.verification == 0) {
            addMember(family, uid, ROLE_MEMBER);
            return null;
        }
        for (Apply apply : family.applies) {
            if (apply.uid == uid && apply.status == APPLY_PENDING) {
                throw new AppServer.ApiException(409, "已申请，请等待审核");
            }
        }
        Apply apply = new Apply();
        apply.id = nextApplyId++;
        apply.uid = uid;
        apply.status = APPLY_PENDING;
        apply.time = server.now();
        family.applies.add(apply);
        return null;
    }

    /** The family's applications (ApplyMsgInfo's fields), newest first; for 族长 and 副族长. Pages from 0. */
    private synchronized Object applyList(AppServer.Request request) {
        Family family = managed(request, ROLE_LEADER, ROLE_MANAGER);
        List<Apply> list = new ArrayList<>(family.applies);
        list.sort((a, b) -> Long.compare(b.time, a.time));
        int size = request.intParam("pageSize", 20);
        List<Object> page = new ArrayList<>();
        for (Apply apply : AppServer.page(list, Math.max(0, request.intParam("page", 0)), size)) {
            Store.Account account = server.store.byUid(apply.uid);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", apply.id);
            info.put("uid", apply.uid);
            info.put("nick", AppServer.infoText(account, "nick"));
            info.put("avatar", AppServer.infoText(account, "avatar"));
            info.put("level", AppServer.infoNumber(account, "experLevel"));
            info.put("status", apply.status == APPLY_PENDING && familyOf(apply.uid) != null ? APPLY_GONE : apply.status);
            page.add(info);
        }
        return page;
    }

    /** status 1 takes the applicant in, 2 ignores the application. */
    private synchronized Object review(AppServer.Request request) {
        Family family = managed(request, ROLE_LEADER, ROLE_MANAGER);
        long applyId = request.longParam("applyId", 0);
        int status = request.intParam("status", 0);
        if (status != APPLY_AGREED && status != APPLY_IGNORED) {
            throw new AppServer.ApiException(400, "请选择同意或忽略");
        }
        for (Apply apply : family.applies) {
            if (apply.id == applyId) {
                if (apply.status != APPLY_PENDING) {
                    throw new AppServer.ApiException(409, "该申请已处理");
                }
                if (familyOf(apply.uid) != null) {
                    apply.status = APPLY_GONE;
                    throw new AppServer.ApiException(IN_FAMILY, "对方已加入其他家族");
                }
                apply.status = status;
                if (status == APPLY_AGREED) {
                    addMember(family, apply.uid, ROLE_MEMBER);
                }
                return null;
            }
        }
        throw new AppServer.ApiException(404, "申请不存在");
    }

    /** MemberListInfo: the members, 族长 then 副族长 then the rest by joining time. Pages from 0. */
    private synchronized Object memberList(AppServer.Request request) {
        request.user();
        Family family = family(request);
        int size = request.intParam("pageSize", 20);
        List<Object> page = new ArrayList<>();
        for (Member member : AppServer.page(members(family), Math.max(0, request.intParam("page", 0)), size)) {
            page.add(memberInfo(member));
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("count", family.members.size());
        info.put("familyUsersDTOS", page);
        return info;
    }

    private static List<Member> members(Family family) {
        List<Member> list = new ArrayList<>(family.members.values());
        list.sort((a, b) -> a.role != b.role ? Integer.compare(a.role, b.role) : Long.compare(a.joinTime, b.joinTime));
        return list;
    }

    private Member target(Family family, AppServer.Request request) {
        Member member = family.members.get(request.longParam("targetUid", 0));
        if (member == null) {
            throw new AppServer.ApiException(404, "对方不是家族成员");
        }
        return member;
    }

    /** 族长 makes a member 副族长 (ROLE_MANAGER) or back (ROLE_MEMBER). */
    private synchronized Object setRole(AppServer.Request request, int role) {
        Family family = managed(request, ROLE_LEADER);
        Member member = target(family, request);
        if (member.role == ROLE_LEADER) {
            throw new AppServer.ApiException(400, "不能修改族长");
        }
        member.role = role;
        return null;
    }

    /** 族长 removes anyone else, 副族长 only 成员. */
    private synchronized Object removeMember(AppServer.Request request) {
        Family family = managed(request, ROLE_LEADER, ROLE_MANAGER);
        Member me = family.members.get(request.user().uid);
        Member member = target(family, request);
        if (member.role == ROLE_LEADER || (me.role == ROLE_MANAGER && member.role != ROLE_MEMBER)) {
            throw new AppServer.ApiException(NO_RIGHT, "没有权限");
        }
        family.members.remove(member.uid);
        return null;
    }

    /** Grants (value 1) or withdraws (0) a member's permission. */
    private synchronized Object permission(AppServer.Request request) {
        Family family = managed(request, ROLE_LEADER, ROLE_MANAGER);
        target(family, request).permission = request.intParam("value", 0) == 1;
        return null;
    }

    private synchronized Object notice(AppServer.Request request) {
        Family family = managed(request, ROLE_LEADER, ROLE_MANAGER);
        family.notice = notice(request.required("familyNotice"));
        return null;
    }

    /** 族长 switches the join verification: 1 applications wait for review, 0 they are taken in. */
    private synchronized Object verification(AppServer.Request request) {
        Family family = managed(request, ROLE_LEADER);
        int verification = request.intParam("verification", -1);
        if (verification != 0 && verification != 1) {
            throw new AppServer.ApiException(400, "加入方式错误");
        }
        family.verification = verification;
        return null;
    }

    private void addMember(Family family, long uid, int role) {
        Member member = new Member();
        member.uid = uid;
        member.role = role;
        member.joinTime = server.now();
        family.members.put(uid, member);
    }

    /** FamilyInfo's fields as viewer sees them. */
    private Map<String, Object> familyInfo(Family family, long viewer) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("familyId", family.id);
        info.put("familyName", family.name);
        info.put("familyLogo", family.logo);
        info.put("familyBg", family.bg);
        info.put("familyNotice", family.notice);
        info.put("member", family.members.size());
        info.put("prestige", prestige(family));
        Member member = family.members.get(viewer);
        info.put("roleStatus", member == null ? 0 : member.role);
        info.put("verification", family.verification);
        List<Object> shown = new ArrayList<>();
        for (Member m : AppServer.page(members(family), 0, SHOWN_MEMBERS)) {
            shown.add(memberInfo(m));
        }
        info.put("familyUsersDTOS", shown);
        return info;
    }

    private Map<String, Object> memberInfo(Member member) {
        Store.Account account = server.store.byUid(member.uid);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", member.uid);
        info.put("nick", AppServer.infoText(account, "nick"));
        info.put("avatar", AppServer.infoText(account, "avatar"));
        info.put("roleStatus", member.role);
        info.put("check", member.permission);
        return info;
    }

    private static String notice(String notice) {
        String text = notice == null ? "" : notice.trim();
        if (text.length() > MAX_NOTICE) {
            throw new AppServer.ApiException(400, "公告不能超过" + MAX_NOTICE + "个字");
        }
        return text;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value.trim();
    }
}
