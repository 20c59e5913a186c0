package www.youke;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 测试辅助类：启动替身服务器 stubs/server/server.py（代替应用的后台，见其文件头），每个JVM只启动一次
 * （80端口已有服务时不再启动），JVM退出时停止；smsCode() 像测试人员看日志一样，从服务器输出的
 * "SMS <手机号> <验证码>" 行读出最近发给该手机号的验证码。
 */
public class StandIn {
	/** Robolectric 在每个沙箱（传统图形、原生图形）里各加载一次本类；它们共用一个服务器，所以进程和验证码放在系统属性里 */
	private static final Properties shared = System.getProperties();
	/**
	 * computeIfAbsent returns the map an earlier loading already stored, so all sandboxes use one
	 * map. A later SMS for the same number overwrites the earlier code.
	 */
	@SuppressWarnings("unchecked")
	private static final Map<String, String> codes = (Map<String, String>) shared.computeIfAbsent("standin.codes", k -> new ConcurrentHashMap<String, String>());
	/** 以明文http到达的后台请求（.asp、.php） */
	@SuppressWarnings("unchecked")
	private static final List<String> cleartext = (List<String>) shared.computeIfAbsent("standin.cleartext", k -> new CopyOnWriteArrayList<String>());

	public static synchronized void start() {
		// When another server already answers, no process is recorded. stop then does nothing, and
		// smsCode returns without waiting.
		if (shared.get("standin.process") != null || listening())
			return;
		final Process p;
		try {
			p = new ProcessBuilder("python3", "stubs/server/server.py").redirectErrorStream(true).start();
		} catch (Exception e) {
			throw new IllegalStateException("替身服务器无法启动", e);
		}
		shared.put("standin.process", p);
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null;) {
					String[] parts = line.split(" ");
					if (parts.length == 3 && "SMS".equals(parts[0]))
						codes.put(parts[1], parts[2]);
					else if (line.startsWith("http://") && line.matches(".*\\.(asp|php)\\b.*"))
						cleartext.add(line);
				}
			} catch (Exception e) {
			}
		});
		reader.setDaemon(true);
		reader.start();
		Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
		// Polls at most 100 times, 100 ms apart, and stops early once the port answers or the
		// child has exited.
		for (int i = 0; i < 100 && !listening() && p.isAlive(); i++)
			sleep(100);
		if (!listening())
			throw new IllegalStateException("替身服务器没有在80端口监听（需要root权限或已被占用）");
	}

	/** 停止替身服务器，应用像断了网一样 */
	public static synchronized void stop() throws InterruptedException {
		Process p = (Process) shared.remove("standin.process");
		if (p != null) {
			p.destroy();
			p.waitFor();
		}
	}

	/** 重新启动替身服务器，状态回到种子文件 */
	public static synchronized void restart() throws InterruptedException {
		stop();
		codes.clear();
		cleartext.clear();
		start();
	}

	/** 最近发给该手机号的验证码；最多等5秒，没有则返回null */
	public static String smsCode(String mobile) {
		// Waits in 100 ms steps, at most 50 times, and only while this JVM runs a process. A code
		// already held for the number returns at once, even if it was sent earlier.
		for (int i = 0; i < 50 && shared.get("standin.process") != null && !codes.containsKey(mobile); i++)
			sleep(100);
		return codes.get(mobile);
	}

	/** 服务器日志里以明文http到达的后台请求 */
	public static List<String> cleartext() {
		return cleartext;
	}

	private static boolean listening() {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress("127.0.0.1", 80), 200);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
