/*
 * Supplies localized strings by integer key, falling back to the caller's default text. getString
 * loads the bundle for the default locale on first use and reuses it after that. For an English
 * locale, or when no bundle loads, every lookup returns the default text.
 */
package com.hp.ov.ui.table;

import java.util.Locale;
import java.util.ResourceBundle;

public final class MsgHandler
{
    private static ResourceBundle bundle = null;
    private static boolean initialized = false;

    public static ResourceBundle getResourceBundle(Locale locale)
    {
        if(locale == null)
            locale = Locale.getDefault();
        // English returns null on purpose, so English callers always get their own default text.
        if(locale.getLanguage().equals("en"))
            return null;
        try
        {
            return ResourceBundle.getBundle("com.hp.ov.ui.table.RCOVTable", locale);
        }
        catch(Exception exception)
        {
            return null;
        }
    }

    public static String getString(int key, String defaultText)
    {
        if(!initialized)
        {
            bundle = getResourceBundle(null);
            initialized = true;
        }
        if(bundle == null)
            return defaultText;
        try
        {
            // The key is looked up as its decimal text, so key 12 reads entry "12". A missing
            // entry throws, and the catch returns the default.
            return bundle.getString(Integer.toString(key));
        }
        catch(Exception exception)
        {
            return defaultText;
        }
    }
}
