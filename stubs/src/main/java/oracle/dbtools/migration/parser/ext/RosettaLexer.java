/* Type stand-in for the host's lexer base of the T-SQL engine, which is not rebuilt here. */
package oracle.dbtools.migration.parser.ext;

import java.io.Reader;

import antlr.CharBuffer;
import antlr.CharScanner;
import antlr.Token;
import antlr.TokenStreamException;

public class RosettaLexer extends CharScanner {
	public RosettaLexer(Reader in) {
		super(new CharBuffer(in));
	}

	public Token nextToken() throws TokenStreamException {
		throw new TokenStreamException("the host's T-SQL grammar is not part of the plug-in");
	}
}
