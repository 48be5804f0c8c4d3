/*
 * Empty serializable base type shared by chat message classes such as ChatMessageBatch.
 */
package com.zalnera.androidphone.rongclound.model;

import java.io.Serializable;

public class ChatMessageBase implements Serializable{

}
