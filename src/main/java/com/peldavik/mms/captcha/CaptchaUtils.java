package com.peldavik.mms.captcha;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CaptchaUtils {

	private static String[] primaryKeywords;
	private static String[] lowerKeywords;
	private static String[] separators;
	private static String[] prefixes;
	private static String[] trailers;
	private static String[] blockers;
	private static final String[] encodedTable;

	public static CaptchaInfo getCaptchaInfo(String messageBody, String address) {

		CaptchaInfo captchaInfo = new CaptchaInfo();

		if (!hasCaptchaMarker(messageBody) && containsLowerKeyword(messageBody)) {

			captchaInfo.setCaptcha(extractLeadingCaptcha(messageBody));
		} else {
			if (!containsPrimaryKeyword(messageBody)) {
				return null;
			}
			captchaInfo.setCaptcha(extractCandidateCaptcha(messageBody));
		}

		captchaInfo.setProvider(extractProvider(messageBody, address));

		return captchaInfo;
	}

	private static boolean containsPrimaryKeyword(String messageBody) {

		for (String keyword : primaryKeywords) {
			if (messageBody.contains(keyword)) {
				return true;
			}
		}
		return false;
	}

	private static boolean containsLowerKeyword(String messageBody) {

		String lowerBody = messageBody.toLowerCase(Locale.ENGLISH);
		for (String lowerKeyword : lowerKeywords) {
			if (lowerBody.contains(lowerKeyword)) {
				return true;
			}
		}
		return false;
	}

	private static boolean hasCaptchaMarker(String messageBody) {

		Pattern pattern = Pattern.compile(encodedTable[encodedTable.length - 18]);
		Matcher matcher = pattern.matcher(messageBody);
		if (matcher.find()
				|| messageBody.contains("【") || messageBody.contains("】")
				|| messageBody.contains("，")) {
			return true;
		} else {
			return false;
		}
	}

	private static String extractCandidateCaptcha(String messageBody) {

		for (String blocker : blockers) {
			if (messageBody.contains(blocker)) {
				return "";
			}
		}

		Pattern p = Pattern.compile(encodedTable[25]);
		Matcher m = p.matcher(messageBody);
		String captcha = "";
		int score = -1;

		while (m.find()) {
			if (m.group().length() > 3 && m.group().length() < 8
					&& !m.group().contains(".")
					&& !messageBody.contains("¥" + m.group())
					&& isCaptchaContext(m.group(), messageBody)) {
				if (score == -1) {
					captcha = m.group();
				}
				int tempScore = scoreCaptcha(m.group());
				if (tempScore > score) {
					captcha = m.group();
					score = tempScore;
				}
			}
		}
		return captcha;
	}

	/**
	 * Returns the first pattern match that has a lower-case keyword near it.
	 */
	private static String extractLeadingCaptcha(String messageBody) {

		Pattern p = Pattern.compile(encodedTable[11]);
		Matcher m = p.matcher(messageBody);
		while (m.find()) {
			if (m.group().length() > 3 && m.group().length() < 8
					&& !m.group().contains(".")
					&& isNearKeyword(m.group(), messageBody)) {
				return m.group();
			}
		}
		return "";
	}

	private static int scoreCaptcha(String captcha) {

		if (captcha.matches(encodedTable[39])) {
			return 2;
		} else if (captcha.matches(encodedTable[12])) {
			return 0;
		} else {
			return 1;
		}
	}

	private static boolean isNearKeyword(String captcha, String messagebody) {

		int length = messagebody.length();
		int pivot = 12;

		int start = 0;
		if (messagebody.indexOf(captcha) > pivot) {
			start = messagebody.indexOf(captcha) - pivot;
		}

		String content = messagebody.substring(start, length).toLowerCase(Locale.ENGLISH);
		for (String lowerKeyword : lowerKeywords) {
			if (content.contains(lowerKeyword)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isCaptchaContext(String captcha, String messagebody) {

		int length = messagebody.length();
		int pivot = 12;

		int start = 0;
		if (messagebody.indexOf(captcha) > pivot) {
			start = messagebody.indexOf(captcha) - pivot;
		}

		String content = messagebody.substring(start, length);
		for (String keyword : primaryKeywords) {
			// captcha keyword
			if (content.contains(keyword)) {
				// separator
				for (String separator : separators) {
					String append = keyword + separator;
					if (content.contains(append)) {
						int index = content.indexOf(append);
						content = content.substring(index + append.length());
						if (!content.contains(captcha) || content.indexOf(captcha) > 3) {
							return false;
						}
					}
				}
				for (String prefix : prefixes) {
					String think = prefix + captcha;
					if (content.contains(think)) {
						return false;
					}
				}

				for (String trailer : trailers) {
					String think = captcha + trailer;
					if (!content.contains(think)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private static String extractProvider(String messageBody, String address) {

		Pattern p = Pattern.compile(encodedTable[24]);
		Matcher m = p.matcher(messageBody);
		while (m.find()) {
			if (m.group(1) != null && m.group(1).length() < 10) {
				return ProviderUtils.analyseSpecialProvider(m.group(1), address);
			}
		}

		p = Pattern.compile(encodedTable[50]);
		m = p.matcher(messageBody);
		while (m.find()) {
			if (m.group(1) != null && m.group(1).length() < 10) {
				return ProviderUtils.analyseSpecialProvider(m.group(1), address);
			}
		}

		p = Pattern.compile(encodedTable[21]);
		m = p.matcher(messageBody);
		while (m.find()) {
			if (m.group(1) != null && m.group(1).length() < 10) {
				return ProviderUtils.analyseSpecialProvider(m.group(1), address);
			}
		}

		return null;
	}

	private static char[] toXoredChars(String s) {

		// single-character segments get an extra xor with 0xd2
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] = (char) (chars[0] ^ 0xd2);
		}
		return chars;
	}

	private static String decodeString(char[] xored) {

		// xor each char with a rolling 7-value key
		for (int i = 0, length = xored.length; i < length; i++) {
			char xmd = 0xd2;
			switch (i % 7) {
				case 0:
					xmd = 0x61;
					break;
				case 1:
					xmd = 0x57;
					break;
				case 2:
					xmd = 0x81;
					break;
				case 3:
					xmd = 0x31;
					break;
				case 4:
					xmd = 0x49;
					break;
				case 5:
					xmd = 0xc2;
					break;
			}
			xored[i] = (char) (xored[i] ^ xmd);
		}
		return new String(xored).intern();
	}

	static {
		String[] strArray = new String[51];
		int indexString = 0;
		// each part: a 4-char first segment, then segments prefixed by their length
		String[] encodedParts = {"\u4ec5\u6644\u5b47\u7830\u0003\u8ba7\u527c\u7880\u0001\u669c\u0003\u52c9\u6056\u7880\u0002\u5382\u4eb3\u0003\u8bc5\u8b96\u7880\u0003\u9215\u6714\u7880\u0003\u53b7\u4ea1\u7880\u0005\u4e61\u6b76\u60a6\u5bf7\u7848\u0003\u6840\u9adb\u7880\u0002\u8d47\u53a0\u000b=3\u00aa\u0019\u0015\u00ec\u008e\u0005|\u00a8\u000e\t:6\u00acK\b\u00ef\u0088<|\u0003\u6c89\u51db\u7880\u0004\u676c\u52f6\u5b47\u7830\u0004\u780f\u8bf3\u5b47\u7830\u0004\u622a\u676d\u9a0d\u8bf0\u0002\u9061\u8bf5\u0004\u778c\u4fb6\u5b47\u7830\u0003\u5be8\u513f\u7880\u0004\u96ee\u676d\u5b47\u7830\u0014Ih\u00e8\u0018/\u00b0\u00bd\fw\u00a9j(\u00ef\u00a8Qz\u00b8lb\u00eb\u0004\u00028\u00e5T\u0003\u7eb0\u5bcd\u7880\u0007\u3071\u007f\u00af\u001av\u00eb\u30c3\u001d:6\u00acK\b\u00ef\u0088Qz\u00b8lb\u00ea\u008eO\f\u00e0\u001c3\u0083\u00ff;g\u00ac\b\u0014\u00e9\u00fbK", "\u52c9\u6056\u5b47\u7830\u0003\u780f\u8bf3\u7880\u0002\u5c5f\u53a0\u0003\u9aed\u8b96\u7880\u0003\u6fa1\u6d6c\u7880\u0003\u96ee\u676d\u7880\u0003\u63e9\u6714\u7880\u0005:\u4e57\u00ac\u9f94\u0014\u0004\u4e55\u65a1\u5b47\u7830\u0002\u5334\u53a0\u0002\u7f77\u53a0\u0002\u5300\u53a0\u0004\u9aed\u8b96\u5b47\u7830\u0006:g\u00ac\b\u0014\u00e9\u0003\u53b7\u8d70\u7880\u0004\u52c9\u6056\u5362\u4ed5\b\u00116\u00f2B>\u00ad\u00a0\u0005\u0004\u6840\u9adb\u5b47\u7830\u0003\u761a\u9611\u7880\u0003\u778c\u4fb6\u7880\u0003\u5130\u6335\u7880\u0003\u6784\u8bb5\u7880\u0003\u63b1\u5381\u7880\u0003\u761a\u5f02\u7880\t=\f\u00a9\u001fb\u00fd\u00fb=\n"};
		for (String encoded : encodedParts) {
			int sLen = encoded.length();
			int aLen = 4;
			int indexChar = -1;
			while (true) {
				indexChar++;
				String keyIn = encoded.substring(indexChar, indexChar + aLen);
				strArray[indexString++] = decodeString(toXoredChars(keyIn));
				if ((indexChar += aLen) >= sLen) {
					break;
				}
				aLen = encoded.charAt(indexChar);
			}
		}
		encodedTable = strArray;
		primaryKeywords = new String[]{
				encodedTable[29],
				encodedTable[9],
				encodedTable[3],
				encodedTable[27],
				encodedTable[30],
				encodedTable[31],
				encodedTable[1],
				encodedTable[26],
				encodedTable[19],
				encodedTable[32],
				encodedTable[5],
				encodedTable[48],
				encodedTable[0],
				encodedTable[49],
				encodedTable[45],
				encodedTable[38],
				encodedTable[20],
				encodedTable[34],
				encodedTable[4],
				encodedTable[41],
				encodedTable[7],
				encodedTable[46],
				encodedTable[40],
				encodedTable[14],
				encodedTable[47],
				encodedTable[13],
				encodedTable[15],
				encodedTable[6],
				encodedTable[18],
				encodedTable[8],
				encodedTable[43],
				encodedTable[16],
				encodedTable[23],
				encodedTable[44],};
		lowerKeywords = new String[]{
				encodedTable[22],
				encodedTable[42],
		};
		separators = new String[]{"：", encodedTable[2], "为", ":",};
		prefixes = new String[]{
				encodedTable[28],
				encodedTable[36],
				encodedTable[35],
				encodedTable[10],
				encodedTable[37],
		};
		trailers = new String[]{"元",};
		blockers = new String[]{
				encodedTable[17],
		};
	}
}
