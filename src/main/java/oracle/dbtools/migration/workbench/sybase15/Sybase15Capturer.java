/*
 * Captures a live Sybase 15 database by forwarding object capture to a
 * Sybase15CaptureObjectsOnlineCapturer built on the same storer and source connection.
 */
package oracle.dbtools.migration.workbench.sybase15;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.metadata.persistence.PersistenceException;
import oracle.dbtools.migration.capture.AbstractOnlineCapturer;
import oracle.dbtools.migration.capture.CaptureContext;
import oracle.dbtools.migration.capture.CaptureException;
import oracle.dbtools.migration.capture.CaptureQueries;
import oracle.dbtools.migration.workbench.core.MigrationObjectFilter;
import oracle.dbtools.migration.workbench.core.MigrationStorer;
import oracle.dbtools.migration.workbench.sybase12.Sybase12CaptureObjectsOnlineCapturer;

/**
 * This is the class for online capturer for Sybase database.
 */
public class Sybase15Capturer extends AbstractOnlineCapturer
{
  /**
   * Cached after the first successful build and never recomputed; a failed build leaves it null so
   * the next call retries.
   */
  private String m_modelName;
  public static final String MY_LANGUAGE_ID = "STSQL";
  protected Sybase12CaptureObjectsOnlineCapturer m_captureObjectsOnlineCapturer=null;
  public Sybase15Capturer(MigrationStorer storer, Connection sourceConn)
  {
    super(storer, sourceConn);
    m_captureObjectsOnlineCapturer = new Sybase15CaptureObjectsOnlineCapturer(storer, sourceConn);
  }

  private static String s_SybaseDatabaseToUse = null;
  /**
   * One query set shared by every Sybase15Capturer, created on the first getCaptureQueries call.
   */
  private static Sybase15CaptureQueries s_captureQueries=null;

  public CaptureQueries getCaptureQueries()
  {
    if (s_captureQueries==null)
    {
      s_captureQueries = new Sybase15CaptureQueries();
    }
    return s_captureQueries;
  }

  
  
  public void captureObjects(String name,CaptureContext captureContext, MigrationObjectFilter mof) throws PersistenceException,CaptureException
  {
      	try {
        	m_captureObjectsOnlineCapturer.captureObjects(name,captureContext,mof);	
        } catch  (Exception ex) {
        	Logger.getLogger(this.getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
        	// Logged, then rethrown unchanged; precise rethrow lets this compile because the try
        	// can only raise the declared checked exceptions or unchecked ones.
        	throw ex;
        }
  }
  
  
  
  
  public String getModelName() throws CaptureException
  {
    if (m_modelName == null) 
    {
      try 
      {
        DatabaseMetaData dmd = m_sourceConnection.getMetaData();
        // The form is user\catalog (Sybase15): for user sa and catalog pubs2 it reads sa\pubs2
        // (Sybase15), the doubled backslash in the literal being one character.
        m_modelName = dmd.getUserName() + "\\" + m_sourceConnection.getCatalog() + 
        " (" + "Sybase15" + ")";
      }
      catch (SQLException e) 
      {
        throw new CaptureException(e);
      }
    }
    return m_modelName;
  }




}
