/*
 * Wraps a message and duration so that showToastFor can post the display to the main thread; run
 * passes both to showToastNow.
 */
package com.zenvotia.common.utils;

final class ToastTask implements Runnable {
	private final String message;
	private final long duration;

	private ToastTask(String message, long duration) {
		this.message = message;
		this.duration = duration;
	}

	public static Runnable create(String message, long duration) {
		return new ToastTask(message, duration);
	}

	@Override
	public void run() {
		ToastUtils.showToastNow(message, duration);
	}
}
