/*
 * Passes the provider name through untouched, including null. The address argument is never read.
 */
package com.peldavik.mms.captcha;

public class ProviderUtils {

	/**
	 * Returns the provider name found in the message. No sender address is
	 * mapped to a special provider, so the name found is kept as it is.
	 */
	public static String analyseSpecialProvider(String provider, String address) {
		return provider;
	}
}
