/*
 * Stand-in for the device's DLNA control point (libdmp_jni), the natives DMPNative declares and
 * the library calls. It finds the devices announced in the network folder (dlna_lan.h) and
 * browses a server's shared folders straight from the disk, answering in the XML that
 * DeviceHandler and FileHandler read.
 */
#include <dirent.h>
#include <jni.h>
#include <limits.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/stat.h>

#include "com_selnelor_dlna_dmp_DMPNative.h"
#include "dlna_lan.h"

/* TYPE codes of FileHandler */
#define TYPE_VIDEO 1
#define TYPE_AUDIO 2
#define TYPE_IMAGE 3
#define TYPE_FOLDER 4

static int running;

typedef struct buffer {
    char *data;
    size_t len;
    size_t cap;
} buffer;

typedef struct entry {
    char *name;
    char *path;
    int type;
    long long size;
} entry;

static void put(buffer *b, const char *s)
{
    size_t n = strlen(s);

    if (b->len + n + 1 > b->cap) {
        size_t cap = (b->len + n + 1) * 2;
        char *data = realloc(b->data, cap);
        if (data == NULL) {
            return;
        }
        b->data = data;
        b->cap = cap;
    }
    memcpy(b->data + b->len, s, n + 1);
    b->len += n;
}

static void put_number(buffer *b, long long n)
{
    char num[32];

    snprintf(num, sizeof(num), "%lld", n);
    put(b, num);
}

/* puts s as XML text */
static void put_text(buffer *b, const char *s)
{
    char one[2] = { 0, 0 };

    for (; *s != '\0'; s++) {
        switch (*s) {
        case '&':
            put(b, "&amp;");
            break;
        case '<':
            put(b, "&lt;");
            break;
        case '>':
            put(b, "&gt;");
            break;
        case '"':
            put(b, "&quot;");
            break;
        default:
            one[0] = *s;
            put(b, one);
            break;
        }
    }
}

/* puts <tag>text</tag> */
static void put_element(buffer *b, const char *tag, const char *text)
{
    put(b, "<");
    put(b, tag);
    put(b, ">");
    put_text(b, text);
    put(b, "</");
    put(b, tag);
    put(b, ">");
}

/* the kind of a media file by its extension, as LocalFile lists them; 0 for files not served */
static int media_type(const char *name)
{
    static const char *const images[] = { "jpg", "jpeg", "png", "gif", NULL };
    static const char *const audios[] = { "mp3", "wma", NULL };
    static const char *const videos[] = { "avi", "mp4", "rmvb", "dat", "wmv", NULL };
    static const char *const *const kinds[] = { videos, audios, images };
    const char *dot = strrchr(name, '.');
    int k;
    int i;

    if (dot == NULL) {
        return 0;
    }
    for (k = 0; k < 3; k++) {
        for (i = 0; kinds[k][i] != NULL; i++) {
            if (strcasecmp(dot + 1, kinds[k][i]) == 0) {
                return k + 1;
            }
        }
    }
    return 0;
}

static int by_name(const void *a, const void *b)
{
    return strcmp(((const entry *) a)->name, ((const entry *) b)->name);
}

static void free_entries(entry *entries, int n)
{
    int i;

    for (i = 0; i < n; i++) {
        free(entries[i].name);
        free(entries[i].path);
    }
    free(entries);
}

/* a folder's subfolders and media files, sorted by name; -1 when it can't be read */
static int list_folder(const char *folder, entry **out)
{
    DIR *dir = opendir(folder);
    struct dirent *e;
    entry *entries = NULL;
    int n = 0;

    *out = NULL;
    if (dir == NULL) {
        return -1;
    }
    while ((e = readdir(dir)) != NULL) {
        char path[PATH_MAX];
        struct stat st;
        int type;
        entry *more;

        if (strcmp(e->d_name, ".") == 0 || strcmp(e->d_name, "..") == 0) {
            continue;
        }
        snprintf(path, sizeof(path), "%s/%s", folder, e->d_name);
        if (stat(path, &st) != 0) {
            continue;
        }
        type = S_ISDIR(st.st_mode) ? TYPE_FOLDER : (S_ISREG(st.st_mode) ? media_type(e->d_name) : 0);
        if (type == 0) {
            continue;
        }
        more = realloc(entries, (n + 1) * sizeof(entry));
        if (more == NULL) {
            break;
        }
        entries = more;
        entries[n].name = strdup(e->d_name);
        entries[n].path = strdup(path);
        entries[n].type = type;
        entries[n].size = st.st_size;
        n++;
    }
    closedir(dir);
    if (n > 1) {
        qsort(entries, n, sizeof(entry), by_name);
    }
    *out = entries;
    return n;
}

/* the shared folders themselves, for parent id 0 */
static int list_shared(const lan_device *dev, entry **out)
{
    entry *entries = calloc(dev->ndirs + 1, sizeof(entry));
    int i;

    for (i = 0; i < dev->ndirs; i++) {
        const char *slash = strrchr(dev->dirs[i], '/');
        entries[i].name = strdup(slash != NULL && slash[1] != '\0' ? slash + 1 : dev->dirs[i]);
        entries[i].path = strdup(dev->dirs[i]);
        entries[i].type = TYPE_FOLDER;
    }
    *out = entries;
    return dev->ndirs;
}

/* whether path is a shared folder of dev or lies inside one */
static int is_shared(const lan_device *dev, const char *path)
{
    int i;

    for (i = 0; i < dev->ndirs; i++) {
        size_t n = strlen(dev->dirs[i]);
        if (strncmp(path, dev->dirs[i], n) == 0 && (path[n] == '\0' || path[n] == '/')) {
            return 1;
        }
    }
    return 0;
}

