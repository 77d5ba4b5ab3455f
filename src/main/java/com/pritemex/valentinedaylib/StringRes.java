package com.pritemex.valentinedaylib;

/**
 * String resource ids of the dialogs.
 */
public final class StringRes
{
	public static final int appName = R.string.app_name;
	/** Formats with one %s, given the app name. */
	public static final int rateTitleFmt = R.string.rate_title;
	public static final int rateMessageFmt = R.string.rate_message;
	public static final int rateNow = R.string.rate_now;
	public static final int rateLater = R.string.rate_later;
	public static final int rateNever = R.string.rate_never;
	/** Format with one %s, given the app name. */
	public static final int whatsNewFmt = R.string.whats_new_intro;
	public static final int whatsNewHeading = R.string.whats_new_heading;
	public static final int whatsNewBody = R.string.whats_new_body;
}
