/* Stand-in for the lzy NineGridView library (not served): one image of a grid, small and big. */
package com.lzy.ninegrid;

public class ImageInfo {
    public String thumbnailUrl;
    public String bigImageUrl;

    public void setThumbnailUrl(String url) {
        thumbnailUrl = url;
    }

    public void setBigImageUrl(String url) {
        bigImageUrl = url;
    }
}
