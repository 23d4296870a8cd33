/*
 * Appends the stored memory-info Bundle under "android_mem_info" inside the "device" sub-Bundle of
 * a request Bundle.
 */
package app.core;

import android.os.Bundle;

public final class DeviceInfoAppender implements Appender
{

	public final Bundle memInfo;

	public DeviceInfoAppender(Bundle memInfo)
	{
		this.memInfo = memInfo;
	}

	@Override
	public final void append(Object obj)
	{
		Bundle bundle = Preconditions.getOrCreateBundle( (Bundle) obj, "device" );
		// The sub-Bundle is put back under "device", so a newly created one is attached to the
		// request.
		bundle.putBundle( "android_mem_info", this.memInfo );
		((Bundle) obj).putBundle( "device", bundle );
	}
}
