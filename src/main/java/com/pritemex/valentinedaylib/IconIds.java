/*
 * Exposes the drawable resource id R.drawable.icon as a plain constant.
 */
package com.pritemex.valentinedaylib;

public final class IconIds
{
	public static final int icon = R.drawable.icon;
}
