/*
 * Reads a boolean device setting by invoking a static method reflectively with the held context,
 * and records the outcome as an enum value in a message builder. The failure value is written
 * first, so it remains when the invocation reports a missing setting. Any other invocation error
 * is rethrown.
 */
package app.core;

import android.provider.Settings;

import java.lang.reflect.InvocationTargetException;

public final class DeviceSettingsTask extends BaseTask {
	public DeviceSettingsTask(ContextHolder context, String className, String methodName, ProtoMessage.Builder builder, int index) {
		super(context, className, methodName, builder, index, 49);
	}

	@Override
	public final void apply() throws IllegalAccessException, InvocationTargetException {
		Boolean result;
		ProtoBuilder.Builder failureBuilder = this.builder;
		SettingValue failure = SettingValue.ENUM_FAILURE;
		// Copies the message first when isBuilt is set, so the write does not change a shared
		// message.
		if (failureBuilder.isBuilt) {
			failureBuilder.copyOnWrite();
			failureBuilder.isBuilt = false;
		}
		ProtoMessage.setEnumValue((ProtoMessage) failureBuilder.instance, failure);
		try {
			// Called with a null receiver, as a static method, with the context as its only
			// argument; the return value is cast to Boolean.
			result = (Boolean) method.invoke(null, new Object[]{contextHolder.context});
		} catch (InvocationTargetException e) {
			// a missing setting leaves the failure value in place
			if (!(e.getTargetException() instanceof Settings.SettingNotFoundException)) {
				throw e;
			}
			return;
		}
		ProtoBuilder.Builder builder = this.builder;
		SettingValue value = SettingValue.ENUM_FALSE;
		// A true result maps to ENUM_TRUE and false maps to ENUM_FALSE, overwriting the failure
		// value written earlier.
		if (result) {
			value = SettingValue.ENUM_TRUE;
		}
		if (builder.isBuilt) {
			builder.copyOnWrite();
			builder.isBuilt = false;
		}
		ProtoMessage.setEnumValue((ProtoMessage) builder.instance, value);
	}
}
