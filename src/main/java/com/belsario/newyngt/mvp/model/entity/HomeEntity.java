package com.belsario.newyngt.mvp.model.entity;

/**
 * One navigation entry: id, name (dhmc), type (dhlx, "2" is the chat entry), page address (dhdz,
 * for the home tab that shows it), icon address (tbdz) and selected-icon address (xzdz). fastjson
 * and Gson both read and write it.
 */
public class HomeEntity {
    private String id;
    private String dhmc;
    private String dhlx;
    private String dhdz;
    private String tbdz;
    private String xzdz;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDhmc() {
        return dhmc;
    }

    public void setDhmc(String dhmc) {
        this.dhmc = dhmc;
    }

    public String getDhlx() {
        return dhlx;
    }

    public void setDhlx(String dhlx) {
        this.dhlx = dhlx;
    }

    public String getDhdz() {
        return dhdz;
    }

    public void setDhdz(String dhdz) {
        this.dhdz = dhdz;
    }

    public String getTbdz() {
        return tbdz;
    }

    public void setTbdz(String tbdz) {
        this.tbdz = tbdz;
    }

    public String getXzdz() {
        return xzdz;
    }

    public void setXzdz(String xzdz) {
        this.xzdz = xzdz;
    }
}
