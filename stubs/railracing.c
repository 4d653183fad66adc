/*
 * Stand-in for the native game engine librailracing.so, which is not part of this repository.
 * It implements only the natives of com.lorvibex.fuse.Jni that the Java code calls, and writes
 * each call with its arguments to the Android log under the tag "FuseEngine", so that a run
 * shows what the engine was told. It runs no game.
 */
#include <jni.h>
#include <stdio.h>

static void engine_log(JNIEnv *env, const char *text)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, "FuseEngine");
	jstring message = (*env)->NewStringUTF(env, text);
	(*env)->CallStaticIntMethod(env, log, info, tag, message);
	(*env)->DeleteLocalRef(env, message);
	(*env)->DeleteLocalRef(env, tag);
	(*env)->DeleteLocalRef(env, log);
}

/* Copies a Java string, or "null", into out. */
static void copy_string(JNIEnv *env, jstring text, char *out, size_t size)
{
	const char *chars = text ? (*env)->GetStringUTFChars(env, text, NULL) : NULL;
	snprintf(out, size, "%s", chars ? chars : "null");
	if (chars)
		(*env)->ReleaseStringUTFChars(env, text, chars);
}

JNIEXPORT jint JNICALL Java_com_lorvibex_fuse_Jni_OnCreate(JNIEnv *env, jclass cls, jstring path, jstring locale)
{
	char p[512], l[64], line[600];
	copy_string(env, path, p, sizeof p);
	copy_string(env, locale, l, sizeof l);
	snprintf(line, sizeof line, "OnCreate(%s, %s)", p, l);
	engine_log(env, line);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_lorvibex_fuse_Jni_OnDestroy(JNIEnv *env, jclass cls)
{
	engine_log(env, "OnDestroy()");
	return 0;
}

JNIEXPORT jint JNICALL Java_com_lorvibex_fuse_Jni_OnEvent(JNIEnv *env, jclass cls, jint type, jint subType, jint x, jint y, jint flags)
{
	char line[128];
	snprintf(line, sizeof line, "OnEvent(%d, %d, %d, %d, %d)", type, subType, x, y, flags);
	engine_log(env, line);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_lorvibex_fuse_Jni_OnEventMessage(JNIEnv *env, jclass cls, jint type, jint subType, jint x, jint y, jstring path)
{
	char p[1024], line[1100];
	copy_string(env, path, p, sizeof p);
	snprintf(line, sizeof line, "OnEventMessage(%d, %d, %d, %d, %s)", type, subType, x, y, p);
	engine_log(env, line);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_lorvibex_fuse_Jni_OnEventMessage2(JNIEnv *env, jclass cls, jint type, jint subType, jint x, jstring text, jstring text2)
{
	char t[256], t2[512], line[850];
	copy_string(env, text, t, sizeof t);
	copy_string(env, text2, t2, sizeof t2);
	snprintf(line, sizeof line, "OnEventMessage2(%d, %d, %d, %s, %s)", type, subType, x, t, t2);
	engine_log(env, line);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_lorvibex_fuse_Jni_OnEventMessage4(JNIEnv *env, jclass cls, jint type, jint subType, jint x, jint y, jstring text, jbyteArray data)
{
	char t[256], line[350];
	copy_string(env, text, t, sizeof t);
	snprintf(line, sizeof line, "OnEventMessage4(%d, %d, %d, %d, %s, %d bytes)", type, subType, x, y, t,
			data ? (int) (*env)->GetArrayLength(env, data) : 0);
	engine_log(env, line);
	return 0;
}
