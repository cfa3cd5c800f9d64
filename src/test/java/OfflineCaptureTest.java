/*
 * These tests cover the offline capture end to end. They check the scripts written per version and
 * operating system, and load a copy of the sample capture files into the staging tables through
 * the persistence manager's connection. Capture then runs through SybaseMigration.capture, as the
 * host does, and the result is compared with the online capture of the same pubs2 model. Failure
 * cases for a missing COLUMN.TXT or MASTER folder are covered, and so is the conversion of .dat
 * rows to XML. The load helpers keep the required order of setStorer, database selection,
 * captureInitialize and captureStarting, with cleanUp last.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import oracle.dbtools.metadata.persistence.MdUserDefinedDataType;
import oracle.dbtools.metadata.persistence.PersistableObject;
import oracle.dbtools.migration.capture.offline.OfflineCaptureException;
import oracle.dbtools.migration.capture.offline.OfflineCapturer;
import oracle.dbtools.migration.workbench.core.MigrationAddin;
import oracle.dbtools.migration.workbench.core.MigrationStorer;
import oracle.dbtools.migration.workbench.plugin.sybaseofflinecapture.GenerateDSMLFormattedFiles;
import oracle.dbtools.migration.workbench.plugin.sybaseofflinecapture.ObjectStatusList;
import oracle.dbtools.migration.workbench.sybase12.Sybase12OfflineCaptureTables;
import oracle.dbtools.migration.workbench.sybase15.Sybase15OfflineCapturer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The offline capture: the scripts, then loading what they make and capturing from it, as the host runs it. */
public class OfflineCaptureTest {
	/**
	 * The pattern finds the digits after "key ", "parent " or "_ID=" in an object's text, so
	 * model() can swap them for store positions.
	 */
	private static final Pattern KEY = Pattern.compile("(key |parent |_ID=)(\\d+)");

	/**
	 * Each test gets fresh folders that are removed afterwards, so the sample copies can be edited
	 * freely.
	 */
	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();

	@Test
	public void scriptsAreWrittenForEachVersionAndSystem() throws Exception {
		for (int version : new int[] {12, 15}) {
			for (int system : new int[] {1, 2}) {
				File folder = m_folder.newFolder();
				String[] files = SybaseMigration.loadPlugin(version).getOfflineCapturer().generateScripts(folder.getPath(), system);
				// Comparing as sets means the returned names must be exactly the files in the
				// folder, no more and no fewer.
				assertEquals(new TreeSet<String>(Arrays.asList(files)), new TreeSet<String>(Arrays.asList(folder.list())));
				String script = "SYB" + version + "_OFFLINE_CAPTURE." + (system == 1 ? "BAT" : "sh");
				assertTrue(Arrays.asList(files).contains(script));
				assertEquals(system == 1, Arrays.asList(files).contains("SYB" + version + "_BCP_SCRIPT.BAT"));
				// The main script refers to the master database file with the system's own path
				// separator.
				assertTrue(read(new File(folder, script)).contains("MASTER" + (system == 1 ? "\\" : "/") + "SYB" + version + "_SYSDATABASES.dat"));
				// COLUMN.TXT holds just the field delimiter that the .dat files use between
				// values.
				assertEquals("<EOFD>", read(new File(folder, "COLUMN.TXT")));
			}
		}
	}

	@Test
	public void sybase12LoadsTheSampleIntoTheOnlineModel() throws Exception {
		MigrationStorer storer = captureOffline(12, sample("SYB12_"));
		// Offline and online capture of the same sample must give the same model once user types
		// are left out and keys are turned into places.
		assertEquals(model(OnlineCaptureTest.captureOnline(12, null)), model(storer));
		// User types appear only offline. id's definition is varchar(11), which matches au_id
		// being captured online as varchar 11.
		assertEquals(Arrays.asList("id", "tid"), OnlineCaptureTest.names(OnlineCaptureTest.all(storer, MdUserDefinedDataType.class)));
		assertTrue(OnlineCaptureTest.all(storer, MdUserDefinedDataType.class).get(0).toString().contains("DEFINITION=varchar(11)"));
	}

	@Test
	public void sybase15LoadsItsOwnFileNamesIntoTheStorerItIsMadeWith() throws Exception {
		MigrationStorer storer = new MigrationStorer();
		// Here the capturer is built with its storer and the persistence connection instead of
		// through setStorer. The sample is renamed with SYB15_ so the files carry the names the
		// version 15 scripts give.
		OfflineCapturer capturer = load(new Sybase15OfflineCapturer(storer, MigrationAddin.getPersistenceManager().getConn()), sample("SYB15_"));
		SybaseMigration.capture(capturer::captureObjects, storer, null);
		assertEquals(model(OnlineCaptureTest.captureOnline(15, null)), model(storer));
	}

