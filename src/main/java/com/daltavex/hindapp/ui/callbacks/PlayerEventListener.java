package com.daltavex.hindapp.ui.callbacks;

import com.google.android.exoplayer2.ah;
import com.google.android.exoplayer2.f_2;
import com.google.android.exoplayer2.j.k;

public interface PlayerEventListener {
    void onRelease();

    ah createMediaSource(k sourceRequest, f_2 listener);

    /**
     * Position is long but duration is int, so callers must narrow duration first.
     */
    void onProgress(long position, int duration);

    void onPrepared();

    void setPlayWhenReady(boolean playWhenReady);

    void setLooping(boolean loop);

    void onError();

    void onStopped();

    void onStart();
}
