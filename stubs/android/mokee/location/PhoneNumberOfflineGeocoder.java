/*
 * Stand-in for the host OS's offline number-location database. It hands on to
 * the geocoder that Android itself carries, reading numbers as Chinese ones.
 */
package android.mokee.location;

import com.android.i18n.phonenumbers.NumberParseException;
import com.android.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

public class PhoneNumberOfflineGeocoder {

    public static String getPhoneLocation(String number) {
        try {
            return com.android.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder.getInstance()
                    .getDescriptionForNumber(PhoneNumberUtil.getInstance().parse(number, "CN"), Locale.CHINA);
        } catch (NumberParseException e) {
            return null;
        }
    }
}
