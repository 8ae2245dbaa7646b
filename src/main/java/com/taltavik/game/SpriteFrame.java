/*
 * Loads animation frames from a ".sprites" text description and the matching PNG, cutting each
 * frame out with Bitmap.extract. mirrorAll makes top-to-bottom flipped copies. Each frame keeps an
 * offset that Bitmap.drawSprite adds when drawing, plus its full frame width and height.
 */
package com.taltavik.game;

final public class SpriteFrame
{
	public Bitmap image;
	public int offsetX, offsetY;
	public int width, height;

	/**
	 * The frame count is the number of "<spr" tags. An optional scale="..." percentage applies
	 * only to the source rectangle x, y, w, h, so scale 50 with x 200 reads from pixel 100. fx,
	 * fy, fw and fh are stored unscaled. Each attribute is searched for after the previous one, so
	 * their order in the file matters.
	 */
	public final static SpriteFrame[] loadSprites(String name)
	{
		String sprites=ResourceLoader.readText(name+".sprites");
		
		int count=0; //frames.length
		for(int p=0;;)
		{
			p=sprites.indexOf("<spr", p+1);
			if(p==-1)
				break;
			count++;
		}
		
		int p=sprites.indexOf("scale=\"");
		int scale=100;
		if(p!=-1){
			p=p+7;
			scale=Integer.parseInt(sprites.substring(p, sprites.indexOf("\"", p+1)));
		}
		
		SpriteFrame[] frames=new SpriteFrame[count];
		
		Bitmap bitmap=new Bitmap(name+".png");
		p=0;
		for(int i=0;i<count;i++)
		{
			frames[i]=new SpriteFrame();
			
			int bx=sprites.indexOf("x=\"",sprites.indexOf("<spr", p))+3;
			int x=Integer.parseInt(sprites.substring(bx,sprites.indexOf("\"",bx)));

			int by=sprites.indexOf("y=\"",bx)+3;
			int y=Integer.parseInt(sprites.substring(by,sprites.indexOf("\"",by)));

			int bwidth=sprites.indexOf("w=\"",by)+3;
			int width=Integer.parseInt(sprites.substring(bwidth,sprites.indexOf("\"",bwidth)));

			int bheight=sprites.indexOf("h=\"",bwidth)+3;
			int height=Integer.parseInt(sprites.substring(bheight,sprites.indexOf("\"",bheight)));
			
			int bfx=sprites.indexOf("fx=\"",bheight)+4;
			int fx=Integer.parseInt(sprites.substring(bfx,sprites.indexOf("\"",bfx)));

			int bfy=sprites.indexOf("fy=\"",bfx)+4;
			int fy=Integer.parseInt(sprites.substring(bfy,sprites.indexOf("\"",bfy)));

			int bfwidth=sprites.indexOf("fw=\"",bfy)+4;
			int fwidth=Integer.parseInt(sprites.substring(bfwidth,sprites.indexOf("\"",bfwidth)));

			int bfheight=sprites.indexOf("fh=\"",bfwidth)+4;
			int fheight=Integer.parseInt(sprites.substring(bfheight,sprites.indexOf("\"",bfheight)));
			
			frames[i].offsetX=fx;
			frames[i].offsetY=fy;
			frames[i].width=fwidth;
			frames[i].height=fheight;
			frames[i].image=Bitmap.extract(bitmap, x*scale/100, y*scale/100, width*scale/100, height*scale/100);
			// Moves to the next tag after the current frame's fh attribute.
			p=sprites.indexOf("<spr",bfheight);

		}

		return frames;
	}
	
	public static SpriteFrame[] mirrorAll(SpriteFrame[] source)
	{
		SpriteFrame[] b=new SpriteFrame[source.length];
		
		for(int i=0;i<source.length;i++)
		{
			b[i]=new SpriteFrame();
			b[i].image=Bitmap.mirror(source[i].image);
			b[i].offsetX=source[i].offsetX;
			// The image is flipped vertically, so the gap below it becomes the gap above. A height
			// of 50, offsetY 5 and an image 30 px tall give a new offsetY of 15.
			b[i].offsetY=source[i].height-(source[i].offsetY+source[i].image.getHeight());
			b[i].width=source[i].width;
			b[i].height=source[i].height;
		}
		
		return b;
	}
}
