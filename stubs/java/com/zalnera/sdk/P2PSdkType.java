// Stand-in for the PPTV P2P SDK's kinds of engine and plugin.
package com.zalnera.sdk;

public enum P2PSdkType {
    P2PSDK,
    CLOUD,
    PPKUAICHUAN
}
