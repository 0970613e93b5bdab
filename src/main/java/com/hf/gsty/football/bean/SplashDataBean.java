/*
 * Read-only model of one splash entry, the image to show and its link, filled by Gson in
 * MainPresenter.
 */
package com.hf.gsty.football.bean;

public class SplashDataBean {

    private String imgUrl;
    private String linkUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
