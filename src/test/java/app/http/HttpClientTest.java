/*
 * Checks the HTTP client against a loopback server in three cases: a POST whose JSON reply is
 * parsed into the callback's generic type and delivered on the looper given to the callback, a URL
 * that cannot be opened ending in onFailure, and a request cancelled from its start hook skipping
 * every later stage. The first two tests pump the main looper through LocalServer.await until
 * their callback has recorded something, because the result is posted to that looper rather than
 * delivered inline.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import app.model.ApiResponse;
import app.model.Envelope;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import model.AdConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    @Test
    public void postParsesTheJsonBodyIntoTheCallbacksTypeOnItsLooper() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.reply = "{\"code\":0,\"data\":{\"610200\":[{\"value\":{\"groups\":{\"p\":{\"type\":\"banner\"}}}}]}}";
            // A value put on the shared client goes into the body ahead of the request's own
            // params, which is why the body must contain "sdk=1&" and end with appId.
            HttpClient.getInstance().put("sdk", "1");
            RequestParams params = new RequestParams();
            // The space is form-encoded as "+", giving the expected tail "&appId=a+b".
            params.put("appId", "a b");
            List<Object> got = new ArrayList<>();
            HttpClient.getInstance().post(server.url() + "/config", params,
                    new ResponseCallback<ApiResponse<Map<Integer, List<Envelope<AdConfig>>>>>(Looper.getMainLooper()) {
                @Override
                public void onSuccess(Call call, Response<ApiResponse<Map<Integer, List<Envelope<AdConfig>>>>> response) {
                    // Proves that the callback runs on the looper passed to ResponseCallback and
                    // not on the thread that did the network call.
                    assertSame(Looper.getMainLooper(), Looper.myLooper());
                    got.add(response.body().getData().get(610200).get(0).getValue().getGroups().get("p").getType());
                }

                @Override
                public void onFailure(Call call, Throwable throwable) {
                    got.add(throwable);
                }
            });
            LocalServer.await(() -> !got.isEmpty());
            assertEquals(List.of("banner"), got);
            String body = server.bodies.get(0);
            assertTrue(body, body.contains("sdk=1&") && body.endsWith("&appId=a+b"));
        }
    }

    @Test
    public void aUrlThatCantBeOpenedEndsInOnFailure() throws Exception {
        List<Throwable> failures = new ArrayList<>();
        // Without a scheme the URL cannot be opened, so onSuccess is never reached and the raw
        // ApiResponse type is enough.
        HttpClient.getInstance().post("no-scheme/config", new RequestParams(), new ResponseCallback<ApiResponse>(Looper.getMainLooper()) {
            @Override
            public void onSuccess(Call call, Response<ApiResponse> response) {
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                failures.add(throwable);
            }
        });
        // Fails with "timed out" unless exactly one failure arrives within about ten seconds.
        LocalServer.await(() -> failures.size() == 1);
    }

    @Test
    public void aCancelledRequestStopsAtTheNextStageAndCancelsOnce() throws Exception {
        List<String> stages = new ArrayList<>();
        // openConnection does not connect by itself, so nothing is sent to port 9 unless the
        // request reaches its network stages.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:9/").openConnection();
        // A one-element array lets the anonymous handler reach the request it is passed to, which
        // only exists once the constructor returns.
        AsyncHttpRequest[] request = new AsyncHttpRequest[1];
        request[0] = new AsyncHttpRequest(connection, null, new ResponseHandler() {
            public void onRequestStart() {
                stages.add("start");
                // Cancels through a Call that shares the request's cancelled flag, the same way a
                // caller would.
                new Call(request[0].cancelled).cancel();
            }
            public void preProcessResponse(ResponseHandler instance, HttpURLConnection c) {
                stages.add("pre");
            }
            public void handleResponse(HttpURLConnection c) {
                stages.add("handle");
            }
            public void postProcessResponse(ResponseHandler instance, HttpURLConnection c) {
                stages.add("post");
            }
            public void onRequestFinish() {
                stages.add("finish");
            }
            public void onFailure(Throwable error) {
                stages.add("failure");
            }
            public void onCancel() {
                stages.add("cancel");
            }
        });
        // Runs synchronously on the test thread, so every stage has been recorded by the next
        // line.
        request[0].run();
        assertTrue(request[0].isFinished());
        assertTrue(request[0].isCancelled());
        // After "start" only "cancel" is recorded, exactly once: no pre, handle, post, finish or
        // failure stage runs.
        assertEquals(List.of("start", "cancel"), stages);
    }
}
