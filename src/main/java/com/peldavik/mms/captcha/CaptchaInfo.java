/*
 * Holds what was found in one message: the captcha code and the provider name, each null until it
 * is set.
 */
package com.peldavik.mms.captcha;

public class CaptchaInfo {

	private String captcha;
	private String provider;

	public String getCaptcha() {
		return captcha;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}
}
