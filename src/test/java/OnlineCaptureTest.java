import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.dbtools.metadata.persistence.DBObjectId;
import oracle.dbtools.metadata.persistence.MdCatalog;
import oracle.dbtools.metadata.persistence.MdColumn;
import oracle.dbtools.metadata.persistence.MdConstraint;
import oracle.dbtools.metadata.persistence.MdConstraintDetail;
import oracle.dbtools.metadata.persistence.MdIdentityColumn;
import oracle.dbtools.metadata.persistence.MdIndexDetail;
import oracle.dbtools.metadata.persistence.MdIndexe;
import oracle.dbtools.metadata.persistence.MdSchema;
import oracle.dbtools.metadata.persistence.MdStoredProgram;
import oracle.dbtools.metadata.persistence.MdTable;
import oracle.dbtools.metadata.persistence.MdTrigger;
import oracle.dbtools.metadata.persistence.MdUser;
import oracle.dbtools.metadata.persistence.MdView;
import oracle.dbtools.metadata.persistence.PersistableObject;
import oracle.dbtools.migration.capture.CaptureContext;
import oracle.dbtools.migration.capture.CaptureException;
import oracle.dbtools.migration.capture.OnlineCapturer;
import oracle.dbtools.migration.workbench.core.MigrationObjectFilter;
import oracle.dbtools.migration.workbench.core.MigrationStorer;
import oracle.dbtools.migration.workbench.core.ThirdPartyDbProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Online capture of pubs2 through the Sybase server stand-in, as the host runs it. */
public class OnlineCaptureTest {
	/** A table of the same name as dbo's under sales, with an index and a unique key of its own. */
	private static final String SALES_AUTHORS = "insert into sysobjects values ('authors', 1005, 3, 'U', 0);\n"
			+ "insert into syscolumns values (1005, 1, 0, 39, 11, 101, 0, 'au_id', null, null);\n"
			+ "insert into helpindex values (1005, 'sales_auind', 'nonclustered', 'au_id');\n"
			+ "insert into helpconstraint values (1005, 'sales_au_uq', 'UNIQUE INDEX ( au_id) : NONCLUSTERED');\n";

	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();

	static MigrationStorer captureOnline(int version, MigrationObjectFilter tableFilter) throws Exception {
		// OfflineCaptureTest compares its model against this default capture.
		return captureOnline(version, "stubs/sybase/pubs2.sql", tableFilter);
	}

	private static MigrationStorer captureOnline(int version, String catalogScript, MigrationObjectFilter tableFilter) throws Exception {
		MigrationStorer storer = new MigrationStorer();
		ThirdPartyDbProvider provider = SybaseMigration.loadPlugin(version)
				.getProvider(SybaseMigration.openStandIn(version, catalogScript));
		// The label names the database that openStandIn took from the script's file name.
		assertEquals("\\\\localhost\\pubs2 (H2)", provider.getConnectionLabel());
		SybaseMigration.capture(provider.getCapturer(storer)::captureObjects, storer, tableFilter);
		return storer;
	}

	@Test
	public void sybase12CapturesPubs2() throws Exception {
		assertPubs2(captureOnline(12, null));
	}

	@Test
	public void sybase15CapturesPubs2WithItsOwnIndexColumns() throws Exception {
		assertPubs2(captureOnline(15, null));
	}

	@Test
	public void aNameListFilterKeepsTheNamedTables() throws Exception {
		MigrationStorer storer = captureOnline(12, new MigrationObjectFilter(1, "MD_TABLES", new String[] {"authors", "stores"}, null));
		// The filter keeps both tables, but in store order. Schema sales is captured before dbo,
		// so stores comes first.
		assertEquals(Arrays.asList("stores", "authors"), names(all(storer, MdTable.class)));
	}

	@Test
	public void aWhereClauseFilterIsAddedToTheTablesQuery() throws Exception {
		// Filter kind 2 appends this text to the tables query, so only names starting with "title"
		// are kept.
		MigrationStorer storer = captureOnline(15, new MigrationObjectFilter(2, "MD_TABLES", null, "and a.name like 'title%'"));
		assertEquals(Arrays.asList("titles", "titleauthor"), names(all(storer, MdTable.class)));
	}

