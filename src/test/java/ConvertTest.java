/*
 * These tests check the converter each plug-in version returns, and the Sybase type map and
 * trigger context behind it. The converter must make the Sybase translator and its
 * sybase_utilities emulation package. The type map takes a Sybase type with optional precision and
 * scale strings to an Oracle type, and the oracleType helper renders that as text for the
 * assertions. The trigger context must recognise the inserted/deleted pseudo-tables and the
 * trigger's own table. Every resource file and message key a plug-in names must resolve.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import oracle.dbtools.migration.capture.offline.OfflineCapturer;
import oracle.dbtools.migration.convert.Converter;
import oracle.dbtools.migration.parser.sybase.SybaseParserMain;
import oracle.dbtools.migration.parser.sybase.SybaseTranslationContext;
import oracle.dbtools.migration.parser.sybase.SybaseTriggerContext;
import oracle.dbtools.migration.translation.api.ITranslator;
import oracle.dbtools.migration.translation.api.TranslationResult;
import oracle.dbtools.migration.translation.api.components.TranslationDataType;
import oracle.dbtools.migration.translation.api.components.Trigger;
import oracle.dbtools.migration.translation.api.objects.TranslationDBObjectReference;
import oracle.dbtools.migration.workbench.core.MigrationPlugin;
import oracle.dbtools.migration.workbench.sybase12.Sybase12Messages;
import oracle.dbtools.util.Resource;

import org.junit.Test;

/** The converter the host gets from a plug-in: the translator made by name, its emulation package, type map and trigger rules. */
public class ConvertTest {
	@Test
	public void theConverterMakesTheSybaseTranslatorWithItsEmulationPackage() throws Exception {
		for (int version : new int[] {12, 15}) {
			Converter converter = SybaseMigration.loadPlugin(version).getConverter();
			assertEquals("sybase_utilities", converter.getEmulationPkgName());
			ITranslator translator = converter.getPlaformTranslator();
			assertTrue(translator instanceof SybaseParserMain);
			TranslationDBObjectReference reference = new TranslationDBObjectReference(converter.getEmulationPkgName());
			// The connection and schema variants are both called with a null context here, while
			// SybaseMigration passes a real one.
			for (TranslationResult emulation : new TranslationResult[] {translator.getEmulationPackageForConnection(null, reference, null),
					translator.getEmulationPackageForSchema(null, reference, null)}) {
				// assertSame demands the very reference object passed in, not an equal copy.
				assertSame(reference, emulation.getObject().getReference());
				assertTrue(emulation.getObject().getText().startsWith("CREATE OR REPLACE PACKAGE sybase_utilities AS"));
				assertTrue(emulation.getOtherObjects().get(0).getText().startsWith("CREATE OR REPLACE PACKAGE BODY sybase_utilities AS"));
			}
		}
	}

	@Test
	public void lengthsAreKeptUpToTheOracleMaximum() {
		assertEquals("VARCHAR2(100)", oracleType("varchar", "100", null));
		// Lengths above the Oracle limit are capped: varchar 5000 becomes VARCHAR2(4000), char
		// 2001 becomes CHAR(2000), and "max" also gives 4000.
		assertEquals("VARCHAR2(4000)", oracleType("varchar", "5000", null));
		assertEquals("CHAR(2000)", oracleType("char", "2001", null));
		assertEquals("VARCHAR2(4000)", oracleType("varchar", "max", null));
		assertEquals("NUMBER(6,2)", oracleType("numeric", "6", "2"));
	}

	@Test
	public void floatingPointTypesGetSingleOrDoublePrecision() {
		// A float without precision gets 53. Precision 15 gives 24 and 30 gives 53. real maps to
		// 24 and double to NUMBER(53).
		assertEquals("FLOAT(53)", oracleType("float", null, null));
		assertEquals("FLOAT(24)", oracleType("float", "15", null));
		assertEquals("FLOAT(53)", oracleType("float", "30", null));
		assertEquals("FLOAT(24)", oracleType("real", null, null));
		assertEquals("NUMBER(53)", oracleType("double", null, null));
	}

