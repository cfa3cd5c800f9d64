/*
 * Supplies the SQL for eight Oracle tables that mirror Sybase 12 system catalogs.
 * getSourceModelTableList names the tables. The create, drop and truncate methods each return an
 * eight-element array in the same table order, so index i refers to the same table in every array.
 * The class keeps no state, and each call builds a new array. The statements use quoted uppercase
 * identifiers and Oracle types such as NUMBER, VARCHAR2 and RAW.
 */
package oracle.dbtools.migration.workbench.sybase12;

public class Sybase12OfflineCaptureTables {
		
	public Sybase12OfflineCaptureTables() {
	}
	
	/**
	 * A new array is built on each call, so a caller can change it without affecting later calls.
	 * Its order matches the index order of the statement arrays below.
	 */
	public String[] getSourceModelTableList() {
			
		String offline_source_model_tables[] = { "SYB12_SYSDATABASES", 
				"SYB12_SYSUSERS", 
				"SYB12_SYSOBJECTS", 
				"SYB12_SYSCOLUMNS", 
				"SYB12_SYSTYPES", 
				"SYB12_SYSCOMMENTS", 
				"SYB12_SYSINDEXES", 
				"SYB12_SYSCONSTRAINTS"

		};
		
		return offline_source_model_tables;
		
		
	}
	
