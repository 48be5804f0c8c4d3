// Stand-in for the Tencent phone-security app's optimize service interface.
package com.tencent.tmsecurelite.optimize;

import com.tencent.tmsecurelite.commom.ITmsCallback;

public interface ISystemOptimize {

    int getAllRuningTaskAsync(boolean includeSystem, ITmsCallback callback);
}
