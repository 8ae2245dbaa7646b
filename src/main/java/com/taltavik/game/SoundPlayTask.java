/*
 * Starts a SoundPlayer's player on a worker thread. On the first failure it reloads the sound and
 * retries through playAsync, and the retried flag stops a second retry.
 */
package com.taltavik.game;

final class SoundPlayTask implements Runnable
{
	private final SoundPlayer sound;

	SoundPlayTask(SoundPlayer soundPlayer)
	{
		sound=soundPlayer;
	}

	public final void run()
	{
		try
		{
			sound.player.start();
			sound.retried=false;
		}
		catch(Exception e)
		{
			System.out.println("errorSoundPlay->Sound:"+e);
			if(!sound.retried)
			{
				sound.unload();
				sound.load(sound.volume,sound.fileName,sound.loops);
				sound.retried=true;
				sound.playAsync();
			}
			else
				sound.retried=false;
		}
	}
}
