/*
 * Maps Sybase column and variable data types to Oracle types for translation. A static table,
 * filled once when the class loads, maps lowercase Sybase type names to Oracle type templates,
 * some with fixed precision and scale. A second table caps CHAR and VARCHAR2 lengths.
 * getTargetDataType normalizes the source name and either copies the matching template or passes
 * an unknown name through. It then fills any missing precision from the source, with special
 * handling for max, real, double and float, and any missing scale from the source.
 */
package oracle.dbtools.migration.parser.sybase;

import java.util.HashMap;

import oracle.dbtools.migration.parser.defaults.DefaultTranslationContext;
import oracle.dbtools.migration.translation.api.components.TranslationDataType;

/**
 * Sybase Translation Context
 *
 */
public class SybaseTranslationContext extends DefaultTranslationContext {

  /**
   * Shared by all instances; the templates are never handed out directly, since getTargetDataType
   * copies name, precision and scale into a new object.
   */
  private static HashMap<String, TranslationDataType> dataTypeMap = new HashMap<String, TranslationDataType>();
  /**
   * Keyed by Oracle type name; used both to resolve a max length and to clamp larger lengths.
   */
  private static HashMap<String, String> dataTypeMaxValueMap = null;

  static {
    // Integer and money types carry fixed precision and scale, so the source's own values are
    // never used for them, e.g. money always yields NUMBER(19,2).
    TranslationDataType bigint = new TranslationDataType("NUMBER");
    bigint.setPrecision("19");
    bigint.setScale("0");
    dataTypeMap.put("bigint", bigint);

    TranslationDataType integer = new TranslationDataType("NUMBER");
    integer.setPrecision("10");
    integer.setScale("0");
    dataTypeMap.put("integer", integer);

    TranslationDataType smallint = new TranslationDataType("NUMBER");
    smallint.setPrecision("5");
    smallint.setScale("0");
    dataTypeMap.put("smallint", smallint);

    TranslationDataType tinyint = new TranslationDataType("NUMBER");
    tinyint.setPrecision("3");
    tinyint.setScale("0");
    dataTypeMap.put("tinyint", tinyint);

    TranslationDataType bit = new TranslationDataType("NUMBER");
    bit.setPrecision("1");
    bit.setScale("0");
    dataTypeMap.put("bit", bit);

    TranslationDataType money = new TranslationDataType("NUMBER");
    money.setPrecision("19");
    money.setScale("2");
    dataTypeMap.put("money", money);

    TranslationDataType smallmoney = new TranslationDataType("NUMBER");
    smallmoney.setPrecision("10");
    smallmoney.setScale("2");
    dataTypeMap.put("smallmoney", smallmoney);

    // Types without fixed precision take the source's precision and scale, e.g. decimal(10,3)
    // becomes NUMBER(10,3).
    TranslationDataType _int = new TranslationDataType("NUMBER");
    dataTypeMap.put("int", _int);
    
    TranslationDataType _d = new TranslationDataType("NUMBER");
    dataTypeMap.put("double", _d);
    
    TranslationDataType _dec = new TranslationDataType("NUMBER");
    dataTypeMap.put("dec", _dec);

    TranslationDataType decimal = new TranslationDataType("NUMBER");
    dataTypeMap.put("decimal", decimal);

    TranslationDataType numeric = new TranslationDataType("NUMBER");
    dataTypeMap.put("numeric", numeric);
    
    TranslationDataType _timestamp = new TranslationDataType("NUMBER");
    dataTypeMap.put("timestamp", _timestamp);

    TranslationDataType _float = new TranslationDataType("FLOAT");
    dataTypeMap.put("float", _float);
    
    TranslationDataType _real = new TranslationDataType("FLOAT");
    dataTypeMap.put("real", _real);

    TranslationDataType datetime = new TranslationDataType("DATE");
    dataTypeMap.put("datetime", datetime);

    TranslationDataType smalldatetime = new TranslationDataType("DATE");
    dataTypeMap.put("smalldatetime", smalldatetime);

    TranslationDataType _char = new TranslationDataType("CHAR");
    dataTypeMap.put("char", _char);

    TranslationDataType character = new TranslationDataType("CHAR");
    dataTypeMap.put("character", character);

    TranslationDataType nchar = new TranslationDataType("CHAR");
    dataTypeMap.put("nchar", nchar);

    TranslationDataType national_char = new TranslationDataType("CHAR");
    dataTypeMap.put("national char", national_char);

    TranslationDataType national_character = new TranslationDataType("CHAR");
    dataTypeMap.put("national character", national_character);
    
    TranslationDataType _character = new TranslationDataType("CHAR");
    dataTypeMap.put("character", _character);    

    TranslationDataType char_varying = new TranslationDataType("VARCHAR2");
    dataTypeMap.put("char varying", char_varying);

    TranslationDataType character_varying = new TranslationDataType("VARCHAR2");
    dataTypeMap.put("character varying", character_varying);
    
    TranslationDataType varchar = new TranslationDataType("VARCHAR2");
    dataTypeMap.put("varchar", varchar);

    TranslationDataType national_char_varying = new TranslationDataType("VARCHAR2");
    dataTypeMap.put("national char varying", national_char_varying);

    TranslationDataType national_character_varying = new TranslationDataType("VARCHAR2");
    dataTypeMap.put("national character varying", national_character_varying);

    // A fixed length here overrides any length given in the source.
    TranslationDataType sysname = new TranslationDataType("VARCHAR2");
    sysname.setPrecision("128");
    dataTypeMap.put("sysname", sysname);

    TranslationDataType longsysname = new TranslationDataType("VARCHAR2");
    longsysname.setPrecision("255");
    dataTypeMap.put("longsysname", longsysname);

    TranslationDataType nvarchar = new TranslationDataType("NVARCHAR2");
    dataTypeMap.put("nvarchar", nvarchar);
    
    TranslationDataType univarchar = new TranslationDataType("NVARCHAR2");
    dataTypeMap.put("univarchar", univarchar);
    
    TranslationDataType unitext = new TranslationDataType("NCLOB");
    dataTypeMap.put("unitext", unitext);
    
    TranslationDataType text = new TranslationDataType("CLOB");
    dataTypeMap.put("text", text);  
    
    TranslationDataType ntext = new TranslationDataType("CLOB");
    dataTypeMap.put("ntext", ntext);  
    
    TranslationDataType national_text = new TranslationDataType("CLOB");
    dataTypeMap.put("national text", national_text); 

    TranslationDataType binary = new TranslationDataType("BLOB");
    dataTypeMap.put("binary", binary);
    
    TranslationDataType binary_varying = new TranslationDataType("BLOB");
    dataTypeMap.put("binary varying", binary_varying);

    TranslationDataType varbinary = new TranslationDataType("BLOB");
    dataTypeMap.put("varbinary", varbinary);

    TranslationDataType image = new TranslationDataType("BLOB");
    dataTypeMap.put("image", image);

    TranslationDataType cursor = new TranslationDataType("REFCURSOR");
    dataTypeMap.put("cursor", cursor);

    TranslationDataType sql_variant = new TranslationDataType("RAW");
    dataTypeMap.put("sql_variant", sql_variant);

    TranslationDataType uniqueidentifier = new TranslationDataType("RAW");
    dataTypeMap.put("uniqueidentifier", uniqueidentifier);

    TranslationDataType xml = new TranslationDataType("XMLTYPE");
    dataTypeMap.put("xml", xml);
    
    // Only these two Oracle types are capped; NVARCHAR2 and the others keep the source length
    // unchanged.
    dataTypeMaxValueMap = new HashMap<String, String>();
    dataTypeMaxValueMap.put("CHAR", "2000");
    dataTypeMaxValueMap.put("VARCHAR2", "4000");
  }

