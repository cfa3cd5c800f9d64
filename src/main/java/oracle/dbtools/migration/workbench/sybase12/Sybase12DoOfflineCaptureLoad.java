package oracle.dbtools.migration.workbench.sybase12;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import oracle.dbtools.migration.capture.offline.OfflineCaptureException;
import oracle.dbtools.migration.workbench.plugin.sybaseofflinecapture.GenerateDSMLFormattedFiles;
import oracle.dbtools.migration.workbench.plugin.sybaseofflinecapture.MetadataFileParser;
import oracle.dbtools.migration.workbench.plugin.sybaseofflinecapture.ObjectStatusList;
import oracle.dbtools.migration.workbench.plugin.sybaseofflinecapture.OracleDatatypeIdentifiers;

/**
 * Process to populate Declarative source model in Oracle repository.
 * Assumes source model is already created and initialized.
 * 
 */
public class Sybase12DoOfflineCaptureLoad implements OracleDatatypeIdentifiers{
	/**
	 * Maps each database file key to its DSML formatted XML files. Both conversion and loading
	 * replace it wholesale.
	 */
	private HashMap<File, ArrayList<File>> _dbXMLMetadataList = new HashMap<File, ArrayList<File>>();
	private HashMap<File, ObjectStatusList> m_dSMLMap = null;
	private String _currentTableName = null;
	private int _currentDbId = 0;
	public String currValue = "";
	/**
	 * Column type lists keyed by upper-case repository table name. Each list has one entry per
	 * column, in the same order as the matching CREATE TABLE in Sybase12OfflineCaptureTables.
	 */
	private HashMap<String, String[]> m_tableTypes = new HashMap<String, String[]>();
		private Connection m_conn = null;
		
	public Sybase12DoOfflineCaptureLoad(Connection conn) {
		this.m_conn = conn;
		populateTableTypes();
	}
	/*
	 * Generates the DSML formatted files for the given map
	 */
	public void convertBcpDumpToXML(HashMap<File, ObjectStatusList> dSMLMap) throws OfflineCaptureException {
		this.m_dSMLMap = dSMLMap;
		Statement stmt = null;
		
		try {
			stmt = m_conn.createStatement();
	        GenerateDSMLFormattedFiles dsmlFiles = new GenerateDSMLFormattedFiles(m_dSMLMap);
	        _dbXMLMetadataList = dsmlFiles.getDSMLFormattedFilesTable();
	        stmt.close();
	        
		} catch ( SQLException e ) {
			try{
			if ( stmt != null )
				stmt.close();
			}catch (SQLException se){}
				
			throw new OfflineCaptureException(e);
		}catch ( Exception e ) {
			try{
			if ( stmt != null )
				stmt.close();
			}catch (SQLException se){}
				
			throw new OfflineCaptureException(e);
		}
	}
	
	
	
	/*
	 * Populate Declarative source model
	 */
	public void loadSourceModel(HashMap<File, ObjectStatusList> dSMLMap) throws OfflineCaptureException {
		this.m_dSMLMap = dSMLMap;
		Statement stmt = null;
		
		try {
			Connection conn = this.m_conn;
			stmt = conn.createStatement();
	        GenerateDSMLFormattedFiles dsmlFiles = new GenerateDSMLFormattedFiles(m_dSMLMap);
	        _dbXMLMetadataList = dsmlFiles.getDSMLFormattedFilesTable();
	        
	        
	        // Master is loaded first because getDbId reads SYB12_SYSDATABASES, which is filled
	        // from master's files. If no master file is present, the whole load aborts.
	        File dbFile = getDbFile(Sybase12OfflineCaptureConstants.MASTER_DBNAME);
	        if ( dbFile == null ) {
	        	throw new OfflineCaptureException(new Exception());
	        }
	        
	        this._currentDbId = Sybase12OfflineCaptureConstants.MASTER_DBID;
			populateSourceModel(conn, dbFile, _currentDbId);

	        
			// Master is skipped here so it is not loaded twice.
			for (File file : _dbXMLMetadataList.keySet()) {
				if ( file.getName().equalsIgnoreCase(Sybase12OfflineCaptureConstants.MASTER_DBNAME) )
					continue;
				
				int dbId = getDbId(conn, file.getName());
				this._currentDbId = dbId;
				// This is set before the zero check, so it also holds 0 while a skipped database
				// is passed over.
				Sybase12AbstractCapturer.OfflineDbId = dbId;
				// A 0 means the name has no row in SYB12_SYSDATABASES, so that database is not
				// loaded.
				if ( dbId == 0 )
					continue;
				populateSourceModel(conn, file, _currentDbId);
			}

			// Indexes are built only after every table is filled. The single commit is reached
			// only if all loads and index builds succeed.
			sourceModelIndexCreate(conn);
			conn.commit();
			stmt.close();
		} catch ( SQLException e ) {
			try{
			if ( stmt != null )
				stmt.close();
			}catch (SQLException se){}
				
			throw new OfflineCaptureException(e);
		}catch ( Exception e ) {
			try{
			if ( stmt != null )
				stmt.close();
			}catch (SQLException se){}
				
			throw new OfflineCaptureException(e);
		}
	}	
	
