/*
 * Holds string constants: the additional-property keys TYPE and RULE, and the language type TSQL
 * with its subtypes for procedures and for scalar, table and inlined table functions.
 */
package oracle.dbtools.migration.workbench.sybase12;

public class Sybase12Constants {

	public static final String ADDITIONAL_PROPERTY_TYPE               = "TYPE";
	public static final String ADDITIONAL_PROPERTY_RULE               = "RULE";
	
	public static final String STSQL_LANGUAGE_TYPE                     = "TSQL";
	public static final String STSQL_LANGUAGE_SUBTYPE_PROCEDURE        = "PROCEDURE"; 
	public static final String STSQL_LANGUAGE_SUBTYPE_SCALAR_FUNCTION  = "SCALAR FUNCTION"; 
	public static final String STSQL_LANGUAGE_SUBTYPE_TABLE_FUNCTION   = "TABLE FUNCTION"; 
	public static final String STSQL_LANGUAGE_SUBTYPE_INLINED_TABLE_FUNCTION = "INLINED T. FUNCTION"; 

}