	@Test
	public void tablesOfOneNameInTwoSchemasKeepTheirOwnIndexesAndConstraints() throws Exception {
		File script = new File(m_folder.newFolder(), "pubs2.sql");
		// The script is a copy of the sample catalog with SALES_AUTHORS appended, which is what
		// the offline test builds from its .dat files.
		OfflineCaptureTest.write(script, OfflineCaptureTest.read(new File("stubs/sybase/pubs2.sql")) + SALES_AUTHORS);
		assertTablesOfOneNameKeepTheirOwnKeys(captureOnline(12, script.getPath(), null));
	}

	@Test
	public void aLostSourceConnectionFailsTheCapture() throws Exception {
		for (int version : new int[] {12, 15}) {
			Connection source = SybaseMigration.openStandIn(version, "stubs/sybase/pubs2.sql");
			OnlineCapturer capturer = SybaseMigration.loadPlugin(version).getProvider(source).getCapturer(new MigrationStorer());
			// Closing the connection before the first call makes capture of MD_SCHEMAS fail even
			// with an empty context.
			source.close();
			try {
				capturer.captureObjects("MD_SCHEMAS", new CaptureContext(), null);
				fail("Sybase " + version + " went on without its schemas");
			} catch (CaptureException expected) {
			}
		}
	}

	/** sales.authors and dbo.authors each with their own index and unique key. */
	static void assertTablesOfOneNameKeepTheirOwnKeys(MigrationStorer storer) {
		// Lookups here go by each table's key rather than its name. An index or constraint stored
		// under the wrong authors table would therefore show up in the other table's list.
		DBObjectId catalog = all(storer, MdCatalog.class).get(0).getKey();
		MdTable sales = named(storer, MdTable.class, named(storer, MdSchema.class, catalog, "sales").getKey(), "authors");
		MdTable dbo = named(storer, MdTable.class, named(storer, MdSchema.class, catalog, "dbo").getKey(), "authors");
		assertEquals(Arrays.asList("sales_auind"), names(SybaseMigration.stored(storer, MdIndexe.class, sales.getKey())));
		assertEquals(Arrays.asList("auidind", "aunmind"), names(SybaseMigration.stored(storer, MdIndexe.class, dbo.getKey())));
		assertEquals(Arrays.asList("sales_au_uq"), names(SybaseMigration.stored(storer, MdConstraint.class, sales.getKey())));
	}