	/*
	 * Prepares Create Table statements for tables in offline source model involved in the capture.
	 */
	public String[] getCreateStatements() {
		
		// The size of eight must equal the number of assignments below. Writing a ninth table into
		// this array would throw ArrayIndexOutOfBoundsException unless the size grows too.
		String createTableStatements[] = new String[8];
		
		
		// Every table starts with a DB_ID column. Here the date columns CRDATE and DUMPTRDATE are
		// stored as VARCHAR2 text, not DATE.
		createTableStatements[0] = 
	 " CREATE TABLE \"SYB12_SYSDATABASES\" (  " +
	 " \"DB_ID\" NUMBER(10),  " +
	 " \"NAME\" VARCHAR2(255),  " +
	 " \"DBID\" NUMBER(10)  ,  " +
	 " \"DB_SUID\" NUMBER(10) ,  " +
	 " \"STATUS\" NUMBER(10),  " +
	 " \"VERSION\" NUMBER(10) ,  " +
	 " \"LOGPTR\" NUMBER(12) ,  " +
	 " \"CRDATE\" VARCHAR2(255) ,  " +
	 " \"DUMPTRDATE\" VARCHAR2(255) ,  " +
	 " \"STATUS2\" NUMBER(10),  " +
	 " \"AUDFLAGS\" NUMBER(10) ,  " +
	 " \"DEFTABAUD\" NUMBER(10) ,  " +
	 " \"DEFVWAUD\" NUMBER(10) ,  " +
	 " \"DEFPRAUD\" NUMBER(10) ,  " +
	 " \"DEF_REMOTE_TYPE\" NUMBER(10) ,  " +
	 " \"DEF_REMOTE_LOC\" VARCHAR2(255) ,  " +
	 " \"STATUS3\" NUMBER(10) ,  " +
	 " \"STATUS4\" NUMBER(10) )" 
 ;
 
	
		
		
		
		// DB_UID is the only NOT NULL column, so an insert that leaves it out fails.
		createTableStatements[1] = 
	" CREATE TABLE \"SYB12_SYSUSERS\" ( " +
	" \"DB_ID\" NUMBER(10), " +
	" \"SUID\" NUMBER(10),  " +
	" \"DB_UID\" NUMBER(10) NOT NULL,  " +
	" \"GID\" NUMBER(10),  " +
	" \"NAME\" VARCHAR2(256),  " +
	" \"ENVIRON\" VARCHAR2(256)) " 
;

		
		
		
		
		
		// ID is NOT NULL. VERSIONTS is RAW(255), the only binary column in all eight tables.
		createTableStatements[2] = 
		" CREATE TABLE \"SYB12_SYSOBJECTS\"(  " +
		" \"DB_ID\" NUMBER(10),  " +
		" \"NAME\" VARCHAR2(256),  " +
		" \"ID\" NUMBER(10) NOT NULL,  " +
		" \"DB_UID\" NUMBER(10), " +
		" \"DB_TYPE\" VARCHAR2(256),  " +
		" \"USERSTAT\" NUMBER(10),  " +
		" \"SYSSTAT\" NUMBER(10),  " +
		" \"INDEXDEL\" NUMBER(10),  " +
		" \"SCHEMATACNT\" NUMBER(10),  " +
		" \"SYSSTAT2\" NUMBER(10),  " +
		" \"CRDATE\" VARCHAR2(255),  " +
		" \"EXPDATE\" VARCHAR2(255),  " +
		" \"DELTRIG\" NUMBER(10),  " +
		" \"INSTRIG\" NUMBER(10),  " +
		" \"UPDTRIG\" NUMBER(10),  " +
		" \"SELTRIG\" NUMBER(10),  " +
		" \"CKFIRST\" NUMBER(10),  " +
		" \"DB_CACHE\" NUMBER(10),  " +
		" \"AUDFLAGS\" NUMBER(10),  " +
		" \"OBJSPARE\" NUMBER(10),  " +
		" \"VERSIONTS\" RAW(255),  " +
		" \"LOGINNAME\" VARCHAR2(255) ) " 
;

		
			
		
		
		
		
		// No column here is NOT NULL, so rows with any field missing are accepted.
		createTableStatements[3] =  
" CREATE TABLE \"SYB12_SYSCOLUMNS\" (  "+
" \"DB_ID\" NUMBER(10),  "+
" \"ID\" NUMBER(10),  "+
" \"DB_NUMBER\" NUMBER(10),  "+
" \"COLID\" NUMBER(10),  "+
" \"STATUS\" NUMBER(10) ,  "+
" \"DB_TYPE\" NUMBER(10),  "+
" \"LENGTH\" NUMBER(10),  "+
" \"OFFSET\" NUMBER(10),  "+
" \"USERTYPE\" NUMBER(10),  "+
" \"CDEFAULT\" NUMBER(10),  "+
" \"DOMAIN\" NUMBER(10),  "+
" \"NAME\" VARCHAR2(255),  "+
" \"PRINTFMT\" VARCHAR2(255),  "+
" \"PREC\" NUMBER(10),  "+
" \"SCALE\" NUMBER(10),  "+
" \"REMOTE_TYPE\" NUMBER(10),  "+
" \"REMOTE_NAME\" VARCHAR2(255),  "+ 
" \"XSTATUS\" NUMBER(10),  "+
" \"XTYPE\" NUMBER(10),  "+
" \"XDBID\" NUMBER(10),  "+
" \"ACESSRULE\" NUMBER(10),  "+
" \"STATUS2\" NUMBER(10)) " 
;
		
		
		
		
		
		// VARIABLE and ALLOWNULLS are NUMBER(1) and hold a single digit, while ACCESSRULE, XTYPEID
		// and VXDBID widen to NUMBER(12).
		createTableStatements[4] =  
		" CREATE TABLE \"SYB12_SYSTYPES\" (  "+
" \"DB_ID\" NUMBER(10),  "+
" \"DB_UID\" NUMBER(10),  "+
" \"USERTYPE\" NUMBER(10)  ,  "+
" \"VARIABLE\" NUMBER(1) ,  "+
" \"ALLOWNULLS\" NUMBER(1),  "+
" \"DB_TYPE\" NUMBER(10) ,  "+
" \"LENGTH\" NUMBER(10) ,  "+
" \"TDEFAULT\" NUMBER(10) ,  "+
" \"DOMAIN\" NUMBER(10) ,  "+ 
" \"NAME\" VARCHAR2(255),  "+
" \"PRINTFMT\" VARCHAR2(255) ,  "+
" \"PREC\" NUMBER(10) ,  "+
" \"SCALE\" NUMBER(10) ,  "+
" \"IDENT\" NUMBER(10) ,  "+
" \"HEIRARCHY\" NUMBER(10) ,  "+
" \"ACCESSRULE\" NUMBER(12) ,  "+
" \"XTYPEID\" NUMBER(12) ,  "+
" \"VXDBID\" NUMBER(12) )"; 

			
		
		
		
		// TEXT uses character length semantics, so its limit of 255 counts characters, not bytes.
		createTableStatements[5] =  
		" CREATE TABLE \"SYB12_SYSCOMMENTS\" ( " +
" \"DB_ID\" NUMBER(10), " +
" \"ID\" NUMBER(10),  " +
" \"DB_NUMBER\" NUMBER(10) ,  " +
" \"COLID\" NUMBER(10),  " +
" \"TEXTTYPE\" NUMBER(10),  " +
" \"LANGUAGE\" NUMBER(10),  " +
" \"TEXT\" VARCHAR2( 255 CHAR),  " +
" \"COLID2\" NUMBER(10),  " +
" \"STATUS\" NUMBER(10)) " 
;
 

		
		
		
		// Index data is stored as text, a description and a key list in VARCHAR2(1000), identified
		// by TABLE_ID and a required INDEX_NAME.
		createTableStatements[6] = 
		" CREATE TABLE \"SYB12_SYSINDEXES\" (  \"DB_ID\" NUMBER(10),  \"TABLE_ID\" NUMBER(10),   \"INDEX_NAME\" VARCHAR2(256) NOT NULL,   \"INDEX_DESC\" VARCHAR2(1000),   \"INDEX_KEYS\" VARCHAR2(1000)) ";

		
		// Each constraint's definition is held as text in DB_DEFINITION, and CONSTRAINT_NAME is
		// NOT NULL.
		createTableStatements[7] =  
		" CREATE TABLE \"SYB12_SYSCONSTRAINTS\" (  \"DB_ID\" NUMBER(10),  \"TABLE_ID\" NUMBER(10),   \"CONSTRAINT_NAME\" VARCHAR2(256) NOT NULL,   \"DB_DEFINITION\" VARCHAR2(1000)) ";

		
		
		
		return createTableStatements;		
	}
	
