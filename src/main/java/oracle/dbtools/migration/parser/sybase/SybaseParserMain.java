/*
 * Plugs the Sybase dialect into the shared parsing pipeline of AbstractParserMain by supplying the
 * lexer, recognizer, tree walkers, output generator, template subgroup, comment token types and
 * emulation package. setupTranslator prepares the TranslationHelper before translation, swapping
 * in the Sybase translation context, trigger context, operator mapper and variable name
 * translator. The variable name translator held in the field is the one handed to each helper that
 * setupTranslator prepares. Emulation package requests for a connection and for a schema both go
 * to EmulationManager.
 */
package oracle.dbtools.migration.parser.sybase;

import antlr.TokenStream;
import antlr.TreeParser;
import antlr.collections.impl.BitSet;

import java.io.StringReader;

import oracle.dbtools.migration.parser.defaults.DefaultTranslationContext;
import oracle.dbtools.migration.parser.ext.RosettaLexer;
import oracle.dbtools.migration.parser.ext.RosettaRecognizer;
import oracle.dbtools.migration.parser.grammar.PLSQLFromSybaseTreeParser;
import oracle.dbtools.migration.parser.grammar.PLSQLTranslation;
import oracle.dbtools.migration.parser.grammar.SybaseDependencyAnalysis;
import oracle.dbtools.migration.parser.grammar.SybaseExpressionAnalysis;
import oracle.dbtools.migration.parser.grammar.SybaseGeneration;
import oracle.dbtools.migration.parser.grammar.SybaseLexer;
import oracle.dbtools.migration.parser.grammar.SybaseLimitationAnalysis;
import oracle.dbtools.migration.parser.grammar.SybaseMetaDataAnalysis;
import oracle.dbtools.migration.parser.grammar.SybaseRecognizer;
import oracle.dbtools.migration.parser.grammar.SybaseStructuralAnalysisPass1;
import oracle.dbtools.migration.parser.grammar.SybaseStructuralAnalysisPass2;
import oracle.dbtools.migration.parser.grammar.SybaseToPLSQL;
import oracle.dbtools.migration.parser.grammar.SybaseTransformation;
import oracle.dbtools.migration.parser.grammar.SybaseTreeParser;
import oracle.dbtools.migration.parser.helper.TranslationHelper;
import oracle.dbtools.migration.parser.plugin.AbstractParserMain;
import oracle.dbtools.migration.parser.plugin.IVariableNameTranslator;
import oracle.dbtools.migration.parser.tsql.TSQLExpressionOperatorMapper;
import oracle.dbtools.migration.translation.api.ITranslationContext;
import oracle.dbtools.migration.translation.api.TranslationResult;
import oracle.dbtools.migration.translation.api.exceptions.TranslationException;
import oracle.dbtools.migration.translation.api.objects.TranslationDBObjectReference;
import oracle.dbtools.migration.translation.api.prefs.TranslationPreferences;

import org.antlr.stringtemplate.StringTemplate;
import org.antlr.stringtemplate.StringTemplateGroup;

/**
 * Main class for translating Sybase SQL objects to Oracle
 *
 */
public class SybaseParserMain extends AbstractParserMain {
  
  /**
   * Variable Name Translator
   */
  private SybaseVariableNameTranslator m_variableNameTranslator;

  /**
   * Main constructor
   */
  public SybaseParserMain() {
    // Created once per parser, so the same translator is handed to helpers and returned by
    // getVariableNameTranslator until the setter replaces it.
    this.m_variableNameTranslator = new SybaseVariableNameTranslator();
  }

  protected void setupTranslator(String src, TranslationHelper translatorHelper, String srcType) {
    super.setupTranslator(src, translatorHelper, srcType);
    // Preferences are read from the incoming context before it may be replaced, then applied to
    // the final context below, so a swapped-in context keeps the caller's preferences.
    TranslationPreferences pref = translatorHelper.getTranslationContext().getTranslationPreferences(null);
    // SybaseTranslationContext itself extends DefaultTranslationContext, so any default or Sybase
    // context is replaced by a new SybaseTranslationContext, while other context types are kept.
    if (translatorHelper.getTranslationContext() instanceof DefaultTranslationContext) {
      translatorHelper.setTranslationContext(new SybaseTranslationContext());
    }
    translatorHelper.setVariableNameTranslator(this.m_variableNameTranslator);
    translatorHelper.getTranslationContext().setPreferences(pref);
    translatorHelper.getTriggerHelper().setTriggerContext(new SybaseTriggerContext());
    translatorHelper.getExpressionHelper().setExpressionOperatorMapper(new TSQLExpressionOperatorMapper());
    // Gives the context the name sybase_utilities, the same name the variable name translator
    // reports.
    translatorHelper.getTranslationContext().setEmulationPackageName(EmulationManager.getEmulationManager().getEmulationPackageName());
  }
  
  /**
   * The cast assumes the generator came from getOutputGenerator; any other TreeParser type throws
   * ClassCastException.
   */
  protected void setOutputStringTemplateGroup(TreeParser generator,StringTemplateGroup stg)
  {
    ((SybaseGeneration)generator).getHelper().getTemplateManager().setTemplateGroup(stg);
  }

