/*
 * Records, for a fixed set of other video apps, whether each is installed, with one int flag per
 * app filled through its setter. It also holds a free-form string of installed packages. toString
 * writes the flags in a fixed order, followed by the device values.
 */
package com.zalnera.android.data.dac;

/**
 * Which other video apps are installed: each flag is 1 when installed, 0 otherwise.
 */
public class VideoAppStats {

    public final DeviceInfo deviceInfo;
    /**
     * Each flag holds whatever value its setter receives; nothing limits it to 0 or 1.
     */
    private int youku;
    private int iqiyi;
    private int tencentVideo;
    private int hunanTv;
    private int letv;
    private int sohu;
    private int pps;
    private int funshion;
    private int storm;
    private int kankan;
    private int baiduVideo;
    private int tudou;
    private String installedPackages;

    public VideoAppStats(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setYouku(int youku) {
        this.youku = youku;
    }

    public void setIqiyi(int iqiyi) {
        this.iqiyi = iqiyi;
    }

    public void setTencentVideo(int tencentVideo) {
        this.tencentVideo = tencentVideo;
    }

    public void setHunanTv(int hunanTv) {
        this.hunanTv = hunanTv;
    }

    public void setLetv(int letv) {
        this.letv = letv;
    }

    public void setSohu(int sohu) {
        this.sohu = sohu;
    }

    public void setPps(int pps) {
        this.pps = pps;
    }

    public void setFunshion(int funshion) {
        this.funshion = funshion;
    }

    public void setStorm(int storm) {
        this.storm = storm;
    }

    public void setKankan(int kankan) {
        this.kankan = kankan;
    }

    public void setBaiduVideo(int baiduVideo) {
        this.baiduVideo = baiduVideo;
    }

    public void setTudou(int tudou) {
        this.tudou = tudou;
    }

    public void setInstalledPackages(String installedPackages) {
        this.installedPackages = installedPackages;
    }

    @Override
    public String toString() {
        // A few keys are shorter than their field names. installedPackages does not appear in this
        // string. A flag that was never set prints as 0, the same as not installed.
        return "youku=" + youku + "&iqiyi=" + iqiyi + "&qq=" + tencentVideo + "&hunan=" + hunanTv + "&letv=" + letv
                + "&sohu=" + sohu + "&pps=" + pps + "&funshion=" + funshion + "&storm=" + storm + "&kankan=" + kankan
                + "&baidu=" + baiduVideo + "&tudou=" + tudou + "&" + deviceInfo;
    }
}
