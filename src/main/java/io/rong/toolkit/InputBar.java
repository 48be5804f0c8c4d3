/*
 * Holds the two enums that set the input board's layout order and its customer-service preset.
 */
package io.rong.toolkit;

/**
 * Layout choices of {@link RongInputBoard}. A style names the bar's parts from left to right:
 * CONTAINER is the text (or audio) field, EXTENSION the emoticon and plugin toggles, SWITCH the
 * text/audio switch. A type is a customer-service preset.
 */
public final class InputBar {

    /**
     * Nine orders, each naming the bar's parts from left to right.
     */
    public enum Style {
        STYLE_CONTAINER,
        STYLE_CONTAINER_EXTENSION,
        STYLE_EXTENSION_CONTAINER,
        STYLE_SWITCH_CONTAINER,
        STYLE_CONTAINER_SWITCH,
        STYLE_CONTAINER_EXTENSION_SWITCH,
        STYLE_EXTENSION_CONTAINER_SWITCH,
        STYLE_CONTAINER_SWITCH_EXTENSION,
        STYLE_SWITCH_CONTAINER_EXTENSION
    }

    public enum Type {
        TYPE_CS_HUMAN,
        TYPE_CS_HUMAN_FIRST,
        TYPE_CS_ROBOT,
        TYPE_CS_ROBOT_FIRST
    }

    /**
     * Private, so the class only serves as a namespace for the enums.
     */
    private InputBar() {
    }
}
