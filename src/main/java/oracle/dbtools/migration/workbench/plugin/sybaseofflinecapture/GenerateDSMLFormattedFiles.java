package oracle.dbtools.migration.workbench.plugin.sybaseofflinecapture;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import oracle.dbtools.migration.capture.offline.OfflineCaptureException;
import oracle.ide.Ide;

/**
 * This Class :
 * (1) Opens a .DAT file for a database
 * (2) Reads .DAT file information character by character (using spec column and row endings).
 * (3) Writes the information into a .XML file
 * (4) Associates the database file with the generated .XML files 
 */
public class GenerateDSMLFormattedFiles 
{
  /**
   * Text after the last column delimiter on a line is kept here and written at the start of the
   * next column, so a value that spans lines stays in one ec element. It is never reset between
   * files, so a leftover can carry into the next file's first column.
   */
  private StringBuffer m_carriedToken = new StringBuffer();

  /**
   * Maps each key of the input map to the XML files made from its .DAT files. Rebuilt on each
   * generateDSMLFiles call.
   */
  private HashMap<File,ArrayList<File>> m_dbXMLMetadataList = new HashMap<File,ArrayList<File>>();
  private HashMap<File,ObjectStatusList> m_dSMLMap = null;

  /**
  * Strings that represent the end of a row/column.
  */
  private String m_endRow = "";
  /**
   * Each delimiter is the whole content of its file, every character including any trailing line
   * break, so it can be several characters long. The constructor never leaves either one empty.
   */
  private String m_endCol = "";
  
  /**
   * Constructor 1 :
   * 
   * Accepts the map of .DAT files
   * and uses it to generate .XML files.
   * 
   * @param dSMLMap
   * @throws OfflineCaptureException
   */
  public GenerateDSMLFormattedFiles(HashMap<File,ObjectStatusList> dSMLMap) throws OfflineCaptureException 
  {
    
    // Take any .dat file and reuse its basic directory location.
    Iterator keyIter = dSMLMap.keySet().iterator();
    keyIter.hasNext();
    // The delimiter files are read from the folder of whichever key the map's iterator returns
    // first, so every .DAT file is read with that folder's COLUMN.TXT and ROW.TXT. An empty map
    // makes next() throw NoSuchElementException.
    String path = ((File)keyIter.next()).getParentFile().getAbsolutePath();
    
    try 
    {
        // A null encoding means the readers use the platform default charset.
        String enc = Ide.getEnvironOptions().getEncoding();
        BufferedReader reader = null;
        int ch = 0;
        
        // Use the user set encoding, if any, on the delimiter files.
        // Get the colEnd used as a delimeter between columns
        if (enc == null) {
        	reader = new BufferedReader(
                     new InputStreamReader(new FileInputStream(path+File.separator + "COLUMN.TXT")));
        } else {
        	reader = new BufferedReader(
                     new InputStreamReader(new FileInputStream(path+File.separator + "COLUMN.TXT"), enc));
        }
       
        // Reads to end of file. A file that is empty from the start throws, because there would be
        // no delimiter to split on.
        while (ch != -1) {
    	  ch = reader.read();
    	  if (ch == -1 && m_endCol.equals("")) {
              reader.close();
              throw new OfflineCaptureException(new Exception(path+File.separator + "COLUMN.TXT"));
    	  }
    	  if (ch != -1) {
    		  m_endCol += new Character((char)ch).toString();
    	  }
        }
        reader.close();
       
        ch = 0;
        // Get the row end used as a delimiter between rows
        if (enc == null) {
        	reader = new BufferedReader( new InputStreamReader(new FileInputStream(path+File.separator + "ROW.TXT")));
        } else {
        	reader = new BufferedReader(new InputStreamReader(new FileInputStream(path+File.separator + "ROW.TXT"), enc));
        }
    
        while (ch != -1) {
      	  ch = reader.read();
      	  if (ch == -1 && m_endRow.equals("")) {
                reader.close();
                throw new OfflineCaptureException(new Exception(path+File.separator + "ROW.TXT"));
      	  }
      	  if (ch != -1) {
              m_endRow += new Character((char)ch).toString();
      	  }
        } 
        reader.close();
    } catch (FileNotFoundException ex) {
      	throw new OfflineCaptureException(ex);
    } catch (IOException ex) {
        throw new OfflineCaptureException(ex); 
    } 
     
    // Must be set before generateDSMLFiles, which iterates this map.
    this.m_dSMLMap = dSMLMap;
      
    // Generate the .XML files from the .DAT files as per Delimiters used.
    generateDSMLFiles();
      
  }
    
