package com.fentafen.dilidili.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class Utils {

	private static final AtomicInteger nextGeneratedId = new AtomicInteger(1);

	/**
	 * View.generateViewId for API levels below 17: ids count up from 1 and stay below 0x01000000,
	 * where aapt's resource ids begin.
	 */
	public static int generateViewId() {
		for (;;) {
			int result = nextGeneratedId.get();
			// Past 0x00FFFFFF (16777215) the count wraps to 1, so 0 is never returned.
			int newValue = result + 1 > 0x00FFFFFF ? 1 : result + 1;
			// This retries when another thread changed the counter first, so no two callers get
			// the same id between wraps.
			if (nextGeneratedId.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}
}
