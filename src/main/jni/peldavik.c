/*
 * Native key store of com.peldavik.security.SecurityUtils.
 * The RSA pair is one 1024-bit key, generated once with openssl: the private
 * key is base64 PKCS#8, the public key base64 X.509.
 * The OpenWeatherMap key is a placeholder stand-in: the real one is the maker's
 * credential for an outside service and is not shipped.
 */
#include <jni.h>

static const char PRIVATE_KEY[] =
    "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAKzq3iPGK+TEfIJZ"
    "BCBg/yTYL6cj749hmSiHhocVp8YXZeKaeBJrKItS6C58C2gH67u5wJr9/dKKUL97"
    "KghLQnFzLX5Wq3O7LOEwAi5TA0/96/T9lITQywxqfGD2mszFRqDFhKnNlZxYsYA7"
    "M5GRsiwVcJMSKu8geyt1Hnurq1V9AgMBAAECgYALJcUWZ1MzF1uzh4uVjstEE8/W"
    "paFvC+q0yy/oC4RaZ+3AkxbEkTX27WxcetC9by1KV+pL064GYbZc8dK+4CMzVAT4"
    "Epk0HWoGp2w8ntOC0CwsqoAyeuwQm4haj81GQkJ9gNQi3zW997pHJlrFWKYvxnwY"
    "4GxO1xpKDkQQtxIpgQJBANpm7sHeElui51cG16U5GeTbZW9ASLAQAJXNSBvDLypp"
    "sXRNe7SC1zQfW1hE1Petsl2baH5R0Z0xDJeN6lIhbKECQQDKr2jEpyoTfOJPkP9c"
    "xVNC/rIsa85jl0PXiLyf9P+7LHIOCorIRHHNAD8lGoCHoDslkm7VNyM+gpUbXGZC"
    "w39dAkBE1TIkmcfxZ5s/u2FVqnR1w4vpjzoZe0Gj9OnoDhEcbelGvXDiiGYpAET6"
    "wd7ZHL5dcDBzt3e38hCE525VakFhAkEAqZ15E3jA4WYVDXjN+pi3QM1b1YiyQu2H"
    "PIuVLlcc20oqeE2iLk343hFixm4TOWyBksOkNJHb0Kf+l9MPULfBkQJBAI0gI7jR"
    "M9G9IK8ZZWldwbnMQgiDy1Ka/J2KCOji/ugWmJUFY5assUtuTOQCfMk4jIpoolmt"
    "QB+06l91mHfD8Ew=";

static const char PUBLIC_KEY[] =
    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCs6t4jxivkxHyCWQQgYP8k2C+n"
    "I++PYZkoh4aHFafGF2XimngSayiLUugufAtoB+u7ucCa/f3SilC/eyoIS0Jxcy1+"
    "VqtzuyzhMAIuUwNP/ev0/ZSE0MsManxg9prMxUagxYSpzZWcWLGAOzORkbIsFXCT"
    "EirvIHsrdR57q6tVfQIDAQAB";

static const char OPENWEATHERMAP_API_KEY[] = "openweathermap-placeholder-key";

JNIEXPORT jstring JNICALL
Java_com_peldavik_security_SecurityUtils_nativeGetPrivateRSAPrivKey(JNIEnv *env, jclass clazz)
{
    return (*env)->NewStringUTF(env, PRIVATE_KEY);
}

JNIEXPORT jstring JNICALL
Java_com_peldavik_security_SecurityUtils_nativeGetPrivateRSAPubKey(JNIEnv *env, jclass clazz)
{
    return (*env)->NewStringUTF(env, PUBLIC_KEY);
}

JNIEXPORT jstring JNICALL
Java_com_peldavik_security_SecurityUtils_nativeGetOpenWeatherMapAPIKey(JNIEnv *env, jclass clazz)
{
    return (*env)->NewStringUTF(env, OPENWEATHERMAP_API_KEY);
}
