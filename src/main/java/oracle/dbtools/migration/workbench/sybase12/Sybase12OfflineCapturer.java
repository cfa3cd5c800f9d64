/*
 * Loads a Sybase 12 offline capture, held as .dat files in one folder per database, into staging
 * tables of the migration repository and builds the source model from them. captureInitializeImpl
 * takes the repository connection from the persistence manager and drops and recreates the staging
 * tables. It then maps each subfolder to its .dat files and passes the map to a
 * Sybase12DoOfflineCaptureLoad. captureStarting later populates the source model for master and
 * the next database, and captureObjects delegates to the objects capturer. Both rely on fields
 * that only captureInitializeImpl sets, so it must run first.
 */
package oracle.dbtools.migration.workbench.sybase12;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.metadata.persistence.PersistenceException;
import oracle.dbtools.migration.capture.AbstractOfflineCapturer;
import oracle.dbtools.migration.capture.CaptureContext;
import oracle.dbtools.migration.capture.CaptureException;
import oracle.dbtools.migration.capture.offline.OfflineCaptureException;
import oracle.dbtools.migration.workbench.core.MigrationAddin;
import oracle.dbtools.migration.workbench.core.MigrationObjectFilter;
import oracle.dbtools.migration.workbench.core.MigrationStorer;
import oracle.dbtools.migration.workbench.plugin.sybaseofflinecapture.ObjectStatusList;
import oracle.dbtools.util.Resource;
import oracle.javatools.db.DBException;

/**
 * This is the class for the Offline Capturer for Sybase database when migrating to
 * Oracle Database.
 */
public class Sybase12OfflineCapturer extends AbstractOfflineCapturer
{
  /**
   * Load helper created by captureInitializeImpl; until then it is null and captureStarting fails
   * inside its try, surfacing as OfflineCaptureException.
   */
  protected Sybase12DoOfflineCaptureLoad dsml = null;
  protected Connection m_repositoryConnection = null;
  protected MigrationStorer m_storer = null;
  /**
   * Created in captureInitializeImpl from the storer and a persistence-manager connection;
   * captureObjects forwards to it, so it must exist before capture.
   */
  protected Sybase12CaptureObjectsOfflineCapturer m_captureObjectsOfflineCapturer = null;
  
  /**
   * Returns "Sybase12" followed directly by the folder with no separator, so "/cap" yields
   * "Sybase12/cap".
   */
  @Override
  protected String captureInitializeImpl(String dbcaptureFolder, Properties props) throws OfflineCaptureException
  {
      setRepositoryConnection(MigrationAddin.getPersistenceManager().getConn());
      m_captureObjectsOfflineCapturer = new Sybase12CaptureObjectsOfflineCapturer(getStorer(),MigrationAddin.getPersistenceManager().getConn());
      ArrayList<String> dbList = getSelectedDatabaseList();
      Connection conn = getRepositoryConnection();
      Statement st = null;
      String[] statements=null;
      try
      {
    	  Sybase12OfflineCaptureTables stable = new Sybase12OfflineCaptureTables();
    	  statements = stable.getDropStatements();
          st = conn.createStatement();
          // Each drop runs on its own and its failure is ignored, so a table that does not exist
          // yet leaves the remaining drops and the later creates unaffected.
          for(String statement : statements)
          {
            try { st.executeUpdate(statement); } catch(SQLException e) {}
          }
      }
      catch(SQLException e)
      {
          // Only a failure to create the Statement reaches here, since every drop error is
          // swallowed above.
          throw new OfflineCaptureException(e);
      }
      finally
      {
        try
        {
          if(st != null)
            st.close();          
        }
        catch(SQLException e)
        {
          Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }
      }
        try
        {
            // Runs after the drops so the staging tables start empty for this capture; any failed
            // create aborts initialization.
            createStagingTables(getRepositoryConnection());
        }
        catch(DBException e)
        {
            throw new OfflineCaptureException(e);
        }
      catch(SQLException e)
      {
          throw new OfflineCaptureException(e);
      }
      finally
      {
            try {
              if(st != null)
                st.close();
            }
            catch(SQLException e) {}        
      }
      HashMap<File, ObjectStatusList> dirLst = getSelectedDatabaseDirectoryStructure(dbcaptureFolder,dbList);
      dsml = new Sybase12DoOfflineCaptureLoad(conn);
      dsml.sourceModelIndexCreate(getRepositoryConnection());
      try
      {
    	  dsml.convertBcpDumpToXML(dirLst);
      }
      catch(Exception e)
      {
    	  throw new OfflineCaptureException(e);
      }
      return "Sybase12" + dbcaptureFolder;
  }
  
  
  /**
   * Maps every subdirectory of dbcaptureFolder, selected or not and master included, to a list of
   * its .dat or .DAT files, each tagged with the same status message. Only selected non-master
   * folders are registered with addDatabaseToCapture: with master/ and pubs/ present and dbList =
   * [pubs], both appear in the map but only pubs is added.
   */
  protected HashMap<File, ObjectStatusList> getSelectedDatabaseDirectoryStructure(String dbcaptureFolder, ArrayList<String> dbList)
  {
      // dbcaptureFolder must name a readable directory, because File.list() returns null
      // otherwise.
      String[] files = new File(dbcaptureFolder).list();
    HashMap<File, ObjectStatusList> listDirFileObjSt = new HashMap<File,ObjectStatusList>();
    ObjectStatusList objs = null; 
      for(String file:files)
      {
          File f = new File(dbcaptureFolder + File.separator + file);
          if (f.isDirectory())
          {
              // it is a directory. So check if user selected one or this is the master directory
              if (!"master".equals(file.toLowerCase()) && dbList.contains(file))
                addDatabaseToCapture(file);
              File subfolder = new File(dbcaptureFolder + File.separator + file);
              objs = new ObjectStatusList();
              for(String filename : subfolder.list())
              {
                  // The suffix test matches only all-lower or all-upper case, so a name ending in
                  // .Dat is skipped; dbList matching is case-sensitive while the master check is
                  // not.
                  if (filename.endsWith(".dat") || filename.endsWith(".DAT"))
                      objs.add(new File(dbcaptureFolder + File.separator + file+ File.separator + filename ), Sybase12Messages.getString("Sybase12OfflineCapturer.2"));
                  
              }
                listDirFileObjSt.put(subfolder, objs);
          }
        }
      return listDirFileObjSt;
  }

