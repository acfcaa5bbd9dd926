// Stand-in for lzy ImagePicker 0.6.x (com.lzy.imagepicker.bean.ImageItem), which is not served: one picked picture.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;
}
