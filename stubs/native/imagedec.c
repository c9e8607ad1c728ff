/*
 * Stand-in for the device's image decoder (libimagedec), the natives of DecodeUtil that
 * DecodeStreamMethod calls. A handle keeps the image's address; a decode fetches
 * http://host:port/path and hands the stream to android.graphics.BitmapFactory.decodeStream, so
 * the options' bounds-only pass and sample size act as they do on the device.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include "com_selnelor_dlna_util_imagedecode_DecodeUtil.h"

#define MAX_HANDLES 16
#define RET_OK 0
#define RET_INVALID_PARAM 11

typedef struct image {
    int used;
    volatile int interrupted;
    char *host;
    int port;
    char *path;
} image;

static image images[MAX_HANDLES];

static char *copy_string(JNIEnv *env, jstring s)
{
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy;

    if (chars == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

/* the image of a handle, NULL for an unknown one */
static image *find(jint handle)
{
    if (handle < 1 || handle > MAX_HANDLES || !images[handle - 1].used) {
        return NULL;
    }
    return &images[handle - 1];
}

JNIEXPORT jint JNICALL Java_com_selnelor_dlna_util_imagedecode_DecodeUtil_HI_1ImageDeocde_1CreateHandle(
        JNIEnv *env, jclass cls, jstring hostName, jint port, jstring filePath)
{
    int i;

    if (hostName == NULL || filePath == NULL || (*env)->GetStringLength(env, hostName) == 0) {
        return 0;
    }
    for (i = 0; i < MAX_HANDLES; i++) {
        if (!images[i].used) {
            images[i].host = copy_string(env, hostName);
            images[i].path = copy_string(env, filePath);
            if (images[i].host == NULL || images[i].path == NULL) {
                free(images[i].host);
                free(images[i].path);
                return 0;
            }
            images[i].port = (port == -1) ? 80 : port;
            images[i].interrupted = 0;
            images[i].used = 1;
            return i + 1;
        }
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_selnelor_dlna_util_imagedecode_DecodeUtil_HI_1ImageDeocde_1DestroyHandle(
        JNIEnv *env, jclass cls, jint handle)
{
    image *img = find(handle);

    if (img == NULL) {
        return RET_INVALID_PARAM;
    }
    free(img->host);
    free(img->path);
    memset(img, 0, sizeof(*img));
    return RET_OK;
}

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_util_imagedecode_DecodeUtil_HI_1ImageDeocde_1Interrupt(
        JNIEnv *env, jclass cls, jint handle)
{
    image *img = find(handle);

    if (img == NULL) {
        return RET_INVALID_PARAM;
    }
    img->interrupted = 1;
    return RET_OK;
}

JNIEXPORT jobject JNICALL Java_com_selnelor_dlna_util_imagedecode_DecodeUtil_HI_1Decode_1HTTP_1Image(
        JNIEnv *env, jclass cls, jint handle, jint imageLength, jobject options)
{
    image *img = find(handle);
    jclass urlClass;
    jclass factoryClass;
    jobject url;
    jobject stream;
    jobject bitmap = NULL;

    if (img == NULL || img->interrupted) {
        return NULL;
    }
    /* new URL("http", host, port, path).openStream() */
    urlClass = (*env)->FindClass(env, "java/net/URL");
    factoryClass = (*env)->FindClass(env, "android/graphics/BitmapFactory");
    if (urlClass == NULL || factoryClass == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    url = (*env)->NewObject(env, urlClass,
            (*env)->GetMethodID(env, urlClass, "<init>",
                    "(Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;)V"),
            (*env)->NewStringUTF(env, "http"), (*env)->NewStringUTF(env, img->host), img->port,
            (*env)->NewStringUTF(env, img->path));
    if (url == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    stream = (*env)->CallObjectMethod(env, url,
            (*env)->GetMethodID(env, urlClass, "openStream", "()Ljava/io/InputStream;"));
    if ((*env)->ExceptionCheck(env) || stream == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    if (!img->interrupted) {
        bitmap = (*env)->CallStaticObjectMethod(env, factoryClass,
                (*env)->GetStaticMethodID(env, factoryClass, "decodeStream",
                        "(Ljava/io/InputStream;Landroid/graphics/Rect;Landroid/graphics/BitmapFactory$Options;)"
                        "Landroid/graphics/Bitmap;"),
                stream, NULL, options);
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionClear(env);
            bitmap = NULL;
        }
    }
    (*env)->CallVoidMethod(env, stream,
            (*env)->GetMethodID(env, (*env)->GetObjectClass(env, stream), "close", "()V"));
    (*env)->ExceptionClear(env);
    return bitmap;
}
