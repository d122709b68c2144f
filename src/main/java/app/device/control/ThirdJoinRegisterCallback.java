/*
 * Declares an empty abstract listener type for third-join registration responses.
 */
package app.device.control;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvweb.userauth.bean.response.ThirdJoinRegisterResp;

abstract class ThirdJoinRegisterCallback implements LoadListener<ThirdJoinRegisterResp> {
}
