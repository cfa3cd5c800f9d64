/*
 * Supplies the Sybase emulation package by reading its specification and body from class-path
 * resources under emulation/ and wrapping them in a TranslationResult. getEmulationPackage reaches
 * fileToString through the two private getters. fileToString opens each resource through the class
 * loader, converts the whole stream to text and turns read failures into unchecked exceptions. No
 * state is kept between calls: each call rereads both resources, and getEmulationManager hands out
 * a fresh instance each time.
 */
package oracle.dbtools.migration.parser.sybase;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;

import oracle.dbtools.migration.translation.api.ITranslationContext;
import oracle.dbtools.migration.translation.api.TranslationResult;
import oracle.dbtools.migration.translation.api.objects.TranslationDBObject;
import oracle.dbtools.migration.translation.api.objects.TranslationDBObjectReference;
import oracle.dbtools.migration.translation.util.FileUtil;

/**
 * Manage emulation packages for Sybase
 *
 */
public class EmulationManager
{
  /**
   * Serves both as the base of the two resource paths and as the package name handed to the
   * translation context and the variable name translator.
   */
  public static final String EMULATIONPKGNAME = "sybase_utilities";
  public static final String EMULATIONPKGHEADER = "emulation/" + EMULATIONPKGNAME + ".pks";
  private static final String EMULATIONPKGBODY = "emulation/" + EMULATIONPKGNAME + ".pkb";

  private static EmulationManager m_em = null;


  /** Build the emulation package from its bundled specification and body
   * @return translation result holding the package specification and body
   */
  public TranslationResult getEmulationPackage(TranslationDBObjectReference emulationPkgRef,
                                                        Object src, ITranslationContext ctx,
                                                        boolean schemaOption)
  {
    StringBuffer doc = getEmulationBody();
    StringBuffer adHocDoc = getEmulationHeader();

    ArrayList<TranslationDBObject> emulationBody = new ArrayList<TranslationDBObject>();

    // The header text becomes the specification, and the body goes into a one-element list under
    // the same object reference.
    TranslationDBObject emulationSpec = new TranslationDBObject(emulationPkgRef,
                                                                adHocDoc.toString());
    emulationBody.add(new TranslationDBObject(emulationPkgRef,
                                                         doc.toString()));
    return new TranslationResult(emulationSpec, emulationBody, null);
  }

  private StringBuffer getEmulationHeader()
  {
    return fileToString(EMULATIONPKGHEADER);
  }

  private StringBuffer fileToString(String filename)
  {
    StringBuffer returnBuffer = null;
    // The path is resolved from the class-path root, e.g. emulation/sybase_utilities.pkb for the
    // body.
    InputStream is = getClass().getClassLoader().getResourceAsStream(filename);

    try
    {
      returnBuffer = new StringBuffer(FileUtil.inputStreamToString(is));
    }
    catch (IOException ioe)
    {
      // The resource name is kept as the message so a failing read reports which file it was.
      throw new UncheckedIOException(filename, ioe);
    }
    return returnBuffer;
  }

  private StringBuffer getEmulationBody()
  {
    return fileToString(EMULATIONPKGBODY);
  }

  public static EmulationManager getEmulationManager()
  {
    return new EmulationManager();
  }

  public String getEmulationPackageName()
  {
    return EMULATIONPKGNAME;
  }

}
