/*
 * Tests the Sybase 12 and 15 migration plug-ins from outside: the support level each reports for a
 * platform name and version, bracket quoting of identifiers, the bcp export line each writes for
 * one table, the SQL*Loader field format chosen for pairs of source and target column types, and
 * the exception raised when no server answers. The helpers exportCommand and column build the
 * shared inputs. The SQL*Loader test changes a flag on the shared migration config and sets it
 * back before leaving.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;

import oracle.dbtools.metadata.persistence.MdColumn;
import oracle.dbtools.migration.datamove.offline.Offline3rdPartyPrintStream;
import oracle.dbtools.migration.workbench.core.MigrationAddin;
import oracle.dbtools.migration.workbench.core.MigrationPlugin;
import oracle.dbtools.migration.workbench.core.MigrationPlugin.PluginSupportLevel;
import oracle.dbtools.migration.workbench.core.MigrationPluginException;
import oracle.dbtools.migration.workbench.core.preferences.MigrationConfig;
import oracle.dbtools.migration.workbench.plugin.Sybase12Plugin;
import oracle.dbtools.migration.workbench.plugin.Sybase15Plugin;

import org.junit.Test;

/** The plug-ins as the host loads them: platform matching, quoting, and the data move lines. */
public class SybasePluginTest {
	/**
	 * Expected tail of both export lines; the %1, %2 and %3 markers are expected literally, so the
	 * plug-ins print them unreplaced.
	 */
	private static final String BCP_OPTIONS = "  -c -t \"<EOFD>\" -r \"<EORD>\" -U%2 -P%3 -S%1";

	@Test
	public void eachPluginIsPreferredForItsOwnSybaseVersionOnly() throws Exception {
		for (int version : new int[] {12, 15}) {
			MigrationPlugin plugin = SybaseMigration.loadPlugin(version);
			assertEquals(PluginSupportLevel.SUPPORT_LEVEL_PREFERRED_VERSION, plugin.getPlatformSupportLevel("Sybase", version, 0, null));
			// 27 - version gives the other version (27 - 12 = 15, 27 - 15 = 12), so each plug-in
			// must refuse the other's version.
			assertEquals(PluginSupportLevel.SUPPORT_LEVEL_NONE, plugin.getPlatformSupportLevel("Sybase", 27 - version, 0, null));
			// Same version under another platform name must also be refused.
			assertEquals(PluginSupportLevel.SUPPORT_LEVEL_NONE, plugin.getPlatformSupportLevel("SQLServer", version, 0, null));
		}
	}

	@Test
	public void identifiersAreQuotedInSquareBrackets() {
		assertEquals("[authors]", new Sybase15Plugin().getQuoter().quoteIdentifier("authors"));
		// A name already in brackets is not bracketed a second time.
		assertEquals("[authors]", new Sybase15Plugin().getQuoter().quoteIdentifier("[authors]"));
		// Each dot-separated part is bracketed on its own.
		assertEquals("[pubs2].[dbo].[authors]", new Sybase12Plugin().quoteWithSquareBrackets("pubs2.dbo.authors"));
	}

	@Test
	public void sybase12ExportsTheQualifiedTableToItsDataFile() {
		// Sybase 12 writes a literal backslash and the whole qualified name into the file path,
		// while Sybase 15 uses File.separator and only the table name.
		assertEquals("bcp \"[pubs2].[dbo].[authors]\" out \"data\\pubs2.dbo.authors.dat\"" + BCP_OPTIONS, exportCommand(new Sybase12Plugin()));
	}

	@Test
	public void sybase15NamesTheDataFileAfterTheTableAlone() {
		assertEquals("bcp \"[pubs2].[dbo].[authors]\" out \"data" + File.separator + "authors.dat\"" + BCP_OPTIONS,
				exportCommand(new Sybase15Plugin()));
	}

	private static String exportCommand(MigrationPlugin plugin) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// An empty column array is passed, so the expected line depends only on the names; the
		// plug-in must return true and write to the stream.
		assertEquals(true, plugin.getDataExportCommmand("pubs2.dbo.authors", new MdColumn[0], "pubs2.dbo.authors",
				new Offline3rdPartyPrintStream(out)));
		// trim drops the line ending so the text compares with the expected string.
		return out.toString().trim();
	}

	@Test
	public void sqlLoaderFormatFollowsTheTypes() {
		// The masks are read from the same config the plug-ins use, so the expected text follows
		// whatever masks it holds.
		MigrationConfig config = MigrationAddin.getMigrationConfig();
		for (MigrationPlugin plugin : new MigrationPlugin[] {new Sybase12Plugin(), new Sybase15Plugin()}) {
			// A VARCHAR2 of 300 gets an explicit CHAR(300), while one of 254 gets no format at
			// all.
			assertEquals("CHAR(300)", plugin.formatSQLLoaderColumn(column("varchar", null), column("VARCHAR2", 300)));
			assertEquals("", plugin.formatSQLLoaderColumn(column("varchar", null), column("VARCHAR2", 254)));
			assertEquals("CHAR(2000000)", plugin.formatSQLLoaderColumn(column("text", null), column("CLOB", null)));
			assertEquals("\"TO_TIMESTAMP(:C, '" + config.getTimeStampOfflineDateMask() + "')\"",
					plugin.formatSQLLoaderColumn(column("datetime", null), column("DATE", null)));
			assertEquals("\"TO_TIMESTAMP(:C, '" + config.getTimeStampOfflineDateMask() + "')\"",
					plugin.formatSQLLoaderColumn(column("time", null), column("DATE", null)));
			assertEquals("\"TO_DATE(:C, '" + config.getDateOfflineDateMask() + "')\"",
					plugin.formatSQLLoaderColumn(column("smalldatetime", null), column("DATE", null)));
			// Oracle TRANSLATE drops characters that have no counterpart in the target set, so
			// commas are removed from the money text.
			assertEquals("\"TRANSLATE (:C,'1,','1')\"", plugin.formatSQLLoaderColumn(column("moneyn", null), column("NUMBER", 19)));
			assertEquals("", plugin.formatSQLLoaderColumn(column("int", null), column("NUMBER", 10)));
			assertEquals(" CHAR(2000000) \"HEXTORAW (:C)\"", plugin.formatSQLLoaderColumn(column("image", null), column("BLOB", null)));
			// With this flag on, the image column keeps only the CHAR size and loses the HEXTORAW
			// conversion.
			config.setGenerateClobToBlob(true);
			// The config is shared, so the finally resets the flag; without it the next plug-in's
			// pass would fail the HEXTORAW check above.
			try {
				assertEquals(" CHAR(2000000) ", plugin.formatSQLLoaderColumn(column("image", null), column("BLOB", null)));
			} finally {
				config.setGenerateClobToBlob(false);
			}
		}
	}

	private static MdColumn column(String type, Integer precision) {
		// The name C matches the :C bind in the expected expressions.
		MdColumn column = new MdColumn(null, "C", 1);
		column.setColumnType(type);
		column.setPrecision(precision);
		return column;
	}

	@Test(expected = MigrationPluginException.class)
	public void aServerThatCannotBeReachedGivesThePluginsException() throws Exception {
		// Nothing is expected to listen on port 1, so opening the provider fails and must surface
		// as MigrationPluginException.
		SybaseMigration.loadPlugin(12).getProvider("jdbc:jtds:sybase://localhost:1/pubs2", "sa", "");
	}
}
