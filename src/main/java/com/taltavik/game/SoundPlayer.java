package com.taltavik.game;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import unnamed.GameManager;

public class SoundPlayer
{
	Player player;
	int volume=70;
	String fileName;
	int loops;
	boolean retried;

	/**
	 * Creates up to 20 realized, prefetched players at once to see how many the device allows. It
	 * stops early when the error message mentions "maximum", then releases every player it
	 * created.
	 */
	public static int countAvailablePlayers(String fileName)
	{
		int count=0;
		Player[] p=new Player[20];

		for(int i=0;	i<p.length;	i++)
		{
			try
			{
				p[i]=Manager.createPlayer( SoundPlayer.class .getResourceAsStream(fileName), "audio/x-wav");
				p[i].realize();
				p[i].prefetch();
				count++;
			}
			catch(Exception e)
			{
				if(e.toString().toLowerCase().indexOf("maximum")!=-1)
					break;
			}
		}

		for(int i=0;	i<p.length; i++)
		{
			if(p[i]==null)
				continue;
			p[i].deallocate();
			p[i].close();
			p[i]=null;
		}

		return count;
	}

	public SoundPlayer(String fileName, int loops)
	{
		// load the sound as soon as the object is created
		this.fileName=fileName;
		this.loops=loops;
		retried=false;
		this.load(volume, fileName, loops);
	}

	public final boolean load(int volume, String fileName, int loops)
	{
		try
		{
			String path;
			String contentType;
			// Names ending in "wav" are used as given. Other names get an extension from the first
			// supported type, in the order wma, m4a, aac. The method returns false when none is
			// supported.
			if(fileName.endsWith("wav"))
			{
				path=fileName; // already with the extension
				contentType="audio/x-wav";
			}
			else
			{
				if (supportsContentType("audio/x-ms-wma"))
				{
					path=fileName+".wma";
					contentType="audio/x-ms-wma";
				}
				else if (supportsContentType("audio/m4a"))
				{
					path=fileName+".aac";
					contentType="audio/m4a";
				}
				else if (supportsContentType("audio/aac"))
				{
					path=fileName+".aac";
					contentType="audio/aac";
				}
				else
					return false;
			}
			
			// Each created player takes a slot, and unload gives one back only when a player existed.
			InputStream stream=SoundPlayer.class.getResourceAsStream(path);
			player=Manager.createPlayer(stream, contentType);
			GameManager.freeSoundSlots--;
			player.setLoopCount(loops);

			// Controls such as VolumeControl are available only after realize. The level runs from
			// 0 to 100.
			player.realize();

			VolumeControl vol=(VolumeControl)player.getControl("VolumeControl");
			if(vol!=null)
				vol.setLevel(volume);
			
			// Prefetching here reduces latency on start.
			player.prefetch();
		}
		catch(Exception e)
		{
			System.out.println("errorSoundLoad->Sound:"+e);
			return false;
		}

		return true;
	}

	public final boolean unload()
	{
		try
		{
			if(player!=null)
			{
				if((player.getState())==Player.STARTED){
					player.stop();
				}
				player.deallocate();
				player.close();
				player=null;
				System.gc();
				
				GameManager.freeSoundSlots++;
			}
		}
		catch(Exception e)
		{
			System.out.println("errorSoundUnload->Sound:"+e);
			return false;
		}

		return true;
	}

	/**
	 * Returns null when sound is disabled. Starting happens on its own thread, so the caller does
	 * not wait on the player.
	 */
	public final Thread playAsync()
	{
		Thread t=null;
		if(GameManager.soundEnabled)
		{
			t=new Thread(new SoundPlayTask(this));
			t.start();
		}
		return t;
	}

	public final void stopAsync()
	{
		new Thread(new SoundStopTask(this)). start();
	}
	
	private static boolean supportsContentType(String contentType)
	{
		// J2ME compliant (MIDP 2.0 or higher) detection of content types
		String[] contentTypeList=Manager.getSupportedContentTypes(null);
		for(int i=0;i<contentTypeList.length;i++)
		{
			if(contentType.trim().equalsIgnoreCase(contentTypeList[i].trim()))
				return true;
		}
		return false;
	}
}
