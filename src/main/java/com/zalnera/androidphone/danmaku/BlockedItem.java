/*
 * Plain data holder. toString prints both fields for logging.
 */
package com.zalnera.androidphone.danmaku;

/**
 * One blocked danmaku keyword; both fields are kept as raw strings with no parsing.
 */
public class BlockedItem {
	public String content;
	public String timestamp;

	@Override
	public String toString() {
		return "BlockedItem [content=" + content + ", timestamp=" + timestamp + "]";
	}
}
