/*
 * Task that fills the range start and end fields of a proto builder. apply first resets both to
 * -1, then calls the reflected static method with the context and caches the list it returns. When
 * the list holds exactly two values, they overwrite start and end under a lock on the builder; any
 * other result leaves both at -1.
 */
package app.core;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public final class RangeTimestampsTask extends BaseTask {
    /**
     * Cached result of the reflected call; it stays null until the first apply, and stays null
     * again if the call returns null.
     */
    public List<Long> timestamps = null;

    public RangeTimestampsTask(ContextHolder contextHolder, String className, String methodName, ProtoMessage.Builder builder, int index) {
        super(contextHolder, className, methodName, builder, index, 31);
    }

    @Override
    public final void apply() throws IllegalAccessException, InvocationTargetException {

        ProtoBuilder.Builder startBuilder = this.builder;
        // Before each write, a builder whose message was already built is copied and unmarked, so
        // the built message is never changed in place.
        if (startBuilder.isBuilt) {
            startBuilder.copyOnWrite();
            startBuilder.isBuilt = false;
        }
        ProtoMessage.setRangeStart((ProtoMessage) startBuilder.instance, -1L);
        ProtoBuilder.Builder endBuilder = this.builder;
        if (endBuilder.isBuilt) {
            endBuilder.copyOnWrite();
            endBuilder.isBuilt = false;
        }
        ProtoMessage.setRangeEnd((ProtoMessage) endBuilder.instance, -1L);
        // The reflected method runs at most once per task unless it returned null, in which case
        // the next apply calls it again.
        if (this.timestamps == null) {
            this.timestamps = (List) method.invoke(null, new Object[]{contextHolder.context});
        }
        List<Long> list = this.timestamps;
        // A list of any other length, or null, keeps both fields at the -1 set above.
        if (list != null && list.size() == 2) {
            synchronized (this.builder) {
                ProtoBuilder.Builder lockedStartBuilder = this.builder;
                // The first element is the start and the second the end; for example, [1000, 2000]
                // sets start 1000 and end 2000.
                long start = this.timestamps.get(0).longValue();
                if (lockedStartBuilder.isBuilt) {
                    lockedStartBuilder.copyOnWrite();
                    lockedStartBuilder.isBuilt = false;
                }
                ProtoMessage.setRangeStart((ProtoMessage) lockedStartBuilder.instance, start);
                ProtoBuilder.Builder lockedEndBuilder = this.builder;
                long end = this.timestamps.get(1).longValue();
                if (lockedEndBuilder.isBuilt) {
                    lockedEndBuilder.copyOnWrite();
                    lockedEndBuilder.isBuilt = false;
                }
                ProtoMessage.setRangeEnd((ProtoMessage) lockedEndBuilder.instance, end);
            }
        }
    }
}
