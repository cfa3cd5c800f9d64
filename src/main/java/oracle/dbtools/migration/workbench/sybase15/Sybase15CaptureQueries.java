/*
 * Sybase 15 capture queries, inherited unchanged from the Sybase 12 set.
 */
package oracle.dbtools.migration.workbench.sybase15;

import oracle.dbtools.migration.workbench.sybase12.Sybase12CaptureQueries;

public class Sybase15CaptureQueries extends Sybase12CaptureQueries {
}