	/*
	 * Generates drop table statements for the offline source model tables
	 * 
	 */
	public String[] getDropStatements() {
		
		
		// These follow the same eight-slot order as the create array. Running one against a table
		// that does not exist fails with an Oracle error.
		String dropTableStatements[] = new String[8];
		
		dropTableStatements[0] = 
	" DROP TABLE \"SYB12_SYSDATABASES\" " ;
	dropTableStatements[1] =
	" DROP TABLE \"SYB12_SYSUSERS\" " ;		
		
    dropTableStatements[2] =
		" DROP TABLE \"SYB12_SYSOBJECTS\" " ;
dropTableStatements[3] =
		" DROP TABLE \"SYB12_SYSCOLUMNS\" " ;		
		

dropTableStatements[4] =
		" DROP TABLE \"SYB12_SYSTYPES\" " ;
dropTableStatements[5] =
		" DROP TABLE \"SYB12_SYSCOMMENTS\" " ;	
		

dropTableStatements[6] =
		" DROP TABLE \"SYB12_SYSINDEXES\" " ;
	

dropTableStatements[7] =
		" DROP TABLE \"SYB12_SYSCONSTRAINTS\" " ;
	
		
		
		
		
		return dropTableStatements;
		
	}
	
	public String[] getTruncateStatements() {
		
		
		// TRUNCATE removes all rows but keeps the table definition, so the tables can be filled
		// again without being recreated.
		String truncateTableStatements[] = new String[8];
		
		truncateTableStatements[0] = 
	" TRUNCATE TABLE \"SYB12_SYSDATABASES\" " ;
	truncateTableStatements[1] =
	" TRUNCATE TABLE \"SYB12_SYSUSERS\" " ;		
		
    truncateTableStatements[2] =
		" TRUNCATE TABLE \"SYB12_SYSOBJECTS\" " ;
    truncateTableStatements[3] =
		" TRUNCATE TABLE \"SYB12_SYSCOLUMNS\" " ;		
		

    truncateTableStatements[4] =
		" TRUNCATE TABLE \"SYB12_SYSTYPES\" " ;
    truncateTableStatements[5] =
		" TRUNCATE TABLE \"SYB12_SYSCOMMENTS\" " ;	
		

    truncateTableStatements[6] =
		" TRUNCATE TABLE \"SYB12_SYSINDEXES\" " ;
	

    truncateTableStatements[7] =
		" TRUNCATE TABLE \"SYB12_SYSCONSTRAINTS\" " ;
	
		
		
		
		
		return truncateTableStatements;
		
	}
	
}
