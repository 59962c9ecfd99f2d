/*
 * Wraps one shared TextToSpeech engine, built on the application context through a lazy
 * synchronized singleton; the engine switches to Chinese once its asynchronous start reports
 * success.
 */
package com.dordenia.travel.speaker;

import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.dordenia.travel.contentvalue.MyApplication;

import java.util.Locale;

/**
 * Speaks view intros in Chinese.
 */
public class MySpeaker implements TextToSpeech.OnInitListener {

	private static MySpeaker instance;

	private TextToSpeech mTts;

	private MySpeaker() {
		mTts = new TextToSpeech(MyApplication.getInstance(), this);
	}

	public static synchronized MySpeaker getInstance() {
		if (instance == null) {
			instance = new MySpeaker();
		}
		return instance;
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			mTts.setLanguage(Locale.CHINESE);
		}
	}

	public void speak(String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		// QUEUE_FLUSH drops whatever is speaking or queued, so each call replaces the intro before
		// it.
		mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
	}

	public void cancle() {
		mTts.stop();
	}
}
