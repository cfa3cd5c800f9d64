package oracle.dbtools.migration.workbench.plugin.sybaseofflinecapture;

import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.migration.capture.offline.OfflineCaptureException;
import oracle.xml.parser.v2.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser class responsible for parsing DSML xml files and 
 * storing metadata information into the data repository.
 *
 */
public class MetadataFileParser extends DefaultHandler 
{
   // Oracle XML parser used for the SAX parsing.
   private XMLReader _parser = null;
   
   private Locator _locator;

  // Processing cycle data collection.
  public StringBuffer    sbCurrValue       = new StringBuffer();

  // Create the prepared statement and collect all the
  // field data into this recepticle first populating it until
  // it makes sense to go ahead and process the data.              
  private List _fieldDataList = new ArrayList();

  // The database that is related to this information.
  private int _currentDbId;
  /**
   * Every row's first value is this database id, so the fieldTypes given to createPrepardStatement
   * need one more entry than the columns in the file.
   */
  private String _currentDbIdAsStr = null;

  // Current table being used through parse processing.
  private String      _currentTableName;

  // Current file we are processing.
  private URL     _currentFile;

  // Current Index ID (used when loading into database)
  private int _currUnqIndexId = 1000;

  // Data Insert Manager.
  private GeneratePreparedStatement _genPrepStmt = null;
  
  // Number of records inserted into the repository for a table.
  private int _numRecordsInserted = 0;
  
  // Special flag that indicates if we are dealing with SS2K_SYSLOGINS
  // table. This table gets a generated index ID.
  private boolean _bSS2K_SYSLOGINS_table = false;
  
  /**
   * createPrepardStatement must be called before loadData, because inserting rows and cleanUp both
   * use _genPrepStmt.
   */
  public MetadataFileParser(int dbId, URL file, String tableName) 
  {
    _currentDbId = dbId;
    _currentDbIdAsStr = "" + _currentDbId;
    _currentFile = file;
    _currentTableName = tableName;
    _numRecordsInserted = 0;
    // tableName must not be null.
    if(_currentTableName.equalsIgnoreCase("SS2K_SYSLOGINS"))
      _bSS2K_SYSLOGINS_table = true;
  }

  public void setDocumentLocator(Locator locator)
  {
    _locator = locator;
  }

  /**
   * Parse Handler for handling each type of tag element at a time.
   *
   * In this case we are collecting the field data
   * of a new row for a table.
   */
  public void startElement(String uri, String localName, String qName, Attributes attr) throws SAXException 
  {
  
    // <er> element represents sybase row.
    if(localName.equalsIgnoreCase("er")) 
    {
      // Start the data list fresh and clear it.
      _fieldDataList.clear();
      
      // Add the database id as the first value.
      _fieldDataList.add(_currentDbIdAsStr);
    }
    // Process through <ec> element like it was character element.
    // So write the data to our capture and move on.
    else if(localName.equalsIgnoreCase("ec")) 
    {
      // Clear the current value to write into for this field
      sbCurrValue.setLength(0);
    }
  }

  /**
   * Parse Handler for handling each type of tag element at a time.
   *
   * In this case we are collecting the field data
   * of a new row for a table.
   */
  public void endElement(String uri, String localName, String qName) throws SAXException 
  {
    // ER represent end of Sybase row.
    if(localName.equalsIgnoreCase("er")) 
    {
      // Insert the row if it holds any field data.
      if(_fieldDataList.size()>1)
      {
        // A size of 1 means only the database id is present, which is the case for the empty er
        // elements the generator writes. Column text can arrive through several characters calls,
        // so it is gathered in sbCurrValue, which each ec start clears.
        _executePreparedStatement();
      }
    }
    // Process through <ec> element like it was character element.
    // So write the data to our capture and move on.
    else if(localName.equalsIgnoreCase("ec")) 
    {
      // Add the current character as new token to the field data list.
      _fieldDataList.add(sbCurrValue.toString());
    }
  }
  
  /**
   * Parse Handler for handling each character element at a time.
   * In this case we are collecting character buffers to fill out
   * the value field.
   */
  public void characters(char[] ch, int start, int length) 
  {
    // Append all the current data elements, the SAX parse keeps building
    // on for us.
    sbCurrValue.append(ch, start, length);
  }
  
    /**
     * Override method for the sax parser.
     */
    public void error(SAXParseException ex) throws SAXException
    {
        // Turning recoverable errors into exceptions stops the parse at the first error.
        throw new SAXException(ex.getMessage());   
    }

    /**
     * Override method for the sax parser.
     */
    public void fatalError(SAXParseException ex) throws SAXException
    {
        throw new SAXException(ex.getMessage());
    }

  
    /**
     * Loads the .XML files into the data repository
     *
     * @return number of records inserted
     */
    public int loadData() throws OfflineCaptureException
    {
      try
      {
        _parser = new SAXParser();

        _parser.setContentHandler(this);
        _parser.setEntityResolver(this);
        _parser.setDTDHandler(this);
        _parser.setErrorHandler(this);

        _parser.parse(_currentFile.toString());

      } 
    catch(Exception ex) 
    {
           // Any failure is logged and wrapped. The finally block closes the statement either way,
           // so loadData can run only once per instance.
           Logger.getLogger(this.getClass().getName()).log(Level.WARNING,
        ex.getStackTrace()[0].toString(), ex);             
      throw new OfflineCaptureException(ex);
    } 
    finally 
    {
      cleanUp();
    }

    return _numRecordsInserted;
  }

  public void createPrepardStatement(Connection connection, String[] fieldTypes) throws SQLException 
  {
      _genPrepStmt = new GeneratePreparedStatement(connection,
                                                  _currentDbId,
                                                  fieldTypes,
                                                  _currentTableName);
  }

  private void _executePreparedStatement()
  {
     try 
     {
        // Generate the unique Index ID for SS2K_SYSLOGINS table as part of field data list.
        if(_bSS2K_SYSLOGINS_table)
          _fieldDataList.add("" + (_numRecordsInserted + 1));
        
        // For SS2K_SYSLOGINS, the 1-based count of successful inserts is added as the last value,
        // so a failed row does not use up a number.
        _genPrepStmt.setPreparedStatementValues(_fieldDataList);

        // _numRecordsInserted counts only rows whose executeUpdate call did not throw.
        _genPrepStmt.executeUpdate();
        
        // Keep track of how many records inserted into this table.
        _numRecordsInserted++;
     } 
     // A row that fails to insert is logged and skipped.
     catch (SQLException e) 
     {
        Logger.getLogger(this.getClass().getName()).log(Level.WARNING,
            e.getStackTrace()[0].toString(), e);
     }
  }

  public void cleanUp() 
  {
    // Throws NullPointerException if createPrepardStatement was never called.
    _genPrepStmt.cleanUp();
  }
  
}
