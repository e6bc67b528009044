package cn.melvito.ibox;

import java.util.ArrayList;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Reads what reaches the game's script: the log lines that the engine stand-ins write. */
public final class ScriptLog {
	/** Runs the main looper until a line under tag starts with prefix, for ten seconds at most. */
	public static String await(String tag, String prefix) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			for (ShadowLog.LogItem item : new ArrayList<>(ShadowLog.getLogsForTag(tag)))
				if (item.msg.startsWith(prefix))
					return item.msg;
			Thread.sleep(20);
		}
		throw new AssertionError("nothing under " + tag + " starts with " + prefix);
	}
}
