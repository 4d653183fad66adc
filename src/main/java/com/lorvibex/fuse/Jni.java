/*
 * Static gateway between Java and the native engine: its native methods pass lifecycle calls,
 * events, audio buffers and encryption to native code, and its integer constants are the type,
 * subtype and state codes those calls carry. Log flags are single bits that IsLogging tests
 * against kLogMask. The native methods work only after the library has been loaded, which Fuse
 * does in its static initializer.
 */
package com.lorvibex.fuse;

import java.nio.ByteBuffer;

public class Jni {
	static final boolean mDebug = false;
	static final String LOG_TAG = "FuseJni";
	
	/**
	 * Each log flag is a distinct bit from 1 << 0 to 1 << 15, though a few are listed out of order
	 * (kLogMainTask is bit 7, kLogWebView bit 6). Flags can therefore be OR-ed without overlap:
	 * kLogBilling | kLogInputDialog is 1024 + 4096 = 5120.
	 */
	public static final int kLogFuse =          1;
	public static final int kLogAudio =         1 << 1;
	public static final int kLogEGL =           1 << 2;
	public static final int kLogSensor =        1 << 3;
	public static final int kLogSystem =        1 << 4;
	public static final int kLogTouch =         1 << 5;
	public static final int kLogMainTask =      1 << 7;
	public static final int kLogWebView =	    1 << 6;
	public static final int kLogJNI 	=       1 << 8;
	public static final int kLogAds 	=       1 << 9;
	public static final int kLogBilling =       1 << 10; //1024
	public static final int kLogFacebook =      1 << 11;
	public static final int kLogGameServices =  1 << 14;
	public static final int kLogInputDialog =   1 << 12; //4096
	public static final int kLogLicense 	=   1 << 13; //8192
	public static final int kLogShare 	=       1 << 15;
	
	/**
	 * With the mask at 0 no bit is set, so IsLogging returns false for every nonzero flag.
	 */
	public static final int kLogMask =          0;
	
	public static final int Event_Application = 0;
	public static final int Event_Input = 1;
	public static final int Event_System = 2;
	public static final int Event_Display = 3;
	public static final int Event_Sensor = 4;
	public static final int Event_Joystick = 5;
	public static final int Event_Connect = 6;
	public static final int Event_Media = 7;
	public static final int Event_Drm = 6;
	
	public static final int InputType_Key = 0;
	public static final int InputType_Touch = 1;
	public static final int InputType_TrackBall = 2;
	public static final int InputType_TouchPad = 3;
	public static final int InputType_DeviceKeyboard = 4;
	public static final int InputType_Joystick = 5;
	
	public static final int SensorType_Accelerometer = 0;
	
	public static final int SystemType_Dialog = 2;
	public static final int SystemType_Billing = 3;
	
	public static final int Media_Stopped = 1;
	public static final int Media_Play = 2;
	public static final int Media_Pause = 3;
	public static final int Media_Resume = 4;
	
	public static final int ApplicationType_Exit = 0;
	public static final int ApplicationType_Update = 1;
	public static final int ApplicationType_Focus = 2;

	public static final int Connect_User = 0;
	public static final int Connect_Score = 1;
	public static final int Connect_Drm = 2;
	public static final int Connect_Asset = 3;
	public static final int Connect_Facebook = 4;
	public static final int Connect_Achievements = 5;
	public static final int Connect_Network = 8;
	public static final int Connect_Multiplayer = 10;
	
	public static final int DisplayType_ReSize = 0;
	public static final int DisplayType_Format = 1;
	
	public static native void Log(String message);
	
	public static native int OnCreate(String decodedPath, String locale);
	public static native int OnDestroy();
	/**
	 * Each event entry point passes an event type, a subtype and up to two ints. The numbered
	 * variants add, in turn, a path, two strings, a buffer with its length, or a string plus
	 * bytes.
	 */
	public static native int OnEvent(int type, int subType, int x, int y, int flags);
	
	public static native int OnEventMessage(int type, int subType, int x, int y, String path);
	public static native int OnEventMessage2(int type, int subType, int x, String text, String text2);
	public static native int OnEventMessage3(int type, int subType, int x, int y, ByteBuffer buffer, int length);
	public static native int OnEventMessage4(int type, int subType, int x, int y, String text, byte[] data);
	public static native void AudioMix(ByteBuffer out,  int audioCtrl);
	
	/**
	 * Returns a string literal, so every call yields the same interned String instance.
	 */
	public static String getBase64Key() {
		return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArt5wq6RGQ2HAO81xKJiaSam7X9WRe1qx7CgCfcsG+PRDd8LsvTn31vmJuyYcw6yKVJx3qcljCr8gKMVM1lMN+aXVNUW59sIzZnXy7eQBJI7p/lChouTZkuIQIjCEFowgqhxa6M1uC5IakSkY4N5hjEgCi09y9GT7l9wlNcr5yiYjkh8dRFlk4GkoaYw0RJ3pTrQocARlA78a3E50F8G+ZpmhN/oJok6tPjSzO+4vBF5gKRxWhoQEtZkAZgPk1UiwOI7DeUOVsYymDJU95wJAOG5QPZjfQVO7q3WFSmRPim4RBgba2VZqsStHI50BwADlg4W7RTUuHTLaawWatRap9QIDAQAB";
    }
	
	public static native byte[] FuseEncrypt(String text);
	
	public static native String FuseDecrypt(byte[] cryptText);
	
	/**
	 * True only when every bit of logMask is also set in kLogMask. With kLogMask 0 and logMask 2,
	 * 0 & 2 = 0 ≠ 2, so the result is false; logMask 0 gives true.
	 */
	public static boolean IsLogging(int logMask) {
    	return ((kLogMask & logMask) == logMask);
    }
}
