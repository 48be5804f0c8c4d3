// Stand-in for the Tencent phone-security app's callback type (the app is not installed here).
package com.tencent.tmsecurelite.commom;

public interface ITmsCallback {
}
