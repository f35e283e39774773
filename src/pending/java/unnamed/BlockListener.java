/*
 * Parser listener that is also handed each parsed block through addBlock.
 */
package unnamed;

public interface BlockListener extends ParserListener {
  void addBlock(BlockData block);
}
