// Stand-in for EasyImage's MediaSource (pl.aprilapps.easyphotopicker): no registry here serves
// EasyImage; this names the two sources the app's pickers open.
package pl.aprilapps.easyphotopicker;

public enum MediaSource {
    GALLERY,
    CAMERA_IMAGE
}