	static void assertPubs2(MigrationStorer storer) {
		MdCatalog catalog = all(storer, MdCatalog.class).get(0);
		assertEquals("pubs2", catalog.getName());
		// Schemas come in store order, sales before dbo, which other tests rely on.
		assertEquals(Arrays.asList("sales", "dbo"), names(SybaseMigration.stored(storer, MdSchema.class, catalog.getKey())));
		assertEquals(Arrays.asList("sales", "dbo"), names(all(storer, MdUser.class)));
		MdSchema dbo = named(storer, MdSchema.class, catalog.getKey(), "dbo");
		MdSchema sales = named(storer, MdSchema.class, catalog.getKey(), "sales");
		assertEquals(Arrays.asList("authors", "titles", "titleauthor"), names(SybaseMigration.stored(storer, MdTable.class, dbo.getKey())));
		MdTable authors = named(storer, MdTable.class, dbo.getKey(), "authors");
		MdTable titles = named(storer, MdTable.class, dbo.getKey(), "titles");
		MdTable titleauthor = named(storer, MdTable.class, dbo.getKey(), "titleauthor");
		MdTable stores = named(storer, MdTable.class, sales.getKey(), "stores");

		// columns: the user type id is captured as its base type; nullability, defaults, identity
		MdColumn auId = named(storer, MdColumn.class, authors.getKey(), "au_id");
		// The user type id shows up as its base varchar of 11, and "N" means not nullable.
		assertEquals("varchar 11 N", auId.getColumnType() + " " + auId.getPrecision() + " " + auId.getNullable());
		assertEquals("Y", named(storer, MdColumn.class, authors.getKey(), "city").getNullable());
		assertEquals("UNKNOWN", named(storer, MdColumn.class, authors.getKey(), "phone").getDefaultValue());
		assertEquals("0", named(storer, MdColumn.class, titles.getKey(), "total_sales").getDefaultValue());
		assertNull(named(storer, MdColumn.class, titles.getKey(), "title").getDefaultValue());
		MdColumn storId = named(storer, MdColumn.class, stores.getKey(), "stor_id");
		assertTrue(storId instanceof MdIdentityColumn);
		assertEquals("numeric 6 0", storId.getColumnType() + " " + storId.getPrecision() + " " + storId.getScale());
		assertEquals(7, SybaseMigration.stored(storer, MdColumn.class, titles.getKey()).size());

		// indexes: unique or not, the clustered one makes its table index-organized, a descending key
		MdIndexe auidind = named(storer, MdIndexe.class, authors.getKey(), "auidind");
		assertEquals("UNIQUE Y", auidind.getIndexType() + " " + auidind.getProperty("IS_CLUSTERED_INDEX"));
		// Only a table with a clustered index gets this property, which is why titleauthor has
		// none.
		assertEquals("Y", authors.getProperty("IS_INDEX_ORGANIZED_TABLE"));
		assertNull(titleauthor.getProperty("IS_INDEX_ORGANIZED_TABLE"));
		MdIndexe aunmind = named(storer, MdIndexe.class, authors.getKey(), "aunmind");
		assertEquals("NON_UNIQUE", aunmind.getIndexType());
		assertNull(aunmind.getProperty("IS_CLUSTERED_INDEX"));
		// Index columns come in the store order of the index details, which is the key order.
		assertEquals(Arrays.asList("au_lname", "au_fname"), indexColumns(storer, aunmind));
		MdIndexe titleind = named(storer, MdIndexe.class, titles.getKey(), "titleind");
		assertEquals(Arrays.asList("title", "pubdate"), indexColumns(storer, titleind));
		List<MdIndexDetail> titleindKeys = SybaseMigration.stored(storer, MdIndexDetail.class, titleind.getKey());
		// Only the first key of titleind is marked descending.
		assertEquals("Y", titleindKeys.get(0).getProperty("IS_INDEXDETAIL_DESCENDING"));
		assertNull(titleindKeys.get(1).getProperty("IS_INDEXDETAIL_DESCENDING"));
		assertEquals("UNIQUE", named(storer, MdIndexe.class, titleauthor.getKey(), "ta_uq").getIndexType());

		// constraints: primary, unique, foreign (once, on the referencing table) and check
		MdConstraint pk = named(storer, MdConstraint.class, titles.getKey(), "titles_pk");
		assertEquals("PK Y", pk.getConstraintType() + " " + pk.getProperty("IS_CLUSTERED_INDEX"));
		assertEquals(Arrays.asList("title_id"), constraintColumns(storer, pk));
		MdConstraint unique = named(storer, MdConstraint.class, titleauthor.getKey(), "ta_uq");
		assertEquals("UNIQUE", unique.getConstraintType());
		assertNull(unique.getProperty("IS_CLUSTERED_INDEX"));
		assertEquals(Arrays.asList("au_id", "title_id"), constraintColumns(storer, unique));
		List<MdConstraint> foreignKeys = new ArrayList<MdConstraint>();
		for (MdConstraint constraint : all(storer, MdConstraint.class))
			if (constraint.getConstraintType().equals("FOREIGN KEY"))
				foreignKeys.add(constraint);
		// Each foreign key appears once in the whole store, so it is not captured again for the
		// referenced table.
		assertEquals(Arrays.asList("ta_au_fk", "ta_title_fk"), names(foreignKeys));
		MdConstraint fk = foreignKeys.get(0);
		assertEquals(titleauthor.getKey(), fk.getTableId());
		assertEquals(authors.getKey(), fk.getReftableId());
		List<MdConstraintDetail> fkColumns = SybaseMigration.stored(storer, MdConstraintDetail.class, fk.getKey());
		assertEquals(named(storer, MdColumn.class, titleauthor.getKey(), "au_id").getKey(), fkColumns.get(0).getColumnId());
		// The first detail is the referencing column with no ref flag. The second is the
		// referenced column, flagged "Y", and it is authors' own au_id.
		assertNull(fkColumns.get(0).getRefFlag());
		assertEquals(auId.getKey(), fkColumns.get(1).getColumnId());
		assertEquals("Y", fkColumns.get(1).getRefFlag());
		MdConstraint check = named(storer, MdConstraint.class, titles.getKey(), "titles_price_chk");
		// The check text keeps its Sybase money literals unchanged.
		assertEquals("CHECK price >= $0 and price < $1000", check.getConstraintType() + " " + check.getConstraintText());

		// view, procedures and trigger with their text, the text of several rows joined
		assertEquals("create view titleview\nas select title, au_ord, au_lname, price\nfrom authors, titles, titleauthor\n"
				+ "where authors.au_id = titleauthor.au_id\nand titles.title_id = titleauthor.title_id\n",
				named(storer, MdView.class, dbo.getKey(), "titleview").getNativeSql().toString());
		assertTrue(named(storer, MdStoredProgram.class, dbo.getKey(), "byroyalty").getNativeSql().toString()
				.startsWith("create procedure byroyalty @percentage int\n"));
		assertEquals("PROCEDURE", named(storer, MdStoredProgram.class, sales.getKey(), "store_count").getProperty("TYPE"));
		String trigger = named(storer, MdTrigger.class, titles.getKey(), "deltitle").getNativeSql().toString();
		assertTrue(trigger.startsWith("create trigger deltitle\non titles\n"));
		assertTrue(trigger.endsWith("print \"You can't delete a title with authors & royalties\"\nend\n"));
		// The view pass of MD_TRIGGERS adds nothing, so deltitle is the only trigger in the store.
		assertEquals(1, all(storer, MdTrigger.class).size());
	}

