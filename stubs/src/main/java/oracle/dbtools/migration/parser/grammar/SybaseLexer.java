/* Type stand-in for the host's generated ANTLR 2 Sybase lexer, which is not rebuilt here. */
package oracle.dbtools.migration.parser.grammar;

import java.io.Reader;

import oracle.dbtools.migration.parser.ext.RosettaLexer;

public class SybaseLexer extends RosettaLexer {
	public SybaseLexer(Reader in) {
		super(in);
	}
}
