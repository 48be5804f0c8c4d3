package com.zalnera.android.util;

/**
 * Base of the parsed answers that HttpResultAction receives.
 */
public class HttpRespModel {
}
