/*
 * Prepares and runs an offline capture of Sybase 15 from files exported on the source system.
 * captureInitializeImpl drops and recreates staging tables on the repository connection, maps each
 * database directory to its .dat files, and passes that map to a loader that converts the dump to
 * XML. captureStarting then reuses that loader to populate the source model for master and for the
 * next database, and captureObjects hands the object capture to a separate capturer.
 * generateScripts copies bundled scripts and data files into a directory, and cleanUp truncates
 * the staging tables. The loader and the object capturer are created only in
 * captureInitializeImpl, so it must run before captureStarting or captureObjects.
 */
package oracle.dbtools.migration.workbench.sybase15;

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
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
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
import oracle.dbtools.migration.workbench.sybase12.Sybase12AbstractCapturer;
import oracle.dbtools.migration.workbench.sybase12.Sybase12Messages;
import oracle.dbtools.migration.workbench.sybase12.Sybase12OfflineCaptureConstants;
import oracle.dbtools.util.Resource;

/**
 *
 * Offline capturer for Sybase 15.
 *
 */
public class Sybase15OfflineCapturer extends AbstractOfflineCapturer{

	
    /**
     * Stays null until captureInitializeImpl runs; captureStarting calls it directly.
     */
    protected Sybase15DoOfflineCaptureLoad dsml = null;

    /**
     * The constructor does not set this field; captureInitializeImpl assigns it from the
     * persistence manager's connection.
     */
    protected Connection m_repositoryConnection = null;
    protected MigrationStorer m_storer = null;
    /**
     * Built in captureInitializeImpl with the current storer, so a storer set after initialization
     * does not reach it.
     */
    protected Sybase15CaptureObjectsOfflineCapturer m_captureObjectsOfflineCapturer = null;
    
    /**
     * Returns a milestone label made from the model name and the current date and time. The
     * staging tables must already be dropped and recreated before the directory map is built and
     * loaded.
     */
    protected String captureInitializeImpl(String dirName, Properties props) throws OfflineCaptureException {
        setRepositoryConnection(MigrationAddin.getPersistenceManager().getConn());
        // Gets its connection from the same persistence manager call as the repository connection
        // above.
        m_captureObjectsOfflineCapturer = new Sybase15CaptureObjectsOfflineCapturer(getStorer(), MigrationAddin.getPersistenceManager().getConn());
        ArrayList<String> databaseList = getSelectedDatabaseList();

        Connection connection = getRepositoryConnection();

        Statement statement = null;
        // drop all the tables
        try {
            Sybase15OfflineCaptureTables sqlGenerator = new Sybase15OfflineCaptureTables();
            String[] dropStatements = sqlGenerator.getDropStatements();
            statement = connection.createStatement();
            // A failed drop is swallowed for each statement, so tables missing on a first run do
            // not stop setup. Only a failure to create the Statement aborts.
            for (String statementToRun : dropStatements) {
                try {
                    statement.executeUpdate(statementToRun);
                } catch (SQLException sqle) {
                }
            }
        } catch (SQLException sqle) {
            throw new OfflineCaptureException(sqle);
        } finally {
            try {
                if (statement != null)
                    statement.close();
            } catch (SQLException sqle) {
            }
        }

        // create all the tables
        try {
            Sybase15OfflineCaptureTables sqlGenerator = new Sybase15OfflineCaptureTables();
            String[] createStatements = sqlGenerator.getCreateStatements();
            // Reuses the statement variable; the drop phase's finally has already closed the
            // earlier Statement.
            statement = connection.createStatement();
            for (String statementToRun : createStatements) {
                try {
                    // Unlike the drops, any failed create aborts the whole initialization.
                    statement.executeUpdate(statementToRun);
                } catch (SQLException sqle) {
                    throw new OfflineCaptureException(sqle);
                }
            }
        } catch (SQLException sqle) {
            throw new OfflineCaptureException(sqle);
        } finally {
            try {
                if (statement != null)
                    statement.close();
            } catch (SQLException sqle) {
            }
        }

        // Directory names found here are also registered as databases to capture, through
        // addDatabaseToCapture.
        HashMap<File, ObjectStatusList> dbDirStructure = getSelectedDatabaseDirectoryStructure(dirName, databaseList);

        dsml = new Sybase15DoOfflineCaptureLoad(connection);

        // The index is created on the repository connection before the conversion fills the
        // tables.
        dsml.sourceModelIndexCreate(getRepositoryConnection());
        try {
            dsml.convertBcpDumpToXML(dbDirStructure);
        } catch (Exception e) {
            throw new OfflineCaptureException(e);
        }

        Date date = new Date();
        // For example, this gives "Sybase15" followed directly by the locale's formatted date and
        // time, with no separator.
        String milestone = "Sybase15" + DateFormat.getDateTimeInstance().format(date);
        return milestone;
    }

