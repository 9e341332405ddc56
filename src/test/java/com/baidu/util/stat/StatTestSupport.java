/*
 * Static helpers shared by the stats tests: one recording ApiServer for every subclass, a filter
 * over its records by path, and a line count of a file.
 */
package com.baidu.util.stat;

import com.baidu.launcher.i18n.api.ApiRequestTest;
import com.baidu.launcher.i18n.server.ApiServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.ClassRule;

/**
 * What the stats tests share: the server stand-in, started before the application so that the
 * stats sent at the start reach it, and waiting for replies on the main looper.
 */
public abstract class StatTestSupport {

    /**
     * Started before a test class's first test and stopped after its last; its records are never
     * cleared here, so they add up across tests and classes.
     */
    @ClassRule
    public static final ApiServer server = new ApiServer();

    public static void await(BooleanSupplier done) throws InterruptedException {
        ApiRequestTest.await(done);
    }

    /** The requests the server received on a path under /launcher. */
    public static List<ApiServer.Received> received(String path) {
        // The path is compared whole, so "/stat/pv.do" matches only /launcher/stat/pv.do.
        return server.getReceived().stream().filter(r -> r.path.equals("/launcher" + path))
                .collect(Collectors.toList());
    }

    public static int lines(String file) {
        try {
            return Files.readAllLines(Paths.get(file)).size();
        } catch (IOException e) {
            // A missing or unreadable file gives -1, unlike an empty one, which gives 0.
            return -1;
        }
    }
}
