/*
 * Declares one shared internal token, a BracketedString labelled RESUME_TOKEN.
 */
package unnamed

@JvmField
internal val resumeToken = BracketedString("RESUME_TOKEN")
