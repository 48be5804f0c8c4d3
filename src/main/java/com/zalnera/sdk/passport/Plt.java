/*
 * Platform tags; setup stores the chosen constant's name as the app platform value.
 */
package com.zalnera.sdk.passport;

/**
 * 平台标识
 */
public enum Plt {
	clt, ik, web, aph, apd, atv, wph, wpd, iph, ipd, box, mcl, wap
}
