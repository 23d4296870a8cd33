/*
 * Runs a signal task on an executor. call resolves the named static method by reflection on its
 * first run and caches it in method; then apply, written by each subclass, invokes it and fills
 * the builder. A missing class or method comes out as the exception that call throws.
 */
package app.core;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

/**
 * A device signal task: resolves the static method className.methodName(Context) and lets apply
 * write what it returns into the builder's message.
 */
public abstract class BaseTask implements Callable<Void> {
    public final ContextHolder contextHolder;
    public final String className;
    public final String methodName;
    public final ProtoMessage.Builder builder;
    public final int index;
    public final int taskId;
    public Method method;

    public BaseTask(ContextHolder contextHolder, String className, String methodName, ProtoMessage.Builder builder, int index, int taskId) {
        this.contextHolder = contextHolder;
        this.className = className;
        this.methodName = methodName;
        this.builder = builder;
        this.index = index;
        this.taskId = taskId;
    }

    public abstract void apply() throws IllegalAccessException, InvocationTargetException;

    @Override
    public Void call() throws Exception {
        // The lookup happens once per task object, and a second call reuses the cached Method.
        if (method == null) {
            method = Class.forName(className).getMethod(methodName, Context.class);
        }
        apply();
        return null;
    }
}
