/*
 * Stand-in for the app's native FFmpeg executor (libffmpegexecutor.so, an Android build of FFmpeg
 * that no registry serves). FFMpegHelper.run(threadCount, args) runs one ffmpeg command; here the
 * arguments go to Debian's ffmpeg program in a child process and its exit code is returned.
 *
 * - args[0] is the program name ("ffmpeg"), looked up on PATH; empty arguments (left by double
 *   spaces in the helper's command strings) are dropped, as ffmpeg would take "" for a file name.
 * - "-nostdin -hide_banner -loglevel error" are put after the program name: the child must not read
 *   the JVM's stdin, and only errors are printed, to stderr (stdout is sent there too).
 * - threadCount is not used; the commands carry their own -threads options.
 * - Returns the exit code, 128 + the signal number if ffmpeg was killed, or -1 if it could not run.
 */
#include <errno.h>
#include <fcntl.h>
#include <jni.h>
#include <spawn.h>
#include <stdlib.h>
#include <string.h>
#include <sys/wait.h>

extern char **environ;

static const char *const EXTRA_ARGS[] = {"-nostdin", "-hide_banner", "-loglevel", "error"};
#define EXTRA_COUNT (sizeof(EXTRA_ARGS) / sizeof(EXTRA_ARGS[0]))

JNIEXPORT jint JNICALL
Java_com_daltavex_video_1shorts_helpers_FFMpegHelper_run(JNIEnv *env, jclass clazz, jint threadCount, jobjectArray args) {
    (void) clazz;
    (void) threadCount;
    jsize count = args == NULL ? 0 : (*env)->GetArrayLength(env, args);
    if (count == 0) {
        return -1;
    }

    char **argv = calloc((size_t) count + EXTRA_COUNT + 1, sizeof(char *));
    if (argv == NULL) {
        return -1;
    }
    int argc = 0;
    int ok = 1;
    for (jsize i = 0; i < count && ok; i++) {
        jstring arg = (jstring) (*env)->GetObjectArrayElement(env, args, i);
        if (arg == NULL) {
            continue;
        }
        const char *chars = (*env)->GetStringUTFChars(env, arg, NULL);
        if (chars == NULL) {
            ok = 0;
        } else {
            if (chars[0] != '\0') {
                argv[argc] = strdup(chars);
                ok = argv[argc] != NULL;
                argc++;
                if (argc == 1) {
                    for (size_t e = 0; e < EXTRA_COUNT; e++) {
                        argv[argc++] = (char *) EXTRA_ARGS[e];
                    }
                }
            }
            (*env)->ReleaseStringUTFChars(env, arg, chars);
        }
        (*env)->DeleteLocalRef(env, arg);
    }

    int result = -1;
    if (ok && argc > 0) {
        posix_spawn_file_actions_t actions;
        posix_spawn_file_actions_init(&actions);
        posix_spawn_file_actions_addopen(&actions, 0, "/dev/null", O_RDONLY, 0);
        posix_spawn_file_actions_adddup2(&actions, 2, 1);
        pid_t pid;
        if (posix_spawnp(&pid, argv[0], &actions, NULL, argv, environ) == 0) {
            int status;
            pid_t done;
            do {
                done = waitpid(pid, &status, 0);
            } while (done == -1 && errno == EINTR);
            if (done == pid) {
                if (WIFEXITED(status)) {
                    result = WEXITSTATUS(status);
                } else if (WIFSIGNALED(status)) {
                    result = 128 + WTERMSIG(status);
                }
            }
        }
        posix_spawn_file_actions_destroy(&actions);
    }

    for (int i = 0; i < argc; i++) {
        if (i < 1 || i > (int) EXTRA_COUNT) {
            free(argv[i]);
        }
    }
    free(argv);
    return result;
}
