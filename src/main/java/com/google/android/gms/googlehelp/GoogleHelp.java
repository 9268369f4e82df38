/*
 * Carries the settings for one help request across processes as a Parcelable. Public setters
 * change one field each and return this, so calls can be chained. buildHelpIntent puts the whole
 * object into an intent extra. The intent then goes through zzb, which writes each field under a
 * numeric id and reads them back into the package-private full constructor. getScreenshot is a
 * separate helper that renders an activity's window into a bitmap.
 */
package com.google.android.gms.googlehelp;

import android.accounts.Account;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.feedback.ErrorReport;
import com.google.android.gms.feedback.FeedbackOptions;
import com.google.android.gms.feedback.ThemeSettings;
import com.google.android.gms.googlehelp.internal.common.OverflowMenuItem;
import com.google.android.gms.googlehelp.internal.common.TogglingData;
import com.google.android.gms.internal.zzpb;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class GoogleHelp implements SafeParcelable
{
    /**
     * zzb reads fields by id and passes them to the full constructor. writeToParcel hands the
     * writing back to zzb.zza, so both directions live in zzb.
     */
    public static final Parcelable.Creator CREATOR = new zzb();
    boolean zzbeO;
    boolean zzbeN;
    int zzbfd;
    Account zzbeJ;
    String zzbeI;
    Uri zzbeW;
    ErrorReport zzbfb;
    TogglingData zzbfc;
    final int mVersionCode;
    ThemeSettings mThemeSettings;
    Bundle mPsdBundle;
    int zzbeL;
    int zzbeM;
    boolean zzbfa;
    List zzbeZ;
    @Deprecated
    Bundle zzbeQ;
    @Deprecated
    Bitmap zzbeR;
    @Deprecated
    byte[] zzbeS;
    @Deprecated
    int zzbeT;
    @Deprecated
    int zzbeU;
    @Deprecated
    int zzbeY;
    String zzbeV;
    List zzbeX;
    List zzbeP;
    String zzbeK;
    PendingIntent zzbfe;

    /**
     * The parameter order must match the argument order in zzb.zzgc, since that reader passes its
     * locals to this constructor by position.
     */
    GoogleHelp(int i, String s, Account account, Bundle bundle, String s1, int j, int k, boolean
            flag, boolean flag1, List list, Bundle bundle1, Bitmap bitmap, byte abyte0[], int l,
            int i1, String s2, Uri uri, List list1, int j1, ThemeSettings themesettings, List
            list2, boolean flag2, ErrorReport errorreport, TogglingData togglingdata, int k1,
            PendingIntent pendingintent)
    {
        // The errorreport argument overwrites this value below, so a null argument leaves zzbfb
        // null.
        zzbfb = new ErrorReport();
        mVersionCode = i;
        zzbeI = s;
        zzbeJ = account;
        mPsdBundle = bundle;
        zzbeK = s1;
        zzbeL = j;
        zzbeM = k;
        zzbeN = flag;
        zzbeO = flag1;
        zzbeP = list;
        zzbfe = pendingintent;
        zzbeQ = bundle1;
        zzbeR = bitmap;
        zzbeS = abyte0;
        zzbeT = l;
        zzbeU = i1;
        zzbeV = s2;
        zzbeW = uri;
        zzbeX = list1;
        // Parcels with a version code below 4 carry the theme as the int read from id 17, wrapped
        // here in a new ThemeSettings. Newer parcels use the ThemeSettings from id 25, or a
        // default one when that is null.
        if (mVersionCode < 4)
            mThemeSettings = (new ThemeSettings()).setTheme(j1);
        else
            mThemeSettings = ((ThemeSettings) (themesettings != null ? themesettings : new ThemeSettings()));
        zzbeZ = list2;
        zzbfa = flag2;
        zzbfb = errorreport;
        // Every non-null report is tagged with the same launcher string that setFeedbackOptions
        // uses.
        if (zzbfb != null)
            zzbfb.launcher = "GoogleHelp";
        zzbfc = togglingdata;
        zzbfd = k1;
    }

    /**
     * Defaults are version code 7, both flags true, and new empty lists for ids 7, 16 and 18.
     * Because those lists start empty rather than null, addAdditionalOverflowMenuItem can append
     * straight away.
     */
    public GoogleHelp(String s)
    {
        this(7, s, null, null, null, 0, 0, true, true, ((List) (new ArrayList())), null, null,
                null, 0, 0, null, null, ((List) (new ArrayList())), 0, null, ((List) (new
                ArrayList())), false, new ErrorReport(), null, 0, null);
    }

    /**
     * Draws the root view at its current size into a new ARGB_8888 bitmap, and returns null if
     * anything is thrown. Before layout the view is 0 by 0, Bitmap.createBitmap rejects that size,
     * and the result is null.
     */
    public static Bitmap getScreenshot(Activity activity)
    {
        try
        {
            View view = activity.getWindow().getDecorView().getRootView();
            int i = view.getWidth();
            int j = view.getHeight();
            // Each pixel takes 4 bytes, so a 1080 by 1920 view needs 1080*1920*4 = 8,294,400
            // bytes, about 8.3 MB.
            Bitmap bitmap1 = Bitmap.createBitmap(i, j, android.graphics.Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap1);
            view.draw(canvas);
            return bitmap1;
        }
        catch (Exception exception)
        {
            Log.w("GOOGLEHELP_GoogleHelp", "Get screenshot failed!", exception);
            return null;
        }
        catch (Error error)
        {
            Log.w("GOOGLEHELP_GoogleHelp", "Get screenshot failed!", error);
        }
        return null;
    }

    public static GoogleHelp newInstance(String s)
    {
        return new GoogleHelp(s);
    }

    /**
     * The item lands in zzbeX, which zzb writes under id 16 and reads back with the
     * OverflowMenuItem creator.
     */
    public final GoogleHelp addAdditionalOverflowMenuItem(int i, String s, Intent intent)
    {
        zzbeX.add(new OverflowMenuItem(i, s, intent));
        return this;
    }

    /**
     * The intent is limited to one package by setPackage. The object itself is the extra, so every
     * field goes through zzb when the intent is parcelled.
     */
    public final Intent buildHelpIntent()
    {
        return (new Intent("com.google.android.gms.googlehelp.HELP")).setPackage
                ("com.google.android.gms").putExtra("EXTRA_GOOGLE_HELP", this);
    }

    public final int describeContents()
    {
        return 0;
    }

    public final Uri zzAv()
    {
        return zzbeW;
    }

    public final TogglingData zzAw()
    {
        return zzbfc;
    }

    /**
     * Replaces any earlier report, including one given to the constructor, with the one zzpb
     * builds, then tags it with the launcher string.
     */
    public final GoogleHelp setFeedbackOptions(FeedbackOptions feedbackoptions, File file)
    {
        zzbfb = zzpb.zza(feedbackoptions, file);
        zzbfb.launcher = "GoogleHelp";
        return this;
    }

    public final GoogleHelp setGoogleAccount(Account account)
    {
        zzbeJ = account;
        return this;
    }

    /**
     * Unlike the constructor, this setter substitutes no default, so passing null stores null.
     */
    public final GoogleHelp setThemeSettings(ThemeSettings themesettings)
    {
        mThemeSettings = themesettings;
        return this;
    }

    public final void writeToParcel(Parcel parcel, int i)
    {
        zzb.zza(this, parcel, i);
    }
}
