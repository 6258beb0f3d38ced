/*
 * Feeds JSON replies straight to deliver and records each callback in calls. It checks that code 0
 * passes data on as text, that code 1 fails with msg and shows it as a toast, and that an HTTP
 * error from the server calls start, failure and finish in that order.
 */
package com.dradador.cy.common.http;

import com.dradador.cy.StubRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(StubRunner.class)
public class ResultHandlerTest {
	private final List<String> calls = new ArrayList<String>();

	private final ResultHandler handler = new ResultHandler(true) {
		@Override
		protected void onStart() {
			calls.add("start");
		}

		@Override
		protected void onSuccess(String response) {
			calls.add("success " + response);
		}

		@Override
		protected void onFailure(String message) {
			calls.add("failure " + message);
		}

		@Override
		protected void onFinish() {
			calls.add("finish");
		}
	};

	@Test
	public void dataGoesOnAsText() {
		handler.deliver("{\"code\":0,\"msg\":\"ok\",\"data\":\"abc\"}", null);
		handler.deliver("{\"code\":0,\"msg\":\"ok\",\"data\":{\"totalPage\":2,\"list\":[1]}}", null);
		handler.deliver("{\"code\":0,\"msg\":\"ok\"}", null);
		// An object in data arrives as its JSON text and a missing data field as null; deliver
		// alone calls neither onStart nor onFinish.
		assertEquals("[success abc, success {\"totalPage\":2,\"list\":[1]}, success null]", calls.toString());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void aRefusalGivesItsMessageAndToastsIt() {
		handler.deliver("{\"code\":1,\"msg\":\"已注册\",\"data\":null}", null);
		assertEquals("[failure 已注册]", calls.toString());
		assertEquals("已注册", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anHttpErrorFailsBetweenStartAndFinish() {
		// Only this test makes a real request, so only it starts the server.
		StubRunner.server();
		HttpReset.get(RuntimeEnvironment.getApplication(), "http://localhost:8080/econsole/api/nowhere", handler);
		StubRunner.idleUntil(() -> calls.contains("finish"));
		// The failure message is the reason phrase of the 404 response.
		assertEquals("[start, failure Not Found, finish]", calls.toString());
	}
}
