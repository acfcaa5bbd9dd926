// Stand-in for TakePhoto 4.x (com.jph.takephoto.model.CropOptions), which is not served: how a picture is cropped (with the library's own cropper or another app's).
package com.jph.takephoto.model;

import java.io.Serializable;

public class CropOptions implements Serializable {

    private boolean withOwnCrop;

    private CropOptions() {
    }

    public boolean isWithOwnCrop() {
        return withOwnCrop;
    }

    public static class Builder {

        private final CropOptions options = new CropOptions();

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
