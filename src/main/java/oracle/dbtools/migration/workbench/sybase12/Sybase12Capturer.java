/*
 * Captures from a live Sybase 12 connection by handing object capture to a
 * Sybase12CaptureObjectsOnlineCapturer built on the same storer and connection, and it logs and
 * rethrows any failure. It also lazily builds a query holder shared across instances and caches
 * the model name.
 */
package oracle.dbtools.migration.workbench.sybase12;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.metadata.persistence.PersistenceException;
import oracle.dbtools.migration.capture.AbstractOnlineCapturer;
import oracle.dbtools.migration.capture.CaptureContext;
import oracle.dbtools.migration.capture.CaptureException;
import oracle.dbtools.migration.capture.CaptureQueries;
import oracle.dbtools.migration.workbench.core.MigrationObjectFilter;
import oracle.dbtools.migration.workbench.core.MigrationStorer;

public class Sybase12Capturer extends AbstractOnlineCapturer {

	public final static String MY_LANGUAGE_ID = "STSQL";
	protected Sybase12CaptureObjectsOnlineCapturer m_captureObjectsOnlineCapturer = null;
	
	public Sybase12Capturer(MigrationStorer storer, Connection c) {
		super(storer,c);
		
		m_captureObjectsOnlineCapturer = new Sybase12CaptureObjectsOnlineCapturer(
				storer, c);
	}

	private String m_modelName;

	private static String s_SybaseDatabaseToUse = null;
	 
	private static Sybase12CaptureQueries s_captureQueries;

	@Override
	public CaptureQueries getCaptureQueries() {
		 
		// The holder lives in a static field, so every instance returns the same object once it is
		// created.
		if (s_captureQueries == null){
			s_captureQueries = new Sybase12CaptureQueries();
		}
		return  s_captureQueries;
	}
	
	@Override
	public void captureObjects(String catalogName, CaptureContext context, MigrationObjectFilter filter)
			throws PersistenceException,CaptureException {
	   
		try {
		   m_captureObjectsOnlineCapturer.captureObjects(catalogName, context, filter);
		}
		catch (Exception e){
			// Logs the first stack frame as the message, then rethrows the same exception
			// unchanged.
			Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
			throw e;
		}
		
	}
	
	
	@Override
	public String getModelName() throws CaptureException {
		
		if (m_modelName == null) {
			try {
				DatabaseMetaData databaseMetaData = m_sourceConnection.getMetaData();
				
				// Built once and cached; for user user1 on catalog sales it yields user1\sales
				// (Sybase12). A SQLException leaves the field null, so the next call retries.
				m_modelName = String.format("%1$s\\%2$s (%3$s)",
						databaseMetaData.getUserName(),
						m_sourceConnection.getCatalog(),
						"Sybase12");
			} catch (SQLException e) {
				throw new CaptureException(e);
			}
		}
		
		return m_modelName;
	}
}
