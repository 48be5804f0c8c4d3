/*
 * Plain data of one offer as read from the policy answer.
 */
package com.zalnera.android.data.passport;

/**
 * One VIP offer, e.g. type "VIP_1" (monthly) or "VIP_2" (yearly), with its name and value.
 */
public class VipPolicy {

    public String type;
    public String name;
    public String value;
}
