/*
 * Asks the account server for one user's grade and turns the JSON result into a GradeInfo.
 * requestGradeInfo runs on the caller's thread and sends the username and token from the given
 * params. It returns the parsed result, returns null for an error answer, or throws when nothing
 * comes back.
 */
package com.zalnera.android.data.passport;

import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Fetches the grade: GET v3/query/grade.do?username=&token=; answer {"errorCode":0,"message":"",
 * "result":{"grade":"2","credit":"37.5","gradeBegin":"20","gradeEnd":"100","medal":"",
 * "todayCredit":"5","totalPoints":120,"availablePoints":80}}.
 */
public class GradeInfoHandler {

    static final String GRADE_URL = "https://api.accounts.example/v3/query/grade.do";

    private final GradeRequestParams params;

    public GradeInfoHandler(GradeRequestParams params) {
        this.params = params;
    }

    /**
     * Blocks. Returns null when the server answers with an error; throws when there is no answer.
     */
    public GradeInfo requestGradeInfo() throws Exception {
        // Both values are URL-encoded, and null ones are sent as empty: username "a b" goes out as
        // "a+b".
        String param = "username=" + URLEncoder.encode(params.username == null ? "" : params.username, "UTF-8")
                + "&token=" + URLEncoder.encode(params.token == null ? "" : params.token, "UTF-8")
                + "&format=json";
        BaseLocalModel model = HttpUtils.httpGet(params.context, GRADE_URL, param, 10000, false, null, false, null, null, 1, false);
        String data = model == null ? null : model.getData();
        if (data == null) {
            throw new Exception("no grade answer");
        }
        // Malformed text makes the JSONObject constructor throw, so that case also throws instead
        // of returning null.
        JSONObject json = new JSONObject(data);
        JSONObject result = json.optJSONObject("result");
        // A missing errorCode counts as -1, so only an explicit 0 together with a result object
        // gives a GradeInfo.
        if (json.optInt("errorCode", -1) != 0 || result == null) {
            return null;
        }
        GradeInfo info = new GradeInfo();
        info.grade = result.optString("grade");
        info.credit = result.optString("credit");
        info.gradeBegin = result.optString("gradeBegin");
        info.gradeEnd = result.optString("gradeEnd");
        info.medal = result.optString("medal");
        info.todayCredit = result.optString("todayCredit");
        // Points are read as numbers; a missing or non-numeric value becomes 0.
        info.totalPoints = result.optLong("totalPoints");
        info.availablePoints = result.optLong("availablePoints");
        return info;
    }
}