  /**
   * Return the message performing any parameter substitutions via MessageFormat
   */
  public static String getMessage(String key, Object[] parms)
  {      
      // The key is a MessageFormat pattern, not a resource key. For example, "encoding=\"{0}\""
      // with {"UTF-8"} gives encoding="UTF-8". Single quotes in the pattern are MessageFormat
      // quoting characters.
      StringBuffer buff = new StringBuffer();
      MessageFormat fmt = new MessageFormat(key);
      fmt.format(parms, buff, null);
      return buff.toString();
  }
  
  /**
   * Given a String of format Name.Extension, 
   * return the part before the last '.', or null if there is none.
   * 
   * @param qualifiedName
   * @return String
   */
  public static String getUnqualifiedName(String qualifiedName)
  {
    String unqualifiedName = null;
    // Examples: "T1.DAT" gives "T1", "A.B.DAT" gives "A.B", and ".DAT", "T1." and "T1" give null.
    int i = qualifiedName.lastIndexOf('.');
    if(i>0 && i < qualifiedName.length()-1)
      unqualifiedName = qualifiedName.substring(0,i);
    return unqualifiedName;
  }

  /**
   * Generates the .XML files from the .DAT file as per the column 
   * and row ending delimiters used.
   * 
   * @throws OfflineCaptureException
   */
  private void generateDSMLFiles() throws OfflineCaptureException
  {
    int numColumns = 0;
    // Cleared so a repeated run does not keep entries from an earlier one.
    m_dbXMLMetadataList.clear();
    Writer out = null;
    BufferedReader reader = null;
    try
    {
      Set set = m_dSMLMap.keySet();
  
      // Traverse through .dat files and generate corresponding .XML file.
      for(Iterator ite = set.iterator(); ite.hasNext(); )
      {
        File file = (File)ite.next();
  
        ObjectStatusList objStatusList = m_dSMLMap.get(file);
  
        ArrayList<File> oracleFileList = new ArrayList<File>();
  
        int counter = 0;
  
        for(Iterator iter = objStatusList.getKeys(); iter.hasNext(); ) 
        {
            File sybasefile = (File)iter.next();
            
            out = null;

            String fullPath = sybasefile.getPath();
            String folder = sybasefile.getParent();
            
            String tableName = getUnqualifiedName(sybasefile.getName());
            String xmlFileName = tableName + ".XML";
            String xmlFullPath = folder + File.separator + xmlFileName ;
  
            File inputFile = new File(fullPath);
            File outputFile = new File(xmlFullPath);   
            
            // Output is always UTF-8 whatever the input encoding, and the XML declaration written
            // below names this same value.
            String xmlEncoding = "UTF-8";
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile), xmlEncoding )); 
            
            reader = null;
            String enc = Ide.getEnvironOptions().getEncoding();
            if (enc == null) {
            	reader =  new BufferedReader(new InputStreamReader(new FileInputStream(inputFile)));
            } else {
            	reader =  new BufferedReader(new InputStreamReader(new FileInputStream(inputFile), enc));
            }
            
            String line = null;
            String token = null;
  
            out.write(getMessage("<?xml version=\"1.0\" encoding=\"{0}\" ?>", 
                                             new Object[]{ xmlEncoding }));
  
            // An er element is opened at once, so each row delimiter closes one row and opens the
            // next, and the </er> after the loop closes the last one. Empty er elements result,
            // and MetadataFileParser skips them.
            out.write("<START>");
            out.write("<er>");
  
            // Get line by line from the .dat file.
            while( (line = reader.readLine()) != null )
            {
              // readLine has already dropped the line terminator. Characters XML cannot hold are
              // removed before splitting, so the delimiters are matched only against what remains.
              line = removeBadChars(line);
  
              // Break down the line by using the token we found for Row Ending. 
              for( Iterator tokenIter = breakup(line, m_endRow); tokenIter.hasNext(); )
              {
                // breakup returns each row delimiter as its own element. Only those elements
                // contain m_endRow, so this test picks out delimiters.
                token = (String)tokenIter.next();
  
                // We have met the row ending token ... so write object </er>.
                if(token.indexOf(m_endRow) != -1)
                {
                  numColumns = 0;
                  out.write("</er>");
                  out.write("<er>");
                  continue;
                }
  
                // Regular Processing of columns within the row.
  
                int curpos = 0;
               
                int nxtcolpos = -1;
                String tempStr = "";

                int len = token.length();

                // Flag whether the column we are processing is the first in the token
                boolean first = true;
  
                // Keep looping if we have a colend or rowend(if its the last line of the file)
                // Basically check for if we are within our range of the token until we have no more colends found.
                while( (nxtcolpos = token.indexOf(m_endCol, curpos)) != -1 || curpos < len)
                {
                	if (nxtcolpos != -1) {
                		// Keep count of how many columns we have processed
                		numColumns++;
	                	  
    	                // if this is not the first loop though increment current position by one
    	                if (!first) {
    	                    curpos += 1; 
    	                }

    	                // Grab the column token
    	                tempStr =  token.substring(curpos, nxtcolpos-1);
    	                out.write("<ec>"); 
  
    	                // Write carried token character
    	                if(m_carriedToken.length() != 0)
	                    {
	                      out.write(m_carriedToken.toString());
	                      m_carriedToken.setLength(0);
	                    }
	                                   
	                    // Write the column token characters
	                    tempStr = processString(tempStr, false).toString();
	                    if (tempStr.length() != 0) {
	                    	out.write(tempStr);
	                    } 
	                    out.write("</ec>");
	                    
	                    // Increment current position past the located colend
	                    curpos= (nxtcolpos + m_endCol.length());
	                    
	                    // Idenitfy this is not the first loop now.
	                    first = false;
                	} else {
                        if (!first) {
                            curpos += 1; 
                        }
                        
                        // No further colend: carry the rest of the token over to the next column
                        if (curpos != len) {
                            // Text with no closing column delimiter is carried with a newline,
                            // which readLine removed, and is written at the start of the next ec
                            // element.
                            tempStr = token.substring(curpos, len);
	                        tempStr = processString(tempStr, false).toString();
    	                    m_carriedToken.append(tempStr);
        	                m_carriedToken.append("\n");                        
                        // If we are out of range of the token the line 
                        // does not end in a rowend
                        } else if (line.length() == len) {
                        	// reached end of line without a rowend so go ahead and
                        	// add a new line character so the processing of the 
                        	// next line in the file is not affected
                    	    m_carriedToken.append("\n");                        
                        } 
                        break;
                	}
                } 
                  
                // Token ends with a row ending: start a new row.
                if(token.endsWith(m_endRow))
                {
                  out.write("</er>");
                  out.write("<er>");
                }   
                  
              }

            }
  
            // Closes the er element opened last.
            out.write("</er>");
            out.write("</START>");
  
            out.flush();
            out.close();
            reader.close();
            oracleFileList.add(outputFile);
            counter++;
        }
        m_dbXMLMetadataList.put(file, oracleFileList);
      }
    } catch (Exception ex) {
        // Some other exception has occured: release the files being read and written.
        try {
          // Both streams are closed and any close failure is ignored, so the exception that gets
          // wrapped is the original one.
          if (reader != null) reader.close();
          if (out != null) out.close();
        } catch (IOException e) {}
        throw new OfflineCaptureException(ex);
    } 

  }

  /**
   * Function to remove the characters on the disabled list.
   * 
   * @param line
   * @return
   */
  private String removeBadChars(String line)
  {
    StringBuffer sb = new StringBuffer();
    for(int i=0; i<line.length(); i++)
    {
     if(!isBadChar(line,i))
       sb.append(line.charAt(i));
    }
    return sb.toString();
  }
  
  /**
   * Checks for the existence of a bad character at index i.
   * 
   * @param line
   * @param i
   * @return boolean
   */
  private boolean isBadChar(String line, int i)
  {
    // For the low half of a surrogate pair, the whole code point starting at the high half is
    // tested, so both halves of a valid supplementary character are kept. A lone surrogate falls
    // outside every range and is removed.
    int code = i > 0 && Character.isSurrogatePair(line.charAt(i - 1), line.charAt(i)) ? line.codePointAt(i - 1) : line.codePointAt(i);

    // XML spec section 2.2:
    // #x9 | #xA | #xD | [#x20-#xD7FF] | [#xE000-#xFFFD] | [#x10000-#x10FFFF]
    if (   code == 0x09 
        || code == 0x0A 
        || code == 0x0D
        || (code >= 0x20   && code <= 0xD7FF)
        || (code >= 0xE000 && code <= 0xFFFD)
        || (code >= 0x10000 && code <= 0x10FFFF))
    { // no need to filter
      return false;
    }
    else
    { // throw invalid characters away
      return true;
    }
  }
  
 /** 
  * Breakup String into tokens.
  * 
  *  @param line
  *  @param token
  *  @return Iterator
  */
  Iterator breakup(String line, String token)
  {
    // The token must not be empty. The constructor ensures this for both delimiters. Example:
    // "a|b|" with "|" gives ["a","|","b","|"], and "|x" gives ["","|","x"]. Null or "" gives no
    // elements.
    ArrayList list = new ArrayList();
  
    // empty case
    if(null==line || "".equals(line))
       return list.iterator();
  
    // initalize start and next offsets
    int nxtpos = 0;
    int curpos = 0;
  
    while( -1 != ( nxtpos = line.indexOf(token ,curpos) ) )
    {
       if(nxtpos==curpos) 
         list.add("");
       else
         list.add(line.substring(curpos,nxtpos));
       list.add(token);
       curpos = nxtpos+token.length();
    }
  
    // all token's are gone but still some string remain
    // so added it to list
    if(curpos!=line.length())
      list.add(line.substring(curpos));
  
    return list.iterator();
  }
  
  // Reuse the StringBuffer
  private static StringBuffer s_strBuff = new StringBuffer();
  
    /**
     * Processes a string for writing out into the .XML file.
     * 
     * This function processes the string such that the column token characters
     * can be written out to file with escaped XML characters i.e. so that "&"
     * will be output "&amp;" etc.
     * 
     * @param tokenStr - the un-escaped string to process.
     * @param opt - boolean value of whether to include the &lt;ec&gt;&lt;/ec&gt;
     *        characters or not.
     * @return the shared stringbuffer holding the escaped <code>tokenStr</code>.
     */
    private static StringBuffer processString(String tokenStr, boolean opt)
    {
       int idx = 0;
       int idy = tokenStr.length();
  
       // Clear the buffer for reuse.
       s_strBuff.setLength(0);
  
       if (opt) {
           s_strBuff.append("<ec>");
       }
       
       for(; idx < idy; idx++)
       {
          char c = tokenStr.charAt(idx);
  
          if(c == '<')
            s_strBuff.append("&lt;");
          else if(c == '>')
            s_strBuff.append("&gt;");
          else if(c == '\'')
            s_strBuff.append("&apos;");
          else if(c == '"')
            s_strBuff.append("&quot;");
          else if(c == '&')
            s_strBuff.append("&amp;");
          // Don't throw in NUL, BEL and some other control characters. They show up in 
          // random places and mess up the XML processing
          else if ( !((c == 0) || (c == 7) ||
                      (c == 14) || (c == 0x14) || (c == 0x15) || (c == 0xF)))
             s_strBuff.append(c);
       }
  
       if (opt) {
           s_strBuff.append("</ec>");
       }
       
       // The same static buffer is returned and then cleared by the next call, so callers take
       // toString() before calling again. This shared buffer also ties the method to one thread at
       // a time.
       return s_strBuff;
    }

  /**
   * Returns the map between the database files
   * and the generated metadata files.
   * 
   * @return HashMap
   */
  public HashMap<File,ArrayList<File>> getDSMLFormattedFilesTable()
  {  
    return m_dbXMLMetadataList;
  }

}
