package com.pritemex.valentinedaylib;

/**
 * Resource id of the preferences XML.
 */
public final class PreferencesXml
{
    public static final int preferencesResId;

    static
    {
        // Fixed resource id used by addPreferencesFromResource and setDefaultValues; it has to
        // match the generated id of the preferences XML.
        preferencesResId = 2130903040;
    }
}
