/*
 * Shows a full-screen house advertisement built from the static HouseAd fields: a centred image, a
 * text panel under it (or centred when there is no image), an "Advt" caption, and yes and no
 * buttons in the bottom corners. Keys, pointer taps and the Back command all end in
 * GameMIDlet.instance.backFromHouseAd(). Accepting first opens HouseAd.adUrl through Dialogs.show.
 * After the first accept or decline, adClosed stops any further painting and key or pointer
 * handling.
 */
package com.taltavik.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import unnamed.Dialogs;

final class AdScreen extends Canvas implements CommandListener
{
	/**
	 * Only ever set to true, so each instance shows the ad for one decision.
	 */
	private boolean adClosed=false;
	
	private Bitmap yesImage;
	private Bitmap noImage;

	AdScreen()
	{
		try{
			yesImage=new Bitmap("/images/gui/yes.png");
			noImage=new Bitmap("/images/gui/no.png");
		}catch(Exception e){
			System.out.println("gover error:093n"+e);
		}

		this.setFullScreenMode(true);
		
		// Touch devices get a Back command, which returns without opening the URL.
		if(hasPointerEvents())
		{
			addCommand(new Command("Back",Command.BACK,1));		
			setCommandListener(this);
		}
	}

	public final void paint(Graphics g)
	{
		if(adClosed)
			return;

		// The black fill clears the previous frame before the image and panel are drawn.
		Bitmap.fillRect(g, 0, 0, getWidth(), getHeight(), 0, 0, 0);
		
		if(HouseAd.adImage!=null) 
			Bitmap.drawImage(g, HouseAd.adImage, getWidth() / 2 - HouseAd.adImage.getWidth() / 2, getHeight() / 2 - HouseAd.adImage.getHeight() / 2);
		// draw the text/advertisement
		if(!HouseAd.adText.trim().equals("")){
			if(HouseAd.adImage!=null) {
				// The panel starts right at the image's bottom edge, at 10% of the width and
				// spanning 80% of it ((w<<3)/10). A 240 px wide screen gives x 24 and width 192.
				Bitmap.drawTextPanel(g,HouseAd.adText, getWidth() / 10, getHeight() / 2 + HouseAd.adImage.getHeight() / 2, (getWidth() << 3) / 10);
			} else {
				// Without an image the panel is centred vertically: with a height of 320 and
				// wrapped text 60 px tall, y is 130.
				Bitmap.drawTextPanel(g,HouseAd.adText, getWidth() / 10, getHeight() / 2 - Bitmap.measureWrappedHeight(HouseAd.adText, (getWidth() << 3) / 10) / 2, (getWidth() << 3) / 10);
			}
		}
		Bitmap.drawText(g, "Advt", getWidth() / 2 -g.getFont().stringWidth("Advt") / 2, getHeight() / 10);
		Bitmap.draw(g, yesImage, 0,getHeight()-yesImage.getHeight());
		Bitmap.draw(g, noImage,getWidth()-noImage.getWidth(),  getHeight()-noImage.getHeight());
	}

	/**
	 * Codes -5, -6, -10 and KEY_NUM5 accept and -7 and KEY_NUM1 decline. Any other code is
	 * ignored.
	 */
	public final void keyPressed(final int code)
	{
		if(adClosed)
			return;
		// yes 53
		// else no
		if(code==-5 || code==-6 || code==-10 || code==Canvas.KEY_NUM5)
		{
			adClosed=true;
			Dialogs.show(HouseAd.adUrl);
			GameMIDlet.instance.backFromHouseAd();
		} else if((code==-7 || code== Canvas.KEY_NUM1)) {
			adClosed=true;
			GameMIDlet.instance.backFromHouseAd();
		}
	}

	public final void keyReleased(int code){}

	public final void keyRepeated(int code){}

	public final void pointerPressed(int x, int y){
		if(adClosed)
			return;
		// The hit zones are 1.5 times the button size, so a 40 px yes image accepts taps with x up
		// to 60 and within 60 px of the bottom. Button taps reuse keyPressed so the accept and
		// decline logic lives in one place.
		if(x<=yesImage.getWidth()*3/2 && y>=getHeight()-yesImage.getHeight()*3/2)
	    	keyPressed(KEY_NUM5);
		else if(x>=getWidth()-noImage.getWidth()*3/2 && y>=getHeight()-noImage.getHeight()*3/2)
	    	keyPressed(-7);
		else if(HouseAd.adImage!=null && x>=getWidth() / 2 - HouseAd.adImage.getWidth() / 2 && x<=getWidth() / 2 - HouseAd.adImage.getWidth() / 2+HouseAd.adImage.getWidth() && y>=getHeight() / 2 - HouseAd.adImage.getHeight() / 2 && y<=getHeight() / 2 - HouseAd.adImage.getHeight() / 2+HouseAd.adImage.getHeight()) 
		{
			adClosed=true;
			Dialogs.show(HouseAd.adUrl);
			GameMIDlet.instance.backFromHouseAd();
		} else if(!HouseAd.adText.trim().equals("")){
			if(HouseAd.adImage!=null) 
			{
				// Only y is checked, so the whole screen width between the panel's top and bottom
				// counts as a tap on the text.
				if((y>=getHeight() / 2 + HouseAd.adImage.getHeight() / 2) && (y<=getHeight() / 2 + HouseAd.adImage.getHeight() / 2 + Bitmap.measureWrappedHeight(HouseAd.adText, (getWidth() << 3) / 10))) {
				adClosed=true;
				Dialogs.show(HouseAd.adUrl);
				GameMIDlet.instance.backFromHouseAd();}
			} else 
			{
				// This is the same vertical band as the centred panel drawn by paint. It is
				// recomputed with the same width so the band matches the drawn panel.
				if((y>=getHeight() / 2 - Bitmap.measureWrappedHeight(HouseAd.adText, (getWidth() << 3) / 10)/2) && (y<=getHeight() / 2 + Bitmap.measureWrappedHeight(HouseAd.adText, (getWidth() << 3) / 10)/2)) {
				adClosed=true;
				Dialogs.show(HouseAd.adUrl);
				GameMIDlet.instance.backFromHouseAd();}
			}
		}
    }

	public final void pointerReleased(int x, int y){
	}

	public final void pointerDragged(int x, int y){
	}

	public final void hideNotify(){
	}

	public final void showNotify(){
		// intentionally left blank
	}

	public final void commandAction(Command c, Displayable s)
	{
		// This path does not check or set adClosed.
		if(c.getCommandType()==Command.BACK)
			GameMIDlet.instance.backFromHouseAd();
		
	}
}
