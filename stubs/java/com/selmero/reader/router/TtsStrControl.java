// Stands in for the reader app (the host): its read-aloud player for plug-in text. Each chunk handed
// over by setData is spoken by Android's TextToSpeech; listeners hear of play/pause and of each
// finished chunk on the main looper.
package com.selmero.reader.router;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Pair;

import com.selmero.reader.example.HostApplication;
import com.selmero.reader.interfaces.IAudioPlayerListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TtsStrControl {
    private final List<IAudioPlayerListener> listeners = new CopyOnWriteArrayList<>();
    private TextToSpeech tts;
    private boolean prepared;
    private boolean engineReady;   // onInit said SUCCESS
    private boolean pending;       // speak was refused before the engine was ready
    private boolean speaking;
    private String utteranceId;
    private String playerTxt;

    TtsStrControl() {}

    /** Creates the engine. */
    public void prepare() {
        if (prepared) return;
        TextToSpeech engine = new TextToSpeech(HostApplication.get(), status -> post(() -> onInit(status)));
        engine.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override public void onStart(String id) {}
            @Override public void onDone(String id) { post(() -> onDoneChunk(id)); }
            @Override public void onError(String id) { post(() -> onErrorChunk(id)); }
        });
        tts = engine;
        prepared = true;
        engineReady = false;
        pending = false;
    }

    public boolean isPrepare() {
        return prepared;
    }

    public void registerPlayerListener(IAudioPlayerListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    /** Keeps the next chunk: "utteranceId" and "playerTxt". */
    public void setData(Bundle bundle) {
        utteranceId = bundle.getString("utteranceId");
        playerTxt = bundle.getString("playerTxt");
    }

    /** Speaks the chunk from setData from its start (the positions are not used for text chunks). */
    public void startPlayPosition(int index, int position) {
        if (!prepared) {
            error(-1, "朗读未准备");
            return;
        }
        speak();
    }

    /** Pauses while speaking, else speaks the current chunk again. */
    public void playerOrPause(boolean fromUser) {
        if (!prepared) return;
        if (speaking) {
            speaking = false;
            pending = false;
            tts.stop();
            for (IAudioPlayerListener l : listeners) l.updatePlayPauseButton(false);
        } else {
            speak();
        }
    }

    /** Shuts the engine down and forgets the listeners. */
    public void close(boolean release) {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        prepared = false;
        engineReady = false;
        pending = false;
        speaking = false;
        utteranceId = null;
        playerTxt = null;
        for (IAudioPlayerListener l : listeners) l.updatePlayPauseButton(false);
        listeners.clear();
    }

    private void speak() {
        if (playerTxt == null) return;
        int result = tts.speak(playerTxt, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        // An engine still binding refuses the text: it is spoken once onInit reports success.
        pending = result == TextToSpeech.ERROR && !engineReady;
        if (result == TextToSpeech.ERROR && engineReady) {
            error(TextToSpeech.ERROR, "朗读失败");
            return;
        }
        speaking = true;
        for (IAudioPlayerListener l : listeners) l.updatePlayPauseButton(true);
    }

    private void onInit(int status) {
        if (!prepared) return;
        if (status != TextToSpeech.SUCCESS) {
            error(status, "朗读引擎不可用");
            return;
        }
        engineReady = true;
        if (pending && speaking) {
            pending = false;
            tts.speak(playerTxt, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        }
    }

    private void onDoneChunk(String id) {
        // Only the chunk being spoken counts; a stopped or replaced chunk is ignored.
        if (!prepared || !speaking || id == null || !id.equals(utteranceId)) return;
        speaking = false;
        for (IAudioPlayerListener l : listeners) l.updateMediaItem(0, 0, null);
        // No listener went on to a next chunk: the player is idle now.
        if (prepared && !speaking) {
            for (IAudioPlayerListener l : listeners) l.updatePlayPauseButton(false);
        }
    }

    private void onErrorChunk(String id) {
        if (!prepared || id == null || !id.equals(utteranceId)) return;
        speaking = false;
        error(TextToSpeech.ERROR, "朗读出错");
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private void error(int code, String msg) {
        Pair<Integer, String> error = new Pair<>(code, msg);
        for (IAudioPlayerListener l : listeners) l.playerError(error);
    }
}
