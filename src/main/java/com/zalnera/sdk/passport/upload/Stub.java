/*
 * Declares an empty final class with no members.
 */
package com.zalnera.sdk.passport.upload;

public final class Stub {
}
