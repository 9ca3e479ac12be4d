/*
 * Static slots for shared executors and a session provider, each null until some code assigns it.
 */
package com.google.firebase.storage;

import core.TaskExecutor;
import session.SessionProvider;

import java.util.concurrent.Executor;

public abstract class x_2 {

    public static TaskExecutor a;
    public static TaskExecutor b;
    public static TaskExecutor c;
    public static SessionProvider d;
    public static Executor e;
}
