/*
 * The host's part, and no more: loads a Sybase plug-in by name, as SQL Developer's migration workbench does,
 * and drives it: a capture (online, or offline from capture files) or the offline capture scripts, then the
 * converter and the data move lines of what was captured.
 *
 *   SybaseMigration <12|15> online <catalog.sql>                 (the Sybase server stand-in, filled by the script)
 *   SybaseMigration <12|15> online <jdbc-url> <user> <password>  (a Sybase server, through jTDS)
 *   SybaseMigration <12|15> scripts <folder> <windows|unix>
 *   SybaseMigration <12|15> offline <capture-folder> <database>
 */
import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import oracle.dbtools.metadata.persistence.DBObjectId;
import oracle.dbtools.metadata.persistence.MdCatalog;
import oracle.dbtools.metadata.persistence.MdColumn;
import oracle.dbtools.metadata.persistence.MdSchema;
import oracle.dbtools.metadata.persistence.MdTable;
import oracle.dbtools.metadata.persistence.MdView;
import oracle.dbtools.metadata.persistence.PersistableObject;
import oracle.dbtools.migration.capture.CaptureContext;
import oracle.dbtools.migration.capture.OnlineCapturer;
import oracle.dbtools.migration.capture.offline.OfflineCapturer;
import oracle.dbtools.migration.convert.Converter;
import oracle.dbtools.migration.datamove.offline.Offline3rdPartyPrintStream;
import oracle.dbtools.migration.parser.sybase.SybaseTranslationContext;
import oracle.dbtools.migration.translation.api.TranslationResult;
import oracle.dbtools.migration.translation.api.components.TranslationDataType;
import oracle.dbtools.migration.translation.api.objects.TranslationDBObject;
import oracle.dbtools.migration.translation.api.objects.TranslationDBObjectReference;
import oracle.dbtools.migration.workbench.core.MigrationObjectFilter;
import oracle.dbtools.migration.workbench.core.MigrationPlugin;
import oracle.dbtools.migration.workbench.core.MigrationPluginException;
import oracle.dbtools.migration.workbench.core.MigrationStorer;
import oracle.dbtools.migration.workbench.core.ThirdPartyDbProvider;
import sybase.SybaseServer;

/**
 * Every member is static, and the tests call loadPlugin, openStandIn, capture and stored directly,
 * so a change here changes both the command line and what the tests check.
 */
public class SybaseMigration {
	/** Sybase types whose declared length or precision the host hands to the type map; numeric and decimal have a scale too. */
	private static final List<String> SIZED_TYPES = Arrays.asList("char", "varchar", "nchar", "nvarchar", "binary", "varbinary",
			"numeric", "decimal");

	/** One capture call of an online or offline capturer. */
	public interface Capturer {
		/**
		 * Both OnlineCapturer::captureObjects and OfflineCapturer::captureObjects fit this shape,
		 * as main and the tests pass them, so capture drives either kind through one walk.
		 */
		void captureObjects(String objectType, CaptureContext context, MigrationObjectFilter filter) throws Exception;
	}

	public static void main(String[] args) throws Exception {
		// args.length < 3 is tested first, so args[1] and args[2] can be read safely. The count
		// needed then depends on the mode: 4 for a mode other than online, 3 for online with a
		// script ending in .sql, 5 for online with a JDBC URL. For example "15 online pubs2.sql"
		// passes with 3, while "15 online jdbc:x user" has 4 < 5 and stops with exit code 2.
		if (args.length < 3 || args.length < (!args[1].equals("online") ? 4 : args[2].endsWith(".sql") ? 3 : 5)) {
			System.err.println("usage: SybaseMigration <12|15> online <catalog.sql> | online <jdbc-url> <user> <password>"
					+ " | scripts <folder> <windows|unix> | offline <capture-folder> <database>");
			System.exit(2);
		}
		// A non-numeric first argument throws NumberFormatException here. The number is used to
		// name the plug-in class, so 12 loads Sybase12Plugin.
		int version = Integer.parseInt(args[0]);
		MigrationPlugin plugin = loadPlugin(version);
		System.out.println(plugin.getPluginName() + " (version " + plugin.getVersionNumber() + "): "
				+ plugin.getPlatformSupportLevel("Sybase", version, 0, null) + " for Sybase " + version);
		plugin.registerMenuItems();
		// The one storer is shared by the capture, the object listing below and convertAndMove;
		// everything captured piles up in it.
		MigrationStorer storer = new MigrationStorer();
		if (args[1].equals("scripts")) {
			// "windows" maps to system 1 and any other word to 2. The tests show that 1 writes the
			// .BAT scripts plus the bcp batch file and 2 writes the .sh script. The returned names
			// are relative to the folder, hence the join for printing. Scripts mode stores
			// nothing, so the method returns before conversion.
			for (String file : plugin.getOfflineCapturer().generateScripts(args[2], args[3].equals("windows") ? 1 : 2))
				System.out.println("wrote " + new File(args[2], file));
			return;
		} else if (args[1].equals("online")) {
			ThirdPartyDbProvider provider;
			try {
				provider = args[2].endsWith(".sql") ? plugin.getProvider(openStandIn(version, args[2]))
						: plugin.getProvider(args[2], args[3], args[4]);
			} catch (MigrationPluginException e) {
				System.out.println(e);
				System.exit(1);
				// System.exit does not end the flow as far as the compiler is concerned, so
				// without this return provider would not be definitely assigned at the next use.
				return;
			}
			OnlineCapturer capturer = provider.getCapturer(storer);
			System.out.println("Connection: " + provider.getConnectionLabel());
			System.out.println("Model: " + capturer.getModelName());
			// A null table filter keeps every table.
			capture(capturer::captureObjects, storer, null);
		} else {
			// The offline calls run in a fixed order: storer first, then the selected database
			// (args[3]), then captureInitialize on the folder, then captureStarting. The tests
			// show that the last two fail with OfflineCaptureException when COLUMN.TXT or MASTER
			// is missing, and that after them the staging tables hold the loaded rows.
			OfflineCapturer capturer = plugin.getOfflineCapturer();
			capturer.setStorer(storer);
			capturer.getSelectedDatabaseList().add(args[3]);
			capturer.captureInitialize(args[2], new Properties());
			capturer.captureStarting();
			System.out.println("Model: " + capturer.getModelName());
			capture(capturer::captureObjects, storer, null);
			// cleanUp empties the staging tables, so it has to come after the capture has read
			// them.
			capturer.cleanUp();
		}
		// Objects print in store order, which is the order capture asked for them.
		for (PersistableObject object : storer.getObjects())
			System.out.println(object);
		convertAndMove(plugin, storer);
	}

