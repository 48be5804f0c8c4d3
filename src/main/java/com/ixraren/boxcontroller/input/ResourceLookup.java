/*
 * Looks up resource ids by name and type in the app's own package at run time, so code can refer
 * to layouts, views, colours, drawables and strings without generated constants. Each lookup
 * returns 0 when the name is not found or getIdentifier throws.
 */
package com.ixraren.boxcontroller.input;

import android.content.Context;

public class ResourceLookup
{
	private static int getResourceIdByType(Context ctx, ResourceType type, String name)
	{
		// The enum constant's name is the resource type string, for example color.
		return getResourceId(ctx, type.toString(), name);
	}

	public static int getResourceId(Context ctx, String type, String name)
	{
		int rt = 0;
		try
		{
			rt = ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
		}
		catch (Exception ignore)
		{
		}
		return rt;
	}

	public static String getString(Context ctx, String name)
	{
		// An unknown name gives id 0, for which getString throws Resources.NotFoundException.
		return ctx.getString(getResourceId(ctx, "string", name));
	}

	public static int getDimenId(Context ctx, String name)
	{
		return getResourceIdByType(ctx, ResourceType.dimen, name);
	}

	public static int getColorId(Context ctx, String name)
	{
		return getResourceIdByType(ctx, ResourceType.color, name);
	}

	public static int getViewId(Context ctx, String name)
	{
		return getResourceIdByType(ctx, ResourceType.id, name);
	}

	public static int getDrawableId(Context ctx, String name)
	{
		return getResourceIdByType(ctx, ResourceType.drawable, name);
	}

	public static int getLayoutId(Context ctx, String name)
	{
		return getResourceIdByType(ctx, ResourceType.layout, name);
	}
}
