/*
 * Sybase 15 variant of the offline object capture, setting m_sybase15 and overriding only the view
 * query.
 */
package oracle.dbtools.migration.workbench.sybase15;

import java.sql.Connection;

import oracle.dbtools.migration.workbench.core.MigrationStorer;
import oracle.dbtools.migration.workbench.sybase12.Sybase12CaptureObjectsOfflineCapturer;

public class Sybase15CaptureObjectsOfflineCapturer extends Sybase12CaptureObjectsOfflineCapturer {

	public Sybase15CaptureObjectsOfflineCapturer(MigrationStorer storer,
			Connection repositoryConnection) {
		super(storer, repositoryConnection);
		m_sybase15 = true;
	}
	
	@Override
	protected String getCAPTURE_VIEW_OUTER_QUERY()
	{
		// Reads the syb12_ staging copies, where db_type is matched as 'V ' with a trailing space;
		// ${schema} is a placeholder in the text.
		return "select a.name,a.id from syb12_sysobjects a, syb12_sysusers b where a.db_type='V ' and a.name <> 'sysquerymetrics' and a.db_uid=b.db_uid and b.name='${schema}'";
	}

}
