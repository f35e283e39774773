/*
 * Parses a fenced code block. The nested factory recognises an opening run of at least three
 * backticks or tildes, and the parser then takes lines until a matching closing fence. The first
 * line passed to addLine is kept as the info text, and each later line is appended to the literal.
 * closeBlock copies both into the node that getBlock returns. Fence character, length and indent
 * are fixed at construction and drive both the closing test and how much indentation is stripped
 * from content lines.
 */
package unnamed;

public class FencedCodeBlockParser extends BaseParser {

  private final FencedCodeBlock parserState = new FencedCodeBlock();

  private String firstLine;
  private StringBuilder contents = new StringBuilder();

  public FencedCodeBlockParser(char fenceChar, int fenceLength, int fenceIndent) {
    parserState.setFenceChar(fenceChar);
    parserState.setFenceLength(fenceLength);
    parserState.setFenceIndent(fenceIndent);
  }

  private static FencedCodeBlockParser open(CharSequence line, int index, int indent) {
    // Counts the leading run of backticks or tildes.
    int length = line.length();
    int backticks = 0;
    int tildes = 0;

    for (int i = index; i < length; i++) {
      char c = line.charAt(i);
      switch (c) {
        case '`':
          backticks++;
          break;
        case '~':
          tildes++;
          break;
        default:
          // Forces the loop to end at the first character that is neither a backtick nor a tilde.
          i = length;
      }
    }

    // For "```java", backticks is 3 and tildes is 0, so the fence opens; a mixed run such as
    // "``~~~" counts both kinds and is rejected.
    if (backticks >= 3 && tildes == 0) {
      // The rest of the line after a backtick fence may not contain any backtick characters.
      int nonSpace = ParsingUtil.find('`', line, index + backticks);
      if (nonSpace != -1) {
        // Not a fenced code block after all.
        return null;
      }
      return new FencedCodeBlockParser('`', backticks, indent);
    } else if (tildes >= 3 && backticks == 0) {
      // The rest of the line after a tilde fence may not contain any tilde characters.
      if (ParsingUtil.find('~', line, index + tildes) != -1) {
        return null;
      }
      return new FencedCodeBlockParser('~', tildes, indent);
    } else {
      return null;
    }
  }

  private boolean isClosing(CharSequence line, int index) {
    char fenceChar = this.parserState.getFenceChar();
    int fenceLength = this.parserState.getFenceLength();

    // Length of the run of fence characters starting at index; the run may be longer than the
    // opening fence but not shorter, so 4 closes a fence of 3 and 2 does not.
    int fences = ParsingUtil.skip(fenceChar, line, index, line.length()) - index;
    if (fences < fenceLength) {
      return false;
    }

    // Only spaces or tabs may follow the run; any other character makes the line content.
    int after = ParsingUtil.skipSpaceTab(line, index + fences, line.length());
    return after == line.length();
  }

  @Override
  public ParseResult tryContinue(ParseSource parseSource) {
    int index = parseSource.getNextNonSpaceIndex();
    int indent = parseSource.getIndent();
    CharSequence line = parseSource.getLine();

    // A line indented to CODE_BLOCK_INDENT or beyond is always content, even if it looks like a
    // fence.
    boolean isClosing = indent < ParsingUtil.CODE_BLOCK_INDENT && isClosing(line, index);
    if (isClosing) {
      // The closing code fence may be followed only by spaces or tabs.
      return ParseResult.finished();
    }

    // Skip up to the fence's indentation in leading spaces.
    int i = parseSource.getIndex();
    // With fence indent 2, a content line "    x" keeps "  x", while a line with a single leading
    // space loses just that space.
    int remainingSpaces = parserState.getFenceIndent();
    int length = line.length();
    while (remainingSpaces > 0 && i < length && line.charAt(i) == ' ') {
      i++;
      remainingSpaces--;
    }

    // This parser turns down no line; only a closing fence ends the block here.
    return ParseResult.atIndex(i);
  }

  @Override
  public void closeBlock() {
    // Relies on addLine having set firstLine before closing; the info text is trimmed and then
    // unescaped.
    parserState.setInfo(EscapeUtil.unescape(firstLine.trim()));
    parserState.setLiteral(contents.toString());
  }

  @Override
  public ParseToken getBlock() {
    return parserState;
  }

  @Override
  public void addLine(CharSequence line) {
    if (firstLine == null) {
      firstLine = line.toString();
    } else {
      // Each content line gets a trailing newline, so the lines "a" and "b" give the literal
      // "a\nb\n".
      contents.append(line);
      contents.append('\n');
    }
  }

  public static class FencedCodeBlockParserFactory extends BaseParserFactory {
    @Override
    public BlockStart tryStart(ParseSource state, MatchedParser matchedBlockParser) {
      int indent = state.getIndent();
      // Lines indented to CODE_BLOCK_INDENT or beyond cannot start a fence.
      if (indent >= ParsingUtil.CODE_BLOCK_INDENT) {
        return BlockStart.none();
      }

      int index = state.getNextNonSpaceIndex();
      CharSequence line = state.getLine();
      FencedCodeBlockParser blockParser = open(line, index, indent);
      if (blockParser != null) {
        // Parsing resumes right after the fence run, leaving the rest of the opening line for the
        // new parser.
        return BlockStart.of(blockParser).atIndex(index + blockParser.parserState.getFenceLength());
      } else {
        return BlockStart.none();
      }
    }
  }
}
