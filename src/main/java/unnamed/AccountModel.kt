package unnamed

/** The signed-in user's account under the name the on-demand screens give it. */
typealias AccountModel = UserAccount
