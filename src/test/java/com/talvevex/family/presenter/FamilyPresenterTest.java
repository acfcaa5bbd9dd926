/*
 * Drives the family feature end to end against the signed-in test server, through the app's
 * screens and through FamilyPresenter attached to a recorded view. One test has a leader build a
 * family through its form and a second user apply to it. The leader then accepts the application
 * and switches the join method to no review, which is checked through the family core's cached
 * info and loadMyFamily. The other test checks that each refusal from the server reaches the
 * presenter's view or the model's callback. build and apply call FamilyModel directly and share
 * the reply slot, so they must run one at a time.
 */
package com.talvevex.family.presenter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.find.family.FamilyInfo;
import com.pelridor.xchat_core.find.family.IFamilyCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.JsonMap;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ScreenTest;
import com.talvevex.twxq.model.find.family.FamilyModel;
import com.talvevex.twxq.ui.find.activity.family.FamilyApplyActivity;
import com.talvevex.twxq.ui.find.activity.family.FamilyInfoActivity;
import com.talvevex.twxq.ui.find.activity.family.FamilyNewBuildActivity;
import com.talvevex.twxq.ui.find.activity.family.FamilyRankingActivity;
import com.talvevex.twxq.ui.find.activity.family.FamilySettingsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Families from the Home tab: building one, its applications and its join method; the refusals of FamilyPresenter. */
public class FamilyPresenterTest extends ScreenTest {

    private final FamilyModel model = new FamilyModel();
    private final FamilyPresenter presenter = new FamilyPresenter();
    private final Recorder view = new Recorder();
    /**
     * Holds the last reply from build or apply: a response or an Exception, whichever callback
     * fires.
     */
    private final Object[] reply = new Object[1];

    {
        // JUnit makes a new instance for each test, so every test gets a fresh presenter with the
        // recorder as its view.
        presenter.attachMvpView(view.view(FamilyView.class));
    }

    private FamilyInfo build(String name) throws Exception {
        // Cleared first so that the await below waits for this call's reply and not an earlier
        // one.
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
        // A refused build still answers with a ServiceResult, but without data, so this returns
        // null; refusalsReachTheViews relies on that.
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

    /** The family list, from the Home tab. */
    private FamilyRankingActivity families() throws Exception {
        // Tab index 0 of the main screen, then its family entry, which starts the family list.
        onTab(0, R.id.tv_home_family).performClick();
        return open(FamilyRankingActivity.class);
    }

    /** The page of the family name, from the family list. */
    private FamilyInfoActivity family(String name) throws Exception {
        // Waits for the name to show in the list, then taps the whole row that holds it.
        row(waitFor(families().getWindow().getDecorView(), name)).performClick();
        return open(FamilyInfoActivity.class);
    }

    @Test
    public void buildAFamilyTakeAnApplicantInAndSwitchTheJoinMethod() throws Exception {
        logIn("13900000021");
        ((AppToolBar) families().findViewById(R.id.toolbar)).getTvRightTitle().performClick();
        // The toolbar's right title starts the form for a new family.
        FamilyNewBuildActivity form = open(FamilyNewBuildActivity.class);
        ((EditText) form.findViewById(R.id.name)).setText("星光家族");
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
        form.findViewById(R.id.buildFamily).performClick();
        // Building succeeds only if the new family's page is started; open waits for that.
        open(FamilyInfoActivity.class);

        logIn("13900000022");
        // Gives the applicant a nick so the leader's application list can find their row by that
        // text.
        post(UriProvider.updateUserInfo(), "nick", "小星");
        TextView apply = family("星光家族").findViewById(R.id.apply);
        assertEquals("申请加入", apply.getText().toString());
        apply.performClick();
        // The apply button's tap is accepted only when this toast shows.
        await(() -> "申请已提交，请等待审核".equals(ShadowToast.getTextOfLatestToast()));

        // The leader answers it in the family's applications.
        logIn("13900000021");
        FamilyInfoActivity mine = family("星光家族");
        TextView applications = ((AppToolBar) mine.findViewById(R.id.toolbar)).getTvRightTitle();
        // The toolbar's applications entry becomes visible only after the page has loaded, so the
        // test waits before tapping it.
        await(() -> applications.getVisibility() == View.VISIBLE);
        applications.performClick();
        View list = open(FamilyApplyActivity.class).getWindow().getDecorView();
        // The confirm button of the applicant's row accepts them, and the row then shows 已同意.
        row(waitFor(list, "小星")).findViewById(R.id.confirm).performClick();
        waitFor(list, "已同意");
        // and lets the next ones in without review (加入方式, in the family's settings).
        withText(mine.getWindow().getDecorView(), "家族公告").performClick();
        // The settings screen's join method entry starts another settings screen, which the next
        // open takes.
        open(FamilySettingsActivity.class).findViewById(R.id.join_method).performClick();
        open(FamilySettingsActivity.class).findViewById(R.id.no_verify_content).performClick();
        // Waits for the family core's cached info, not the screen, to record that joining needs no
        // review.
        await(() -> CoreManager.getCore(IFamilyCore.class).getFamilyInfo().getVerification() == 0);
        presenter.loadMyFamily();
        // loadMyFamily must hand the view the same join method the settings screen set.
        assertEquals(0, view.<FamilyInfo>expect("showFamilyInfo").getVerification());
    }

    @Test
    public void refusalsReachTheView() throws Exception {
        logIn("13900000021");
        FamilyInfo family = build("星光家族");
        logIn("13900000022");
        // The second user's build with a name already taken returns no family.
        assertEquals(null, build("星光家族"));
        presenter.loadMyFamily();
        // The second user has not joined a family yet, so loading their own family fails with this
        // message.
        assertEquals("你还没有加入家族", view.expect("onFamilyInfoError"));
        apply(family);
        // Only a repeated application is refused; the first one above is accepted.
        assertEquals("已申请，请等待审核", apply(family).getString("message"));
        presenter.loadApplications(0, family);
        // Only the leader may list or review applications, so both calls by the applicant are
        // refused.
        assertEquals("没有权限", view.expect("onApplicationsError"));
        presenter.reviewApplication(family, 1, "1");
        assertEquals("没有权限", view.expect("onReviewError"));
    }
}