	/**
	 * The class is found by name at run time: a version with no matching plug-in class fails with
	 * ClassNotFoundException, and the class needs a public no-argument constructor.
	 */
	public static MigrationPlugin loadPlugin(int version) throws ReflectiveOperationException {
		return (MigrationPlugin) Class.forName("oracle.dbtools.migration.workbench.plugin.Sybase" + version + "Plugin").newInstance();
	}

	/** The Sybase server stand-in holding the database the catalog script is named for. */
	public static Connection openStandIn(int version, String catalogScript) throws Exception {
		// The database name is the script's file name minus a trailing ".sql", so
		// "stubs/sybase/pubs2.sql" gives "pubs2". A name without that suffix is kept whole.
		String database = new File(catalogScript).getName().replaceFirst("\\.sql$", "");
		return SybaseServer.open(version, database, catalogScript);
	}

	/** Captures the model as the host does, with the table filter, if any, on the tables. */
	public static void capture(Capturer capturer, MigrationStorer storer, MigrationObjectFilter tableFilter) throws Exception {
		// One context is reused for every call. Each variable stays set until it is overwritten,
		// so every captureObjects call sees what the enclosing loops last put there.
		CaptureContext context = new CaptureContext();
		// The fresh id is never stored as an object itself. Catalogs are found again by having it
		// as their parent id.
		DBObjectId connectionId = storer.newId();
		context.setContextVariable("CONNECTIONID", connectionId);
		// Each level is captured before the loop below it reads the storer through stored(), so a
		// level that stores nothing leaves the loops under it empty.
		capturer.captureObjects("MD_CATALOGS", context, null);
		for (PersistableObject catalog : stored(storer, MdCatalog.class, connectionId)) {
			context.setContextVariable("CATALOGID", catalog.getKey());
			capturer.captureObjects("MD_SCHEMAS", context, null);
			for (PersistableObject schema : stored(storer, MdSchema.class, catalog.getKey())) {
				context.setContextVariable("SCHEMA", schema.getName());
				context.setContextVariable("SCHEMAID", schema.getKey());
				context.setContextVariable("SCHEMAOBJ", schema);
				capturer.captureObjects("MD_USERS", context, null);
				// The filter applies to tables only, and later levels loop over the tables
				// actually stored. A table filtered out therefore gets no columns, indexes,
				// constraints or triggers either.
				capturer.captureObjects("MD_TABLES", context, tableFilter);
				// MD_TRIGGERS is asked for in two passes, per table and then per view.
				// PER_CONTEXT, along with TABLE/TABLEID against VIEW/VIEWID, is what differs
				// between the two.
				context.setContextVariable("PER_CONTEXT", "MD_TABLES");
				// The object type is the outer loop, so every column of every table in the schema
				// is stored before any index or constraint is captured. A foreign key detail can
				// then point at the referenced table's column key, which assertPubs2 checks for
				// titleauthor to authors.
				for (String objectType : new String[] {"MD_COLUMNS", "MD_INDEXES", "MD_CONSTRAINTS", "MD_TRIGGERS"}) {
					for (PersistableObject table : stored(storer, MdTable.class, schema.getKey())) {
						context.setContextVariable("TABLE", table.getName());
						context.setContextVariable("TABLEID", table.getKey());
						capturer.captureObjects(objectType, context, null);
					}
				}
				capturer.captureObjects("MD_VIEWS", context, null);
				context.setContextVariable("PER_CONTEXT", "MD_VIEWS");
				for (PersistableObject view : stored(storer, MdView.class, schema.getKey())) {
					context.setContextVariable("VIEW", view.getName());
					context.setContextVariable("VIEWID", view.getKey());
					capturer.captureObjects("MD_TRIGGERS", context, null);
				}
				capturer.captureObjects("MD_STORED_PROGRAMS", context, null);
			}
		}
	}

