/*
 * Reads key=value lines from Config.txt in the app's external files directory once, in the
 * constructor, and answers every later get from that in-memory map. A missing file leaves the map
 * empty. A read error is logged and keeps any lines already parsed.
 */
package com.dorrevik.pcs.settings;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ConfigFile
{
	private File file;
	private Map<String, String> values;
	
	public ConfigFile(Context context)
	{
		values = new HashMap<>();
    	file = new File(context.getExternalFilesDir(null), "Config.txt");
    	if (exists())
    	{
    		try
    		{
				load();
			}
    		catch (IOException e)
    		{
    			Log.e("Invatech", "Failed to parse config file", e);
			}
    	}
	}
	
	private void load() throws IOException
	{
		BufferedReader reader = new BufferedReader(new FileReader(file));
		
		String line;
		while ((line = reader.readLine()) != null)
		{
			parseLine(line);
		}
		
		reader.close();
	}
	
	private void parseLine(String line)
	{
		String[] keyValue = line.split("=");
		
		if (keyValue.length == 2)
		{
			values.put(keyValue[0], keyValue[1]);
		}
	}
	
	public boolean exists()
	{
		return file.exists();
	}
	
	public String get(String key, String defaultValue)
	{
		return (key != null && values.containsKey(key)) ? values.get(key) : defaultValue;
	}
}
