/*
 * Checks the server's refusal codes when a room red envelope is grabbed twice by the same user,
 * and then grabbed by another user once it is used up. rob sends the grab request with the
 * signed-in user's uid and ticket and returns whatever reply() gives back for it. signUp and logIn
 * between grabs change whose credentials rob sends.
 */
package com.pelridor.xchat_core.redpacket;

import static org.junit.Assert.assertEquals;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.SignedInTest;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.user.bean.RedEnvelopeRecordBean;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import org.junit.Test;

import java.util.Map;

import server.WalletApi;

/** Grabbing a room red envelope as RobRedEnvelopeDialog requests it: the refusals its rob-failure view shows. */
public class RedPacketTest extends SignedInTest {

    private ServiceResult<RedEnvelopeRecordBean> rob(int packetId) throws Exception {
        // uid and ticket are read from auth() at call time, so each call acts as whoever signed in
        // or logged in last.
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", "" + auth().getCurrentUid());
        params.put("ticket", auth().getTicket());
        params.put("packetId", String.valueOf(packetId));
        // The empty braces make an anonymous subclass, whose generic superclass records the full
        // ServiceResult<RedEnvelopeRecordBean> type.
        Reply<ServiceResult<RedEnvelopeRecordBean>> reply = new Reply<ServiceResult<RedEnvelopeRecordBean>>() {
        };
        HttpClient.getInstance().request(UriProvider.RedPacket.robPacket(), params, reply);
        return reply(reply);
    }

    @Test
    public void grabbedOrEmptyEnvelopesAreRefused() throws Exception {
        signUp("13800000002");
        long sender = signUp("13800000001");
        topUp(1);
        // The envelope is sent by the account that signed up last, after topUp(1).
        int packetId = server.module(WalletApi.class).sendRedPacket(sender, sender, 10, 1, "恭喜发财");
        // The sender's first grab is not checked. Only the second grab by the same user must come
        // back as RED_PACKET_GRABBED.
        rob(packetId);
        assertEquals(WalletApi.RED_PACKET_GRABBED, rob(packetId).getCode());
        // After switching to the other account, the envelope must read as RED_PACKET_EMPTY.
        logIn("13800000002");
        assertEquals(WalletApi.RED_PACKET_EMPTY, rob(packetId).getCode());
    }
}
