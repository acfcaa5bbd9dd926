package com.talvevex.twxq.mall;

import static org.junit.Assert.assertEquals;

import com.pelridor.xchat_core.SignedInServerTest;
import com.pelridor.xchat_core.user.bean.DressUpBean;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import org.junit.Test;

import java.util.List;

import server.MallApi;
import server.WalletApi;

/** The dress-up mall: GiftPresenter lists, buys (its equipDressUp) and puts on (its purchaseDressUp). */
public class GiftPresenterTest extends SignedInServerTest {

    private static final int HEADWEAR = 0;
    private static final int BUY = 1;

    private final Recorder view = new Recorder();
    private final GiftPresenter presenter = new GiftPresenter();

    {
        presenter.attachMvpView(view.view(DressUpView.class));
    }

    private DressUpBean first(boolean mine) throws Exception {
        presenter.loadDressUp(mine, HEADWEAR, 1, 20);
        return view.<ServiceResult<List<DressUpBean>>>expect("showDressUpList").getData().get(0);
    }

    @Test
    public void buyAndEquipAMallItem() throws Exception {
        long uid = logIn("13900000061");
        topUp(2);
        DressUpBean item = first(false);
        assertEquals(0, item.getIsPurse());

        presenter.equipDressUp(HEADWEAR, BUY, item.getHeadwearId());
        assertEquals(BUY, (int) view.expect("onEquipped"));
        assertEquals(300.0 - item.getGoldPrice(), server.module(WalletApi.class).gold(uid), 0);
        presenter.purchaseDressUp(HEADWEAR, item.getHeadwearId());
        assertEquals(item.getHeadwearId(), (int) view.expect("onPurchased"));

        DressUpBean mine = first(true);
        assertEquals(item.getHeadwearId(), mine.getHeadwearId());
        assertEquals(2, mine.getIsPurse());
        assertEquals(item.getHeadwearId(), server.module(MallApi.class).inUse(uid, HEADWEAR));
    }

    @Test
    public void refusalsReachTheView() throws Exception {
        logIn("13900000061");
        presenter.equipDressUp(HEADWEAR, BUY, 1);
        assertEquals("金币不足", view.expect("showError"));
        presenter.purchaseDressUp(HEADWEAR, 1);
        assertEquals("未拥有该装扮或已过期", view.expect("showPurchaseError"));
        topUp(2);
        presenter.equipDressUp(HEADWEAR, BUY, 1);
        view.expect("onEquipped");
        presenter.equipDressUp(HEADWEAR, BUY, 1);
        assertEquals("已拥有该装扮，可续费", view.expect("showError"));
    }
}
