package com.pritemex.valentinedaylib;

/**
 * Resource id of the preferences XML.
 */
public final class PreferencesXml
{
    /** Used by addPreferencesFromResource and setDefaultValues. */
    public static final int preferencesResId = R.xml.preferences;
}
