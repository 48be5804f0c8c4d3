/*
 * Holds a blocked user name and its timestamp string, and prints both in toString.
 */
package com.zalnera.androidphone.danmaku;

public class BlockUsername{
	public String username;
	public String timestamp;
	
	@Override
	public String toString() {
		return "BlockUsername [username=" + username + ", timestamp="
				+ timestamp + "]";
	}
}
