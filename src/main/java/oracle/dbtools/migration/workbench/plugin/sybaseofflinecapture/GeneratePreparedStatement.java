/*
 * Builds one INSERT statement for a single table from an array of column type codes, then binds
 * each row's string values to it by type and runs it. The constructor prepares the SQL once and
 * tells the Oracle driver to batch executions, so a caller sets a row with
 * setPreparedStatementValues, calls executeUpdate, repeats for each row, and ends with cleanUp.
 * Type codes come from OracleDatatypeIdentifiers, and the same code decides both how the
 * placeholder is written in the SQL and how its value is bound.
 */
package oracle.dbtools.migration.workbench.plugin.sybaseofflinecapture;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.metadata.persistence.ClobHelper;
import oracle.jdbc.OraclePreparedStatement;

/**
 * Utility to generate a PreparedStatement object
 * for loading data into the data repository.
 * 
 */
public class GeneratePreparedStatement implements OracleDatatypeIdentifiers
{
    /**
     * One type code per table column; its order is the order of the placeholders and of the values
     * list.
     */
    private String[] m_fieldTypes = null;
    private String m_tableName = null;  
    private PreparedStatement m_pStmt = null;
    /**
     * Shared by all instances and reset on each build; the SQL is copied out with toString before
     * preparing.
     */
    private static StringBuffer s_insertStmt = new StringBuffer();

    // Number of statements to batch before executing.
    private static int BATCH_SIZE = 250;
    
    public GeneratePreparedStatement(Connection connection,
            int dbId,
            String[] fieldTypes,
            String tableName) throws SQLException 
            {
        m_fieldTypes = fieldTypes;        
        m_tableName = tableName;
        try 
        {
            // Needs m_fieldTypes and m_tableName, so both are assigned before this call.
            m_pStmt = connection.prepareStatement(buildPreparedStatement());
            // Statements executed through this PreparedStatement are batched by the driver.
            ((OraclePreparedStatement) m_pStmt).setExecuteBatch(BATCH_SIZE);
        } 
        catch (SQLException e) 
        {
            throw new SQLException(e.getMessage());
        }

    }

    /**
     * Build the PreparedStatement String.
     * 
     * @return String
     */
    private String buildPreparedStatement() 
    {
        s_insertStmt.setLength(0);
        // Example: table T with types {"1","6"} gives " INSERT INTO T VALUES ( ?, HEXTORAW(?) ) ",
        // so values bind by the table's column position because no column list is given.
        s_insertStmt.append(" INSERT INTO ").append(m_tableName).append(" VALUES (");
        
        // A DATE column becomes TO_DATE(SUBSTR(?,1,10),'YYYY/MM/DD'), so only the first ten
        // characters of the bound text are read, as year/month/day.
        for (int i = 0; i < m_fieldTypes.length; i++) 
        {
            if(m_fieldTypes[i].equalsIgnoreCase(ORACLE_RAW)) 
            {
                // RAW and LONG RAW values arrive as hex text and HEXTORAW turns them into bytes in
                // the database.
                s_insertStmt.append(" HEXTORAW(?),"); 
            } 
            else if(m_fieldTypes[i].equalsIgnoreCase(ORACLE_LONG_RAW))
            {
                s_insertStmt.append(" HEXTORAW(?),");
            }
            else if (m_fieldTypes[i].equalsIgnoreCase(ORACLE_CLOB)) 
            {
            	s_insertStmt.append(" ?,");
            }
            else if (m_fieldTypes[i].equalsIgnoreCase(ORACLE_DATE))
            	s_insertStmt.append(" TO_DATE(SUBSTR(?,1,10),'YYYY/MM/DD'),");
            else 
            	s_insertStmt.append(" ?,");
        }
        
        // Removes the comma after the last placeholder before the closing parenthesis.
        s_insertStmt.deleteCharAt(s_insertStmt.length()-1);
        s_insertStmt.append(" ) ");
        
        return s_insertStmt.toString();
    }

