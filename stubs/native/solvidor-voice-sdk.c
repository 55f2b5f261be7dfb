/*
 * Stands in for the voice SDK's native library (libsolvidor-voice-sdk), which is not published:
 * the four JNI functions of com.solvidor.voice.utils.MediaUtils. The SDP passes unchanged and the
 * audio processor only keeps its state; no machine-learning noise suppression runs.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

typedef struct {
    jlong pc;
    jlong track;
    jobject adapter;
    int enabled;
    int models;
} AudioProcessor;

JNIEXPORT jstring JNICALL
Java_com_solvidor_voice_utils_MediaUtils_nativeModifySDP(JNIEnv *env, jobject self, jstring sdp) {
    return sdp;
}

JNIEXPORT jlong JNICALL
Java_com_solvidor_voice_utils_MediaUtils_nativeCreateAudioProcessorInternal(JNIEnv *env, jobject self,
        jlong pc, jlong track, jobject adapter) {
    AudioProcessor *ap = calloc(1, sizeof(AudioProcessor));
    if (ap == NULL) return 0;
    ap->pc = pc;
    ap->track = track;
    ap->adapter = (*env)->NewGlobalRef(env, adapter);
    return (jlong) (intptr_t) ap;
}

JNIEXPORT void JNICALL
Java_com_solvidor_voice_utils_MediaUtils_nativeEnableInsertableStream(JNIEnv *env, jobject self,
        jlong handle, jobjectArray filePaths) {
    AudioProcessor *ap = (AudioProcessor *) (intptr_t) handle;
    if (ap == NULL) return;
    ap->models = filePaths == NULL ? 0 : (*env)->GetArrayLength(env, filePaths);
    ap->enabled = 1;
}

JNIEXPORT void JNICALL
Java_com_solvidor_voice_utils_MediaUtils_nativeDisableInsertableStream(JNIEnv *env, jobject self, jlong handle) {
    AudioProcessor *ap = (AudioProcessor *) (intptr_t) handle;
    if (ap == NULL) return;
    (*env)->DeleteGlobalRef(env, ap->adapter);
    free(ap);
}
