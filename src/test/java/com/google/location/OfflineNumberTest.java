/*
 * Tests OfflineNumber's offline geocoding and its choice of current country. Each test sets the
 * network country that Robolectric's shadowed TelephonyManager reports.
 */
package com.google.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class OfflineNumberTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void setNetworkCountryIso(String iso) {
        // The shadow's network country is what TelephonyManager.getNetworkCountryIso returns to
        // the code under test.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(iso);
    }

    @Test
    public void geocodesANationalNumberInTheCurrentCountry() {
        setNetworkCountryIso("us");
        // The number has no country code, so it is only read as a US number because the network
        // country is set to the US.
        assertEquals("Washington D.C.", OfflineNumber.getGeocodedLocationFor(context, "(202) 555-0123"));
    }

    @Test
    public void currentCountryFallsBackToTheLocale() {
        setNetworkCountryIso("cn");
        // A non-empty network country wins and comes back upper-cased. An empty one falls back to
        // the given locale's country, here DE.
        assertEquals("CN", OfflineNumber.getCurrentCountryIso(context, Locale.GERMANY));
        setNetworkCountryIso("");
        assertEquals("DE", OfflineNumber.getCurrentCountryIso(context, Locale.GERMANY));
    }

    @Test
    public void unparsableNumberGivesNull() {
        // Text that cannot be parsed as a number gives null, not an exception.
        assertNull(OfflineNumber.getGeocodedLocationFor(context, "not a number"));
    }
}
