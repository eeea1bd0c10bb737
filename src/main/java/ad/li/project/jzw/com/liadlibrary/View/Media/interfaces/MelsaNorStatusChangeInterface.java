package ad.li.project.jzw.com.liadlibrary.View.Media.interfaces;

public interface MelsaNorStatusChangeInterface {

    /**
     * @param playing The new playback status of the video
     */
    void videoStatusChange(int playing);

    /**
     * Video progress change callback
     * @param position Current playback progress
     * @param duration Total playable time of the video file
     */
    void videoProgressChange(long position, long duration);
}
