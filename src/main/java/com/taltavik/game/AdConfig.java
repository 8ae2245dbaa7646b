package com.taltavik.game;

import javax.microedition.lcdui.Image;

/**
 * The ad shown after a level and on level load (AdCanvas): its text and target come from the
 * app's properties, its image from the resources.
 */
final class AdConfig {
    static String adText = property("Ad-Text");
    static Image adImage = image("/images/ads/ad.png");
    static String adAction = property("Ad-URL");

    static String property(String key) {
        String value = GameMIDlet.instance.getAppProperty(key);
        return value == null ? "" : value;
    }

    static Image image(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }
}
