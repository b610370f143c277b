/*
 * Tests number location. OfflineNumber.detect returns a user mark from the location provider when
 * one is stored, and otherwise picks a geocoder by the number's country code and the default
 * language. CloudNumber.detect is run against a local HTTPS server.
 */
package com.peldavik.cloud.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.mokee.location.LocationProvider;

import com.peldavik.cloud.server.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The default locale is captured when the test instance is built, so restoreLocale can undo
     * Locale.setDefault, which changes the whole JVM.
     */
    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    @Test
    public void detectReturnsTheUserMark() {
        // Only this test registers a provider. In the others the lookup finds no provider and
        // falls through to the geocoders.
        Robolectric.setupContentProvider(LocationProvider.class, LocationUtils.AUTHORITY);
        ContentValues values = new ContentValues();
        // The number is stored as digits and plus, while detect gets the spaced form. A match
        // therefore shows the number is normalized before the lookup.
        values.put(LocationUtils.NUMBER, "+8613800138000");
        values.put(LocationUtils.LOCATION, "北京市");
        values.put(LocationUtils.USER_MARK, "Office");
        context.getContentResolver().insert(LocationUtils.CONTENT_URI, values);

        // The stored user mark is returned rather than the stored location.
        assertEquals("Office", OfflineNumber.detect("+86 138 0013 8000", context));
    }

    @Test
    public void detectChoosesTheGeocoderByPrefixAndLanguage() {
        Locale.setDefault(Locale.CHINA);
        // Under a Chinese locale a +86 number gives a Chinese description, while a +1 number still
        // gets an English one.
        assertEquals("北京市", OfflineNumber.detect("+86 138 0013 8000", context));
        assertEquals("Washington D.C.", OfflineNumber.detect("+1 202 555 0123", context));
        Locale.setDefault(Locale.US);
        // Under a non-Chinese locale the same +86 number is described in English.
        assertEquals("Beijing", OfflineNumber.detect("+86 138 0013 8000", context));
    }

    @Test
    public void cloudQueryReturnsTheServersLocation() throws Exception {
        CloudServer server = new CloudServer(Collections.singletonMap("+8613800138000", "北京市"));
        try {
            // queryUrlFormat is a static read by every detect call, so it must be set before
            // querying. The server's port is only known once it has bound.
            CloudNumber.queryUrlFormat = server.getQueryUrlFormat();
            // false selects the short timeout.
            assertEquals("北京市", CloudNumber.detect("+86 138 0013 8000", false));
        } finally {
            server.stop();
        }
    }

    @Test
    public void cloudQueryWithoutAnswerReturnsNull() throws Exception {
        CloudServer server = new CloudServer(Collections.singletonMap("+8613800138000", "北京市"));
        CloudNumber.queryUrlFormat = server.getQueryUrlFormat();
        // The number is missing from the server's table. The server still replies, but detect
        // gives null.
        assertNull(CloudNumber.detect("+8613900139000", true));

        server.stop();
        // Once the server has stopped, the connection fails. detect still returns null, and the
        // failure is logged with its exception under the tag NumberQueryTask.
        assertNull(CloudNumber.detect("+8613800138000", false));
        // Earlier calls may also have logged under this tag, so only the last entry is checked.
        ShadowLog.LogItem last = ShadowLog.getLogsForTag("NumberQueryTask").get(
                ShadowLog.getLogsForTag("NumberQueryTask").size() - 1);
        assertEquals("Number query failed", last.msg);
        assertNotNull(last.throwable);
    }
}
