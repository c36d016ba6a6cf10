/*
 * Stand-in for the old WeChat SDK's PayResp (com.tencent.mm.sdk.modelpay.PayResp): WeChat's reply
 * to a PayReq.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    /** The pay command's type. */
    public static final int TYPE = 5;

    @Override
    public int getType() {
        return TYPE;
    }
}
