/*
 * Shows a full-screen advertisement built from the static AdConfig fields and turns the user's
 * choice into either accepting or dismissing it. The screen has a black background, a centred
 * image, and wrapped text placed under the image (or centred when there is no image). It also
 * shows an "Advt" label near the top and yes/no images in the bottom corners. Accepting passes
 * AdConfig.adAction to Dialogs.handleAdAction and then calls GameMIDlet.instance.backFromAd;
 * dismissing only calls backFromAd. The adClosed latch stops painting and input once either choice
 * is made, but the Back command on touch devices leaves without setting it.
 */
package com.taltavik.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import unnamed.Dialogs;

final class AdCanvas extends Canvas implements CommandListener
{

    /**
     * Set to true by the first accept or dismiss; from then on paint, keyPressed and
     * pointerPressed return at once, so later input cannot trigger the ad action again.
     */
    private boolean adClosed = false;
    /**
     * The yes and no images are drawn in the bottom-left and bottom-right corners, and their sizes
     * also set the corner tap zones in pointerPressed.
     */
    Bitmap yesImage;
    Bitmap noImage;

    AdCanvas() {
        // Loading errors are only printed, so the image fields can stay null.
        try
        {
            yesImage=new Bitmap("/images/gui/yes.png");
            noImage=new Bitmap("/images/gui/no.png");
          
        }
        catch(Exception e)
        {
            System.out.println("gover error:093n"+e);
        }

        setFullScreenMode(true);
        // The Back command is only added when the device reports pointer events; key-only devices
        // leave through keyPressed instead.
        if (hasPointerEvents()) {
            addCommand(new Command("Back", Command.BACK, 1));
            setCommandListener(this);
        }
    }

    public final void paint(Graphics g) {
        if (adClosed) {
            return;
        }
        
        // The whole canvas is cleared to black first, so the image, text and buttons are layered
        // over it in the order drawn below.
        Bitmap.fillRect(g, 0, 0, getWidth(), getHeight(), 0, 0, 0);
        if (AdConfig.adImage != null) {
            // Centres the image; for example, width 240 and image width 100 give x = 120 - 50 =
            // 70.
            Bitmap.drawImage(g, AdConfig.adImage, getWidth() / 2 - AdConfig.adImage.getWidth() / 2,
                    getHeight() / 2 - AdConfig.adImage.getHeight() / 2);
        }
        // Text is drawn only when it is non-blank after trimming.
        if (!AdConfig.adText.trim().equals("")) {
            if (AdConfig.adImage != null) {
            // With an image, the text starts at the image's bottom edge, indented a tenth of the
            // width and wrapped to eight tenths; for example, width 240 gives x = 24 and wrap
            // width 192.
            Bitmap.drawWrappedText(g, AdConfig.adText, getWidth() / 10, getHeight() / 2 + AdConfig.adImage.getHeight() / 2, (getWidth() * 8) / 10);
            } else {
                // Without an image, the text block is centred vertically by moving it up half of
                // its measured wrapped height.
                Bitmap.drawWrappedText(g, AdConfig.adText, getWidth() / 10, getHeight() / 2 - Bitmap.measureWrappedHeight(AdConfig.adText, (getWidth() * 8) / 10) / 2,
                (getWidth() * 8) / 10);
            }
        }
        
        Bitmap.drawText(g, "Advt", getWidth()/2-g.getFont().stringWidth("Advt")/2, getHeight() / 10);
        //Yes Image
        Bitmap.draw(g, yesImage, 0, getHeight() - yesImage.getHeight());
        //No Image
        Bitmap.draw(g, noImage, getWidth()-noImage.getWidth(), getHeight() - noImage.getHeight());
    }

