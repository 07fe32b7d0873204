/*
 * Extends LitePalSupport, so each instance maps to a database row. It is Serializable, so it can
 * go into a Bundle or Intent extra.
 */
package com.vr9.cv62.tvl.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * One stored beat of the rhythm tab's beat mode: num is its position, tone 2 accents it, tone 1 is plain.
 */
public class HistoryInfo extends LitePalSupport implements Serializable {
    public String num;
    public int tone;

    public String getNum() {
        return num;
    }

    public int getTone() {
        return tone;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setTone(int tone) {
        this.tone = tone;
    }
}
