// The device's audio output, for the start command and the tests (the host's part): Robolectric's
// AudioTrack takes in any amount of audio at once, as if played in no time; this one plays what it
// was given in the clock's time at the track's sample rate, and not while paused or stopped.
import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

@Implements(AudioTrack.class)
public class DeviceAudioTrack extends ShadowAudioTrack {

    @RealObject
    AudioTrack track;
    long playedMs, startedAt = -1;

    @Implementation
    protected void play() {
        super.play();
        if (startedAt < 0) startedAt = SystemClock.uptimeMillis();
    }

    @Implementation
    protected void native_pause() {
        if (startedAt >= 0) playedMs += SystemClock.uptimeMillis() - startedAt;
        startedAt = -1;
    }

    @Implementation
    protected void native_stop() {
        native_pause();
    }

    @Implementation
    protected void flush() {
        super.flush();
        playedMs = 0;
        if (startedAt >= 0) startedAt = SystemClock.uptimeMillis();
    }

    @Implementation
    protected int getPlaybackHeadPosition() {
        long ms = playedMs + (startedAt < 0 ? 0 : SystemClock.uptimeMillis() - startedAt);
        return (int) Math.min(super.getPlaybackHeadPosition(), ms * track.getSampleRate() / 1000);
    }
}