	/**
	 * Matches on file name, ignoring case. Returns the first match, or null when none matches.
	 */
	public File getDbFile(String dbName) {
		File dbFile = null;
		for ( File file : m_dSMLMap.keySet() ) {
			if ( file.getName().equalsIgnoreCase(dbName) ) {
				dbFile = file;
				break;
			}
		}
		return dbFile;
	}
	
	/**
	 * Returns 0 when no row matches. If several rows match, the last one read wins.
	 */
	public int getDbId(Connection conn, String dbName) throws OfflineCaptureException {
		PreparedStatement sybStmt = null;
		ResultSet sybRs = null;
		int dbId = 0;
		try {
			sybStmt = conn.prepareStatement(" SELECT DBID FROM SYB12_SYSDATABASES " +
		" WHERE UPPER(NAME) = ? ");
			sybStmt.setString(1, dbName.toUpperCase());
			sybRs = sybStmt.executeQuery();
			while ( sybRs.next() )
				dbId = sybRs.getInt(1);
		} catch ( SQLException e ) {
			throw new OfflineCaptureException(e);
		} finally {
			try{
			if ( sybStmt != null )
				sybStmt.close();
			}catch (SQLException se){}
		}
		return dbId;
	}

	public void populateSourceModel(Connection conn, File dbFile, int dbId) throws OfflineCaptureException {
		try {
			// A file that is not a key of the metadata table yields null, and the resulting
			// exception is wrapped as OfflineCaptureException.
			ArrayList<File> dbXMLMetadataList = _dbXMLMetadataList.get(dbFile);
			for (File xmlFile : dbXMLMetadataList) {
				_currentTableName = GenerateDSMLFormattedFiles.getUnqualifiedName(xmlFile.getName());
				_currentTableName = getCorrectName(_currentTableName);
				String fieldTypes[] = getFieldTypes(_currentTableName);
				// Files whose table has no registered column types are ignored.
				if ( fieldTypes == null )
					continue;
				MetadataFileParser fileParser = new MetadataFileParser(dbId, fileToURL(xmlFile), _currentTableName);
				fileParser.createPrepardStatement(conn, fieldTypes);
				fileParser.loadData();
			}
		} catch ( Exception e ) {
			throw new OfflineCaptureException(e);
		}
	}
	
	/*
	 * Oracle Repository table names
	 */
	private String getCorrectName(String name) {
		// Maps version 15 names onto the version 12 tables, e.g. "SYB15_SYSOBJECTS" becomes
		// "SYB12_SYSOBJECTS". Only the text between the first and second underscore is kept, so
		// "SYB15_A_B" becomes "SYB12_A".
		if ( name.startsWith("SYB12") )
			return name;
		else if ( name.startsWith("SYB15") )
			return "SYB12" + "_" + name.split("_")[1];
		else
			return name;
	}
	
	/*
	 * Data types of the columns of the given table, or null if the table is not loaded
	 */
	private String[] getFieldTypes(String tableName) {
		String[] fieldTypes = null;
		for ( String table : m_tableTypes.keySet() ) {
			if ( tableName.equalsIgnoreCase(table) ) {
				// The lookup uses the upper-cased key, which finds the entry because every key is
				// stored upper-case.
				fieldTypes = m_tableTypes.get(table.toUpperCase());
				break;
			}
		}
		return fieldTypes;
	}
	