    /**
     * Maps each database directory under the given directory to its .dat files,
     * registering selected non-master databases for capture.
     */
    protected HashMap<File, ObjectStatusList> getSelectedDatabaseDirectoryStructure(String dirName,
                                                                                    ArrayList<String> databaseList) {
        // dirName must name an existing directory, because File.list() returns null otherwise.
        String[] listOfDirectories = new File(dirName).list();
        HashMap<File, ObjectStatusList> dbDirStructure = new HashMap<File, ObjectStatusList>();

        for (String file : listOfDirectories) {
            String directoryName = dirName + File.separator + file;

            File dirObject = new File(directoryName);

            if (dirObject.isDirectory()) {
                // master is skipped whatever its case. Other names must match a selected entry
                // exactly, since contains() is case sensitive: "pubs2" is added only if "pubs2"
                // was selected.
                if (!"master".equals(file.toLowerCase()) && databaseList.contains(file)) {
                    addDatabaseToCapture(file);
                }

                // Every subdirectory is mapped, selected or not, so master's files are available
                // to the loader later.
                File dbDir = new File(dirName + File.separator + file);
                ObjectStatusList dbDirFiles = new ObjectStatusList();

                for (String f : dbDir.list()) {
                    // Only the exact suffixes .dat and .DAT match; a name ending in ".Dat" is left
                    // out.
                    if (f.endsWith(".dat") || f.endsWith(".DAT")) {
                        // Each file starts with the same status message from the Sybase 12 message
                        // bundle.
                        dbDirFiles.add(new File(dirName + File.separator + file + File.separator + f),
                                       Sybase12Messages.getString("Sybase12OfflineCapturer.2"));
                    }
                }
                dbDirStructure.put(dbDir, dbDirFiles);
            }
        }
        return dbDirStructure;
    }

    /**
     * Empties the staging tables but keeps their definitions. Any failed truncate aborts, unlike
     * the drops during initialization.
     */
    public void cleanUp() throws OfflineCaptureException {
        // truncate the offline capture tables
        Connection connection = getRepositoryConnection();
        Statement statement = null;
        try {
            Sybase15OfflineCaptureTables sqlGenerator = new Sybase15OfflineCaptureTables();
            String[] truncateStatements = sqlGenerator.getTruncateStatements();
            statement = connection.createStatement();
            for (String statementToRun : truncateStatements) {
                try {
                    statement.executeUpdate(statementToRun);
                } catch (SQLException sqle) {
                    throw new OfflineCaptureException(sqle);
                }
            }
        } catch (SQLException sqle) {
            throw new OfflineCaptureException(sqle);
        } finally {
            try {
                if (statement != null)
                    statement.close();
            } catch (SQLException sqle) {
            }
        }
    }

    /**
     * Writes the shared SQL, control and text resources, then the platform launcher. The returned
     * array holds bare file names, without the directory.
     */
    public String[] generateScripts(String dir,int osType) throws OfflineCaptureException {
        String res = "/oracle/dbtools/migration/workbench/plugin/";
        writeFile(dir,res+"Sybase15Files","properties.sql") ;
        writeFile(dir,res+"Sybase15Files","get_indexes.sql") ;
        writeFile(dir,res+"Sybase15Files","get_constraints.sql") ;
        writeFile(dir,res+"Sybase15Files","sybase15.ocp") ;
        writeFile(dir,res+"Sybase15Files","ROW.TXT") ;
        writeFile(dir,res+"Sybase15Files","COLUMN.TXT") ;
        // Only osType 1 gets the two batch files; every other value gets the shell script.
        if(osType ==1){
            writeFile(dir,res+"Sybase15Files","SYB15_OFFLINE_CAPTURE.BAT") ;
            writeFile(dir,res+"Sybase15Files","SYB15_BCP_SCRIPT.BAT") ;
            return new String[] {"SYB15_OFFLINE_CAPTURE.BAT","sybase15.ocp","properties.sql","SYB15_BCP_SCRIPT.BAT","ROW.TXT","COLUMN.TXT","get_indexes.sql","get_constraints.sql"};
        }else{
            writeFile(dir,res+"Sybase15Files","SYB15_OFFLINE_CAPTURE.sh") ;
            return new String[] {"SYB15_OFFLINE_CAPTURE.sh","sybase15.ocp","properties.sql","ROW.TXT","COLUMN.TXT", "get_indexes.sql", "get_constraints.sql"};
        }

    }

