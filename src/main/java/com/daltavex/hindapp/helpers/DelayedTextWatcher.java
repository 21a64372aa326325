/*
 * Debounces edits in an EditText: each text change cancels the pending delivery and schedules a
 * new one on the main thread, so the callback gets the text only after typing pauses for
 * delayMillis. Two optional checks run synchronously on every change instead: a length trigger
 * that fires its listener while the text is long enough, and a line limit that deletes the
 * character before the cursor once the text exceeds maxLines. The static factories register the
 * watcher at once; the EditText is held weakly, and detach unregisters it and cancels any pending
 * delivery.
 */
package com.daltavex.hindapp.helpers;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public final class DelayedTextWatcher {

    /**
     * Bound to the main looper, so deliveries run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WeakReference<EditText> editTextRef;
    /**
     * Starts as a task with no callback, so the first removeCallbacks has a target and a stray run
     * does nothing.
     */
    private Runnable pendingTask = new DebounceTask("", null);
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires on every change while the text is at or over minLength, not only when it first
            // reaches it: with minLength 3, typing abcd calls the listener at abc and again at
            // abcd.
            if (hasMinLength() && s != null && s.toString().length() >= minLength) {
                if (listener != null) {
                    listener.onTriggered();
                }
            }
            if (hasMaxLines()) {
                EditText editText = editTextRef.get();
                if (editText == null) return;
                if(editText.getLineCount() > maxLines) {
                    // With a collapsed cursor at offset 10 this deletes offsets 9 to 10, the
                    // character just before the cursor; the deletion changes the text again, so
                    // these callbacks run once more for it.
                    editText.getText().delete(editText.getSelectionEnd() - 1, editText.getSelectionStart());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Cancelling before posting keeps at most one delivery pending, so each keystroke
            // restarts the delay.
            handler.removeCallbacks(pendingTask);
            // The text is copied and the callback read at this moment, so a callback set later
            // applies only to later edits.
            pendingTask = new DebounceTask(s.toString(), callback);
            handler.postDelayed(pendingTask, delayMillis);
        }
    };
    /**
     * Only consulted once setMaxLines has also set maxLinesEnabled.
     */
    private int maxLines = -1;
    private boolean minLengthEnabled;
    private boolean maxLinesEnabled;
    private int minLength;
    private SearchTriggerListener listener;
    private TextChangeCallback callback;
    /**
     * A pause of 300 ms unless a factory or setter changes it.
     */
    private int delayMillis = 300;
    private DelayedTextWatcher(@NonNull EditText editText) {
        this.editTextRef = new WeakReference<>(editText);
        EditText target = editTextRef.get();
        if (target != null) {
            target.addTextChangedListener(textWatcher);
        }
    }

    public static DelayedTextWatcher create(@NonNull EditText editText) {
        return new DelayedTextWatcher(editText);
    }

    public static DelayedTextWatcher createWithDelay(@NonNull EditText editText, int delayMillis) {
        DelayedTextWatcher delayedTextWatcher = new DelayedTextWatcher(editText);
        delayedTextWatcher.setDelayMillis(delayMillis);
        return delayedTextWatcher;
    }

    public static DelayedTextWatcher attach(@NonNull EditText editText) {
        return create(editText);
    }

    private void setMinLengthEnabled(boolean minLengthEnabled) {
        this.minLengthEnabled = minLengthEnabled;
    }

    private void setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    private void setMaxLinesEnabled(boolean maxLinesEnabled) {
        this.maxLinesEnabled = maxLinesEnabled;
    }

    public DelayedTextWatcher setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        setMaxLinesEnabled(true);
        return this;
    }

    public DelayedTextWatcher setMinLength(int minLengthCount, SearchTriggerListener listener) {
        this.minLength = minLengthCount;
        setMinLengthEnabled(true);
        this.listener = listener;
        return this;
    }

    public DelayedTextWatcher setCallback(@NonNull TextChangeCallback callback) {
        this.callback = callback;
        return this;
    }

    public DelayedTextWatcher setCallbackWithDelay(@NonNull TextChangeCallback callback, int delayMillis) {
        this.callback = callback;
        this.delayMillis = delayMillis;
        return this;
    }

    /**
     * If the EditText has already been collected nothing is removed, so a pending delivery still
     * runs once.
     */
    public void detach() {
        if (editTextRef != null) {
            EditText editText = editTextRef.get();
            if (editText != null) {
                editText.removeTextChangedListener(textWatcher);
                editTextRef.clear();
                handler.removeCallbacks(pendingTask);
            }
        }
    }

    public void release() {
        detach();
    }

    /**
     * The pause in milliseconds after which the text is delivered.
     */
    public DelayedTextWatcher setThreshold(int delayMillis) {
        setDelayMillis(delayMillis);
        return this;
    }

    /**
     * The listener fires on every change while the text is at or above maxLength characters.
     */
    public DelayedTextWatcher setMaxLength(int maxLength, SearchTriggerListener listener) {
        // Shares one length and listener with setMinLength, so whichever is called last wins.
        return setMinLength(maxLength, listener);
    }

    public DelayedTextWatcher setTextChangeCallback(@NonNull TextChangeCallback callback, int delayMillis) {
        return setCallbackWithDelay(callback, delayMillis);
    }

    public boolean hasMinLength() {
        return minLengthEnabled;
    }

    public boolean hasMaxLines() {
        return maxLinesEnabled;
    }

    public interface TextChangeCallback {
        void accept(String text);
    }

    public interface SearchTriggerListener {
        void onTriggered();
    }

    private static class DebounceTask implements Runnable {
        private final String text;
        private final TextChangeCallback callback;

        DebounceTask(String text, TextChangeCallback callback) {
            this.text = text;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (callback != null) {
                callback.accept(text);
            }
        }
    }
}
