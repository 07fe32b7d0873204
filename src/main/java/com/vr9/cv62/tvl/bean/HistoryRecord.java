/*
 * LitePal-backed row of the history list. Every field except id is a string, with plain getters
 * and setters.
 */
package com.vr9.cv62.tvl.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * One history row: beatsSchema "1" beat mode, "0" rhythm mode, "2" beats tab; bpm and select as
 * text; idq = bpm + select + schema identifies the setting; time as shown.
 */
public class HistoryRecord extends LitePalSupport implements Serializable {
    public int id;
    /**
     * Concatenated without separators: bpm "120", select "4" and schema "1" give "12041".
     */
    public String idq;
    /**
     * A text code, not a number: compare it with "0", "1" or "2" as strings.
     */
    public String beatsSchema;
    public String bpm;
    public String select;
    public String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdq() {
        return idq;
    }

    public void setIdq(String idq) {
        this.idq = idq;
    }

    public String getBeatsSchema() {
        return beatsSchema;
    }

    public void setBeatsSchema(String beatsSchema) {
        this.beatsSchema = beatsSchema;
    }

    public String getBpm() {
        return bpm;
    }

    public void setBpm(String bpm) {
        this.bpm = bpm;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