    private void populateTableTypes() {
        String SYB12_SYSDATABASES [] = { ORACLE_NUMBER, ORACLE_VARCHAR2, ORACLE_NUMBER, ORACLE_NUMBER, 
        		ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_VARCHAR2, 
        		ORACLE_VARCHAR2, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, 
        		ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_VARCHAR2, 
        		ORACLE_NUMBER, ORACLE_NUMBER };
        m_tableTypes.put("SYB12_SYSDATABASES", SYB12_SYSDATABASES);
        
        String SYB12_SYSUSERS[] = { ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
        		ORACLE_NUMBER, ORACLE_VARCHAR2, ORACLE_VARCHAR2 };
        m_tableTypes.put("SYB12_SYSUSERS", SYB12_SYSUSERS);
        
        String SYB12_SYSOBJECTS[] = { ORACLE_NUMBER, ORACLE_VARCHAR2, ORACLE_NUMBER, ORACLE_NUMBER, 
        		ORACLE_VARCHAR2, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
        		ORACLE_NUMBER, ORACLE_VARCHAR2, ORACLE_VARCHAR2, ORACLE_NUMBER, ORACLE_NUMBER,
        		ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_RAW, ORACLE_VARCHAR2 };
        m_tableTypes.put("SYB12_SYSOBJECTS", SYB12_SYSOBJECTS);
        
        String SYB12_SYSCOLUMNS[] = { ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, 
        		ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
        		ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_VARCHAR2, ORACLE_VARCHAR2, ORACLE_NUMBER,
        		ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_VARCHAR2, ORACLE_NUMBER, ORACLE_NUMBER,
        		ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER };
        m_tableTypes.put("SYB12_SYSCOLUMNS", SYB12_SYSCOLUMNS);
        
        String SYB12_SYSTYPES[] = { ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, 
        		ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
        		ORACLE_VARCHAR2, ORACLE_VARCHAR2, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
        		ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER };
        m_tableTypes.put("SYB12_SYSTYPES", SYB12_SYSTYPES);
        
        String SYB12_SYSCOMMENTS[] = { ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, 
        		ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_VARCHAR2, ORACLE_NUMBER, ORACLE_NUMBER, };
        m_tableTypes.put("SYB12_SYSCOMMENTS", SYB12_SYSCOMMENTS);
        
        String SYB12_SYSINDEXES[] = { ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_VARCHAR2, ORACLE_VARCHAR2, 
        		ORACLE_VARCHAR2 };
        m_tableTypes.put("SYB12_SYSINDEXES", SYB12_SYSINDEXES);
        
        String SYB12_SYSCONSTRAINTS[] = { ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_VARCHAR2, ORACLE_VARCHAR2 };
        m_tableTypes.put("SYB12_SYSCONSTRAINTS", SYB12_SYSCONSTRAINTS);
        
    }	
	
	private static URL fileToURL(final File file) {
		
		// Separators become '/' and a leading '/' is added. For example, "C:\data\x.xml" becomes
		// "/C:/data/x.xml", giving file:/C:/data/x.xml.
		String path = file.getAbsolutePath();
		
        final String fs = System.getProperty("file.separator");
        if (fs != null && fs.length() == 1) {
            path = path.replace(fs.charAt(0), '/');
        }
        if (path.length() > 0 && path.charAt(0)!= '/') {
            path = '/' + path;
        }
        try {
            return new URL("file", null, path);
        } catch (final MalformedURLException e) {
            // The "file" protocol is always known, so this path is not expected to run.
            throw new Error("Unexpected MalformedURLException");
        }
    }	
	
	/**
	 * The indexes on ID are created after the load. Running this again against tables that already
	 * have them fails on the existing index names.
	 */
	public void sourceModelIndexCreate(Connection conn) throws OfflineCaptureException {
		Statement sybStmt = null;
		ArrayList<String> indexCreateStatements = new ArrayList<String>();
		try
		{
			indexCreateStatements.add("CREATE INDEX SYSOBJECTS_IDX1 ON SYB12_SYSOBJECTS(ID)");
			indexCreateStatements.add("CREATE INDEX SYSCOMMENTS_IDX1 ON SYB12_SYSCOMMENTS(ID)");
			
            sybStmt = conn.createStatement();
			for(String indexCreateStatement : indexCreateStatements) {
				try {
					// The first failing statement closes the statement and stops the remaining
					// ones.
					sybStmt.execute(indexCreateStatement);
				} catch (SQLException e) {
					sybStmt.close();
					throw new OfflineCaptureException(e);
				}
			}
			sybStmt.close();
			
			indexCreateStatements.clear();
		} catch ( SQLException e ) {
			try{
			if ( sybStmt != null )
				sybStmt.close();
			}catch (SQLException se){}
				
			throw new OfflineCaptureException(e);	
		} 
	}
}
