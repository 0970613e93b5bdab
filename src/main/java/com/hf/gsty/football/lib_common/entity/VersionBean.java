/*
 * Gson model of the version check reply, holding one code-and-URL pair for the Android package and
 * one for the H5 bundle.
 */
package com.hf.gsty.football.lib_common.entity;

public class VersionBean {

    private Version android;
    private Version h5;

    public Version getAndroid() {
        return android;
    }

    public Version getH5() {
        return h5;
    }

    public static class Version {
        /**
         * Boxed Integer, so an absent code stays null rather than becoming 0.
         */
        private Integer code;
        private String url;

        public Integer getCode() {
            return code;
        }

        public String getUrl() {
            return url;
        }
    }
}
