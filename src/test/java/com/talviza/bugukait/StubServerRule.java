/*
 * A JUnit rule that starts a StubServer from stubs/server/data.json before each test and stops it
 * after. Answer turns a DataAction callback into a blocking wait, so a test can read the reply or
 * error on its own thread.
 */
package com.talviza.bugukait;

import com.talviza.bugukait.data.net.DataTask;
import com.talviza.bugukait.data.net.response.ResponseCommonBean;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * Starts the stand-in server from its starting data on the port that Config.SERVERURL names, for one
 * test, and waits for the answers of DataAction calls.
 */
public class StubServerRule extends ExternalResource {

	private StubServer mServer;

	@Override
	protected void before() throws Throwable {
		// Keeps the digits after the last colon at the end, with an optional trailing slash: a URL
		// ending ':8080/' gives 8080. If there is no port there, the whole URL is left and
		// parseInt throws.
		int port = Integer.parseInt(Config.SERVERURL.replaceAll(".*:(\\d+)/?$", "$1"));
		mServer = StubServer.start(port, new File("stubs/server/data.json"));
	}

	@Override
	protected void after() {
		mServer.stop();
	}

	/** Stops answering, as a lost network would: the app's calls fail at once. */
	public void goOffline() {
		mServer.stop();
	}

	/** While a test holds this, the server answers nothing, as a slow network would. */
	public Object answers() {
		return mServer;
	}

	/** A DataAction callback whose answer a test can wait for. */
	public static class Answer implements DataTask.DataHandlerCallback {
		/**
		 * Released by the first onError or onCompleted. The latch also makes fields written on the
		 * callback thread visible to the waiting test.
		 */
		private final CountDownLatch mDone = new CountDownLatch(1);
		public ResponseCommonBean response;
		public String error;

		@Override
		public void onInit() {
		}

		@Override
		public void onError(String msg) {
			error = msg;
			mDone.countDown();
		}

		@Override
		public void onCompleted(ResponseCommonBean response) {
			this.response = response;
			mDone.countDown();
		}

		@SuppressWarnings("unchecked")
		public <T extends ResponseCommonBean> T get() throws InterruptedException {
			if (!mDone.await(20, TimeUnit.SECONDS)) {
				throw new AssertionError("no answer");
			}
			if (error != null) {
				throw new AssertionError("error: " + error);
			}
			return (T) response;
		}

		public String error() throws InterruptedException {
			// The timeout is ignored here: null comes back both when the call succeeded and when
			// nothing answered within 20 s.
			mDone.await(20, TimeUnit.SECONDS);
			return error;
		}
	}
}
