package com.taltavik.game;

import java.io.InputStream;
import java.io.InputStreamReader;

public class ResourceLoader {

	/**
	 * Reads rows*columns signed byte values, row by row, each ending with a comma (including the
	 * last; the end of the resource also ends a value). Returns null on any failure.
	 */
	public static byte[][] readByteTable(String fileName, int columns, int rows){
		// Class-relative lookup needs a leading slash to resolve from the jar root rather than
		// this package.
		if(!fileName.startsWith("/")){
			fileName="/"+fileName;
		}

		byte[][] table=new byte[rows][columns];
		InputStream stream=null;
		InputStreamReader reader=null;
		String value="";
		try{
			stream=ResourceLoader.class.getResourceAsStream(fileName);
			reader=new InputStreamReader(stream);

			for(int i=0;i<rows;i++){
				for(int j=0;j<columns;j++){
					char temp;
					while((temp=(char)reader.read())!=',' && temp!=(char)-1) value=value+temp;
					table[i][j]=Byte.parseByte(value);
					value="";
				}
			}
			reader.close();
		}catch(Exception e){
			System.out.println("Exception LoadResources:"+e);
			try{reader.close();}catch(Exception x){}
			return null;
		}
		return table;
	}

	/**
	 * Returns the whole resource as one string, or null on any failure.
	 */
	public static String readText(String fileName)
	{
		if(!fileName.startsWith("/")){
			fileName="/"+fileName;
		}

		String text="";
		InputStream stream=null;
		InputStreamReader reader=null;
		try{
			stream=ResourceLoader.class.getResourceAsStream(fileName);
			reader=new InputStreamReader(stream);
			int temp;
			while((temp=reader.read())!=-1){
				text=text+(char)(temp);
			}
			reader.close();
		}catch(Exception e){
			System.out.println(e);
			return null;
		}
		return text;
	}
}