    /**
     * Use the PreparedStatement object and assign arguments with data values.
     * 
     * @param values
     * @throws SQLException
     */
    public void setPreparedStatementValues(List values) throws SQLException
    {    
    // Binds values.get(i) to JDBC parameter i + 1; values must hold at least m_fieldTypes.length
    // entries, each a String.
    for (int i = 0; i < m_fieldTypes.length; i++) 
    {
       String fieldType = m_fieldTypes[i];

       try 
       {
          if(fieldType.equalsIgnoreCase(ORACLE_VARCHAR2)) 
          {
             String value = (String) values.get(i);
             // An empty VARCHAR2 value is bound as one space, since Oracle stores an empty string
             // as NULL.
             if(value.length() == 0)
             {
                m_pStmt.setString(i + 1, " ");
             }
             else
             {
                m_pStmt.setString(i + 1, value);
             }
          } 
          else if (fieldType.equalsIgnoreCase(ORACLE_NVARCHAR2)) 
          {
              m_pStmt.setString(i + 1, (String) values.get(i));
          } 
          else if (fieldType.equalsIgnoreCase(ORACLE_NUMBER))
          {
             // Trimmed first; blank text binds 0, and text that is not a number makes BigDecimal
             // throw NumberFormatException, which the SQLException handler does not catch.
             String value = ((String) values.get(i)).trim();
             if(value.length() == 0)
             {
                m_pStmt.setInt(i + 1, 0);
             }
             else
               m_pStmt.setBigDecimal(i + 1, new BigDecimal(value));
          } 
          else if (fieldType.equalsIgnoreCase(ORACLE_LONG)) 
          {
              m_pStmt.setString(i + 1, (String) values.get(i));
          } 
          else if (fieldType.equalsIgnoreCase(ORACLE_DATE))
          {
             // Bound as plain text; the TO_DATE in the statement does the conversion.
             String value = (String) values.get(i);
             // The date is passed as a string and converted by TO_DATE in the statement.
             m_pStmt.setString(i + 1, value);             
          } 
          else if (fieldType.equalsIgnoreCase(ORACLE_RAW))
          {
              m_pStmt.setString(i + 1, (String) values.get(i));
          }
          else if (fieldType.equalsIgnoreCase(ORACLE_LONG_RAW))
          {
              m_pStmt.setString(i + 1, (String) values.get(i));
          } 
          else if (fieldType.equalsIgnoreCase(ORACLE_CHAR)) 
          {
             String value = (String) values.get(i);
             // Same one-space rule as VARCHAR2.
             if(value.length() == 0)
             {
                m_pStmt.setString(i + 1, " ");
             }
             else
             {
                m_pStmt.setString(i + 1, value);
             }
          } 
          else if (fieldType.equalsIgnoreCase(ORACLE_NCHAR)) 
          {
              m_pStmt.setString(i + 1, (String) values.get(i));
          } 
          else if (fieldType.equalsIgnoreCase(ORACLE_CLOB)) 
          {
             String value = (String) values.get(i);
             ClobHelper clobInput = new ClobHelper(value);
             // The CLOB text is streamed through ClobHelper's reader, with its length narrowed to
             // int.
             m_pStmt.setCharacterStream(i + 1, clobInput.getReader(), (int)clobInput.getLength());
          } 
          else if(fieldType.equalsIgnoreCase(ORACLE_BLOB))
          {
             String value = (String) values.get(i);
             // String.getBytes uses the platform default charset to make the BLOB bytes.
             m_pStmt.setBytes(i + 1, value.getBytes());
          }
       } 
       catch (SQLException e) 
      {
         throw new SQLException(e.getMessage());
      }
    }
    }

    /**
     * Return the PreparedStatement.
     * 
     * @return PreparedStatement
     */
    public PreparedStatement getPreparedStatement() 
    {
        return m_pStmt;
    }

    /**
     * Get the values to be inserted into this table.
     * 
     * @param values
     * @return String
     */
    public String getInsertValues(List values) 
    {

        // Joins values with commas, e.g. ["1","a"] gives "1,a"; the list must not be empty,
        // because the trailing comma removal needs a character.
        StringBuffer stmt = new StringBuffer();

        for (int i = 0; i < values.size(); i++) 
        {
           stmt.append(values.get(i)).append(",");
        }
        
        stmt.deleteCharAt(stmt.length() - 1);

        return stmt.toString();
    }

    /**
     * Execute the update on the PreparedStatement.
     * 
     * @return
     * @throws SQLException
     */
    public int executeUpdate () throws SQLException 
    {
       // With the batch size set in the constructor, the Oracle driver may hold this row and send
       // it later with others.
       return m_pStmt.executeUpdate();
    }
    
    /** 
     * Clean up the PreparedStatement.
     */
    public void cleanUp() 
    {
       try 
       {
          m_pStmt.close();
          // After cleanUp the statement is gone, so no further binding or execution is possible on
          // this instance.
          m_pStmt = null;
       } 
       catch (SQLException e) 
       {        
          // Logs the first stack frame and the table name on a failed close.
          Logger.getLogger(this.getClass().getName()).log(Level.WARNING,
        e.getStackTrace()[0].toString() + "\n" + m_tableName, e);
       }
    }
}
