/*
 * A parser that accepts every token, reports multiline support and ignores text callbacks. It
 * answers each parseRecord with a result at the source's current index, so nothing is consumed,
 * and it keeps one ParseBuffer for its whole lifetime.
 */
package unnamed;

public class RecordParser extends BaseParser {
    private final ParseBuffer buffer = new ParseBuffer();

    @Override
    public ParseResult parseRecord(ParseSource parseSource) {
        return ParseResult.atIndex(parseSource.getIndex());
    }

    @Override
    public ParseBuffer getBuffer() {
        return this.buffer;
    }

    @Override
    public boolean supportsMultiline() {
        return true;
    }

    @Override
    public boolean accepts(ParseToken token) {
        return true;
    }

    @Override
    public void onText(CharSequence charSequence) {
    }
}
