package com.pelridor.xchat_core.promotion.presenter;

import static org.junit.Assert.assertEquals;

import com.pelridor.xchat_core.SignedInServerTest;
import com.pelridor.xchat_core.promotion.bean.CreatePromotionTypeItemBean;
import com.pelridor.xchat_core.promotion.bean.PromotionDetailApplyBean;
import com.pelridor.xchat_core.promotion.bean.PromotionDetailBean;
import com.pelridor.xchat_core.promotion.bean.PromotionListBean;
import com.pelridor.xchat_core.promotion.view.IActCreatePromotionView;
import com.pelridor.xchat_core.promotion.view.IActPromotionDetailView;
import com.pelridor.xchat_core.promotion.view.IFragPromotionRecView;

import org.junit.Test;

import java.util.List;

/** Events: created with ActCreatePromotionPresenter, found on the home list, signed up for on the detail page. */
public class PromotionPresenterTest extends SignedInServerTest {

    private final Recorder form = new Recorder();
    private final Recorder page = new Recorder();
    private final ActCreatePromotionPresenter create = new ActCreatePromotionPresenter();
    private final ActPromotionDetailPresenter detail = new ActPromotionDetailPresenter();

    {
        create.attachMvpView(form.view(IActCreatePromotionView.class));
        detail.attachMvpView(page.view(IActPromotionDetailView.class));
    }

    /** Creates an event for people, as the signed-in user, and returns its id from the home list. */
    private String createEvent(String title, String people) throws Exception {
        create.getTypeList();
        CreatePromotionTypeItemBean.TypeListDTO type = form.<CreatePromotionTypeItemBean>expect("requestGetTypeListSuccessView").getTypeList().get(0);
        create.postAddAction(title, String.valueOf(type.getTypeId()), type.getTypeName(), people, "0", "0", "图书馆", "1", "0",
                "", "", "0", "", "", "", "", "", "", "小王", "13800000000", "带上桌游", "");
        form.expect("requestAddActionSuccessView");

        Recorder home = new Recorder();
        FragPromotionRecPresenter list = new FragPromotionRecPresenter();
        list.attachMvpView(home.view(IFragPromotionRecView.class));
        list.getHomeActions(String.valueOf(type.getTypeId()), "0", "0");
        PromotionListBean.HotActionsDTO event = home.<List<PromotionListBean.HotActionsDTO>>expect("requestActionListSuccessView").get(0);
        assertEquals(title, event.getTitle());
        return String.valueOf(event.getActionId());
    }

    @Test
    public void createAnEventAndSignUp() throws Exception {
        logIn("13900000041");
        String actionId = createEvent("周末桌游", "5");

        long member = logIn("13900000042");
        detail.getPostBaoming(actionId);
        page.expect("requestPostBaomingSuccessView");
        detail.getBaoList(actionId, "0");
        assertEquals(1, page.<PromotionDetailApplyBean>expect("requestGetBaoListSuccessView").getBaoList().size());
        detail.getActionDetail(actionId, String.valueOf(member));
        assertEquals(1, page.<PromotionDetailBean>expect("requestGetActionDetailSuccessView").getHasBao());
    }

    @Test
    public void refusalsReachTheViews() throws Exception {
        logIn("13900000041");
        create.postAddAction(" ", "1", "聚会", "5", "0", "0", "图书馆", "1", "0",
                "", "", "0", "", "", "", "", "", "", "小王", "13800000000", "", "");
        assertEquals("请输入标题", form.expect("requestAddActionFailView"));
        String actionId = createEvent("双人羽毛球", "1");

        logIn("13900000042");
        detail.getPostBaoming(actionId);
        page.expect("requestPostBaomingSuccessView");
        detail.getPostBaoming(actionId);
        assertEquals("您已经报名了", page.expect("requestPostBaomingFailView"));
        logIn("13900000041");
        detail.getPostBaoming(actionId);
        assertEquals("报名人数已满", page.expect("requestPostBaomingFailView"));
        detail.getActionDetail("999", "0");
        assertEquals("活动不存在", page.expect("requestGetActionDetailFailView"));
    }
}