	private static List<String> indexColumns(MigrationStorer storer, MdIndexe index) {
		List<String> columns = new ArrayList<String>();
		// Each detail's column id is turned into a name. An id with no stored object gives null,
		// which then fails the list comparison.
		for (MdIndexDetail detail : SybaseMigration.stored(storer, MdIndexDetail.class, index.getKey()))
			columns.add(nameOf(storer, detail.getColumnId()));
		return columns;
	}

	private static List<String> constraintColumns(MigrationStorer storer, MdConstraint constraint) {
		List<String> columns = new ArrayList<String>();
		for (MdConstraintDetail detail : SybaseMigration.stored(storer, MdConstraintDetail.class, constraint.getKey()))
			columns.add(nameOf(storer, detail.getColumnId()));
		return columns;
	}

	private static String nameOf(MigrationStorer storer, DBObjectId key) {
		for (PersistableObject object : storer.getObjects())
			if (object.getKey().equals(key))
				return object.getName();
		// The method returns null when no stored object has the key.
		return null;
	}

	/**
	 * Unlike stored(), the parent is ignored: every object of the kind is returned, in store
	 * order.
	 */
	static <T extends PersistableObject> List<T> all(MigrationStorer storer, Class<T> kind) {
		List<T> objects = new ArrayList<T>();
		for (PersistableObject object : storer.getObjects())
			if (kind.isInstance(object))
				objects.add(kind.cast(object));
		return objects;
	}

	private static <T extends PersistableObject> T named(MigrationStorer storer, Class<T> kind, DBObjectId parentId, String name) {
		for (T object : SybaseMigration.stored(storer, kind, parentId))
			if (object.getName().equals(name))
				return object;
		// A missing object fails with its kind and name instead of a NullPointerException further
		// on.
		throw new AssertionError(kind.getSimpleName() + " " + name + " not captured");
	}

	static List<String> names(List<? extends PersistableObject> objects) {
		List<String> names = new ArrayList<String>();
		for (PersistableObject object : objects)
			names.add(object.getName());
		return names;
	}
}
