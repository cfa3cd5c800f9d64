/*
 * Type stand-in for the host's translator base of the T-SQL to PL/SQL engine, which is not rebuilt here:
 * the tree walker map and the hooks a platform's translator fills.
 */
package oracle.dbtools.migration.parser.plugin;

import java.io.StringReader;
import java.util.EnumMap;
import java.util.Map;

import antlr.TokenStream;
import antlr.TreeParser;
import antlr.collections.impl.BitSet;
import oracle.dbtools.migration.parser.ext.RosettaLexer;
import oracle.dbtools.migration.parser.ext.RosettaRecognizer;
import oracle.dbtools.migration.parser.helper.TranslationHelper;
import oracle.dbtools.migration.translation.api.ITranslationContext;
import oracle.dbtools.migration.translation.api.ITranslator;

import org.antlr.stringtemplate.StringTemplate;
import org.antlr.stringtemplate.StringTemplateGroup;

public abstract class AbstractParserMain implements ITranslator {
	public enum TreeWalkerType {
		SOURCE_TREE_WALKER, STRUCTURAL_ANALYSIS_PASS1, STRUCTURAL_ANALYSIS_PASS2, DEPENDENCY_ANALYSIS, LIMITATION_ANALYSIS,
		SOURCE_TO_TARGET_TRANSFORMER, TARGET_TREE_WALKER, TARGET_TREE_TRANSLATOR, METADATA_ANALYSIS, EXPRESSION_ANALYSIS
	}

	protected Map<TreeWalkerType, TreeParser> m_treeWalkerMap = new EnumMap<TreeWalkerType, TreeParser>(TreeWalkerType.class);

	protected void setupTranslator(String src, TranslationHelper translatorHelper, String srcType) {
	}

	protected abstract void setOutputStringTemplateGroup(TreeParser generator, StringTemplateGroup stg);

	protected abstract void setTreeParserContext(TreeParser generator, ITranslationContext tc);

	protected abstract BitSet getSingleLineCommentTypes();

	protected abstract BitSet getMultiLineCommentTypes();

	public abstract int getKeywordTokenType();

	protected abstract RosettaLexer getLexer(StringReader sr);

	protected abstract RosettaRecognizer getRecognizer(TokenStream ts);

	protected abstract void getTreeWalkers();

	protected abstract TreeParser getOutputGenerator();

	protected abstract String getTemplateSubgroupName();

	public abstract StringTemplate getOutputStringTemplate(TreeParser generator);

	public abstract IVariableNameTranslator getVariableNameTranslator();
}
