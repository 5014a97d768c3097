package com.jallatix.withtwiice.notreal;

/**
 * One app of the promo grid, as the remote config's "Multiple" entries give it. link is the app's
 * package id.
 */
public class MultipleApp {
    public String name;
    public String icon;
    public String link;

    public MultipleApp(String name, String icon, String link) {
        this.name = name;
        this.icon = icon;
        this.link = link;
    }
}
