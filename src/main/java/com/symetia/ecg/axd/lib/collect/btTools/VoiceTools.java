/*
 * Wraps Android TextToSpeech to speak queued text. initSpeech must run first; it creates the
 * engine with a TtsInitListener bound to this object. Until then speakText does nothing and
 * isSpeaking returns false. shutdown releases the engine and clears the reference, after which
 * initSpeech can create a new one.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.Log;

/**
 * 语音播放工具类
 */

public class VoiceTools {
    private static VoiceTools voiceTools;
    private Context mContext;
    TextToSpeech textToSpeech;

    public VoiceTools(Context context) {
        mContext = context;
    }

    /**
     * 初始化语音工具
     */
    public void initSpeech() {
        textToSpeech = new TextToSpeech(mContext, new TtsInitListener(this));
    }

    /**
     * 播放语句
     */
    public void speakText(String speakText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (textToSpeech != null) {
                Log.e("textToSpeech-----------", "----------" + speakText);
                // QUEUE_ADD places the text after any utterance already queued instead of
                // interrupting it; on devices below API 21 the call is skipped.
                textToSpeech.speak(speakText, TextToSpeech.QUEUE_ADD, null, "xxx");
                textToSpeech.isSpeaking();

            }
        }
    }

    /**
     * 关闭语音工具
     */
    public void shutdown() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
    }

    public boolean isSpeaking(){
        if (textToSpeech != null) {
            return textToSpeech.isSpeaking();
        }
        return false;
    }

    public void stop() {
        // Unlike the other methods this has no null check, so it needs initSpeech to have run and
        // shutdown not to have run since.
        textToSpeech.stop();
    }
}
