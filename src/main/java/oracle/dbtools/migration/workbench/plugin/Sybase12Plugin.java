/*
 * Sybase12Plugin tells the workbench what platform it handles and offers itself as the preferred
 * plugin for Sybase version 12. It opens JDBC connections through the
 * net.sourceforge.jtds.jdbc.Driver class and wraps each connection in a Sybase12DbProvider. A
 * static flag makes sure the driver class is loaded once per class, before any connection is
 * requested. For offline data moves, it writes bcp export command lines to a print stream and
 * builds SQL*Loader column clauses. Both of these take their delimiters, date masks and BLOB
 * choice from the shared MigrationConfig.
 */
package oracle.dbtools.migration.workbench.plugin;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import oracle.dbtools.metadata.persistence.MdColumn;
import oracle.dbtools.migration.capture.offline.OfflineCapturer;
import oracle.dbtools.migration.convert.Converter;
import oracle.dbtools.migration.datamove.offline.Offline3rdPartyPrintStream;
import oracle.dbtools.migration.workbench.core.AbstractMigrationPlugin;
import oracle.dbtools.migration.workbench.core.MigrationAddin;
import oracle.dbtools.migration.workbench.core.MigrationPlugin;
import oracle.dbtools.migration.workbench.core.MigrationPluginException;
import oracle.dbtools.migration.workbench.core.Quoter;
import oracle.dbtools.migration.workbench.core.ThirdPartyDbProvider;
import oracle.dbtools.migration.workbench.core.preferences.MigrationConfig;
import oracle.dbtools.migration.workbench.core.preferences.MigrationPluginPreferences;
import oracle.dbtools.migration.workbench.sybase12.Sybase12Converter;
import oracle.dbtools.migration.workbench.sybase12.Sybase12DbProvider;
import oracle.dbtools.migration.workbench.sybase12.Sybase12OfflineCapturer;
import oracle.dbtools.migration.workbench.sybase12.SybaseQuoter;
import oracle.dbtools.raptor.dialogs.actions.XMLBasedObjectAction;

/**
 * <p>Title: Sybase12Plugin class</p>
 * <p>Description: Implements the MigrationPlugin interface for a Sybase 12 Third Party System</p>
 */
public class Sybase12Plugin extends AbstractMigrationPlugin{

	/**
	 * Static flag shared by all instances of this class. It is set only after the driver class
	 * loads and instantiates, so a failed attempt is tried again on the next loadDriver call.
	 */
	static boolean s_driverLoaded = false;
	/**
	 * Left null until getConverter first runs, then reused by this plugin instance.
	 */
	protected Converter m_converter;
	public static final String DRIVER_CLASS = "net.sourceforge.jtds.jdbc.Driver";


	public String getPlatformName() {
		return "Sybase";
	}


	public String getPluginName() {
		return "Sybase " + getVersionNumber();
	}


	public String getVersionNumber() {
		return "12.0";
	}

	public String getSupportedMapsXMLFileName() {
		return "/oracle/dbtools/migration/workbench/sybase12/Sybase12SupportedDataTypesMap.xml";
	}


	public Converter getConverter() {
		// The first call builds a Sybase12Converter; later calls return that same object.
		if (m_converter == null)
			m_converter = new Sybase12Converter();
		return m_converter;
	}


	public String getIconFileName() {
		return "/oracle/dbtools/migration/workbench/plugin/sybase12/images/sybase.png";
	}


	public MigrationPluginPreferences getPreferencePanel() {
		return null;
	}


	public String getPublishedVersion() {
		return "12";
	}


	public MigrationPlugin.PluginSupportLevel getPlatformSupportLevel(String platformName, int genericVersionNumber, int minorVersion, String serviceLevelName) {
		MigrationPlugin.PluginSupportLevel results = MigrationPlugin.PluginSupportLevel.SUPPORT_LEVEL_NONE;
		// The name comparison is exact and case-sensitive, and only the major version is checked,
		// so 12 with any minor version or service level is preferred. Any other pairing, such as
		// "Sybase" with 15, stays SUPPORT_LEVEL_NONE.
		if (platformName.equals(getPlatformName()) && genericVersionNumber == 12)
			results = MigrationPlugin.PluginSupportLevel.SUPPORT_LEVEL_PREFERRED_VERSION;
		return results;
	}


