/*
 * Stops a SoundPlayer's player on a worker thread if it is currently started. Errors are only
 * printed.
 */
package com.taltavik.game;

import javax.microedition.media.Player;

final class SoundStopTask implements Runnable
{
	private final SoundPlayer sound;

	SoundStopTask(SoundPlayer sound)
	{
		this.sound=sound;
	}

	public final void run()
	{
		try
		{
			if(sound.player.getState()==Player.STARTED){
				sound.player.stop();
			}
		}
		catch(Exception e)
		{
			System.out.println("errorSoundStop->Sound:"+e);
		}
	}
}
