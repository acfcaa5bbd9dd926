/*
 * Runs HttpClient's get and post against a local MockWebServer under Robolectric and checks both
 * the request that was sent and the callback that fired. Each test queues one reply, makes one
 * call with a Recorder, pumps the main looper until a result arrives, and then inspects
 * server.takeRequest(). A server refusal inside a well-formed reply arrives at onResponse, while
 * an HTTP error or an unparsable body arrives at onError.
 */
package com.pelridor.erban.libcommon.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** HttpClient as the models call it: a URL, RequestParams and a typed callback, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private MockWebServer server;
    /**
     * Set by Recorder and read by awaitReply and the assertions; a fresh test instance starts both
     * as null.
     */
    private Object response;
    private Exception error;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Records the reply; each use subclasses it with the reply type, as the models' callbacks do. */
    private abstract class Recorder<T> extends HttpClient.ResponseCallback<T> {
        @Override
        public void onResponse(T r) {
            response = r;
        }

        @Override
        public void onError(Exception e) {
            error = e;
        }
    }

    /**
     * Polls for up to about 5 s (500 rounds of 10 ms), idling the main looper each round so a
     * callback posted there runs. On a timeout it returns quietly and the assertions that follow
     * fail.
     */
    private void awaitReply() throws InterruptedException {
        for (int i = 0; i < 500 && response == null && error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void getSendsParamsAsQueryAndParsesServiceResult() throws Exception {
        // A code-200 envelope whose data holds two user maps; the test later checks the second
        // nick, "b".
        server.enqueue(new MockResponse().setBody(
                "{\"code\":200,\"message\":\"ok\",\"data\":[{\"uid\":7,\"nick\":\"a\"},{\"uid\":8,\"nick\":\"b\"}]}"));
        Map<String, String> params = RequestParams.getCommonParams();
        params.put("uid", "7");
        params.put("pageNum", "1");

        HttpClient.getInstance().get(server.url("/union/list").toString(), params,
                new Recorder<ServiceResult<List<Map<String, Object>>>>() {
                });
        awaitReply();

        // takeRequest returns the request the server has already received, so the method and query
        // can be checked after the reply.
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("7", request.getRequestUrl().queryParameter("uid"));
        assertEquals("1", request.getRequestUrl().queryParameter("pageNum"));
        assertNull(error);
        @SuppressWarnings("unchecked")
        ServiceResult<List<Map<String, Object>>> result = (ServiceResult<List<Map<String, Object>>>) response;
        assertTrue(result.isSuccess());
        assertEquals(2, result.getData().size());
        assertEquals("b", result.getData().get(1).get("nick"));
    }

    @Test
    public void postSendsFormAndReportsServerRefusal() throws Exception {
        // A business error inside a well-formed JSON body, with code 1404 and a message.
        server.enqueue(new MockResponse().setBody("{\"code\":1404,\"message\":\"用户不存在\"}"));
        Map<String, String> params = RequestParams.getCommonParams();
        params.put("ticket", "t-1");

        HttpClient.getInstance().post(server.url("/fans/like").toString(), params, new Recorder<ServiceResult<Object>>() {
                });
        awaitReply();

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        // The exact equality requires the form body to hold only the ticket pair, URL-encoded.
        assertEquals("ticket=t-1", request.getBody().readUtf8());
        ServiceResult<?> result = (ServiceResult<?>) response;
        // A code other than 200 still reaches onResponse; the failure shows as isSuccess false
        // with the server's code and message.
        assertEquals(false, result.isSuccess());
        assertEquals(1404, result.getCode());
        assertEquals("用户不存在", result.getErrorMessage());
    }

    @Test
    public void serverErrorReachesOnError() throws Exception {
        // HTTP status 500 must reach onError even though the response has a body.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("boom"));

        HttpClient.getInstance().get(server.url("/home/hotRoom").toString(), RequestParams.getCommonParams(),
                new Recorder<ServiceResult<Object>>() {
                });
        awaitReply();

        assertNull(response);
        assertNotNull(error);
    }

    @Test
    public void unparsableReplyReachesOnError() throws Exception {
        // A reply that is not JSON must fail parsing into ServiceResult and reach onError instead
        // of onResponse.
        server.enqueue(new MockResponse().setBody("<html>gateway</html>"));

        HttpClient.getInstance().get(server.url("/home/hotRoom").toString(), RequestParams.getCommonParams(),
                new Recorder<ServiceResult<List<Map<String, Object>>>>() {
                });
        awaitReply();

        assertNull(response);
        assertNotNull(error);
    }
}
