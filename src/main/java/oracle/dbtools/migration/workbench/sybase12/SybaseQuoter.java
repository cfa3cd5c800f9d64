/*
 * Brackets an identifier unless it already starts with "[", so pubs becomes [pubs].
 */
package oracle.dbtools.migration.workbench.sybase12;

import oracle.dbtools.migration.workbench.core.Quoter;

public class SybaseQuoter implements Quoter
{
    @Override
    public String quoteIdentifier(String ident)
    {
        if(!ident.startsWith("["))
            ident = "[" + ident + "]"; 
        return ident;
    }
}
