package _sg.data;

import java.io.File;

/** The speed panel's icons, as the icon chain loaded them (null where a load failed). */
public final class SpeedInfo {
    /**
     * Plain fields with no locking; check each for null before use.
     */
    public File speedIcon;
    public File clicksIcon;
    public File toolsIcon;
    public File smallWindowIcon;
    public File screenIcon;
    public File coverFile;
}