  protected void setTreeParserContext(TreeParser generator, ITranslationContext tc)
  {
    // Only PLSQLTranslation walkers receive the context; a null walker or any other walker type is
    // skipped without error.
    if (null != generator && generator instanceof PLSQLTranslation)
      ((PLSQLTranslation)generator).getHelper().setTranslationContext(tc);    
  }
  
  /**
   * A one-element set holding a literal token type number, so any further single-line comment
   * token type must be added here.
   */
  protected BitSet getSingleLineCommentTypes()
  {
    BitSet bs = new BitSet();
    bs.add(1171);
    return bs;
  }  

  /**
   * Same one-element pattern as the single-line set, with its own literal token type.
   */
  protected BitSet getMultiLineCommentTypes()
  {
    BitSet bs = new BitSet();
    bs.add(1172);
    return bs;   
  }
  
  public int getKeywordTokenType()
  {
    return 1181;
  }
  
  protected RosettaLexer getLexer(StringReader sr)
  {
    return new SybaseLexer(sr);
  }
  
  protected RosettaRecognizer getRecognizer(TokenStream ts)
  {
    return new SybaseRecognizer(ts);
  }

  /**
   * Fills the inherited walker map rather than returning anything; each call builds new walker
   * instances, and put replaces any earlier entry for the same stage.
   */
  protected void getTreeWalkers() {
    TreeParser sourceParser = new SybaseTreeParser();
    TreeParser structuralAnalysisParser1 = new SybaseStructuralAnalysisPass1();
    TreeParser structuralAnalysisParser2 = new SybaseStructuralAnalysisPass2();
    TreeParser dependencyParser = new SybaseDependencyAnalysis();
    TreeParser limitationAnalysisParser = new SybaseLimitationAnalysis();
    TreeParser tsqlToPlsqlParser = new SybaseToPLSQL();
    TreeParser plsqlFromTsqlParser = new PLSQLFromSybaseTreeParser();
    this.m_treeWalkerMap.put(AbstractParserMain.TreeWalkerType.SOURCE_TREE_WALKER, sourceParser);
    this.m_treeWalkerMap.put(AbstractParserMain.TreeWalkerType.STRUCTURAL_ANALYSIS_PASS1, structuralAnalysisParser1);
    this.m_treeWalkerMap.put(AbstractParserMain.TreeWalkerType.STRUCTURAL_ANALYSIS_PASS2, structuralAnalysisParser2);
    this.m_treeWalkerMap.put(AbstractParserMain.TreeWalkerType.DEPENDENCY_ANALYSIS, dependencyParser);
    this.m_treeWalkerMap.put(AbstractParserMain.TreeWalkerType.LIMITATION_ANALYSIS, limitationAnalysisParser);
    this.m_treeWalkerMap.put(AbstractParserMain.TreeWalkerType.SOURCE_TO_TARGET_TRANSFORMER, tsqlToPlsqlParser);
    this.m_treeWalkerMap.put(AbstractParserMain.TreeWalkerType.TARGET_TREE_WALKER, plsqlFromTsqlParser);

    TreeParser plsqlTransformParser = new SybaseTransformation();
    this.m_treeWalkerMap.put(AbstractParserMain.TreeWalkerType.TARGET_TREE_TRANSLATOR, plsqlTransformParser);

    this.m_treeWalkerMap.put(AbstractParserMain.TreeWalkerType.METADATA_ANALYSIS, new SybaseMetaDataAnalysis());
    this.m_treeWalkerMap.put(AbstractParserMain.TreeWalkerType.EXPRESSION_ANALYSIS, new SybaseExpressionAnalysis());
  }
  
  /**
   * A new generator per call; the casts in setOutputStringTemplateGroup and
   * getOutputStringTemplate rely on it being a SybaseGeneration.
   */
  protected TreeParser getOutputGenerator()
  {
    return new SybaseGeneration();
  }

  protected String getTemplateSubgroupName()
  {
    return "sybase";
  }
  
  /**
   * Same cast rule as setOutputStringTemplateGroup: a generator of another type throws
   * ClassCastException.
   */
  public StringTemplate getOutputStringTemplate(TreeParser generator) {
    return ((SybaseGeneration)generator).getHelper().getTemplateManager().getOutputStringTemplate();
  }

  public IVariableNameTranslator getVariableNameTranslator() {
    return this.m_variableNameTranslator;
  }

  /**
   * Replacing the translator affects only helpers set up afterwards, since setupTranslator reads
   * the field at call time.
   */
  public void setVariableNameTranslator(SybaseVariableNameTranslator translator) {
    this.m_variableNameTranslator = translator;
  }
    
  @Override
  public TranslationResult getEmulationPackageForConnection(Object db, TranslationDBObjectReference emulationPackageReference,
		  	ITranslationContext context) throws TranslationException {
	  // The connection object is passed as the source argument, and false marks a connection-level
	  // request; the schema variant below differs only by passing true.
	  return EmulationManager.getEmulationManager().getEmulationPackage(emulationPackageReference, db, context, false);
  }

  @Override
  public TranslationResult getEmulationPackageForSchema(Object db, TranslationDBObjectReference emulationPackageReference,
		  	ITranslationContext context) throws TranslationException {
	  return EmulationManager.getEmulationManager().getEmulationPackage(emulationPackageReference, db,  context, true);
  }  

}