	@Test
	public void tablesOfOneNameInTwoSchemasKeepTheirOwnIndexesAndConstraints() throws Exception {
		File database = new File(sample("SYB12_"), "pubs2");
		// Each appended row copies dbo's authors data under object id 1005 and the sales owner.
		// This mirrors SALES_AUTHORS in OnlineCaptureTest, so both captures face the same two
		// tables named authors.
		copyFirstLine(new File(database, "SYB12_SYSOBJECTS.dat"), "authors <EOFD> 1001 <EOFD> 1 ", "authors <EOFD> 1005 <EOFD> 3 ");
		copyFirstLine(new File(database, "SYB12_SYSCOLUMNS.dat"), "1001 ", "1005 ");
		copyFirstLine(new File(database, "SYB12_SYSINDEXES.dat"), "1001 <EOFD> auidind <EOFD> clustered, unique ",
				"1005 <EOFD> sales_auind <EOFD> nonclustered ");
		copyFirstLine(new File(database, "SYB12_SYSCONSTRAINTS.dat"), "1001 <EOFD> ta_au_fk <EOFD> titleauthor FOREIGN KEY (au_id) REFERENCES authors(au_id) ",
				"1005 <EOFD> sales_au_uq <EOFD> UNIQUE INDEX ( au_id) : NONCLUSTERED ");
		// The database folder's parent is the capture root that load expects.
		OnlineCaptureTest.assertTablesOfOneNameKeepTheirOwnKeys(captureOffline(12, database.getParentFile()));
	}

	@Test
	public void aNumberBeyondTheIntRangeIsLoadedWhole() throws Exception {
		File folder = sample("SYB12_");
		File databases = new File(folder, "MASTER/SYB12_SYSDATABASES.dat");
		// 3000000000 is larger than Integer.MAX_VALUE (2147483647). The query checks that the
		// loaded value survives unchanged.
		write(databases, read(databases).replace("12500 <EOFD> 1004 ", "12500 <EOFD> 3000000000 "));
		load(12, folder, new MigrationStorer());
		try (Statement statement = MigrationAddin.getPersistenceManager().getConn().createStatement()) {
			assertEquals(1, count(statement, "SYB12_SYSDATABASES where NAME = 'pubs2' and LOGPTR = 3000000000"));
		}
	}

	@Test
	public void cleanUpEmptiesTheStagingTables() throws Exception {
		OfflineCapturer capturer = load(12, sample("SYB12_"), new MigrationStorer());
		try (Statement statement = MigrationAddin.getPersistenceManager().getConn().createStatement()) {
			// These counts show the load filled the staging tables before cleanUp is called,
			// without any capture in between.
			assertEquals(5, count(statement, "SYB12_SYSDATABASES where DB_ID = 1"));
			assertEquals(11, count(statement, "SYB12_SYSOBJECTS where DB_ID = 4"));
			capturer.cleanUp();
			for (String table : new Sybase12OfflineCaptureTables().getSourceModelTableList())
				assertEquals(table, 0, count(statement, table));
		}
	}

	@Test(expected = OfflineCaptureException.class)
	public void aCaptureFolderWithoutColumnTxtFails() throws Exception {
		File folder = sample("SYB12_");
		Files.delete(new File(folder, "COLUMN.TXT").toPath());
		load(12, folder, new MigrationStorer());
	}

	@Test
	public void aCaptureFolderWithoutMasterFailsToStart() throws Exception {
		for (int version : new int[] {12, 15}) {
			File folder = sample("SYB" + version + "_");
			// The file goes first because Files.delete fails on a folder that is not empty.
			Files.delete(new File(folder, "MASTER/SYB" + version + "_SYSDATABASES.dat").toPath());
			Files.delete(new File(folder, "MASTER").toPath());
			try {
				load(version, folder, new MigrationStorer());
				fail("Sybase " + version + " started without its databases");
			} catch (OfflineCaptureException expected) {
			}
		}
	}

