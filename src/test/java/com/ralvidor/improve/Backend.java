package com.ralvidor.improve;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ralvidor.improve.Utilities.PrefUtils;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import server.J;
import server.Server;

/** Test helper: one stand-in server per JVM with the app pointed at it, reset for each test; waits for replies. */
final class Backend {
    private static Server server;

    static synchronized Server start() {
        if (server == null) {
            // Retrofit posts its callbacks to the main looper only on Android's VM, as on a device.
            System.setProperty("java.vm.name", "Dalvik");
            server = Server.start(0);
            System.setProperty("improve.server", server.url());
        }
        server.store.reset();
        server.failPath = null;
        try {
            // ButterKnife re-enables its click debouncer by a post to the main looper, which a test's end drops
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return server;
    }

    /** Stores seed user id in PrefUtils as LoginActivity does after a successful login. */
    static void signIn(String id) {
        JsonObject u = server.store.user(id);
        Context c = RuntimeEnvironment.getApplication();
        PrefUtils.setAppUsername(c, J.s(u, "NAME"));
        PrefUtils.setAppLoginid(c, J.s(u, "LOGINID"));
        PrefUtils.setAppPassword(c, J.s(u, "PASSWORD"));
        PrefUtils.setAppCC(c, J.s(u, "CMPCODE"));
        PrefUtils.setAppIdno(c, J.s(u, "ID"));
        PrefUtils.setApprpmg(c, J.s(u, "REPORTINGMG"));
        PrefUtils.setAppcat(c, J.s(u, "CATEGORY"));
        PrefUtils.setAppDeptid(c, J.s(u, "DEPTID"));
        PrefUtils.setAppMF(c, J.s(u, "MANAGERLAG"));
    }

    /** Runs the main looper until the condition holds, as the screen waits for its server reply. */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for ms, for a reply that leaves nothing to wait on. */
    static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        await(() -> System.currentTimeMillis() > end);
    }
}
