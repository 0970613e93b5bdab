/*
 * Row model for the download table, mapped by xUtils annotations. The id column is the key that
 * saveBindingId fills, and the state is stored as the enum ordinal.
 */
package download;

import com.hf.gsty.football.lib_common.utils.xutils.DownloadState;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "download")
public class DownloadInfo {

    @Column(name = "id", isId = true)
    private long id;
    @Column(name = "url")
    private String url;
    @Column(name = "fileSavePath")
    private String fileSavePath;
    @Column(name = "state")
    private int stateIndex;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public DownloadState getState() {
        // Maps the stored number back through values(). A new object reads 0, which is WAITING,
        // and a number outside the enum range throws.
        return DownloadState.values()[stateIndex];
    }

    public void setState(DownloadState state) {
        stateIndex = state.ordinal();
    }
}
