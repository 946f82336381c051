/*
 * Sends real requests through the app's request layer to an HttpServer started for each test on a
 * free local port. BaseAddress.HOST is pointed at that server and restored afterwards. The handler
 * records each request's path and body and answers every request with {"status":"S005"}. The tests
 * then check what was sent, and that the answer or the error is handled on the main looper.
 */
package com.rennolin.shaob.modle.runable.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.rennolin.shaob.AppTestSupport;
import com.rennolin.shaob.controller.view_control.page_init.LoanPlatForms_page;
import com.rennolin.shaob.modle.cache.address.BaseAddress;
import com.rennolin.shaob.modle.cache.address.PostRequest;
import com.rennolin.shaob.modle.entity.interfaces.OnSendCodeListener;
import com.rennolin.shaob.sdff.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Requests of the program sent through RxNoHttp to a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class RxNoHttpTest {
	/**
	 * Written on the server's handler thread and read on the test thread, hence a thread-safe
	 * list.
	 */
	private final List<String> received = new CopyOnWriteArrayList<String>();
	private HttpServer server;
	private String host;

	@Before
	public void startServer() throws IOException {
		// Saved so stopServer can put the previous host back for later tests.
		host = BaseAddress.HOST;
		// Port 0 lets the system pick a free port, which is read back below to build HOST.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			received.add(exchange.getRequestURI().getPath() + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] answer = "{\"status\":\"S005\"}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		BaseAddress.HOST = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
		BaseAddress.HOST = host;
	}

	@Test
	public void aLoanPageRequestArrivesWithItsParametersAndIsAnsweredOnTheMainLooper() throws InterruptedException {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View root = LayoutInflater.from(activity).inflate(R.layout.layout_loan_page, null);
		activity.setContentView(root);
		new LoanPlatForms_page(7, activity, root, 0);
		// The request goes out on another thread, so this polls in real time for at most 200 × 25
		// ms = 5 s.
		for (int i = 0; i < 200 && received.isEmpty(); i++) {
			Thread.sleep(25);
		}
		String request = received.get(0);
		assertTrue(request, request.startsWith("/content/2.0/getLoanProduct os=0&version="));
		assertTrue(request, request.contains("&page=1&rows=200&typeId=7&quotaId=-1&accrualId=-1&cycleId=-1"));
		// The page adds the common parameters twice, and both go out.
		assertEquals(request, 2, request.split("os=0&version=", -1).length - 1);

		// The answer has arrived by now, but the main looper is paused, so the loading overlay
		// stays visible until idleUntil runs the queued result.
		Thread.sleep(300);
		View overlay = root.findViewById(R.id.re_progressDialog);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		AppTestSupport.idleUntil(() -> overlay.getVisibility() == View.GONE);
	}

	@Test
	public void aFailedRequestEndsInOnErrorOnTheMainThread() {
		// With the server stopped the connection is refused, so the request fails and
		// sendCodeError is expected.
		server.stop(0);
		// A one-element array lets the anonymous listener store its outcome where the lambda below
		// can read it.
		String[] outcome = new String[1];
		new PostRequest(Robolectric.setupActivity(Activity.class)).sendVerificationCode("13800000000",
				new OnSendCodeListener() {
					@Override
					public void getStatus(String status) {
						outcome[0] = status;
					}

					@Override
					public void sendCodeError() {
						// Records whether the error callback ran on the main looper.
						outcome[0] = Looper.myLooper() == Looper.getMainLooper() ? "error on main" : "error";
					}
				});
		AppTestSupport.idleUntil(() -> outcome[0] != null);
		assertEquals("error on main", outcome[0]);
	}
}
