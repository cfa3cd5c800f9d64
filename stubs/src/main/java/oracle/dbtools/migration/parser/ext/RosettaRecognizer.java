/* Type stand-in for the host's parser base of the T-SQL engine, which is not rebuilt here. */
package oracle.dbtools.migration.parser.ext;

import antlr.LLkParser;
import antlr.TokenStream;

public class RosettaRecognizer extends LLkParser {
	public RosettaRecognizer(TokenStream lexer) {
		super(lexer, 1);
	}
}
