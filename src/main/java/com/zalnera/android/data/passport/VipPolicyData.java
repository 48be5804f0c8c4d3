/*
 * Holds the parsed offer list. It starts empty, and the getter hands out the live list that parse
 * appends to.
 */
package com.zalnera.android.data.passport;

import java.util.ArrayList;
import java.util.List;

/**
 * The VIP offers of a VipPolicyResponse.
 */
public class VipPolicyData {

    private List<VipPolicy> policies = new ArrayList<VipPolicy>();

    public List<VipPolicy> getPolicies() {
        return policies;
    }

    public void setPolicies(List<VipPolicy> policies) {
        this.policies = policies;
    }
}
