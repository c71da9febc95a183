/*
 * When text-to-speech finishes initialising, sets voiceTools.textToSpeech to the Chinese locale
 * with normal pitch and rate if that object exists, whatever status is reported.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

final class TtsInitListener implements TextToSpeech.OnInitListener {
    TtsInitListener(VoiceTools voiceTools) {
	    this.voiceTools = voiceTools;
    }

    @Override
    public final void onInit(int status) {
        if (voiceTools.textToSpeech != null) {
            voiceTools.textToSpeech.setLanguage(Locale.CHINA);
            voiceTools.textToSpeech.setPitch(1.0F);
            voiceTools.textToSpeech.setSpeechRate(1.0F);
        }
    }

    final VoiceTools voiceTools;
}