  /**
   * Get the Oracle Data type for a corresponding Sybase data type
   */
  public TranslationDataType getTargetDataType(TranslationDataType dataType, Object db) {
    // Trimming, lowercasing and removing quotes make lookups match the lowercase keys, so VARCHAR
    // and varchar hit the same entry.
    String sybaseDataType = removeQuoteCharacters(dataType.getDataType().trim().toLowerCase());
    TranslationDataType oraDataType;
    // An unknown name passes through as the normalized lowercase name, and the source precision
    // and scale are still applied below.
    if (dataTypeMap.containsKey(sybaseDataType)) {
        TranslationDataType sybaseType = dataTypeMap.get(sybaseDataType);
        // A new object is built so the caller cannot alter the shared template.
        oraDataType = new TranslationDataType(sybaseType.getDataType());
        oraDataType.setPrecision(sybaseType.getPrecision());
        oraDataType.setScale(sybaseType.getScale());
      } else oraDataType = new TranslationDataType(sybaseDataType);

    // Precision is derived only when the template did not fix one.
    if (oraDataType.getPrecision() == null) {
      String precision = dataType.getPrecision();
      // A length of max becomes the cap for the target type, e.g. varchar(max) gives VARCHAR2 with
      // precision 4000; for a type with no cap, such as nvarchar, the lookup yields null and no
      // precision is set.
      if (precision != null && precision.equalsIgnoreCase("max"))
        precision = dataTypeMaxValueMap.get(oraDataType.getDataType());
      else if (sybaseDataType.equals("real"))
        oraDataType.setPrecision("24");
      else if (sybaseDataType.equals("double"))
        oraDataType.setPrecision("53");
      else if (sybaseDataType.equals("float")) {
        // Float with no length becomes precision 53; otherwise lengths up to 24 become 24 and
        // larger ones 53, e.g. float(10) gives 24 and float(30) gives 53. Clearing precision keeps
        // the generic step below from overwriting this.
        if (dataType.getPrecision() == null)
          oraDataType.setPrecision("53");
        else {
          oraDataType.setPrecision((Integer.parseInt(precision) <= 24) ? "24" : "53");
          precision = null;
        }
      }
      if (precision != null) {
        // A non-numeric length other than max reaches parseInt and throws NumberFormatException.
        int precisionToSet = Integer.parseInt(precision);
        String maxVal = dataTypeMaxValueMap.get(oraDataType.getDataType());
        // Lengths over the cap are clamped, e.g. varchar(5000) gives 4000 while char(100) keeps
        // 100; uncapped types take the source length as given.
        if (maxVal != null) {
          if (precisionToSet <= Integer.parseInt(maxVal))
            oraDataType.setPrecision(precision);
          else
            oraDataType.setPrecision(maxVal);
        } else
          oraDataType.setPrecision(precision);
      }
    }
    // The source scale fills in only when the template had none, so money keeps scale 2 whatever
    // the source says.
    if (oraDataType.getScale() == null)
      oraDataType.setScale(dataType.getScale());

    return oraDataType;
  }

}
