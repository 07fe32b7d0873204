/*
 * Plain holder for one intro page: src is a drawable resource id, and title and content are set
 * through setters or directly.
 */
package com.vr9.cv62.tvl.bean;

/**
 * One page of the pro introduction: an image resource with its title and text.
 */
public class ProBean {
    public int src;
    public String title;
    public String content;

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
