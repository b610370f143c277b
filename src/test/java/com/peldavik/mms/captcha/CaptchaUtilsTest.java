/*
 * Tests CaptchaUtils.getCaptchaInfo on Chinese and English messages. Each check covers both the
 * extracted code and the provider name, with one fixed sender address throughout.
 */
package com.peldavik.mms.captcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaptchaUtilsTest {

    private static final String ADDRESS = "10086";

    private static void assertCaptcha(String message, String captcha, String provider) {
        // The message is also the assertion text, so a failing check names the message that broke
        // it.
        CaptchaInfo info = CaptchaUtils.getCaptchaInfo(message, ADDRESS);
        assertEquals(message, captcha, info.getCaptcha());
        assertEquals(message, provider, info.getProvider());
    }

    @Test
    public void findsCaptchaAndProvider() {
        // The provider is the name in the leading square brackets.
        assertCaptcha("【淘宝】您的验证码是123456，5分钟内有效，请勿泄露。", "123456", "淘宝");
    }

    @Test
    public void chineseMessages() {
        // Without brackets or a sender name, the provider is null.
        assertCaptcha("验证码：884213，用于登录。", "884213", null);
        assertCaptcha("【招商银行】您尾号1234的卡正在进行网上支付，交易密码验证码：657432，金额¥99.00元。",
                "657432", "招商银行");
        // Codes can mix letters and digits, and a longer sentence around the code does not hide
        // it.
        assertCaptcha("尊敬的客户您好，欢迎使用本行网上银行服务，您本次操作的动态密码为：A7B3C9，请在5分钟内输入。",
                "A7B3C9", null);
        // Here no code is taken: the code comes back empty rather than null, while the bracketed
        // provider is still found.
        assertCaptcha("【京东】验证码 3344，回复TD退订", "", "京东");
        // The best-scoring candidate wins over weaker ones that follow it
        assertCaptcha("取件码4821，兑换码ABCD，查询码AB12", "4821", null);
    }

    @Test
    public void englishMessages() {
        assertCaptcha("[Google] Your verification code is 482913.", "482913", "Google");
        // In English text a trailing From name also gives the provider.
        assertCaptcha("Your code is 550123. From Acme", "550123", "Acme");
    }

    @Test
    public void messagesWithoutKeywordGiveNull() {
        // Numbers with no code keyword, such as an amount or a time, give null info rather than an
        // empty code.
        assertNull(CaptchaUtils.getCaptchaInfo("本月账单金额为1234.50元，请按时还款。", ADDRESS));
        assertNull(CaptchaUtils.getCaptchaInfo("Hello, see you at 1800 tomorrow", ADDRESS));
        assertNull(CaptchaUtils.getCaptchaInfo("", ADDRESS));
    }
}
