package oracle.dbtools.migration.workbench.sybase12;

public class Sybase12OfflineCaptureConstants {

	/**
	 *  MASTER database always has DBID of 1
	 */
	public static final int MASTER_DBID = 1;
	/**
	 * Compared against file names ignoring case, so "master" also matches.
	 */
	public static final String MASTER_DBNAME = "MASTER";

}
