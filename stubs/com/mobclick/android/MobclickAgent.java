/*
 * Stand-in for the analytics service's SDK (com.mobclick.android.MobclickAgent): a plain stand-in
 * with no server. It only records which calls reached it, for whoever wants to look.
 */
package com.mobclick.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
	/** Each call that reached the agent, as "method:ContextClassSimpleName". */
	public static final List<String> calls = new ArrayList<String>();

	public static void onError(Context context) {
		record("onError", context);
	}

	public static void onResume(Context context) {
		record("onResume", context);
	}

	public static void onPause(Context context) {
		record("onPause", context);
	}

	private static void record(String method, Context context) {
		calls.add(method + ":" + context.getClass().getSimpleName());
	}
}
