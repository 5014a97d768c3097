package com.app.shared.model;

/**
 * One home card: its picture, its title and the text of its button.
 */
public class PagerItem {
    public int image;
    public String title;
    public String button;

    public PagerItem(int image, String title, String button) {
        this.image = image;
        this.title = title;
        this.button = button;
    }
}
