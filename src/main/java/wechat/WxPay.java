/*
 * Builds a WeChat Pay request field by field and sends it. Builder writes into the PayReq held by
 * one WxPay, and build returns that same instance. pay then creates an API handle from the
 * request's own app ID, registers that ID and sends the request.
 */
package wechat;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPay {

    /**
     * There is one request per WxPay. The builder writes straight into it, so setters called after
     * build still change what pay sends.
     */
    private final PayReq req = new PayReq();

    public void pay(Context context) {
        // The app ID is read from the request itself, so setAppId must be called before pay.
        IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId, false);
        api.registerApp(req.appId);
        api.sendReq(req);
    }

    public static class Builder {
        private final WxPay pay = new WxPay();

        public Builder setAppId(String appId) {
            pay.req.appId = appId;
            return this;
        }

        public Builder setPartnerId(String partnerId) {
            pay.req.partnerId = partnerId;
            return this;
        }

        public Builder setPrepayId(String prepayId) {
            pay.req.prepayId = prepayId;
            return this;
        }

        public Builder setPackageValue(String packageValue) {
            pay.req.packageValue = packageValue;
            return this;
        }

        public Builder setNonceStr(String nonceStr) {
            pay.req.nonceStr = nonceStr;
            return this;
        }

        public Builder setTimeStamp(String timeStamp) {
            pay.req.timeStamp = timeStamp;
            return this;
        }

        public Builder setSign(String sign) {
            pay.req.sign = sign;
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so one builder yields exactly one
         * WxPay.
         */
        public WxPay build() {
            return pay;
        }
    }
}
