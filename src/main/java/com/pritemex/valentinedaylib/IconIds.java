package com.pritemex.valentinedaylib;

public final class IconIds
{
	/**
	 * A literal int, so it does not follow changes to generated resource ids.
	 */
	public static final int icon = 2130837504;
}
