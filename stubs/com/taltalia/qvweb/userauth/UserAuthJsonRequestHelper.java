/*
 * Stand-in for the camera maker's cloud SDK: makes the bodies of the user server's newer JSON
 * requests (binding with a cloud type, the sub-devices of devices).
 */
package com.taltalia.qvweb.userauth;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.publico.common.ReqBody;

import java.util.List;

public class UserAuthJsonRequestHelper {

    /** Binds the device as getBindDeviceReqBody does, naming the cloud type it is bound with. */
    public static ReqBody bindDeviceV2(QvDevice device, String cloudType) {
        return UserAuthRequestHelper.deviceBody("dev/bind", device).put("cloudType", cloudType == null ? "" : cloudType);
    }

    /** The sub-devices (channels) of each device; types is index-aligned with umids. */
    public static ReqBody getSubDeviceList(List<String> umids, int acceptSubShare, List<Integer> types) {
        return new ReqBody("dev/subList")
                .putList("umids", umids)
                .put("acceptSubShare", acceptSubShare)
                .putList("types", types);
    }
}
