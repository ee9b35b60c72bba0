/*
 * Loads a SpeedInfo's title icons one after another and then its cover. Each step's callback
 * stores the file it received and starts the next download. The same class also serves as the
 * storage-permission callback for saving a video. Which role an instance plays is fixed by its
 * constructor: the SpeedInfo constructor takes the step number as kind, and the VideoSaver
 * constructor sets kind to 5. Both roles reuse the four Object fields and cast them back to the
 * types their constructor stored. The Runnable is handed down the chain unchanged and finally run
 * by IconTargetCallback.
 */
package app.callback;

import _sg.data.SpeedInfo;
import _sg.save.SaveCallback;
import _sg.storage.StoragePermission;
import _sg.toast.Toaster;
import _sg.video.VideoSaver;

import android.widget.Toast;

import com.ssy185.sdk.server.model.GetTokenResultDto;

import java.io.File;

public final class IconChainCallback
        implements IconLoader.IconCallback, StoragePermission.PermissionCallback {

    /**
     * Holds the SpeedInfo being filled in the icon chain, or the VideoSaver in the save role.
     */
    public final Object owner;
    /**
     * Context used for icon loading, or the source video file when saving.
     */
    public final Object context;
    /**
     * Token data whose icon URLs drive the chain, or the destination file when saving.
     */
    public final Object data;
    /**
     * Runnable to run after the cover loads, or the SaveCallback to notify when saving ends.
     */
    public final Object callback;

    /**
     * Step in the icon chain: 0 speed, 1 clicks, 2 tools, 3 small window, and any other value the
     * screen icon; 5 is what the save constructor sets.
     */
    public final int kind;

    public IconChainCallback(
            SpeedInfo info,
            android.content.Context context,
            GetTokenResultDto.Data data,
            Runnable next,
            int kind
    ) {
        // The chain starts at whatever kind the caller passes; starting at 0 runs every icon step
        // before the cover.
        this.owner = info;
        this.context = context;
        this.data = data;
        this.callback = next;
        this.kind = kind;
    }

    public IconChainCallback(
            VideoSaver videoSaver,
            File videoFile,
            File newFile,
            SaveCallback saveCallback
    ) {
        this.owner = videoSaver;
        this.context = videoFile;
        this.data = newFile;
        this.callback = saveCallback;
        this.kind = 5;
    }

    /**
     * Each step stores the file delivered for the previous request, even when ok is false and the
     * file may be null. It then requests the next URL with a new instance one step further. A
     * chain started at 0 fills speedIcon, clicksIcon, toolsIcon, smallWindowIcon and screenIcon in
     * turn, and the download of getScreenTitleIcon ends up as coverFile.
     */
    @Override
    public void onIconReady(boolean ok, File iconFile) {
        GetTokenResultDto.Data data = (GetTokenResultDto.Data) this.data;
        SpeedInfo info = (SpeedInfo) this.owner;
        android.content.Context context = (android.content.Context) this.context;
        switch (this.kind) {

            case 0: {
                info.speedIcon = iconFile;

                IconLoader.loadIcon(
                        context,
                        data.getSpeedTitleIcon(),
                        new IconChainCallback(
                                info,
                                context,
                                data,
                                (Runnable) this.callback,
                                1
                        )
                );
                break;
            }

            case 1: {
                info.clicksIcon = iconFile;

                IconLoader.loadIcon(
                        context,
                        data.getClicksTitleIcon(),
                        new IconChainCallback(
                                info,
                                context,
                                data,
                                (Runnable) this.callback,
                                2
                        )
                );
                break;
            }

            case 2: {
                info.toolsIcon = iconFile;

                IconLoader.loadIcon(
                        context,
                        data.getToolsTitleIcon(),
                        new IconChainCallback(
                                info,
                                context,
                                data,
                                (Runnable) this.callback,
                                3
                        )
                );
                break;
            }

            case 3: {
                info.smallWindowIcon = iconFile;

                IconLoader.loadIcon(
                        context,
                        data.getSmallWindowTitleIcon(),
                        new IconChainCallback(
                                info,
                                context,
                                data,
                                (Runnable) this.callback,
                                4
                        )
                );
                break;
            }

            // Step 4 and any unlisted value end the chain here by handing the last download to
            // IconTargetCallback instead of another step.
            default: {
                info.screenIcon = iconFile;

                IconLoader.loadIcon(
                        context,
                        data.getScreenTitleIcon(),
                        new IconTargetCallback(
                                info,
                                (Runnable) this.callback
                        )
                );
                break;
            }
        }
    }

    /**
     * With permission, the save is passed to VideoSaver with the same SaveCallback. Without it, a
     * short toast asks for storage permission and onSaveFinished is still called, so the caller is
     * told the save is over either way.
     */
    @Override
    public void onStoragePermission(Boolean granted) {
        VideoSaver videoSaver = (VideoSaver) this.owner;
        File videoFile = (File) this.context;
        File newFile = (File) this.data;
        SaveCallback saveCallback = (SaveCallback) this.callback;
        // granted is a Boolean unboxed here, so a null value throws instead of counting as denied.
        if (granted) {
            videoSaver.saveVideo(videoFile, newFile, saveCallback);
        } else {
            Toaster.show("请先开启存储权限才能保存哦！", Toast.LENGTH_SHORT, 1);
            saveCallback.onSaveFinished();
        }
    }

}
