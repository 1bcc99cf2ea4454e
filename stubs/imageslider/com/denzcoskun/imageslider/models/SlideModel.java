// Stand-in for the image slider library's SlideModel: one slide, a drawable resource and an
// optional title.
package com.denzcoskun.imageslider.models;

public class SlideModel {
    private final Integer imagePath;
    private final String title;

    public SlideModel(Integer imagePath, String title) {
        this.imagePath = imagePath;
        this.title = title;
    }

    public Integer getImagePath() {
        return imagePath;
    }

    public String getTitle() {
        return title;
    }
}
