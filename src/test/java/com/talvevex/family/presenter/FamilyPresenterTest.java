package com.talvevex.family.presenter;

import static org.junit.Assert.assertEquals;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.SignedInServerTest;
import com.pelridor.xchat_core.find.family.FamilyInfo;
import com.pelridor.xchat_core.find.family.IFamilyCore;
import com.pelridor.xchat_core.find.family.bean.ApplyMsgInfo;
import com.pelridor.xchat_core.find.family.bean.MemberListInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.JsonMap;
import com.talvevex.twxq.model.find.family.FamilyModel;

import org.junit.Test;

import java.util.List;

/** Families: FamilyModel builds one and applies, FamilyPresenter reviews and lists. */
public class FamilyPresenterTest extends SignedInServerTest {

    private final FamilyModel model = new FamilyModel();
    private final FamilyPresenter presenter = new FamilyPresenter();
    private final Recorder view = new Recorder();
    private final Object[] reply = new Object[1];

    {
        presenter.attachMvpView(view.view(FamilyView.class));
    }

    private FamilyInfo build(String name) throws Exception {
        reply[0] = null;
        model.createFamily(name, "欢迎", "", "", new HttpClient.ResponseCallback<ServiceResult<FamilyInfo>>() {
            @Override
            public void onResponse(ServiceResult<FamilyInfo> response) {
                reply[0] = response;
            }

            @Override
            public void onError(Exception e) {
                reply[0] = e;
            }
        });
        await(() -> reply[0] != null);
        return ((ServiceResult<FamilyInfo>) reply[0]).getData();
    }

    private JsonMap apply(FamilyInfo family) throws Exception {
        reply[0] = null;
        model.applyFamily(family, new HttpClient.ResponseCallback<JsonMap>() {
            @Override
            public void onResponse(JsonMap response) {
                reply[0] = response;
            }

            @Override
            public void onError(Exception e) {
                reply[0] = e;
            }
        });
        await(() -> reply[0] != null);
        return (JsonMap) reply[0];
    }

    @Test
    public void buildAFamilyApplyAndAccept() throws Exception {
        long leader = logIn("13900000021");
        FamilyInfo family = build("星光家族");
        assertEquals(1, family.getRoleStatus());

        long applicant = logIn("13900000022");
        assertEquals(200, apply(family).getInt("code"));

        logIn("13900000021");
        presenter.loadApplications(0, family);
        ApplyMsgInfo application = view.<List<ApplyMsgInfo>>expect("showApplications").get(0);
        assertEquals(applicant, application.getUid());
        presenter.reviewApplication(family, 1, String.valueOf(application.getId()));
        view.expect("onReviewSuccess");

        presenter.loadMembers(0, family);
        MemberListInfo members = view.expect("showMemberList");
        assertEquals(2, members.getCount());
        assertEquals(leader, members.getFamilyUsersDTOS().get(0).getUid());
        assertEquals(applicant, members.getFamilyUsersDTOS().get(1).getUid());
        presenter.loadFamilyList(0);
        view.expect("showFamilyList");
        assertEquals(family.getFamilyId(), CoreManager.getCore(IFamilyCore.class).getFamilyInfo().getFamilyId());
    }

    @Test
    public void refusalsReachTheView() throws Exception {
        logIn("13900000021");
        FamilyInfo family = build("星光家族");
        logIn("13900000022");
        assertEquals(null, build("星光家族"));
        presenter.loadMyFamily();
        assertEquals("你还没有加入家族", view.expect("onFamilyInfoError"));
        apply(family);
        assertEquals("已申请，请等待审核", apply(family).getString("message"));
        presenter.loadApplications(0, family);
        assertEquals("没有权限", view.expect("onApplicationsError"));
        presenter.reviewApplication(family, 1, "1");
        assertEquals("没有权限", view.expect("onReviewError"));
    }
}
