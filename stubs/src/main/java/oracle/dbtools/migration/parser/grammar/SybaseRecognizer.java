/* Type stand-in for the host's generated ANTLR 2 Sybase parser, which is not rebuilt here. */
package oracle.dbtools.migration.parser.grammar;

import antlr.TokenStream;
import oracle.dbtools.migration.parser.ext.RosettaRecognizer;

public class SybaseRecognizer extends RosettaRecognizer {
	public SybaseRecognizer(TokenStream lexer) {
		super(lexer);
	}
}
