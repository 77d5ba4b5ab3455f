/*
 * Builds and shows the rating prompt with the app name filled into title and message. Each button
 * listener receives the caller's editor, and show returns before any click, so callers commit
 * their own edits right after while later clicks write through that same editor.
 */
package com.pritemex.valentinedaylib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

final class RateDialogHelper
{
    /**
     * Shows the rate dialog.
     *
     * @param context
     * @param editor
     * @param fromSettings true when opened from the settings, which hides the "never" button
     */
    static void show(final Context context,
                     final SharedPreferences.Editor editor,
                     final boolean fromSettings)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(StringRes.rateMessageFmt,context.getString(StringRes.appName)))
                .setIcon(IconIds.icon)
                .setCancelable(false)
                .setTitle(context.getString(StringRes.rateTitleFmt,context.getString(StringRes.appName)))
                .setPositiveButton(StringRes.rateNow, new RatePositiveListener(editor,context))
                .setNeutralButton(StringRes.rateLater, new RateLaterListener(editor))
                .setCancelable(true);
        // Opened from settings, only the rate-now and later buttons appear.
        if (!fromSettings)
        {
        	builder.setNegativeButton(StringRes.rateNever, new RateNeverListener(editor));
        }
        
        AlertDialog dlg = builder.create();
        dlg.show();
    }
}
