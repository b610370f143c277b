/*
 * Robolectric shadow of ActivityThread whose getPackageManager wraps the usual shadow package
 * manager in a dynamic IPackageManager proxy. The action set it answers from is static and shared
 * by every test in the run, so a test that adds to the set has to clear it afterwards.
 */
package com.peldavik.aegis;

import android.app.ActivityThread;
import android.content.pm.IPackageManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityThread;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the system server's package manager: Robolectric's proxy, except that
 * isProtectedBroadcast answers from the actions that a test registers.
 */
@Implements(value = ActivityThread.class, isInAndroidSdk = false)
public class ShadowProtectedBroadcasts extends ShadowActivityThread {

    /**
     * The set is static so that tests can fill it without holding the proxy. It keeps its contents
     * until a test clears it.
     */
    public static final Set<String> PROTECTED_BROADCASTS = new HashSet<>();

    @Implementation
    public static Object getPackageManager() {
        // Calling the superclass's static method by name reaches Robolectric's own package
        // manager, so the proxy never wraps itself.
        Object packageManager = ShadowActivityThread.getPackageManager();
        // A new proxy is built on each call, but every proxy reads the same static set when it is
        // called, so actions added after the package manager was fetched still count.
        return Proxy.newProxyInstance(IPackageManager.class.getClassLoader(),
                new Class<?>[] { IPackageManager.class }, (proxy, method, args) -> {
                    if (method.getName().equals("isProtectedBroadcast")) {
                        // args[0] is the broadcast action. contains supplies the boolean result
                        // the interface method returns.
                        return PROTECTED_BROADCASTS.contains((String) args[0]);
                    }
                    try {
                        return method.invoke(packageManager, args);
                    } catch (InvocationTargetException e) {
                        // Reflection wraps the target's exceptions in InvocationTargetException.
                        // Rethrowing the cause gives callers the same exception they would get
                        // without the proxy.
                        throw e.getCause();
                    }
                });
    }
}
