/*
 * The network folder shared by the engine stand-ins; see dlna_lan.h.
 */
#include "dlna_lan.h"

#include <limits.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

static char lan_path[PATH_MAX];

const char *lan_dir(void)
{
    const char *dir = getenv("DLNA_LAN_DIR");
    if (dir != NULL && dir[0] != '\0') {
        snprintf(lan_path, sizeof(lan_path), "%s", dir);
    } else {
        const char *tmp = getenv("TMPDIR");
        snprintf(lan_path, sizeof(lan_path), "%s/dlna-lan",
                 (tmp != NULL && tmp[0] != '\0') ? tmp : "/tmp");
    }
    mkdir(lan_path, 0777);
    return lan_path;
}

int lan_announce(const char *uuid, const char *type, const char *name,
                 char *const *dirs, int ndirs)
{
    char path[PATH_MAX];
    char tmp[PATH_MAX + 16];
    FILE *f;
    int i;

    snprintf(path, sizeof(path), "%s/%s", lan_dir(), uuid);
    snprintf(tmp, sizeof(tmp), "%s/.%s.tmp", lan_path, uuid);
    f = fopen(tmp, "w");
    if (f == NULL) {
        return -1;
    }
    fprintf(f, "%s\n%s\n", type, name != NULL ? name : "");
    for (i = 0; i < ndirs; i++) {
        fprintf(f, "%s\n", dirs[i]);
    }
    if (fclose(f) != 0) {
        unlink(tmp);
        return -1;
    }
    /* the rename replaces the old announcement at once, so a reader never sees half of it */
    return rename(tmp, path);
}

void lan_withdraw(const char *uuid)
{
    char path[PATH_MAX];

    snprintf(path, sizeof(path), "%s/%s", lan_dir(), uuid);
    unlink(path);
}

int lan_read(const char *uuid, lan_device *dev)
{
    char path[PATH_MAX];
    FILE *f;
    long size;
    char *line;
    int n = 0;

    memset(dev, 0, sizeof(*dev));
    if (uuid == NULL || uuid[0] == '\0' || uuid[0] == '.' || strchr(uuid, '/') != NULL) {
        return -1;
    }
    snprintf(path, sizeof(path), "%s/%s", lan_dir(), uuid);
    f = fopen(path, "r");
    if (f == NULL) {
        return -1;
    }
    fseek(f, 0, SEEK_END);
    size = ftell(f);
    rewind(f);
    dev->text = calloc(1, size + 1);
    if (dev->text == NULL || fread(dev->text, 1, size, f) != (size_t) size) {
        fclose(f);
        lan_free(dev);
        return -1;
    }
    fclose(f);

    for (line = dev->text; *line != '\0'; n++) {
        char *end = strchr(line, '\n');
        if (end != NULL) {
            *end = '\0';
        }
        if (n == 0) {
            dev->type = line;
        } else if (n == 1) {
            dev->name = line;
        } else if (dev->ndirs < LAN_MAX_DIRS) {
            dev->dirs[dev->ndirs++] = line;
        }
        if (end == NULL) {
            break;
        }
        line = end + 1;
    }
    if (dev->type == NULL) {
        lan_free(dev);
        return -1;
    }
    if (dev->name == NULL) {
        dev->name = "";
    }
    return 0;
}

void lan_free(lan_device *dev)
{
    free(dev->text);
    memset(dev, 0, sizeof(*dev));
}

int lan_copy_string(JNIEnv *env, jstring s, char *buf, size_t size)
{
    const char *chars;

    if (s == NULL) {
        return 0;
    }
    chars = (*env)->GetStringUTFChars(env, s, NULL);
    if (chars == NULL) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    snprintf(buf, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return 1;
}
