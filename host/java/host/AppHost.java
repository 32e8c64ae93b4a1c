package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import server.AppServer;

/**
 * The start: runs the app under Robolectric (the phone here) outside the tests. It starts the server replacement on a
 * free loopback port, points the SDK stand-in at it, then {@link AppSession} launches StartActivity as the launcher
 * does and reads commands from standard input.
 */
public class AppHost {
    public static void main(String[] args) throws Exception {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        AppServer server = AppServer.start(0, System.getProperty("server.data"));
        System.setProperty("zsxf.base.url", server.baseUrl());
        Result result = new JUnitCore().run(AppSession.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