	@Test
	public void datRowsBecomeXmlRowsWithEscapedAndMultiLineValues() throws Exception {
		File root = m_folder.newFolder();
		// Only the delimiter files and one database folder are made, which is all the XML
		// conversion reads here.
		write(new File(root, "COLUMN.TXT"), "<EOFD>");
		write(new File(root, "ROW.TXT"), "<EORD>");
		File database = new File(root, "pubs2");
		database.mkdir();
		File dat = new File(database, "SYB12_SYSCOMMENTS.dat");
		// The rows cover several cases. Row 1 has the five characters XML escapes. Row 2 runs over
		// a line break. Row 3's value is only spaces. Rows 4 and 5 share a line. The text after
		// the last row end is just a newline.
		write(dat, "1 <EOFD> a < b & 'c' \"d\" > e <EOFD> <EORD>\n2 <EOFD> first line\n  second line <EOFD> <EORD>\n3 <EOFD>  <EOFD> <EORD>\n4 <EOFD> d <EOFD> <EORD>5 <EOFD> e <EOFD> <EORD>\n");
		ObjectStatusList files = new ObjectStatusList();
		files.add(dat, "");
		HashMap<File, ObjectStatusList> map = new HashMap<File, ObjectStatusList>();
		map.put(database, files);
		File xml = new GenerateDSMLFormattedFiles(map).getDSMLFormattedFilesTable().get(database).get(0);
		// Spaces around delimiters are trimmed, while the newline and indent inside row 2 are
		// kept. Row 3 becomes an empty element. The text after the last row end still yields a
		// final empty row.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><START><er>"
				+ "<ec>1</ec><ec>a &lt; b &amp; &apos;c&apos; &quot;d&quot; &gt; e</ec></er><er>"
				+ "<ec>2</ec><ec>first line\n  second line</ec></er><er>"
				+ "<ec>3</ec><ec></ec></er><er><ec>4</ec><ec>d</ec></er><er><ec>5</ec><ec>e</ec></er><er></er></START>", read(xml));
	}

	/** A copy of the sample capture, its files named with the given prefix as that version's scripts name them. */
	private File sample(String prefix) throws Exception {
		// Files.walk yields the source folder first. Its relative path is empty, so the copy root
		// is simply recreated.
		File copy = m_folder.newFolder();
		Path source = Paths.get("stubs/sybase/capture");
		try (Stream<Path> files = Files.walk(source)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				// Only the file names change: "SYB12_" in any path is replaced by the prefix, and
				// passing "SYB12_" leaves them as they are.
				Path target = copy.toPath().resolve(source.relativize(file).toString().replace("SYB12_", prefix));
				if (Files.isDirectory(file))
					Files.createDirectories(target);
				else if (!file.toString().endsWith(".XML"))
					Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		return copy;
	}

	/** Appends to a .dat file a copy of its first line, its start replaced. */
	private static void copyFirstLine(File dat, String start, String newStart) throws Exception {
		String rows = read(dat);
		assertTrue(rows.startsWith(start));
		// For example, a first line "1001 <EOFD> x\n" with start "1001 " and newStart "1005 "
		// appends "1005 <EOFD> x\n". The file must have a newline after its first line.
		write(dat, rows + newStart + rows.substring(start.length(), rows.indexOf('\n') + 1));
	}

	private static OfflineCapturer load(int version, File captureFolder, MigrationStorer storer) throws Exception {
		OfflineCapturer capturer = SybaseMigration.loadPlugin(version).getOfflineCapturer();
		capturer.setStorer(storer);
		return load(capturer, captureFolder);
	}

	/**
	 * Only pubs2 is selected. After this the staging tables are loaded, and cleanUp is left to the
	 * caller.
	 */
	private static OfflineCapturer load(OfflineCapturer capturer, File captureFolder) throws Exception {
		capturer.getSelectedDatabaseList().add("pubs2");
		capturer.captureInitialize(captureFolder.getPath(), new Properties());
		capturer.captureStarting();
		return capturer;
	}

	private static MigrationStorer captureOffline(int version, File captureFolder) throws Exception {
		MigrationStorer storer = new MigrationStorer();
		OfflineCapturer capturer = load(version, captureFolder, storer);
		SybaseMigration.capture(capturer::captureObjects, storer, null);
		// cleanUp runs after capture, so the staging tables are empty for the next test.
		capturer.cleanUp();
		return storer;
	}

	/** The stored objects but user types (which only the offline capture reads), keys shown as places in store order. */
	private static List<String> model(MigrationStorer storer) {
		List<PersistableObject> objects = storer.getObjects();
		// User types are dropped before places are numbered, so indices count only the objects
		// both captures share.
		objects.removeIf(object -> object instanceof MdUserDefinedDataType);
		Map<String, String> places = new HashMap<String, String>();
		// Each key becomes "#" plus its index in store order. Two captures then compare equal when
		// they store the same objects, in the same order and with the same links, whatever ids
		// they were given.
		for (int i = 0; i < objects.size(); i++)
			places.put(String.valueOf(objects.get(i).getKey()), "#" + i);
		List<String> model = new ArrayList<String>();
		for (PersistableObject object : objects) {
			Matcher key = KEY.matcher(object.toString());
			StringBuffer line = new StringBuffer();
			while (key.find())
				key.appendReplacement(line, key.group(1) + places.getOrDefault(key.group(2), "?"));
			model.add(key.appendTail(line).toString());
		}
		return model;
	}

	private static int count(Statement statement, String table) throws Exception {
		// Callers may add a where clause after the table name, as the count helpers above do.
		try (ResultSet rs = statement.executeQuery("select count(*) from " + table)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	/**
	 * read and write use UTF-8 and are shared with OnlineCaptureTest.
	 */
	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
