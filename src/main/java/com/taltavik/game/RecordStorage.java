/*
 * Keeps string key–value pairs in a Hashtable and persists them in the RMS store "recordStore",
 * one record per entry encoded as "key|value" bytes. The constructor sets the static instance and
 * loads every record. getValue reads memory only. saveValue goes through instance, so it needs the
 * constructor to have run first; it updates memory, then rewrites the store by deleting all
 * records and adding one per entry. Errors during load or save are swallowed, and the store is
 * closed in finally.
 */
package com.taltavik.game;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class RecordStorage
{
    public static RecordStorage instance;
    private Hashtable values;
        
    public RecordStorage()
    {
        instance=this;
        values = new Hashtable();
        
        //load from persistent storage
        load();
    }
    
    public String getValue(String key)
    {
        return (String)values.get(key);
    }
    private void putValue(String key,String value)
    {
        // A Hashtable rejects null values, so null is stored as "".
        if(value==null)
            value="";
        values.put(key, value);
    }
    private void load()
    {
        RecordStore rs=null;
        RecordEnumeration re=null;
        try
        {
            rs = RecordStore.openRecordStore("recordStore", true);
            re=rs.enumerateRecords(null, null, false);
            while(re.hasNextElement())
            {
                byte[] bb = re.nextRecord();
                // The bytes are decoded with the platform default encoding, the same one getBytes
                // uses when saving.
                String str = new String(bb);
                // The record is split at the first '|', so a value may contain '|' but a key may
                // not; for example, "a|b|c" gives key "a" and value "b|c".
                int index=str.indexOf('|');
                putValue(str.substring(0, index),str.substring(index+1));
            }
        }
        catch(Exception e)
        {
            
        }
        finally
        {
            if(re!=null)
                re.destroy();
            if(rs!=null)
            {
                try{
                    rs.closeRecordStore();
                    
                }catch(Exception e){}
            }
        }
    }
    
    /**
     * Synchronised on the class so that two saves cannot interleave their delete-and-rewrite
     * passes.
     */
    public static synchronized void saveValue(String key,String value)
    {
        //update into memory table
        instance.putValue(key, value);
        
        //save RMS Table from memory table
        
        RecordStore rs=null;
        RecordEnumeration re=null;
        try
        {
            rs = RecordStore.openRecordStore("recordStore", true);
            re=rs.enumerateRecords(null, null, false);
            // Every existing record is deleted first, so the store ends up with exactly one record
            // per in-memory entry.
            while(re.hasNextElement())
            {
                int id = re.nextRecordId();
                rs.deleteRecord(id);
            }
            
            Enumeration e=instance.values.keys();
            while(e.hasMoreElements())
            {
                key=(String)e.nextElement();
                value=instance.getValue(key);
                String data = key+"|"+value;
                byte[] bytes = data.getBytes();
                rs.addRecord(bytes, 0, bytes.length);
            }
        }
        catch(Exception e)
        {
               
        }
        finally
        {
            if(re!=null)
                re.destroy();
            if(rs!=null)
            {
                try{
                    rs.closeRecordStore();
                    
                }catch(Exception ex){}
            }
        }
        
    }
}