	public ThirdPartyDbProvider getProvider(String connectString) throws MigrationPluginException{
		Connection connection = null;
		ThirdPartyDbProvider thirdPartyDbProvider = null;
		try {
			// The driver is loaded first so DriverManager has it registered when the connect
			// string is resolved. A SQLException from connecting is rethrown wrapped in
			// MigrationPluginException.
			loadDriver();
			connection = DriverManager.getConnection(connectString);
			thirdPartyDbProvider = new Sybase12DbProvider(connection);
		}
		catch (SQLException ex) {
			throw new MigrationPluginException(ex);
		}
		return thirdPartyDbProvider;
	}


	public ThirdPartyDbProvider getProvider(String connectString, Properties props) throws MigrationPluginException{
		Connection connection = null;
		ThirdPartyDbProvider thirdPartyDbProvider = null;
		try {
			loadDriver();
			// Same path as the one-argument overload, with the driver properties passed through to
			// DriverManager.
			connection = DriverManager.getConnection(connectString, props);
			thirdPartyDbProvider = new Sybase12DbProvider(connection);
		}
		catch (SQLException ex) {
			throw new MigrationPluginException(ex);
		}
		return thirdPartyDbProvider;
	}


	public ThirdPartyDbProvider getProvider(String connectString, String username, String password) throws MigrationPluginException{
		Connection connection = null;
		ThirdPartyDbProvider thirdPartyDbProvider = null;
		try {
			loadDriver();
			// Same path again, with the user name and password given separately from the connect
			// string.
			connection = DriverManager.getConnection(connectString, username, password);
			thirdPartyDbProvider = new Sybase12DbProvider(connection);
		}
		catch (SQLException ex) {
			throw new MigrationPluginException(ex);
		}
		return thirdPartyDbProvider;
	}


	public ThirdPartyDbProvider getProvider(Connection connection) throws MigrationPluginException{
		ThirdPartyDbProvider thirdPartyDbProvider = null;
		// Wraps a connection the caller already opened, so no driver loading happens and nothing
		// can fail here.
		thirdPartyDbProvider = new Sybase12DbProvider(connection);
		return thirdPartyDbProvider;
	}

	protected static void loadDriver() throws MigrationPluginException{
		if (!s_driverLoaded) {
			try {
				// Loading the class by name runs its static initialisation, which registers a JDBC
				// driver with DriverManager. Each of the three reflection failures is rethrown as
				// MigrationPluginException.
				Class.forName(DRIVER_CLASS).newInstance();
				s_driverLoaded = true;
			}
			catch (ClassNotFoundException e) {
				throw new MigrationPluginException (e);
			}
			catch (InstantiationException e) {
				throw new MigrationPluginException (e);
			}
			catch (IllegalAccessException e) {
				throw new MigrationPluginException (e);
			}
		}
	}

	public void registerMenuItems() {
		XMLBasedObjectAction.registerPackage("oracle.dbtools.migration.workbench.plugin.sybase12");
	}
	
	public OfflineCapturer getOfflineCapturer() {
		// A new capturer is built on every call, with both constructor arguments null.
		return new Sybase12OfflineCapturer(null,null);
	}

  /**
   *  Generates a bcp data export command for a table.
   */
	public final boolean getDataExportCommmand(String tableName, MdColumn[] tableArray, String outputFile,Offline3rdPartyPrintStream pw){
		boolean isOK = false; //Return false if there is a failure.. true if we have built the command line successful
		MigrationConfig migrationConfig = MigrationAddin.getMigrationConfig();
		// startTable is written before the try block, so it reaches the stream even if building
		// the command then fails. Any exception inside the try is discarded and false is returned;
		// true is returned only after endTable.
		pw.startTable(tableName);
		try {
			StringBuffer buffer = new StringBuffer();
			buffer.append("bcp \"");
			// Example: tableName "dbo.orders" and outputFile "orders" produce bcp "[dbo].[orders]"
			// out "data\orders.dat"  -c -t "<column delimiter>" -r "<row delimiter>" -U%2 -P%3
			// -S%1.
			buffer.append(this.quoteWithSquareBrackets(tableName));
			buffer.append("\" out \"");
			// The path is relative, with a backslash separator written as a fixed character.
			buffer.append("data\\");									// The data directory is the place we'll load stuff from
			buffer.append(getOutputFileName(outputFile));
			buffer.append("\"");
			String command = buffer.toString();
			command = command + "  -c -t \"" + migrationConfig.getEndColumnDelimiter()  + "\" -r \"" + 
					migrationConfig.getEndRowDelimiter();
			// Server, user and password go in as the positional placeholders %1, %2 and %3, to be
			// filled in wherever the generated lines are run.
			pw.println(command + "\" -U%2 -P%3 -S%1");
			pw.endTable();
			isOK = true;
		} catch (Exception e) {}
		return isOK;
	}
	
