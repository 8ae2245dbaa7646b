// Stand-in for the ad SDK's manager (not served on any registry): the end ad is only logged.
package com.taltavik.game;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VservManager {

    public VservManager(MIDlet midlet, Hashtable config) {
    }

    public void showAtEnd() {
        System.out.println("VservManager: end ad would show now");
    }
}
