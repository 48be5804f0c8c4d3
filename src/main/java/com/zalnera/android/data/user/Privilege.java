/*
 * Serializable holder of one privilege; the fixed serialVersionUID keeps the serialized form of
 * instances compatible across changes to the class.
 */
package com.zalnera.android.data.user;

import java.io.Serializable;

/**
 * One user privilege, e.g. name "noad" with status "1" when enabled.
 */
public class Privilege implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public String status;
	public String validDate;
}
