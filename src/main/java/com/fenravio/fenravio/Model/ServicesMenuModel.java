/*
 * Pairs an int image value with a heading string; both are set once by the constructor and only
 * read afterwards.
 */
package com.fenravio.fenravio.Model;

/**
 * One tile of the services grid: its image and its label.
 */
public class ServicesMenuModel {
    private int image;
    private String heading;

    public ServicesMenuModel(int image, String heading) {
        this.image = image;
        this.heading = heading;
    }

    public int getImage() {
        return image;
    }

    public String getHeading() {
        return heading;
    }
}
