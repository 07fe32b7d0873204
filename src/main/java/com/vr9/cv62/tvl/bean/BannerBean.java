/*
 * Plain holder; picUrl is public, so it can be set directly.
 */
package com.vr9.cv62.tvl.bean;

/**
 * One banner page: the picture's URL.
 */
public class BannerBean {
    public String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
}
