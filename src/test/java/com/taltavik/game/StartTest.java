/*
 * Starts on a fresh record store, checks the trial form's text and buttons, then follows Try Free
 * through the splash view to the main menu.
 */
package com.taltavik.game;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;

import unnamed.MainMenuScreen;
import unnamed.SplashView;

/** A new install shows the trial form; Try plays the splash, then the main menu. */
public class StartTest {

    @Test
    public void trialFormThenSplashThenMenu() {
        Device.start();
        assertTrue(Device.current() instanceof Form);
        String form = Device.formText();
        assertTrue(form, form.indexOf("You can try this game for 180 seconds") >= 0);
        // formText ends every item with '|', so this checks the buttons' order as well as their
        // labels.
        assertTrue(form, form.indexOf("Buy Now|Try Free|Get Ad-supported version|Exit|") >= 0);

        Device.press("Try Free");
        Device.waitFor("the game canvas", () -> Device.current() == Device.canvas());
        Device.waitForView(SplashView.class);
        Device.waitForView(MainMenuScreen.class);
    }
}