	/** The stored objects of a kind under a parent, in store order. */
	public static <T extends PersistableObject> List<T> stored(MigrationStorer storer, Class<T> kind, DBObjectId parentId) {
		// The method scans the whole store each call, in store order. isInstance also accepts
		// subclasses, so an MdIdentityColumn is returned as an MdColumn. parentId must be
		// non-null, since equals is called on it. No match gives an empty list.
		List<T> objects = new ArrayList<T>();
		for (PersistableObject object : storer.getObjects()) {
			if (kind.isInstance(object) && parentId.equals(object.getParentId()))
				objects.add(kind.cast(object));
		}
		return objects;
	}

	/** The converter's emulation package, then per captured table its bcp command and per column its Oracle type and loader format. */
	static void convertAndMove(MigrationPlugin plugin, MigrationStorer storer) throws Exception {
		Converter converter = plugin.getConverter();
		System.out.println("Emulation package: " + converter.getEmulationPkgName());
		// One translation context serves both the emulation package and the type map of every
		// column below.
		SybaseTranslationContext context = new SybaseTranslationContext();
		// The first object of the result is the package spec; the other objects hold the body,
		// which ConvertTest checks starts with PACKAGE BODY.
		TranslationResult emulation = converter.getPlaformTranslator().getEmulationPackageForSchema(null,
				new TranslationDBObjectReference(converter.getEmulationPkgName()), context);
		System.out.println(emulation.getObject().getText());
		for (TranslationDBObject body : emulation.getOtherObjects())
			System.out.println(body.getText());
		// The map lets each table reach its schema, and the schema its catalog, without a scan.
		// Capture stored tables under schemas and schemas under catalogs.
		Map<DBObjectId, PersistableObject> byKey = new HashMap<DBObjectId, PersistableObject>();
		for (PersistableObject object : storer.getObjects())
			byKey.put(object.getKey(), object);
		Offline3rdPartyPrintStream out = new Offline3rdPartyPrintStream(System.out);
		for (PersistableObject table : storer.getObjects()) {
			if (!(table instanceof MdTable))
				continue;
			PersistableObject schema = byKey.get(table.getParentId());
			// This gives catalog.schema.table, for example pubs2.dbo.authors.
			String name = byKey.get(schema.getParentId()).getName() + "." + schema.getName() + "." + table.getName();
			List<MdColumn> columns = stored(storer, MdColumn.class, table.getKey());
			// The export command is written into the print stream wrapping System.out. The columns
			// go in store order.
			plugin.getDataExportCommmand(name, columns.toArray(new MdColumn[0]), name, out);
			for (MdColumn column : columns) {
				MdColumn target = targetColumn(context, column);
				// For au_id, captured as varchar with precision 11, this prints "  au_id varchar
				// -> VARCHAR2(11)  loader: …". Parentheses appear only when the target has a
				// precision, and a scale only inside them.
				System.out.println("  " + column.getColumnName() + " " + column.getColumnType() + " -> " + target.getColumnType()
						+ (target.getPrecision() == null ? "" : "(" + target.getPrecision() + (target.getScale() == null ? "" : "," + target.getScale()) + ")")
						+ "  loader: " + plugin.formatSQLLoaderColumn(column, target));
			}
		}
	}

	/** The Oracle column for a Sybase column, typed by the translator's type map. */
	public static MdColumn targetColumn(SybaseTranslationContext context, MdColumn column) {
		TranslationDataType source = new TranslationDataType(column.getColumnType());
		// The match is exact and case-sensitive, so only the lowercase names in SIZED_TYPES pass a
		// size, and other types go to the map bare. matches() needs the whole name to be numeric
		// or decimal before a scale is added.
		if (SIZED_TYPES.contains(column.getColumnType())) {
			source.setPrecision(String.valueOf(column.getPrecision()));
			if (column.getColumnType().matches("numeric|decimal"))
				source.setScale(String.valueOf(column.getScale()));
		}
		TranslationDataType oracle = context.getTargetDataType(source, null);
		// The target column serves only to carry the mapped type, precision and scale to the
		// printout and formatSQLLoaderColumn.
		MdColumn target = new MdColumn(null, column.getColumnName(), 0);
		target.setColumnType(oracle.getDataType());
		// The map returns sizes as strings such as "4000" or "53". Integer.valueOf turns them back
		// into numbers and would throw on a non-numeric one. A null precision or scale stays null.
		target.setPrecision(oracle.getPrecision() == null ? null : Integer.valueOf(oracle.getPrecision()));
		target.setScale(oracle.getScale() == null ? null : Integer.valueOf(oracle.getScale()));
		return target;
	}
}
