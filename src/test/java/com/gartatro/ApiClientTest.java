package com.gartatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Synchronized because the server's handler thread appends while the test thread reads.
	 */
	private final List<String> served = Collections.synchronizedList(new ArrayList<String>());
	private final List<VolleyError> errors = new ArrayList<>();
	private HttpServer server;

	/** A server on this machine that knows no path. */
	@Before
	public void setUp() throws IOException {
		// Port 0 lets the system pick a free port; the real one is read back for the base URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				served.add(exchange.getRequestURI().getPath());
				byte[] body = "not found".getBytes("UTF-8");
				exchange.sendResponseHeaders(404, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		// Points every client request at this server for the test.
		AppUtils.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void tearDown() {
		server.stop(0);
		// Reset so later tests do not send to a stopped server.
		AppUtils.baseUrl = "";
	}

	private NetworkListener listener(final List<VolleyError> errors) {
		return new NetworkListener(context) {
			@Override
			public void onSuccess(String response) {
				// Any success fails the test: the server only ever answers 404.
				throw new AssertionError("no answer was expected: " + response);
			}

			@Override
			public void onError(VolleyError error) {
				errors.add(error);
			}
		};
	}

	/**
	 * Waits at most 200 × 25 ms = 5 s, running main-looper tasks each round so Volley callbacks
	 * arrive.
	 */
	private void await(List<?> list, int count) throws InterruptedException {
		for (int i = 0; i < 200 && list.size() < count; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void callsGoThroughTheQueueAndEndInOnError() throws InterruptedException {
		final List<String> finished = new ArrayList<>();
		RequestQueue queue = VolleyNetworkQueue.getRequestQueue();
		RequestQueue.RequestFinishedListener<Object> finishedListener = new RequestQueue.RequestFinishedListener<Object>() {
			@Override
			public void onRequestFinished(Request<Object> request) {
				finished.add(request.getUrl());
			}
		};
		queue.addRequestFinishedListener(finishedListener);

		// The hidden header names read as null, so these requests fail before they leave.
		ApiClient.sendDeviceInfo("p", "a", "i", "m", "35", "US", "1", listener(errors));
		ApiClient.checkAppVersion("p", "1.0", "1", listener(errors));
		ApiClient.fetchByPackage("p", listener(errors));
		ApiClient.requestLinks("p", listener(errors));
		ApiClient.headerTest("p", listener(errors));
		UpdateChecker.checkUpdate(context);
		UpdateChecker.getAdsUnitId(context, "p");
		// The path request reaches the server under the hidden path, which it does not know.
		List<VolleyError> pathErrors = new ArrayList<>();
		ApiClient.sendPathRequest("d", "p", "r", listener(pathErrors));

		// Eight requests: five ApiClient calls, two UpdateChecker calls and the path request.
		await(finished, 8);
		// Removed before asserting, since the queue is shared and would keep adding to this list.
		queue.removeRequestFinishedListener(finishedListener);

		assertEquals(5, errors.size());
		for (VolleyError error : errors) {
			assertNull(error.networkResponse);
		}
		assertEquals(404, pathErrors.get(0).networkResponse.statusCode);
		// Only the path request reached the server, with null as its first path segment.
		assertEquals(Collections.singletonList("/null/d/p/r"), served);
		assertEquals(8, finished.size());
		// At least one failed request was built as the base URL plus null.
		assertTrue(finished.contains(AppUtils.baseUrl + "null"));
	}

	@Test
	public void nothingGoesOutOffline() throws InterruptedException {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Offline, a request must neither reach the server nor report an error.
		shadowOf(manager).setActiveNetworkInfo(null);

		ApiClient.sendPathRequest("d", "p", "r", listener(errors));
		// A fixed wait, as no finished request is expected to wait for.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(errors.isEmpty());
		assertTrue(served.isEmpty());
	}
}