	@Test
	public void fixedTypesKeepTheirOwnPrecision() {
		// For these types the given sizes are ignored: bigint of 8 becomes NUMBER(19,0), money
		// with scale 4 becomes NUMBER(19,2), and sysname of 30 becomes VARCHAR2(128).
		assertEquals("NUMBER(19,0)", oracleType("bigint", "8", null));
		assertEquals("NUMBER(19,2)", oracleType("money", "8", "4"));
		assertEquals("VARCHAR2(128)", oracleType("sysname", "30", null));
	}

	@Test
	public void quotedNamesAreMappedAndUnknownTypesKeptAsTheyAre() {
		// Brackets and double quotes are stripped before the lookup, and "INT" in upper case still
		// maps. A type the map does not know, geometry, passes through with its precision.
		assertEquals("VARCHAR2(10)", oracleType("[varchar]", "10", null));
		assertEquals("NUMBER", oracleType("\"INT\"", null, null));
		assertEquals("geometry(5)", oracleType("geometry", "5", null));
	}

	private static String oracleType(String sybaseType, String precision, String scale) {
		// Precision and scale are set even when null. Each call uses a fresh context, so no state
		// carries between assertions.
		TranslationDataType source = new TranslationDataType(sybaseType);
		source.setPrecision(precision);
		source.setScale(scale);
		TranslationDataType target = new SybaseTranslationContext().getTargetDataType(source, null);
		// The rendering follows SybaseMigration's printout: "(p)" or "(p,s)", and nothing when
		// there is no precision.
		return target.getDataType() + (target.getPrecision() == null ? "" : "(" + target.getPrecision()
				+ (target.getScale() == null ? "" : "," + target.getScale()) + ")");
	}

	@Test
	public void triggersSeeInsertedDeletedAndTheirTable() {
		SybaseTriggerContext context = new SybaseTriggerContext();
		Trigger trigger = new Trigger("titles");
		// Matching ignores case, as "Inserted" and "DELETED" show, and a null name is simply not a
		// match.
		assertTrue(context.isCollationForNewValues(trigger, "Inserted"));
		assertFalse(context.isCollationForNewValues(trigger, "deleted"));
		assertFalse(context.isCollationForNewValues(trigger, null));
		assertTrue(context.isCollationForOldValues(trigger, "DELETED"));
		assertFalse(context.isCollationForOldValues(trigger, "inserted"));
		for (String table : new String[] {"TITLES", "inserted", "deleted"})
			assertTrue(table, context.isTargetObjectCollation(trigger, table));
		assertFalse(context.isTargetObjectCollation(trigger, "authors"));
	}

	@Test
	public void everyResourceAPluginNamesResolves() throws Exception {
		for (int version : new int[] {12, 15}) {
			MigrationPlugin plugin = SybaseMigration.loadPlugin(version);
			Converter converter = plugin.getConverter();
			OfflineCapturer capturer = plugin.getOfflineCapturer();
			// Each name a plug-in, its converter or its offline capturer gives is looked up
			// relative to that object's class.
			assertNotNull(Resource.getResourceAsStream(plugin.getClass(), plugin.getSupportedMapsXMLFileName()));
			assertNotNull(Resource.getResourceAsStream(plugin.getClass(), plugin.getIconFileName()));
			assertNotNull(Resource.getResourceAsStream(converter.getClass(), converter.getDefaultValueMappingXML()));
			assertNotNull(Resource.getResourceAsStream(capturer.getClass(), capturer.getEnterpriseCaptureFileName()));
		}
		for (String key : new String[] {"Sybase12AbstractCapturer.1", "Sybase12AbstractCapturer.11", "Sybase12AbstractCapturer.24",
				"Sybase12AbstractCapturer.27", "Sybase12AbstractCapturer.30", "Sybase12AbstractCapturer.31", "Sybase12AbstractCapturer.34",
				"Sybase12AbstractCapturer.36", "Sybase12AbstractCapturer.39", "Sybase12AbstractCapturer.40", "Sybase12OfflineCapturer.2"})
			assertFalse(key, Sybase12Messages.getString(key).startsWith("!"));
	}
}
