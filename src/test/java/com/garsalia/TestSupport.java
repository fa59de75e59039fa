/*
 * Shared helpers for the Robolectric tests. useStubServer starts one local stub shop server for
 * the test run and points the app's network host at it. waitFor spins the main looper until a
 * condition holds, because background work finishes with callbacks posted there. pictureUri writes
 * a solid PNG and returns a file URI the image loader can open.
 */
package com.garsalia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.garsalia.frame.net.JYNetUtils;
import com.garsalia.stub.ShopStubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * Test helpers: the stub shop server behind the app's host setting, waiting for work that ends on
 * the main looper, and small pictures for the image loader.
 */
public final class TestSupport {
	/**
	 * Static, so one server serves every test class in the same JVM.
	 */
	private static ShopStubServer server;

	private TestSupport() {
	}

	/** Starts the stub server once and points every request of the app at it. */
	public static ShopStubServer useStubServer() throws Exception {
		if (server == null) {
			// Port 0 is passed and the real port is read back through getPort.
			server = ShopStubServer.start(0);
		}
		// The property is set on every call, so each test's setUp points requests at the server
		// whatever an earlier test left there.
		System.setProperty(JYNetUtils.HOST_PROPERTY, "127.0.0.1:" + server.getPort());
		return server;
	}

	/** Runs the main looper until the condition holds (work from io threads arrives there). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// A ten-second limit; after it the test fails through JUnit's fail instead of hanging.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first delivers anything already posted, so a condition that is true at once
			// returns without sleeping.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in time");
			}
			// The short sleep gives background threads time to post their results before the next
			// idle.
			Thread.sleep(20);
		}
	}

	/** Writes a solid PNG of the given size and returns its file:// URI. */
	public static String pictureUri(File dir, String name, int width, int height, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return "file://" + file.getAbsolutePath();
	}
}
