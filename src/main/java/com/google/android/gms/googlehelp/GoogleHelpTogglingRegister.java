/*
 * Exposes a private static flag that starts false and that nothing in this class changes, so
 * isTogglingEnabled always returns false.
 */
package com.google.android.gms.googlehelp;

public class GoogleHelpTogglingRegister
{
    private static boolean zzbfi = false;

    public GoogleHelpTogglingRegister()
    {
    }

    public static boolean isTogglingEnabled()
    {
        return zzbfi;
    }
}
