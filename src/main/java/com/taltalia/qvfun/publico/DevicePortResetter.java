/*
 * A singleton that clears a device's port state: it asks NetworkPortUtil to reset the port for the
 * device's cid, then sets all four port fields on the Device to -1.
 */
package com.taltalia.qvfun.publico;

import com.taltalia.publico.utils.NetworkPortUtil;
import com.taltalia.qvfun.publico.entity.Device;

public class DevicePortResetter {

	public static DevicePortResetter getInstance() {
		return DevicePortResetterHolder.INSTANCE;
	}

	private static class DevicePortResetterHolder {
		private static final DevicePortResetter INSTANCE = new DevicePortResetter();
	}

	private DevicePortResetter() {
	}

	public void resetPorts(Device dev) {
		NetworkPortUtil.resetPort(dev.getCid());
		dev.setPort(-1);
		dev.setP2pPort(-1);
		dev.setCgiPort(-1);
		dev.setP2pCgiPort(-1);
	}
}
