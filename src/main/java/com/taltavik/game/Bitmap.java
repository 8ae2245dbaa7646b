/*
 * Wraps a MIDP Image for loading, drawing, cutting and mirroring game graphics, along with text
 * drawing helpers. drawTextPanel, drawWrappedText and measureWrappedHeight all wrap with the same
 * large bold system font through wrapText, so measured heights match the drawn lines. extract
 * copies pixels into a new RGB image, and extractAsArray and splitHorizontal build their tiles
 * from it.
 */
package com.taltavik.game;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// J2ME
final public class Bitmap
{
	private Image image;

	public Bitmap(){}

	/**
	 * Names are normalised, so "gui/yes" becomes "/gui/yes.png". A load failure is only printed,
	 * which leaves image null.
	 */
	public Bitmap(String fileName)
	{
		// append the .png extension if missing
		if(!fileName.endsWith(".png")){
			fileName=fileName+".png";
		}
		if(!fileName.startsWith("/")){
			fileName="/"+fileName;
		}

		try
		{
			image=Image.createImage(fileName);
		}
		catch(Exception e)
		{
			System.out.println("Error:platform:Bitmap:constructor:"+fileName+":"+e);
		}
	}

	private Bitmap(Image i)
	{
		this.image=i;
	}

	public final int getWidth()
	{
		return image.getWidth();
	}

	public final int getHeight()
	{
		return image.getHeight();
	}


	/**
	 * With processAlpha set to true, the alpha channel of the ARGB pixels is kept, so transparency
	 * survives copies.
	 */
	private static Bitmap fromRgbArray(int[] pic, int width, int height)
	{
		Bitmap i=new Bitmap();

		i.image=Image.createRGBImage(pic, width, height, true);

		return i;
	}

	public static void draw(Graphics g, Bitmap image, int x, int y)
	{
		g.drawImage(image.image, x, y, 0);
	}

	public static void drawSprite(Graphics g, SpriteFrame frame, int x, int y)
	{
		g.drawImage(frame.image.image, x+frame.offsetX, y+frame.offsetY, 0);
	}

	public static void drawImage(Graphics g, Image image, int x, int y)
	{
		g.drawImage(image, x, y, 0);
	}

	/**
	 * Reads the whole image row by row into ARGB ints, using the width as the scan length.
	 */
	private static int[] getPixels(Bitmap image)
	{
		int[] pixels=new int[image.image.getWidth()*image.image.getHeight()];
		image.image.getRGB(pixels, 0, image.image.getWidth(), 0, 0, image.image.getWidth(), image.image.getHeight());
		return pixels;
	}

	public static void fillRect(Graphics g, int x, int y, int width, int height, int red, int green, int blue)
	{
		g.setColor(red,green,blue);
		g.fillRect(x, y, width, height);
	}

	public static void drawText(Graphics g, String text, int x, int y)
	{
		g.setColor(255,255,255);
		g.drawString(text,x,y,0);
	}

	public static int stringWidth2(String str){
		
		return Font.getDefaultFont().stringWidth(str);
	}
	
	/**
	 * Draws a red background as tall as the wrapped text, then yellow lines, each underlined to
	 * the width of its trimmed text. It returns the y just below the last line, so 3 lines of a 20
	 * px font starting at y 100 return 160.
	 */
	public static int drawTextPanel(Graphics g, String text, int x, int y, int width)
	{
		// draw background
		fillRect(g, x, y, width, measureWrappedHeight(text, width), 190, 0, 0);
		// draw the text
		g.setColor(234,255,0);
		// measureWrappedHeight must use the same font or the background height will not match.
		Font f=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		// The font stays set on g afterwards, and that is the font AdScreen's caption measures
		// with.
		g.setFont(f);
		Vector wrapped=wrapText(text, f, width);

		for(int i=0;i<wrapped.size();i++)
		{
			int ly=y+i*f.getHeight();
			g.drawString((String)wrapped.elementAt(i),x,ly,0);
			g.drawLine(x, ly+f.getHeight(), x+f.stringWidth(((String)wrapped.elementAt(i)).trim()), ly+f.getHeight());
		}
		return y+wrapped.size()*f.getHeight();
	}

	public static int drawWrappedText(Graphics g, String text, int x, int y, int width)
	{
		g.setColor(255,255,255);
		Font f=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		g.setFont(f);
		Vector wrapped=wrapText(text, f, width);

		for(int i=0;i<wrapped.size();i++)
		{
			int ly=y+i*f.getHeight();
			g.drawString((String)wrapped.elementAt(i),x,ly,0);
		}
		
		return y+wrapped.size()*f.getHeight();
	}
	
