// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (the edmodo image cropper is not served by the
// registry): only its option enums, which CropImageOptions carries.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum CropShape {
        RECTANGLE, OVAL
    }

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    private CropImageView() {
    }
}
