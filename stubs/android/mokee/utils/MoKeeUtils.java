/*
 * Stand-in for the host OS's language check: the host's location database
 * serves Chinese devices only.
 */
package android.mokee.utils;

import java.util.Locale;

public class MoKeeUtils {

    /** True when the default locale's language is Chinese; the flag changes nothing here. */
    public static boolean isSupportLanguage(boolean flag) {
        return Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());
    }
}