	public static int measureWrappedHeight(String text, int width)
	{
		Font f=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		Vector wrapped=wrapText(text, f, width);
		return wrapped.size()*f.getHeight();
	}
	/**
	 * Each pass moves from the last break candidate (lastIndex) to the next space or the final
	 * character (index). When the text from lineStart up to, but not including, index is too wide,
	 * it emits the line through the previous candidate. For "aa bb cc" with room for only "aa bb",
	 * the result is "aa bb " and "cc", keeping the trailing space. Null gives no lines, and ""
	 * gives one empty line.
	 */
	private static Vector wrapText(String text, Font f, int width)
	{
		Vector v=new Vector();
		int index=-1;
		int lineStart=0;
		int lastIndex=-1;
		if(text==null)
			return v;
		boolean last=true;

		while(last)
		{
			lastIndex=index;
			// The loop ends only after the final character has been taken as a candidate, emitting
			// whatever remains.
			if(index==text.length()-1)
			{
				last=false;
				// the remaining text forms the last line
				v.addElement(text.substring(lineStart, lastIndex+1));
				break;
			}
			index=text.indexOf(' ', lastIndex+1);

			if(index==-1)
			{
				// With no spaces left, the last character becomes the final break candidate.
				index=text.length()-1;
			}
			if(f.substringWidth(text, lineStart, index-lineStart)>width)
			{
				v.addElement(text.substring(lineStart, lastIndex+1));
				lineStart=lastIndex+1;
			}
		}

		return v;
	}

	/**
	 * The copy is a new RGB image, independent of the source's pixels.
	 */
	public final static Bitmap extract(Bitmap source, int x, int y, int w, int h)
	{
		int[] rgb=new int[w * h];
		source.image.getRGB(rgb, 0, w, x, y, w, h);
		
		if((x+w)>source.image.getWidth() || (y+h)>source.image.getHeight())
		{
			System.out.println("Warning: attempting extract using ("+x+","+y+","+w+","+h+") when image is ("+source.image.getWidth()+","+source.image.getHeight()+")");
		}
		return fromRgbArray(rgb, w, h);
	}

	/**
	 * rows and columns are fixed at 1, so this returns a single tile cut from the top-left corner.
	 */
	public final static Bitmap[] extractAsArray(Bitmap source, int tileWidth, int tileHeight)
	{
		int width=tileWidth;
		int height=tileHeight;

		int rows=1;
		int columns=1;
		int totalTiles=rows*columns;
		Bitmap[] tiles=new Bitmap[totalTiles];

		for(int r=0;r<rows;r++)
		{
			for(int c=0;c<columns;c++)
			{
				tiles[(r * columns) + c] = extract(source, 0+c * width, 0+r * height, width, height);
			}
		}

		return tiles;
	}

	/**
	 * Cuts full-height tiles of equal width: a 100 px wide source with 3 tiles gives 33 px tiles
	 * at x 0, 33 and 66, leaving the last column unused. A tileCount of 0 throws
	 * ArithmeticException.
	 */
	public final static Bitmap[] splitHorizontal(Bitmap source, int tileCount)
	{
		Bitmap[] tiles=new Bitmap[tileCount];

		// tile grid width (new tile width)
		int width=source.image.getWidth()/tileCount;
		// tile grid height (new tile height)
		int height=source.image.getHeight();

		int t=0;
		for(int r=0;r<=0;r++)
		{
			for(int tx=0;tx<tileCount;tx++)
			{
				tiles[t]=extract(source, 0+tx*width, 0+r*height, width, height);
				t++;
			}
		}

		return tiles;
	}

	/**
	 * Each image is copied into an RGB image first, then flipped left to right with TRANS_MIRROR.
	 */
	public static Bitmap[] mirrorAll(Bitmap[] source)
	{
		Bitmap[] b=new Bitmap[source.length];

		for(int i=0;i<source.length;i++)
		{
			// copy into a mutable RGB image before transforming
			Bitmap temp=fromRgbArray(getPixels(source[i]), source[i].image.getWidth(), source[i].image.getHeight());
			b[i]=new Bitmap(Image.createImage(temp.image, 0, 0, temp.image.getWidth(), temp.image.getHeight(), Sprite.TRANS_MIRROR));
		}

		return b;
	}
	
	/**
	 * TRANS_MIRROR_ROT180 amounts to a top-to-bottom flip, and SpriteFrame.mirrorAll recomputes
	 * offsetY to match.
	 */
	public static Bitmap mirror(Bitmap source)
	{
		source=fromRgbArray(getPixels(source), source.image.getWidth(), source.image.getHeight());
		return new Bitmap(Image.createImage(source.image, 0, 0, source.image.getWidth(), source.image.getHeight(), Sprite.TRANS_MIRROR_ROT180));
	}
}
