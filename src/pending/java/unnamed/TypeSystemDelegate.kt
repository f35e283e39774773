package unnamed

// Stateless context that uses the default implementations of o50 for every member.
object TypeSystemDelegate : o50
