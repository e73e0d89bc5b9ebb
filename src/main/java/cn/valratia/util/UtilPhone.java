package cn.valratia.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.icu.text.Transliterator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

/**
 * Facts about the phone: screen, versions, ids, date.
 */
public class UtilPhone {

    /** Guest ids are drawn from this range, above the ids the server gives to accounts. */
    private static final long GUEST_ID_BASE = 2000000000L;
    /**
     * Guest ids lie in 2000000000..2999999999, which fits a long but goes past the int maximum of
     * 2147483647.
     */
    private static final int GUEST_ID_RANGE = 1000000000;
    private static final int FACE_SIZE_DIP = 20;

    private Context context;

    public UtilPhone(Context context) {
        this.context = context;
    }

    private DisplayMetrics getMetrics() {
        return context.getResources().getDisplayMetrics();
    }

    public int getPxFromDip(int dip) {
        // The + 0.5 rounds to the nearest pixel for non-negative dips, e.g. 20 dip at density 1.33
        // is 26.6, giving 27.
        return (int) (dip * getMetrics().density + 0.5f);
    }

    public int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getMetrics().heightPixels;
    }

    /** Height of the whole display, system bars included. */
    public int getAllHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Real metrics count the system bars that getMetrics leaves out.
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    public int getStatusBarHeight() {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The result is 0 when the system has no such dimension.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public float getScreenDensity() {
        return getMetrics().density;
    }

    /** Side in pixels of a face (emoticon) drawn in the chat text. */
    public int setImageSizeForFace() {
        return getPxFromDip(FACE_SIZE_DIP);
    }

    public String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The result is empty text, not null, when the package cannot be found.
            return "";
        }
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public String getMD5Str(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with & 0xff stops negative bytes from sign-extending; each byte gives
                // two digits, so the result always has 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5 and UTF-8, so these exceptions are turned into
            // unchecked errors.
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The id this phone uses as a guest: made once, then kept in the preferences. */
    public long getGuestId() {
        UtilSharedP sp = new UtilSharedP(context);
        long id = sp.getGuestId();
        // A stored value of 0 or less counts as no id yet.
        if (id <= 0) {
            id = GUEST_ID_BASE + new Random().nextInt(GUEST_ID_RANGE);
            // The id is stored so that every later call returns the same one.
            sp.setGuestId(id);
        }
        return id;
    }

    /** The phone's device id; where the system does not give it out, the Android id. */
    public String getIMEI() {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // Without the phone-state permission this throws SecurityException, which is
                // treated below as no id.
                id = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            id = null;
        }
        // A null or empty device id falls back to the Android id, which is itself "" when the
        // system gives none.
        return TextUtils.isEmpty(id) ? getUniqueId(context) : id;
    }

    public static String getUniqueId(Context context) {
        String id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Server texts are simplified Chinese; a phone set to traditional Chinese gets them converted. */
    public String translate(String str) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Traditional Chinese is detected by the Hant script or a TW, HK or MO region; other
        // Chinese locales keep the text as it is.
        boolean traditional = "Hant".equals(locale.getScript()) || "TW".equals(locale.getCountry())
                || "HK".equals(locale.getCountry()) || "MO".equals(locale.getCountry());
        if (str == null || !"zh".equals(locale.getLanguage()) || !traditional) {
            return str;
        }
        // Transliterator comes from android.icu, which exists only from API 24.
        return Transliterator.getInstance("Hans-Hant").transliterate(str);
    }

    public int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public int getCurrentMonth() {
        // Calendar.MONTH counts from 0, so the + 1 gives 1 to 12.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
