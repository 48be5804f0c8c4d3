/*
 * Receives the block's module type with the tapped item and its position, as passed by
 * BaseView.notifyItemClick.
 */
package com.zalnera.androidphone.layout.template;

/**
 * Told when an entry of a template is tapped; a listener that returns true has handled the tap,
 * otherwise the template opens the entry itself.
 */
public interface TemplateListener {

    boolean onItemClick(String moduleType, Object item, int position);
}
