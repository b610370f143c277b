/*
 * Tests the utils helpers for hashing, phone numbers, packages and text. Several tests change the
 * JVM-wide default locale and rely on restoreLocale to put it back.
 */
package com.peldavik.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    @Test
    public void digestIsUpperCaseMd5() {
        // The input abc is the usual MD5 test vector, and the result is written as 32 upper-case
        // hex digits.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", CommonUtils.digest("abc"));
    }

    @Test
    public void isValidNeedsMoreThanTenDigitsNotAllZero() {
        // Eleven digits pass. Ten digits fail, and so do null, all zeros and any non-digit
        // character.
        assertTrue(CommonUtils.isValid("12345678901"));
        assertFalse(CommonUtils.isValid(null));
        assertFalse(CommonUtils.isValid("1234567890"));
        assertFalse(CommonUtils.isValid("00000000000"));
        assertFalse(CommonUtils.isValid("1234567890a"));
    }

    @Test
    public void hasTelephonyFollowsTheFeature() {
        Context context = RuntimeEnvironment.getApplication();
        // The result follows the package manager's telephony feature flag, which the test sets and
        // then clears through Robolectric's shadow.
        shadowOf(context.getPackageManager()).setSystemFeature("android.hardware.telephony", true);
        assertTrue(CommonUtils.hasTelephony(context));
        shadowOf(context.getPackageManager()).setSystemFeature("android.hardware.telephony", false);
        assertFalse(CommonUtils.hasTelephony(context));
    }

    @Test
    public void isSystemExcludesUpdatedSystemApps() {
        ApplicationInfo app = new ApplicationInfo();
        app.flags = ApplicationInfo.FLAG_SYSTEM;
        assertTrue(PackageUtils.isSystem(app));
        // An updated system app carries both flags and counts as not system, so FLAG_SYSTEM alone
        // is what passes.
        app.flags |= ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        assertFalse(PackageUtils.isSystem(app));
        app.flags = 0;
        assertFalse(PackageUtils.isSystem(app));
    }

    @Test
    public void formatNumberKeepsDigitsAndPlus() {
        // Spaces, parentheses and hyphens are dropped, and the leading plus is kept.
        assertEquals("+8613800138000", PhoneNumberUtils.formatNumber("+86 (138) 0013-8000"));
    }

    @Test
    public void isValidMobileNumberPlusNumbersMatchAnyCountry() {
        Locale.setDefault(Locale.FRANCE);
        // A number starting with a plus is checked by its own country code, whatever the locale.
        // So a Chinese mobile number passes under a French locale, while a too-short +44 number
        // fails.
        assertTrue(PhoneNumberUtils.isValidMobileNumber("+8613800138000"));
        assertFalse(PhoneNumberUtils.isValidMobileNumber("+4412345"));
    }

    @Test
    public void isValidMobileNumberOtherNumbersMatchTheLocaleCountry() {
        Locale.setDefault(Locale.TAIWAN);
        // Without a plus, the default locale's country chooses the pattern. The number that fails
        // under Taiwan passes under France.
        assertTrue(PhoneNumberUtils.isValidMobileNumber("0912345678"));
        assertFalse(PhoneNumberUtils.isValidMobileNumber("0812345678"));
        Locale.setDefault(Locale.FRANCE);
        assertTrue(PhoneNumberUtils.isValidMobileNumber("0812345678"));
    }

    @Test
    public void isChineseLetter() {
        assertTrue(TextUtils.isChineseLetter('中'));
        assertFalse(TextUtils.isChineseLetter('a'));
        // Chinese punctuation does not count as a Chinese letter.
        assertFalse(TextUtils.isChineseLetter('。'));
    }
}
