package com.driver.jyxtrip.base

import android.content.Context
import android.speech.tts.TextToSpeech
import java.util.Locale

/**
 * Speaks the app's announcements (new order, cancelled order, on/off duty) through the system
 * text-to-speech engine. Texts that come before the engine is ready are spoken once it is, in
 * order; nothing is spoken while MyApplication's voice is switched off (a payment screen is open).
 */
class TTsManager(context: Context) {

    private var ready = false
    private val waiting = ArrayList<String>()
    private lateinit var tts: TextToSpeech

    init {
        tts = TextToSpeech(context.applicationContext) { status ->
            if (status == TextToSpeech.SUCCESS) {
                tts.language = Locale.CHINESE
                ready = true
                waiting.forEach { speak(it) }
            }
            waiting.clear()
        }
    }

    fun setVideoText(text: String) {
        if (!MyApplication.isPlayVoice()) return
        if (ready) speak(text) else waiting.add(text)
    }

    private fun speak(text: String) {
        tts.speak(text, TextToSpeech.QUEUE_ADD, null, text)
    }
}
