/*
 * Gson model of a message the H5 page sends through the JS bridge: method names the requested
 * action, and params carries whatever that action needs, from a token or share text to a WeChat
 * payment order. Fields are filled only by deserialization, since there are no setters, and any
 * key absent from the JSON stays null.
 */
package com.hf.gsty.football.bean;

import com.google.gson.annotations.SerializedName;

public class H5JsBean {

    private String method;
    private Params params;

    public String getMethod() {
        return method;
    }

    public Params getParams() {
        return params;
    }

    /**
     * One flat bag for every method's arguments; each call fills only its own subset, and the rest
     * stay null.
     */
    public static class Params {
        private String token;
        private String type;
        private String sign;
        private WxSign wxSign;
        private String title;
        private String content;
        private String image;
        private String link;
        private String bindType;
        private String schema;
        /**
         * Kept as the string the page sends, not a boolean, so callers must compare text.
         */
        private String canBackPressed;

        public String getToken() {
            return token;
        }

        public String getType() {
            return type;
        }

        public String getSign() {
            return sign;
        }

        public WxSign getWxSign() {
            return wxSign;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }

        public String getBindType() {
            return bindType;
        }

        public String getSchema() {
            return schema;
        }

        public String getCanBackPressed() {
            return canBackPressed;
        }
    }

    /**
     * Payment order fields exactly as the JSON delivers them; timestamp stays a string, and no
     * numeric conversion happens here.
     */
    public static class WxSign {
        private String partnerid;
        private String prepayid;
        /**
         * The JSON key is package, a Java keyword, so the field takes another name and
         * SerializedName maps it back.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
