/*
 * Stand-in for the camera maker's cloud SDK: the cloud's answer listing the sub-devices
 * (channels) attached to each asked device.
 */
package com.taltalia.qvweb.userauth.bean.json.response;

import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvBaseResp;

import java.util.List;

public class GetSubDeviceListResp extends QvBaseResp<GetSubDeviceListResp.Content> {

    public static class Content implements java.io.Serializable {
        private List<QvDeviceAttachmentInfo> list;

        public List<QvDeviceAttachmentInfo> getList() {
            return list;
        }
    }
}
