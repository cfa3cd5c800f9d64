package oracle.dbtools.migration.workbench.plugin.sybaseofflinecapture;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Object Class to maintain a mapping from .DAT files
 * to associated string values. 
 */
public class ObjectStatusList
{
  /**
   * Keys are the .DAT files, and adding a key again replaces its value.
   */
  private HashMap<File,String> objStatusList; 

  public ObjectStatusList() 
  { 
    objStatusList = new HashMap<File, String>(); 
  }
  
  /**
   * Add file and table information for this database.
   * 
   * @param key
   * @param val
   */
  public void add(File key,String val)
  {
    objStatusList.put(key, val);
  }

  /**
   * Returns collection of keys.
   * 
   * @return
   */
  public Iterator getKeys()
  {
    // Iteration order is HashMap order, which is unspecified. Adding keys while iterating makes
    // the iterator throw ConcurrentModificationException.
    return objStatusList.keySet().iterator();
  }
  
  /**
   * Return value of the key.
   * 
   * @param key
   * @return
   */
  public Object getValue(Object key)
  {
    return objStatusList.get(key);
  }
}