  /**
   * Executes the create statements in their returned order on one Statement; the first failure
   * stops the rest and is rethrown as OfflineCaptureException.
   */
  public void createStagingTables(Connection conn) throws DBException, SQLException, OfflineCaptureException
  {
    Statement st = null;
    Sybase12OfflineCaptureTables stable = new Sybase12OfflineCaptureTables();
    String[] stableArray = stable.getCreateStatements();
    try
    {
    st = conn.createStatement();
        for(String statement : stableArray)
        {
            st.executeUpdate(statement);
        }
    }
    catch(SQLException e)
    {
        throw new OfflineCaptureException(e);
    }
    finally
    {
        try  {st.close();}
        catch(Exception df) {};
    }
  }

  /**
   * Truncates every staging table; unlike the drops in captureInitializeImpl, the first failing
   * truncate aborts the remaining ones.
   */
  public void cleanUp() throws OfflineCaptureException
  {
    Connection conn = getRepositoryConnection();
    Statement st = null;
    String[] statements = null;
    try
    {
      Sybase12OfflineCaptureTables stable = new Sybase12OfflineCaptureTables();
      statements = stable.getTruncateStatements();
      st = conn.createStatement();
      for(String statement : statements)
      {
          try{ st.executeUpdate(statement); }
          catch(SQLException e) {throw new OfflineCaptureException(e);}
      }
    }
    catch(SQLException e)
    {
      throw new OfflineCaptureException(e);
    }
    finally
    {
        try
        {
                if ( st != null )
                        st.close();
        }
        catch(SQLException e) {}  
    }
  }

  /**
   * Copies the shared scripts and data files to destination and returns their bare file names, not
   * paths. captureScriptType 1 adds the two .BAT scripts for eight names; any other value adds the
   * .sh script for seven. Files already in destination are kept, because writeFile skips them.
   */
  public String[] generateScripts(String destination, int captureScriptType) throws OfflineCaptureException
  {    
    String txtDirectory = "/oracle/dbtools/migration/workbench/plugin/";
    writeFile(destination, txtDirectory + "Sybase12Files", "properties.sql");    
    writeFile(destination, txtDirectory + "Sybase12Files", "get_indexes.sql");
    writeFile(destination, txtDirectory + "Sybase12Files", "get_constraints.sql");
    writeFile(destination, txtDirectory + "Sybase12Files", "sybase12.ocp");
    writeFile(destination, txtDirectory + "Sybase12Files", "ROW.TXT");
    writeFile(destination, txtDirectory + "Sybase12Files", "COLUMN.TXT");
    // type 1 is the Windows script set
    if(captureScriptType == 1)
    {
      writeFile(destination, txtDirectory + "Sybase12Files", "SYB12_OFFLINE_CAPTURE.BAT");
      writeFile(destination, txtDirectory + "Sybase12Files", "SYB12_BCP_SCRIPT.BAT");
      String[] sybFiles = {"SYB12_OFFLINE_CAPTURE.BAT",
                           "sybase12.ocp", "properties.sql",                           
                           "SYB12_BCP_SCRIPT.BAT",
                           "ROW.TXT", "COLUMN.TXT", "get_indexes.sql", "get_constraints.sql"};  
      return sybFiles;
    }
    else
    {
      writeFile(destination, txtDirectory + "Sybase12Files", "SYB12_OFFLINE_CAPTURE.sh");
      String[] sybFiles = {"SYB12_OFFLINE_CAPTURE.sh",
                           "sybase12.ocp", "properties.sql",
                           "ROW.TXT", "COLUMN.TXT", "get_indexes.sql", "get_constraints.sql"};  
      return sybFiles;
    }
  }
  
