package oracle.dbtools.migration.workbench.sybase15;

import java.sql.Connection;

import oracle.dbtools.migration.workbench.sybase12.Sybase12DoOfflineCaptureLoad;

/**
 * This is the class which loads offline capture data for Sybase15 into the
 * migration repository.
 */
public class Sybase15DoOfflineCaptureLoad extends Sybase12DoOfflineCaptureLoad
{
    /**
     * Adds no behaviour; Sybase 15 offline data loads exactly as Sybase 12 data does.
     */
    public Sybase15DoOfflineCaptureLoad(Connection repositoryConnection)
    {
        super(repositoryConnection);
    }
}
