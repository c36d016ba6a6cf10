/*
 * Plain holder for the version strings of the H5 pages and two sections, plus on/off switches for
 * Alipay and WeChat Pay, with accessors only.
 */
package com.eldetec.huiben.entity;

/**
 * 此类表版本号，此类不用序列化
 */
public class Version {
    private String h5Version;//H5版本号
    private String intelchoiceVersion;//板块一版本号
    private String mengVersion;//板块二版本号
    /**
     * The switches are strings rather than booleans, so callers must compare against the exact
     * text that means on; null means the switch was never set.
     */
    private String paySwitchAlipay;//支付宝支付开关
    private String paySwitchWxpay;//微信支付开关

    public String getPaySwitchAlipay() {
        return paySwitchAlipay;
    }

    public void setPaySwitchAlipay(String paySwitchAlipay) {
        this.paySwitchAlipay = paySwitchAlipay;
    }

    public String getPaySwitchWxpay() {
        return paySwitchWxpay;
    }

    public void setPaySwitchWxpay(String paySwitchWxpay) {
        this.paySwitchWxpay = paySwitchWxpay;
    }

    public String getMengVersion() {
        return mengVersion;
    }

    public void setMengVersion(String mengVersion) {
        this.mengVersion = mengVersion;
    }

    public String getIntelchoiceVersion() {
        return intelchoiceVersion;
    }

    public void setIntelchoiceVersion(String intelchoiceVersion) {
        this.intelchoiceVersion = intelchoiceVersion;
    }

    public String getH5Version() {
        return h5Version;
    }

    public void setH5Version(String h5Version) {
        this.h5Version = h5Version;
    }
}