    public Connection getRepositoryConnection()
    {
        return m_repositoryConnection;
    }
    
    public void setRepositoryConnection(Connection conn)
    {
        m_repositoryConnection = conn;
    }

    public void setStorer(MigrationStorer storer)
    {
        m_storer = storer;
    }
    
    public MigrationStorer getStorer()
    {
        return m_storer;
    }
    
    /**
     * Only the storer is kept; the repository connection is set later by captureInitializeImpl
     * through setRepositoryConnection.
     */
    public Sybase12OfflineCapturer(MigrationStorer storer, Connection repositoryConnection)
    {
        super();
        m_storer = storer;
    }

	@Override
    public String[] getScriptFiles(int captureScriptType)
            throws OfflineCaptureException {
        return null;
    }

	@Override
	public void captureObjects(String captureName,
			CaptureContext captureContext, MigrationObjectFilter mof)
			throws PersistenceException, CaptureException {
		m_captureObjectsOfflineCapturer.captureObjects(captureName, captureContext, mof);
		
	}

	@Override
	public String getModelName() throws CaptureException {
		return "Sybase12";
	}

	@Override
	public String getSourceURL() throws CaptureException {
		return "/tmp/sybase12";
	}
    

    /**
     * Copies the classpath resource txtDir/filename to folder/filename through a 10000-byte buffer
     * and returns the target path. The resource path is joined with "/", the target with the
     * platform separator. An existing target is not overwritten, yet its path is still returned.
     */
    public String writeFile(String folder, String txtDir, String filename) throws OfflineCaptureException
    {
      BufferedInputStream bis = null;
      BufferedOutputStream bos = null;
      InputStream is = null;
      try
      {
          String filenameFullPath = txtDir+ "/" + filename;
          is = Resource.getResourceAsStream(this.getClass(), filenameFullPath);
          bis = new BufferedInputStream(is);
        File fileToWrite = new File(folder + File.separator + filename);
        if(!fileToWrite.exists())
        {
            bos = new BufferedOutputStream(new FileOutputStream(fileToWrite));
            byte[] bytes = new byte[10000];
            int len = 0;
            while((len = bis.read(bytes))>-1)
            {
                bos.write(bytes, 0, len);                
            }
            bos.flush();
            // Closing bis also closes the underlying resource stream; the second close in finally
            // has no further effect.
            bis.close();
        }
        return fileToWrite.getPath();
        
      }
      catch(FileNotFoundException e)
      {
          throw new OfflineCaptureException(e);
      }
      catch(IOException e)
      {
          throw new OfflineCaptureException(e);
      }
      finally
      {
          if(bis != null)
          {
              try
              {
                  bis.close();
              }
              catch(IOException e)
              {}
          }
          if(bos != null)
          {
            try
            {
                bos.close();
            }
            catch(IOException e)
            {}
          }
      }
        
    }

	/**
	 * Populates the source model first for master under its fixed id, then for the database from
	 * getNextDatabase under the id looked up in the repository, and commits once for both. Any
	 * failure is logged, the repository work is rolled back and an OfflineCaptureException is
	 * thrown.
	 */
	@Override
	public void captureStarting() throws OfflineCaptureException {
		try
		{
	        File masterFile = dsml.getDbFile(Sybase12OfflineCaptureConstants.MASTER_DBNAME);
	        Connection conn = getRepositoryConnection();
	        dsml.populateSourceModel(conn, masterFile, Sybase12OfflineCaptureConstants.MASTER_DBID);
	        String nextDb = getNextDatabase();
	        File dbFile = dsml.getDbFile(nextDb);
	        int id = dsml.getDbId(conn, nextDb);
	        // Stored in a static field, so the id is visible to every capturer in the process; it
	        // is set before that database is populated.
	        Sybase12AbstractCapturer.OfflineDbId=id;
	        dsml.populateSourceModel(conn, dbFile, id);
	        conn.commit();
		}
		catch(Exception e)
		{
			Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
			// A failed rollback is ignored so the original exception is the one rethrown.
			try { getRepositoryConnection().rollback(); } catch(SQLException se) {}
			throw new OfflineCaptureException(e);
		}
	}


	@Override
	public String getEnterpriseCaptureFileName() {
		return "SybaseEnterpriseCapture.xml";
	}
}
