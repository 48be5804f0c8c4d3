/*
 * Holds one signed-in account as a flat record: the login token and profile, vip flags and dates,
 * mail and phone binding, session times and the review state of a changed nickname or avatar. Most
 * values are public fields written directly by whoever parses the answer, and a few display values
 * sit behind getters and setters. Because it travels whole in an Intent extra, every field type
 * added here must stay serializable.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

/**
 * The signed-in account as the passport answers it: login token, profile, vip and binding state.
 * Passed between screens in an Intent extra.
 */
public class AuthResult implements Serializable {
    /**
     * errorCode and message carry the outcome of the request next to the account data; they stay 0
     * and null unless the parser sets them.
     */
    public int errorCode;
    public String message;

    public String token;
    public String username;
    public String loginName;
    public String nickname;
    public String facePic;
    public String gender;
    public String province;
    public String city;
    public String birthday;
    public String ppuid;
    public String sourceId;

    /**
     * The numeric experience; getExperience and setExperience below work on experienceText
     * instead, a separate String field, so setting one never changes the other.
     */
    public long experience;
    public long levelValue;
    public long experienceValue;
    public int statusCode;

    /** Raw vip JSON as received. */
    public String vipJson;
    public boolean superVip;
    public boolean tvVip;
    public boolean yearVip;
    public boolean mobileVip;
    public String vipGrade;
    public String vipValidDate;
    public String superVipValidDate;
    public String mobileVipValidDate;

    public boolean mailBound;
    public boolean phoneBound;
    public String mail;
    public String phone;

    public long time;
    public long expiredTime;
    public long loginTime;

    /** 0 pending review, 1 approved; while pending the new value waits in pendingNickname. */
    public int nicknameStatus;
    public String pendingNickname;
    public int avatarStatus;
    public String pendingAvatarUrl;

    private String level;
    private String score;
    private String experienceText;
    private String status;
    /**
     * Starts at -1, so a result whose vip type was never set can be told apart from one where a
     * type value was set.
     */
    private int vipType = -1;
    private boolean vipValid;
    private int epgOpenStatus;

    /** A password login hands its password on as the source id (LoginActivity, RegisterActivity). */
    public String getPassword() {
        return sourceId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getExperience() {
        return experienceText;
    }

    public void setExperience(String experience) {
        this.experienceText = experience;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public boolean isVipValid() {
        return vipValid;
    }

    public void setVipValid(boolean vipValid) {
        this.vipValid = vipValid;
    }

    public int getEpgOpenStatus() {
        return epgOpenStatus;
    }

    public void setEpgOpenStatus(int epgOpenStatus) {
        this.epgOpenStatus = epgOpenStatus;
    }
}
