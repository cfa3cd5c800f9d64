/*
 * Sybase 12 converter except that default-value rules come from the Sybase 12 mapping XML, named
 * by a relative path.
 */
package oracle.dbtools.migration.workbench.sybase15;

import oracle.dbtools.migration.workbench.sybase12.Sybase12Converter;

public class Sybase15Converter extends Sybase12Converter
{
  public Sybase15Converter()
  {
    super();
  }

  @Override
  public String getDefaultValueMappingXML()
  {
    return "../sybase12/SybaseDefaultValuesMappingRules.xml";
  }
  
}
