/*
 * Mutable holder for a user profile with openid, nickname and figureurl_qq_2, each set and read
 * through plain accessors. Nothing here checks or derives any value.
 */
package com.hf.gsty.football.bean;

public class QQInfoBean {

    private String openid;
    private String nickname;
    private String figureurl_qq_2;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }

    public void setFigureurl_qq_2(String figureurl_qq_2) {
        this.figureurl_qq_2 = figureurl_qq_2;
    }
}
