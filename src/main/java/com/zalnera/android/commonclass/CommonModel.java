/*
 * Empty Serializable base with a fixed serial version, for subclasses to be serialized.
 */
package com.zalnera.android.commonclass;

import java.io.Serializable;

/**
 * Base of the models kept in the user's local lists (reservations, ...).
 */
public class CommonModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