    public void captureObjects(String captureName, CaptureContext context, MigrationObjectFilter filter) throws PersistenceException,
                                                                                                          CaptureException {
            // Depends on captureInitializeImpl having created this delegate.
            m_captureObjectsOfflineCapturer.captureObjects(captureName,context,filter);
        
    }
    
    public String getModelName() throws CaptureException {
        return "Sybase15";
    }

    public String getSourceURL() throws CaptureException{
        // A fixed path string, not read from any connection or property.
        return "/tmp/sybase15";
    }
    
    /**
     * Only the storer is kept; the repository connection is set later in captureInitializeImpl.
     */
    public Sybase15OfflineCapturer (MigrationStorer storer,Connection con){
        m_storer = storer;
    }
    
    /**
     * Copies the classpath resource resource/file to dir/file and returns that path. It returns
     * the path whether or not it wrote the file.
     */
    public String writeFile(String dir,String resource,String file) throws OfflineCaptureException{
        
        InputStream inputStream = null;
        BufferedOutputStream fos = null;
        try{                                        
            inputStream = new BufferedInputStream(Resource.getResourceAsStream(this.getClass(),resource+"/"+file));
            File f= new File(dir+File.separator+file);           
            // An existing file is left as it is, so running this again keeps any edits to earlier
            // copies.
            if(!f.exists()){
                fos = new BufferedOutputStream(new FileOutputStream(f));
                byte buffer[] = new byte[10000];
                
                // Copies in chunks of up to 10000 bytes until read returns -1 at the end of the
                // stream.
                for (int read = 0; (read = inputStream.read(buffer)) > -1;) {
                 fos.write(buffer, 0, read);
                }  
                fos.flush();
                inputStream.close();                    
            }
            return f.getPath();           
        }catch(FileNotFoundException fne){
            throw new OfflineCaptureException(fne);
        } catch (IOException e) {
            throw new OfflineCaptureException(e);
        }finally{
             // Closing here also covers the case where the target already existed and no copy ran.
             if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ioe) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ioe) {
                }
            }
        }       
        
    }
    
    /**
     * Loads master with its fixed id first, then the next queued database with an id looked up in
     * the repository. Both loads are committed together. On any failure the work is logged, rolled
     * back and rethrown.
     */
    @Override
    public void captureStarting() throws OfflineCaptureException {


            try {
                // Depends on dsml from captureInitializeImpl; the directory map it holds must
                // include master.
                File masterFile = dsml.getDbFile(Sybase12OfflineCaptureConstants.MASTER_DBNAME);

                Connection connection = getRepositoryConnection();

                dsml.populateSourceModel(connection, masterFile, Sybase12OfflineCaptureConstants.MASTER_DBID);

                // Store the database object
                String currentDbName = getNextDatabase();
                File dbFile = dsml.getDbFile(currentDbName);
                // The id comes from data already loaded into the repository, so master must be
                // populated first.
                int dbid = dsml.getDbId(connection, currentDbName);

                // A static field, so the id is shared by every Sybase12AbstractCapturer user in
                // the same JVM until the next capture sets it.
                Sybase12AbstractCapturer.OfflineDbId = dbid;

                dsml.populateSourceModel(connection, dbFile, dbid);


                // Commits only after both loads succeed, so a failure on the second database also
                // undoes master's load.
                connection.commit();
            } catch(Exception e) {
                // Uses the top stack frame as the log message and attaches the full exception.
                Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(),e);
                // A failed rollback is ignored so that the original cause is the one rethrown.
                try { getRepositoryConnection().rollback(); } catch(SQLException sqle) {}
                throw new OfflineCaptureException(e);
            }
    }
    
    /**
     *
     * Returns the name of the enterprise capture file.
     *
     * @return enterpriseCaptureFileName
     */
    public String getEnterpriseCaptureFileName() {
        return "SybaseEnterpriseCapture.xml";
    }
    
    @Override
    public String[] getScriptFiles(int osType) throws OfflineCaptureException {
       // Callers get null here; the script names come from generateScripts instead.
       return null;
    }
    
    public Connection getRepositoryConnection () {
        return m_repositoryConnection;
    }
    
    public void setRepositoryConnection (Connection cn) {
        m_repositoryConnection = cn;
    }
    
    /**
     * Replacing the storer after initialization does not change the one the object capturer
     * already holds.
     */
    public void setStorer (MigrationStorer storer) {
        m_storer = storer;
    }
    
    public MigrationStorer getStorer () {
        return m_storer;
    }
}
