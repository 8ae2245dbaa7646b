package com.taltavik.game;

final public class SwipeDetector
{
	private int[][] points=new int[1100][2];
	private long[] times=new long[1100];
	int startIndex=0,lastIndex=-1;
	long lastTime=0;
	
	SwipeDetector()
	{
	}

	/**
	 * Keeps at most one point per millisecond, in a fixed buffer of 1100 points. A full buffer
	 * starts the gesture again from the new point.
	 */
	public final void record(int x, int y)
	{
		if(System.currentTimeMillis()-lastTime<1)
			return ;
		if(lastIndex==points.length-1)
		{
			startIndex=0;
			lastIndex=-1;
		}
		lastIndex++;
		points[lastIndex][0]=x;
		points[lastIndex][1]=y;
		lastTime=System.currentTimeMillis();
		times[lastIndex]=lastTime;
	}

	public final void detect()
	{
		if(lastIndex==-1)
			return;
		// drop points older than 400 ms from the start of the gesture
		if(times[startIndex]!=0 && System.currentTimeMillis()-times[startIndex]>400){
			startIndex++;
			if(startIndex>lastIndex){
				startIndex=0;
				lastIndex=-1;
				return;
			}
		}
		
		// start point minus latest point
		int dx=points[startIndex][0]-points[lastIndex][0];
		int dy=points[startIndex][1]-points[lastIndex][1];
		
		// The dominant axis decides, and it must move more than 30 px. Start (200,50) and latest
		// (150,60) give dx=50, dy=-10, sending key 118. A fired swipe clears all recorded points.
		if(Math.abs(dx)>Math.abs(dy))
		{
			if(Math.abs(dx)>30){
				if(dx>0)
				{
					GameMIDlet.instance.gameCanvas.sendEngineCode(118);
					startIndex=0;
					lastIndex=-1;
					lastTime=0;
					return;
				}
				else
				{
					GameMIDlet.instance.gameCanvas.sendEngineCode(119);
					startIndex=0;
					lastIndex=-1;
					lastTime=0;
					return;
				}
			}
		}
		else
		{
			if(Math.abs(dy)>30){
				if(dy>0)
				{
					GameMIDlet.instance.gameCanvas.sendEngineCode(120);
					startIndex=0;
					lastIndex=-1;
					lastTime=0;
					return;
				}
				else
				{
					GameMIDlet.instance.gameCanvas.sendEngineCode(121);
					startIndex=0;
					lastIndex=-1;
					lastTime=0;
					return;
				}
			}
		}
	}
}
