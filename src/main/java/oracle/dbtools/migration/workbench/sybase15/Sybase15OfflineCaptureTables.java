package oracle.dbtools.migration.workbench.sybase15;

import oracle.dbtools.migration.workbench.sybase12.Sybase12OfflineCaptureTables;

/**
 * This class contains SQL staging table creation routines used by Sybase15 offline capture.
 */
public class Sybase15OfflineCaptureTables extends Sybase12OfflineCaptureTables {
    

}
