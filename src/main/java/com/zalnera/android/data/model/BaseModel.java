package com.zalnera.android.data.model;

import java.io.Serializable;

/**
 * Base of the local list models of the user centre.
 */
public class BaseModel implements Serializable {
}
