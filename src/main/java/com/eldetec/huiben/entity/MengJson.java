/*
 * Carries the raw station-config reply: a return code, a version, and data, which stays JSON text
 * to be parsed in a second step.
 */
package com.eldetec.huiben.entity;

/**
 * meng.json 的原始报文，data 为站点配置的 JSON 文字
 */
public class MengJson {
    private String retCode;
    private String data;
    private String version;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    /**
     * Not parsed here; a caller turns it into an object with a further JSON read.
     */
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