	public final String quoteWithSquareBrackets(String s){
    // The dot is escaped because split takes a regex, where a bare dot would match every
    // character.
    String[] parts = s.split("\\.");  
    String results = "";
		for(int i=0;i<parts.length;i++){
			// Each part is wrapped in brackets and followed by a dot, and the final dot is cut off
			// below. For example, "dbo.orders" becomes "[dbo].[orders]".
			results = results + "[" + parts[i] + "]" + ".";
		}
		return results.substring(0,results.length()-1);
	}
	
	public String getDatafileExtension(){
		return "dat";
	}
	
	private String getOutputFileName(String baseName){
		// "orders" becomes "orders.dat".
		return baseName + "." + getDatafileExtension();
	}
	
	public boolean usesClobToBlob(){
		return true;
	}
	
	// IOT defaults to true
	public boolean usesIOT() {
		return true;
	}
	
	/**
	 * Formats column for sql loader control file.
	 */
	public String formatSQLLoaderColumn(MdColumn sourceColumn, MdColumn targetColumn){
		String loaderValue = "";
		String sourceType = sourceColumn.getColumnType();

		String targetColName = targetColumn.getColumnName();
		String targetType = targetColumn.getColumnType();
		Integer prec = targetColumn.getPrecision();
		int precision = 0;
		// A null precision counts as 0, which puts a column in the below-255 case underneath.
		if(prec == null){
			precision = 0;
		}else{
			precision = prec;
		}

		
		if(targetType.equalsIgnoreCase("CHAR") || 
				targetType.equalsIgnoreCase("NCHAR") || 
				targetType.equalsIgnoreCase("VARCHAR2") || 
				targetType.equalsIgnoreCase("NVARCHAR2") ||
				targetType.equalsIgnoreCase("CLOB") || 
				targetType.equalsIgnoreCase("NCLOB")){

			// For character targets, a precision of 255 or more gives "CHAR(n)", so VARCHAR2 of
			// 300 gives "CHAR(300)". A precision of 100 leaves the clause empty.
			if(precision >= 255){
				loaderValue = "CHAR(" + precision + ")";
			}
			if(targetType.equalsIgnoreCase("CLOB") || targetType.equalsIgnoreCase("NCLOB")){
				// CLOB and NCLOB targets have "CHAR(2000000)" appended to whatever the precision
				// check produced.
				loaderValue = loaderValue + "CHAR(2000000)";
			}

		}else{
			// For non-character targets the source type picks the clause; any source type not
			// listed returns an empty string.
			if(sourceType.equalsIgnoreCase("DATETIME") || 
					sourceType.equalsIgnoreCase("TIME")){
				loaderValue = "\"TO_TIMESTAMP(:" + targetColName + ", \'" + MigrationAddin.getMigrationConfig().
						getTimeStampOfflineDateMask() + "')\"";
			}else if(sourceType.equalsIgnoreCase("SMALLDATETIME")){
				loaderValue = "\"TO_DATE(:" + targetColName + ", \'" + MigrationAddin.getMigrationConfig().
						getDateOfflineDateMask() + "')\"";
			}else if(sourceType.equalsIgnoreCase("MONEY") || 
					sourceType.equalsIgnoreCase("MONEYN")){
				// TRANSLATE keeps '1' as '1' and has no replacement for ',', so commas are
				// removed: "1,234.50" loads as "1234.50".
				loaderValue = "\"TRANSLATE (:" + targetColName + ",'1,','1')\"";
			}else if(sourceType.equalsIgnoreCase("IMAGE")){
				// usesClobToBlob returns true in this class, so the config flag alone decides.
				// When the flag is set, IMAGE data is read as plain characters; otherwise HEXTORAW
				// turns the hex text into raw bytes.
				if(usesClobToBlob() && MigrationAddin.getMigrationConfig().getGenerateClobToBlob()){
					loaderValue = " CHAR(2000000) ";
				}else{
					loaderValue = " CHAR(2000000) \"HEXTORAW (:" + targetColName + ")\"";
				}
			}
		}



		return loaderValue;
	}
	public String getPlatformNameforNavigator()
	{
		// Sybase15Plugin returns "ASE" from this method.
		return "Sybase";
	}


	@Override
	public Quoter getQuoter() {
		return new SybaseQuoter();
	}


	@Override
	public int getPlatformMask() {
		return 8192;
	}

}
