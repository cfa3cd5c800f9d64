/*
 * Sybase 15 variant of the online object capture, setting m_sybase15 and overriding only the view
 * query.
 */
package oracle.dbtools.migration.workbench.sybase15;

import java.sql.Connection;

import oracle.dbtools.migration.workbench.core.MigrationStorer;
import oracle.dbtools.migration.workbench.sybase12.Sybase12CaptureObjectsOnlineCapturer;

public class Sybase15CaptureObjectsOnlineCapturer extends Sybase12CaptureObjectsOnlineCapturer {

	public Sybase15CaptureObjectsOnlineCapturer(MigrationStorer storer,
			Connection repositoryConnection) {
		super(storer, repositoryConnection);
		m_sybase15 = true;
	}
	
	@Override
	protected String getCAPTURE_VIEW_OUTER_QUERY()
	{
		// Queries the live catalog, matching type 'V' without padding and skipping
		// sysquerymetrics; ${schema} is a placeholder in the text.
		return "select a.name,a.id from sysobjects a, sysusers b where a.type='V' and a.name <> 'sysquerymetrics' and a.uid=b.uid and b.name='${schema}'";
	}

}
