/*
 * Reuses the parent's intent handling but replaces its response handling: only payment responses
 * become a success or failure bus event, and every other type, sign-in included, is ignored here.
 */
package com.hf.gsty.football.wxapi;

import com.hf.gsty.football.lib_common.entity.MessageEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import bus.MessageBus;

public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Any code other than OK, a user cancel included, counts as a failed payment.
            MessageBus.getInstance().post(new MessageEvent(resp.errCode == BaseResp.ErrCode.ERR_OK
                    ? "EVENT_WX_PAYMENT_SUCCESS" : "EVENT_WX_PAYMENT_FAILED"));
        }
    }
}
