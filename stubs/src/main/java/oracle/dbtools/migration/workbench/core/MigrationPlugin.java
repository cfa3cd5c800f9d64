/* Stand-in for the host's plug-in interface: what the migration workbench calls on a plug-in. */
package oracle.dbtools.migration.workbench.core;

import java.sql.Connection;

import oracle.dbtools.metadata.persistence.MdColumn;
import oracle.dbtools.migration.capture.offline.OfflineCapturer;
import oracle.dbtools.migration.convert.Converter;
import oracle.dbtools.migration.datamove.offline.Offline3rdPartyPrintStream;

public interface MigrationPlugin {
	enum PluginSupportLevel {
		SUPPORT_LEVEL_NONE, SUPPORT_LEVEL_PREFERRED_VERSION
	}

	String getPluginName();

	String getVersionNumber();

	String getSupportedMapsXMLFileName();

	String getIconFileName();

	PluginSupportLevel getPlatformSupportLevel(String platformName, int genericVersionNumber, int minorVersion, String serviceLevelName);

	void registerMenuItems();

	ThirdPartyDbProvider getProvider(Connection connection) throws MigrationPluginException;

	ThirdPartyDbProvider getProvider(String connectString, String username, String password) throws MigrationPluginException;

	OfflineCapturer getOfflineCapturer();

	Converter getConverter();

	boolean getDataExportCommmand(String tableName, MdColumn[] tableArray, String outputFile, Offline3rdPartyPrintStream pw);

	String formatSQLLoaderColumn(MdColumn sourceColumn, MdColumn targetColumn);

	Quoter getQuoter();

	int getPlatformMask();
}
