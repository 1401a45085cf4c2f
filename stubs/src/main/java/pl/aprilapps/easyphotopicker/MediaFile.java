// Stand-in for EasyImage's MediaFile (pl.aprilapps.easyphotopicker): no registry here serves
// EasyImage; this wraps the picked image's copy in the app's own storage.
package pl.aprilapps.easyphotopicker;

import java.io.File;

public class MediaFile {

    private final File file;

    MediaFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
