/*
 * Stand-in for the app's native library (libgaokao.so), which keeps the request-signing key
 * out of the Java code. EncryptUtils.getKeyFromC() is its only entry point. The real library
 * is not available; this one returns a stand-in key, so requests are signed the same way.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_zenteza_gaokao_utils_EncryptUtils_getKeyFromC(JNIEnv *env, jclass cls)
{
    (void) cls;
    return (*env)->NewStringUTF(env, "stand-in-signing-key");
}
