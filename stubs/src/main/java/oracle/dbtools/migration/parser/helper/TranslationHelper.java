/* Type stand-in for the host's translation helper of the T-SQL engine: holds what a translator sets up. */
package oracle.dbtools.migration.parser.helper;

import oracle.dbtools.migration.parser.defaults.DefaultTranslationContext;
import oracle.dbtools.migration.parser.defaults.DefaultTriggerContext;
import oracle.dbtools.migration.parser.plugin.IVariableNameTranslator;
import oracle.dbtools.migration.parser.tsql.TSQLExpressionOperatorMapper;
import oracle.dbtools.migration.translation.api.ITranslationContext;

import org.antlr.stringtemplate.StringTemplate;
import org.antlr.stringtemplate.StringTemplateGroup;

public class TranslationHelper {
	private ITranslationContext m_translationContext = new DefaultTranslationContext();
	private IVariableNameTranslator m_variableNameTranslator;
	private final TriggerHelper m_triggerHelper = new TriggerHelper();
	private final ExpressionHelper m_expressionHelper = new ExpressionHelper();
	private final TemplateManager m_templateManager = new TemplateManager();

	public ITranslationContext getTranslationContext() {
		return m_translationContext;
	}

	public void setTranslationContext(ITranslationContext context) {
		m_translationContext = context;
	}

	public void setVariableNameTranslator(IVariableNameTranslator translator) {
		m_variableNameTranslator = translator;
	}

	public TriggerHelper getTriggerHelper() {
		return m_triggerHelper;
	}

	public ExpressionHelper getExpressionHelper() {
		return m_expressionHelper;
	}

	public TemplateManager getTemplateManager() {
		return m_templateManager;
	}

	public static class TriggerHelper {
		private DefaultTriggerContext m_triggerContext;

		public void setTriggerContext(DefaultTriggerContext context) {
			m_triggerContext = context;
		}
	}

	public static class ExpressionHelper {
		private TSQLExpressionOperatorMapper m_mapper;

		public void setExpressionOperatorMapper(TSQLExpressionOperatorMapper mapper) {
			m_mapper = mapper;
		}
	}

	public static class TemplateManager {
		private StringTemplateGroup m_group;

		public void setTemplateGroup(StringTemplateGroup group) {
			m_group = group;
		}

		public StringTemplate getOutputStringTemplate() {
			throw new UnsupportedOperationException("the host's template output is not part of the plug-in");
		}
	}
}
