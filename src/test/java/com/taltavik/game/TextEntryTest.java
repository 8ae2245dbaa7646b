/*
 * Reaches the menu through AdTest and sends feedback from the more menu. It then plays a level
 * until the name prompt appears. A blank name must leave the default, and a real name must be kept
 * both in GameManager and in the record store.
 */
package com.taltavik.game;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.TextBox;

import org.junit.Test;

import unnamed.GameManager;
import unnamed.LevelScreen;

/** The feedback form and the name entry; an empty name is ignored. */
public class TextEntryTest {

    /**
     * Waits for a TextBox, checks its title, submits the text with OK and waits until the canvas
     * is current again.
     */
    static void enter(String title, String text) throws Exception {
        TextBox box = Device.shown(TextBox.class);
        assertEquals(title, box.getTitle());
        box.setString(text);
        Device.command("OK");
        Device.waitFor("the game", () -> Device.current() == Device.canvas());
    }

    @Test
    public void feedbackAndNameEntry() throws Exception {
        AdTest.go();
        Device.tap(156, 205);
        Device.tap(156, 145);
        enter("Feedback", "nice");
        assertEquals("[mailto:feedback@taltavik.example?body=nice]", Device.urls.toString());
        AdTest.mode(141);
        // Key -7 closes the ad canvas so the level can start.
        Device.shown(AdCanvas.class).keyPressed(-7);
        AdTest.levelState(207);
        Device.tap(88, 110);
        Device.waitFor("a run", () -> LevelScreen.score > 12);
        // A single space counts as empty, so the name stays Player.
        enter("Your Name", " ");
        assertEquals("Player", GameManager.playerName);
        Device.tap(58, 30);
        enter("Your Name", "Ann");
        assertEquals("Ann", GameManager.playerName);
        assertEquals("Ann", RecordStorage.instance.getValue("userName"));
    }
}
