// Stand-in for ijkplayer (tv.danmaku.ijk.media.player.IjkMediaPlayer), which no registry serves.
// Only the static members the app calls; the app plays through android.media.MediaPlayer
// (widget.media.IjkVideoView), so there are no native libraries to load or profile.
package tv.danmaku.ijk.media.player;

public final class IjkMediaPlayer {

    private IjkMediaPlayer() {
    }

    /**
     * The real player loads its native libraries here, through the loader or System.loadLibrary
     * when it is null. Nothing to load in the stand-in.
     */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }
}
