/*
 * Sets the timestamp on a proto message builder to the long returned by the reflected method held
 * in BaseTask, which is invoked statically with the stored context.
 */
package app.core;

import java.lang.reflect.InvocationTargetException;

public final class TimestampUpdateTask extends BaseTask {
    public TimestampUpdateTask(ContextHolder context, String className, String methodName, ProtoMessage.Builder builder, int index) {
        super(context, className, methodName, builder, index, 12);
    }

    @Override
    public final void apply() throws IllegalAccessException, InvocationTargetException {
        ProtoBuilder.Builder builder = this.builder;
        // When isBuilt is set, copyOnWrite runs before the write, and clearing the flag lets later
        // writes skip the copy.
        if (builder.isBuilt) {
            builder.copyOnWrite();
            builder.isBuilt = false;
        }
        // The timestamp is set to -1 before the invoke, so if the call throws, the builder is left
        // holding -1.
        ProtoMessage.setTimestamp((ProtoMessage) builder.instance, -1L);
        ProtoBuilder.Builder updated = this.builder;
        // The value comes from the reflectively resolved method.
        long value = (Long) method.invoke(null, contextHolder.context);
        // The flag is checked again because the builder field is read afresh after the invoke.
        if (updated.isBuilt) {
            updated.copyOnWrite();
            updated.isBuilt = false;
        }
        ProtoMessage.setTimestamp((ProtoMessage) updated.instance, value);
    }
}