static jstring object_search(JNIEnv *env, jstring dmsUUID, jstring parentId, jshort start, jshort count)
{
    char uuid[256];
    char parent[PATH_MAX];
    char path[PATH_MAX];
    lan_device dev;
    entry *entries = NULL;
    buffer b = { NULL, 0, 0 };
    jstring answer = NULL;
    int n;
    int i;
    int end;

    if (!running || !lan_copy_string(env, dmsUUID, uuid, sizeof(uuid))
            || !lan_copy_string(env, parentId, parent, sizeof(parent))
            || lan_read(uuid, &dev) != 0) {
        return NULL;
    }
    if (strcmp(dev.type, "DMS") != 0) {
        n = -1;
    } else if (strcmp(parent, "0") == 0) {
        n = list_shared(&dev, &entries);
    } else if (realpath(parent, path) != NULL && is_shared(&dev, path)) {
        n = list_folder(path, &entries);
    } else {
        n = -1;
    }
    lan_free(&dev);
    if (n < 0) {
        return NULL;
    }

    if (start < 0) {
        start = 0;
    }
    end = (count > 0 && start + count < n) ? start + count : n;
    put(&b, "<rootmedia total=\"");
    put_number(&b, n);
    put(&b, "\">");
    for (i = start; i < end; i++) {
        put(&b, "<item><POS>");
        put_number(&b, i);
        put(&b, "</POS>");
        put_element(&b, "OBJID", entries[i].path);
        put_element(&b, "NAME", entries[i].name);
        put(&b, "<TYPE>");
        put_number(&b, entries[i].type);
        put(&b, "</TYPE>");
        if (entries[i].type == TYPE_FOLDER) {
            entry *children;
            int m = list_folder(entries[i].path, &children);
            free_entries(children, m > 0 ? m : 0);
            put(&b, "<childCount>");
            put_number(&b, m > 0 ? m : 0);
            put(&b, "</childCount>");
        } else {
            put(&b, "<URL>file://");
            put_text(&b, entries[i].path);
            put(&b, "</URL><size>");
            put_number(&b, entries[i].size);
            put(&b, "</size>");
        }
        put(&b, "</item>");
    }
    put(&b, "</rootmedia>");
    free_entries(entries, n);
    if (b.data != NULL) {
        answer = (*env)->NewStringUTF(env, b.data);
    }
    free(b.data);
    return answer;
}

/* each announced device as <dev><UUID/><name/><type/></dev>; empty when the control point is stopped */
static void device_list(buffer *b)
{
    DIR *dir;
    struct dirent *e;
    lan_device dev;

    put(b, "");
    if (!running || (dir = opendir(lan_dir())) == NULL) {
        return;
    }
    while ((e = readdir(dir)) != NULL) {
        if (e->d_name[0] == '.' || lan_read(e->d_name, &dev) != 0) {
            continue;
        }
        put(b, "<dev>");
        put_element(b, "UUID", e->d_name);
        put_element(b, "name", dev.name);
        put_element(b, "type", dev.type);
        put(b, "</dev>");
        lan_free(&dev);
    }
    closedir(dir);
}

JNIEXPORT jint JNICALL Java_com_selnelor_dlna_dmp_DMPNative_DmpCreate(JNIEnv *env, jobject obj, jstring adapter)
{
    if (running) {
        return RET_EXIST;
    }
    running = 1;
    return RET_OK;
}

JNIEXPORT jint JNICALL Java_com_selnelor_dlna_dmp_DMPNative_DmpDestroy(JNIEnv *env, jobject obj)
{
    if (!running) {
        return RET_NOT_INITIALIZED;
    }
    running = 0;
    return RET_OK;
}

JNIEXPORT jint JNICALL Java_com_selnelor_dlna_dmp_DMPNative_DmpBreakBrowse(JNIEnv *env, jobject obj)
{
    return RET_OK;
}

JNIEXPORT jstring JNICALL Java_com_selnelor_dlna_dmp_DMPNative_DmpGetDeviceList(JNIEnv *env, jobject obj)
{
    buffer b = { NULL, 0, 0 };
    jstring list;

    device_list(&b);
    list = (*env)->NewStringUTF(env, b.data != NULL ? b.data : "");
    free(b.data);
    return list;
}

JNIEXPORT jbyteArray JNICALL Java_com_selnelor_dlna_dmp_DMPNative_DmpGetDeviceList2(JNIEnv *env, jobject obj)
{
    buffer b = { NULL, 0, 0 };
    jbyteArray list;

    device_list(&b);
    list = (*env)->NewByteArray(env, b.len);
    if (list != NULL && b.len > 0) {
        (*env)->SetByteArrayRegion(env, list, 0, b.len, (const jbyte *) b.data);
    }
    free(b.data);
    return list;
}

JNIEXPORT jstring JNICALL Java_com_selnelor_dlna_dmp_DMPNative_DmpObjectSearch(JNIEnv *env, jobject obj,
        jstring dmsUUID, jstring parentId, jshort start, jshort count, jchar browseFlag, jchar filter)
{
    return object_search(env, dmsUUID, parentId, start, count);
}

JNIEXPORT jstring JNICALL Java_com_selnelor_dlna_dmp_DMPNative_DmpObjectSearch2(JNIEnv *env, jobject obj,
        jstring dmsUUID, jstring parentId, jshort begin, jshort num, jchar filter, jchar sortCriteria)
{
    return object_search(env, dmsUUID, parentId, begin, num);
}
