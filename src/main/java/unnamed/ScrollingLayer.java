/*
 * Draws one image as a horizontally wrapping background. scroll adds to an offset, and paint shows
 * the image shifted left by it, adding a second copy when the first no longer fills the screen.
 */
package unnamed;

import com.taltavik.game.Bitmap;

import javax.microedition.lcdui.Graphics;

public final class ScrollingLayer
{
	Bitmap sprite;
	
	private int frameWidth;
	private int offset;
	String path;
	
	ScrollingLayer(String path)
	{
		this.path = path;		
		sprite = new Bitmap(path);
		frameWidth = sprite.getWidth();
		offset = 0;
		
	}
        
	public final void scroll(int x)
	{
		offset += x;
	}
	
	public final void paint(Graphics g)
	{		
		// Once the offset reaches the image width it wraps back to 0.
		if (offset >= frameWidth) {
			offset = 0;
			Bitmap.draw(g, sprite, offset,0);
			return;
		}
		if (frameWidth - offset < GameManager.screenWidth) {
			Bitmap.draw(g, sprite, -offset,0);
			Bitmap.draw(g, sprite, frameWidth - offset,0);
		}  else {
			Bitmap.draw(g, sprite, -offset,0);
		}
	}

	public ScrollingLayer()
	{
	}
}
