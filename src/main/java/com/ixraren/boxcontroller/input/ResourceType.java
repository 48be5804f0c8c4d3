/*
 * Resource type names whose constant names are passed verbatim to getIdentifier.
 */
package com.ixraren.boxcontroller.input;

public enum ResourceType
{
	id, string, layout, anim, style, drawable, color, dimen
}
