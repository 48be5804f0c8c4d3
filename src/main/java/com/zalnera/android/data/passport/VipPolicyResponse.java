/*
 * Parses the policy answer text into a response holding a VipPolicyData. An error code, or text
 * that is not JSON, makes parse throw. Otherwise every object in the policies array becomes a
 * VipPolicy, and a missing result or array just gives an empty list.
 */
package com.zalnera.android.data.passport;

import com.zalnera.android.util.HttpRespModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the VIP policy request: {"errorCode":0,"message":"","result":{"policies":[
 * {"type":"VIP_1","name":"...","value":"..."}]}}.
 */
public class VipPolicyResponse extends HttpRespModel {

    private VipPolicyData data;

    public VipPolicyData getData() {
        return data;
    }

    public void setData(VipPolicyData data) {
        this.data = data;
    }

    /** Throws when the text is not such an answer or errorCode is not 0. */
    public static VipPolicyResponse parse(String text) throws Exception {
        JSONObject json = new JSONObject(text);
        // A missing errorCode counts as -1 and is therefore treated as an error.
        if (json.optInt("errorCode", -1) != 0) {
            throw new Exception("vip policy error: " + json.optString("message"));
        }
        VipPolicyData data = new VipPolicyData();
        JSONObject result = json.optJSONObject("result");
        JSONArray array = result == null ? null : result.optJSONArray("policies");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            // Elements that are not objects are skipped, so [{...}, 5] yields one policy.
            if (o == null) {
                continue;
            }
            VipPolicy policy = new VipPolicy();
            policy.type = o.optString("type");
            policy.name = o.optString("name");
            policy.value = o.optString("value");
            data.getPolicies().add(policy);
        }
        VipPolicyResponse response = new VipPolicyResponse();
        response.setData(data);
        return response;
    }
}
