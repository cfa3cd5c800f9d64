/*
 * String codes for Oracle column types, matched case-insensitively by GeneratePreparedStatement to
 * pick the SQL placeholder form and the binding method.
 */
package oracle.dbtools.migration.workbench.plugin.sybaseofflinecapture;

/**
 * Common utility used to store the column types.
 */
public interface OracleDatatypeIdentifiers {  
    /**
     * Each code must stay distinct, since the first matching comparison decides the column's
     * handling.
     */
    public static final String ORACLE_VARCHAR2  = "1";
    public static final String ORACLE_NVARCHAR2 = "2";
    public static final String ORACLE_NUMBER    = "3";
    public static final String ORACLE_LONG      = "4";
    public static final String ORACLE_DATE      = "5"; 
    public static final String ORACLE_RAW       = "6";
    public static final String ORACLE_LONG_RAW  = "7";
    public static final String ORACLE_CHAR      = "8";
    public static final String ORACLE_NCHAR     = "9";
    public static final String ORACLE_CLOB      = "10";   
    public static final String ORACLE_BLOB      = "11";

}
