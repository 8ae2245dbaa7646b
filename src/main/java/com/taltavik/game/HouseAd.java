package com.taltavik.game;

import javax.microedition.lcdui.Image;

/**
 * The house ad shown on quit (AdScreen): its text and target come from the app's properties,
 * its image from the resources.
 */
final class HouseAd {
    static String adText = AdConfig.property("HouseAd-Text");
    static Image adImage = AdConfig.image("/images/ads/houseAd.png");
    static String adUrl = AdConfig.property("HouseAd-URL");
}