    /**
     * Codes KEY_NUM5, -5, -6 and -10 accept, while -7 and KEY_NUM1 dismiss; any other key is
     * ignored.
     */
    public final void keyPressed(int keyCode) {
        if (adClosed) {
            return;
        }

        if (keyCode == Canvas.KEY_NUM5 || keyCode == -5 || keyCode == -6 || keyCode == -10) {
            adClosed = true;
            // The ad action runs before leaving, so it runs while this canvas is still the one
            // being handled.
            Dialogs.handleAdAction(AdConfig.adAction);
            GameMIDlet.instance.backFromAd();
        } else if (keyCode == -7 || keyCode == Canvas.KEY_NUM1) {
            adClosed = true;
            GameMIDlet.instance.backFromAd();
        }
    }

    public final void keyReleased(int keyCode) {
    }

    public final void keyRepeated(int keyCode) {
    }

    public final void pointerPressed(int x, int y) {
        if (adClosed) {
            return;
        }
        int latestx = x;
        int latesty = y;
        // Each corner zone is 1.5 times the button image size measured from its corner; for
        // example, a 40x40 yes image accepts taps with x <= 60 and y >= height - 60.
        if (latestx <= (yesImage.getWidth() * 3) / 2 && latesty >= getHeight() - (yesImage.getHeight() * 3) / 2) {
            // Taps reuse keyPressed with an accept or dismiss code, so taps and keys share one
            // exit path.
            keyPressed(KEY_NUM5);
        } else if (latestx >= getWidth() - (noImage.getWidth()* 3) / 2  && latesty >= getHeight() - (noImage.getHeight() * 3) /2) {
            keyPressed(-7);
        } else {

            // A tap inside the same centred rectangle that paint uses for the image accepts the
            // ad.
            if (AdConfig.adImage != null &&
                    latestx >= getWidth() / 2 - AdConfig.adImage.getWidth() / 2 &&
                    latestx <= getWidth() / 2 - AdConfig.adImage.getWidth() / 2 + AdConfig.adImage.getWidth() && latesty >= getHeight() / 2
                    - AdConfig.adImage.getHeight() / 2 &&
                    latesty <= getHeight() / 2 - AdConfig.adImage.getHeight() / 2 + AdConfig.adImage.getHeight()) {
                adClosed = true;
                Dialogs.handleAdAction(AdConfig.adAction);
                GameMIDlet.instance.backFromAd();
                return;
            }

            // The text hit test checks only a vertical band; any x inside that band counts.
            if (!AdConfig.adText.trim().equals("")) {
                if (AdConfig.adImage != null) {
                    // The band runs from the image's bottom edge down by the wrapped text height,
                    // matching where paint draws the text.
                    if (latesty >= getHeight() / 2 + AdConfig.adImage.getHeight() / 2 &&
                            latesty <= getHeight() / 2 + AdConfig.adImage.getHeight() / 2
                            + Bitmap.measureWrappedHeight(AdConfig.adText, (getWidth() * 8) / 10)) {
                        adClosed = true;
                        Dialogs.handleAdAction(AdConfig.adAction);
                        GameMIDlet.instance.backFromAd();
                        return;
                    }
                } else {
                    // Without an image, the band is the centred text block, half its wrapped
                    // height above and below the middle.
                    if (latesty >= getHeight() / 2 - Bitmap.measureWrappedHeight(AdConfig.adText, (getWidth() * 8) / 10) / 2 &&
                            latesty <= getHeight() / 2 + Bitmap.measureWrappedHeight(AdConfig.adText, 
                            (getWidth() * 8) / 10) / 2) {
                        adClosed = true;
                        Dialogs.handleAdAction(AdConfig.adAction);
                        GameMIDlet.instance.backFromAd();
                        return;
                    }
                }

            }
        }
    }

    public final void pointerReleased(int x, int y) {
    }

    public final void pointerDragged(int x, int y) {
    }

    public final void hideNotify() {
    }

    public final void showNotify() {
    }

    /**
     * Back returns to the game without running the ad action and without setting adClosed.
     */
    public final void commandAction(Command c, Displayable d) {
        if (c.getCommandType() == Command.BACK) {
            GameMIDlet.instance.backFromAd();
        }
    }
}
