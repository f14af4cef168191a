/*
 * STAND-IN for the native notebook sender library (NotebookSender), which talks to a desktop
 * notebook program that cannot be had here. It is not part of the program: isLowIntegrityProcess
 * answers false, and send writes the text it is given to standard output.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_IXVADOR_viewer_NotebookSender_send(JNIEnv *env, jobject self, jstring message)
{
    const char *text = (*env)->GetStringUTFChars(env, message, NULL);
    if (text != NULL) {
        fputs(text, stdout);
        fputc('\n', stdout);
        fflush(stdout);
        (*env)->ReleaseStringUTFChars(env, message, text);
    }
}

JNIEXPORT jboolean JNICALL Java_com_IXVADOR_viewer_NotebookSender_isLowIntegrityProcess(JNIEnv *env, jobject self)
{
    return JNI_FALSE;
}
